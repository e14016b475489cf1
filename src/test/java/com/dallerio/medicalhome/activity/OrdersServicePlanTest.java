/*
 * Tests the my-services screens: the services, their planned visits, a visit's details with its
 * picture, and confirming a finished visit. Each test pays orders and moves them on with the
 * backend's advancePlan before any screen loads. Each screen gets the bean picked on the screen
 * before through "TAG_CLASS". recycler() waits until a list's adapter holds n items and at least
 * one row is laid out.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallerio.OrdersBase;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;
import com.dallerio.medicalhome.bean.ServicePlanBean;

import org.junit.Test;

import java.util.Arrays;

import xyz.zpayh.hdimage.HDImageView;

/** Job 4 of issue 10: my services, their plans (visits) and a visit's details. */
public class OrdersServicePlanTest extends OrdersBase {

    private static RecyclerView recycler(Activity screen, int id, int n) {
        RecyclerView list = screen.findViewById(id);
        // The item count alone can be right before any row is drawn. getChildAt and tap need drawn
        // rows, so both conditions are waited for.
        waitFor(n + " items", () -> list.getAdapter().getItemCount() == n && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void servicePlansAndAVisitsDetailsWithItsPicture() {
        logIn();
        String order = paid("P02");
        // After two advances the service shows as 服务中 and its first visit as 待确认.
        backend.state().advancePlan(order);
        backend.state().advancePlan(order);
        MyMedicalHomeServiceActivity services = launch(MyMedicalHomeServiceActivity.class);
        RecyclerView list = recycler(services, R.id.medical_service_recyview, 1);
        assertTrue(texts(list).containsAll(Arrays.asList("静脉采血", "服务中", "李秀英  13800000002")));
        tap(list, 0);
        Intent toPlans = nextStarted();
        // The plans screen receives the service bean whose id is the order id.
        assertEquals(order, ((MyMedicalHomeServiceBean) toPlans.getSerializableExtra("TAG_CLASS")).id);

        MyServicePlanActivity plans = launch(toPlans);
        // The P02 order has three planned visits.
        RecyclerView visits = recycler(plans, R.id.service_plan_recyview, 3);
        assertTrue(texts(visits.getChildAt(0)).containsAll(Arrays.asList("第1次服务", "待确认 >", "王丽")));
        // the visits still to come, from the first one's start; no expiry date yet
        assertTrue(texts(plans).contains("2030-01-02 10:00~2030-01-03 11:00"));
        // No date in the list may fall in 1970, the Unix epoch year.
        assertFalse(texts(visits).toString().contains("1970"));
        visits.getChildAt(0).findViewById(R.id.docjianjie_ll).performClick();
        NurseIntroductionActivity nurse = launch(started(NurseIntroductionActivity.class));
        assertTrue(texts(nurse).containsAll(Arrays.asList("内科", "PICC维护")));
        visits.getChildAt(0).findViewById(R.id.plandetail_ll).performClick();
        Intent toDetails = nextStarted();
        String plan = backend.state().plansOf(order).get(0).s("servicePlanId");
        assertEquals(plan, ((ServicePlanBean) toDetails.getSerializableExtra("TAG_CLASS")).servicePlanId);

        ServicePlanDetailsActivity details = launch(toDetails);
        RecyclerView pictures = recycler(details, R.id.service_image_RecyclerView, 1);
        assertTrue(texts(details).containsAll(Arrays.asList("订单状态：待确认", "第1次服务", "焦作市第一人民医院   主管护师")));
        String setOff = backend.state().plansOf(order).get(0).s("outOfDate");
        // The departure time is shown to the minute: the first 16 characters of the stored
        // outOfDate, yyyy-MM-dd HH:mm.
        assertEquals(setOff.substring(0, 16), ((TextView) details.findViewById(R.id.out_time_tv)).getText().toString());
        tap(pictures, 0);
        Intent toPicture = nextStarted();
        // The picture path is built from the plan id, and the picture screen loads it from the
        // backend.
        assertEquals("/img/plan" + plan + ".png", toPicture.getStringExtra("tag_text"));
        PictureShowActivity picture = launch(toPicture);
        HDImageView shown = picture.findViewById(R.id.pic_iv);
        waitFor("the picture from the backend", () -> shown.getDrawable() != null);

        // Confirming the visit sets servicePlanStatus "3", hides the button and makes the plans
        // list reload to 已服务.
        details.findViewById(R.id.summit_bt).performClick();
        assertTrue(dialogTexts().contains("护士已完成上门服务，请确认"));
        confirm();
        waitFor("the visit confirmed", () -> texts(details).contains("订单状态：已完成"));
        assertEquals(View.GONE, details.findViewById(R.id.summit_bt).getVisibility());
        assertEquals("3", backend.state().plansOf(order).get(0).s("servicePlanStatus"));
        waitFor("the plans reloaded", () -> texts(visits.getChildAt(0)).contains("已服务 >"));
    }

    /** The status tabs filter the services; a visit not yet done opens no details. */
    @Test
    public void tabsAndVisitsNotDone() {
        logIn();
        // One order is left waiting and one is advanced, so the all tab lists two services.
        String waiting = paid("P01");
        String started = paid("P02");
        backend.state().advancePlan(started);
        MyMedicalHomeServiceActivity services = launch(MyMedicalHomeServiceActivity.class);
        RecyclerView list = recycler(services, R.id.medical_service_recyview, 2);
        services.findViewById(R.id.serviceing_rb).performClick();
        // This tab lists only the advanced service.
        recycler(services, R.id.medical_service_recyview, 1);
        assertTrue(texts(list).contains("服务中"));
        services.findViewById(R.id.serviceed_rb).performClick();
        waitFor("the waiting one", () -> texts(list).contains("待服务"));
        // This tab lists only the waiting order.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(waiting, ((MyMedicalHomeServiceBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0)).id);

        tap(list, 0);
        MyServicePlanActivity plans = launch(nextStarted());
        RecyclerView visits = recycler(plans, R.id.service_plan_recyview, 1);
        visits.getChildAt(0).findViewById(R.id.plandetail_ll).performClick();
        // Gives a click time to start a screen; none starts, because this visit is not done.
        settle(200);
        assertNull(shadowOf(app).getNextStartedActivity());

        // both refunded: no service is left to list
        post("myOrder.do", "verbId=refundAllMoney&orderRecordId=" + waiting);
        post("myOrder.do", "verbId=refundApply&orderRecordId=" + started);
        services.findViewById(R.id.all_rb).performClick();
        waitFor("the emptied list", () -> list.getAdapter().getItemCount() == 0);
    }
}

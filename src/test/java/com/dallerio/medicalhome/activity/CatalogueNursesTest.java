/*
 * Checks the nurse profile screens reached from a paid order's details and from a service plan.
 * paidOrder logs in and returns the id from the base class's paid("P01"), which the tests use as
 * the order id and as the plan bean's id. The first test goes from the order to the nurse profile.
 * From there it opens her full evaluation list with its grade filter, then the services she is
 * good at. The second opens the profile from the first plan row and checks the nurse bean that row
 * passes.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dallerio.CatalogueBase;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MyMedicalHomeServiceBean;
import com.dallerio.medicalhome.bean.MyOrderRecordDetailDocdetailBean;

import org.junit.Test;

import java.util.Arrays;

public class CatalogueNursesTest extends CatalogueBase {

    /** A paid order of S01 for the logged-in user; the backend gives it nurse 3001 (王丽). */
    private String paidOrder() {
        // Logging in here gives each test a session before its first screen opens.
        logIn();
        return paid("P01");
    }

    @Test
    public void aNursesProfileShowsHerReviewsAllEvaluationsAndTheServicesSheIsGoodAt() {
        OrderDeatilsActivity order = launch(new Intent(app, OrderDeatilsActivity.class).putExtra("tag_text", paidOrder()));
        waitFor("the order", () -> texts(order).contains("护士介绍"));
        order.findViewById(R.id.detailnurseinfo_tv).performClick();
        NurseIntroductionActivity nurse = launch(started(NurseIntroductionActivity.class));
        // The number in 全部评价（2） is her review count; the screen counts as loaded once it shows.
        waitFor("her reviews", () -> texts(nurse).contains("全部评价（2）"));
        assertTrue(texts(nurse).containsAll(Arrays.asList("王丽", "主管护师", "13903910001", "护士很专业，一针见血", "准时到达，态度很好")));
        // This review text must not appear on her profile.
        assertFalse(texts(nurse).contains("换药手法轻柔"));

        nurse.findViewById(R.id.allevaluate_rl).performClick();
        NurseAllEvaluateActivity all = launch(started(NurseAllEvaluateActivity.class));
        waitFor("the grades", () -> texts(all).contains("全部 2"));
        assertTrue(texts(all).containsAll(Arrays.asList("非常满意 1", "满意 1", "准时到达，态度很好")));
        // The very-satisfied filter keeps only reviews with that grade, so the one graded
        // satisfied disappears and the other stays.
        all.findViewById(R.id.fcmy_rb).performClick();
        waitFor("the very satisfied ones", () -> !texts(all).contains("准时到达，态度很好"));
        assertTrue(texts(all).contains("护士很专业，一针见血"));

        nurse.findViewById(R.id.findmore_tv).performClick();
        BeGoodServiceActivity good = launch(started(BeGoodServiceActivity.class));
        assertTrue(texts(good).containsAll(Arrays.asList("静脉采血", "PICC维护")));
    }

    @Test
    public void aServicePlanOpensItsNursesProfile() {
        MyMedicalHomeServiceBean service = new MyMedicalHomeServiceBean();
        // Only the id is set on the bean, taken from the paid order.
        service.id = paidOrder();
        MyServicePlanActivity plans = launch(new Intent(app, MyServicePlanActivity.class).putExtra("TAG_CLASS", service));
        RecyclerView list = plans.findViewById(R.id.service_plan_recyview);
        waitFor("the plan", () -> list.getChildCount() > 0);
        // The nurse area of the first plan row is what opens her profile.
        list.getChildAt(0).findViewById(R.id.docjianjie_ll).performClick();
        Intent profile = started(NurseIntroductionActivity.class);
        // The profile intent carries the nurse bean under docbean, here with doctor id 3001.
        assertEquals("3001", ((MyOrderRecordDetailDocdetailBean) profile.getSerializableExtra("docbean")).doctorId);
        NurseIntroductionActivity nurse = launch(profile);
        waitFor("her reviews", () -> texts(nurse).contains("全部评价（2）"));
        assertTrue(texts(nurse).containsAll(Arrays.asList("王丽", "主管护师", "13903910001")));
    }
}

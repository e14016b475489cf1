/*
 * Places and pays an S02 order through OrderFlow's screens, moves the backend plan forward, then
 * checks the order details screen and each of its entries. The entries are the nurse profile, the
 * photos, the consumables and the nurse's position on the map. open taps an entry, launches the
 * intent it started and waits until no progress dialog shows, so the returned screen is loaded.
 * Expected texts come from the backend's order and nurse records rather than fixed values.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallerio.basic.activity.PhotoViewViewPagerActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.lieyingdingwei.activity.LocationMap;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Rec;

public class OrderDetailsTest extends OrderFlow {

    private <T extends Activity> T open(OrderDeatilsActivity details, int entry) {
        details.findViewById(entry).performClick();
        T screen = launch(nextStarted());
        loaded();
        return screen;
    }

    @Test
    public void aPaidOrdersDetailsOpenTheNurseThePhotosTheConsumablesAndTheNursesPosition() throws Exception {
        logIn();
        SubmitOrderActivity submit = openSubmitOrder("S02");
        // Hour 2 gives tomorrow 09:00, since pickTime counts from 07:00.
        pickTime(submit, 2);
        // Taps the option allowing the nurse to come by car, as placeOrder does.
        submit.findViewById(R.id.keyi_ll).performClick();
        addPhoto(submit);
        Intent detailsIntent = payWithAlipay(submit(submit));
        // The order is taken as the first in the backend, the one just placed, and its nurse is
        // found by the order's nurseId.
        Rec o = backend.state().orders.get(0);
        Rec nurse = backend.state().find("nurses", "doctorId", o.s("nurseId"));
        // the nurse sets off
        backend.state().advancePlan(o.s("id"));

        OrderDeatilsActivity details = launch(detailsIntent);
        loaded();
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("服务中", "伤口换药", "订单编号：" + o.s("paymentBillNo"),
                "服务护士：" + nurse.s("name"), "服务地址：" + o.s("servicePersonAddress"), "支付成功")));

        shown = texts(open(details, R.id.detailnurseinfo_tv));
        assertTrue(shown.toString(), shown.contains(nurse.s("name")) && shown.contains(nurse.s("experiences")));

        Activity photos = open(details, R.id.detailimg_tv);
        assertTrue(texts(photos).contains("伤口换药"));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.serviceimgone_ll).getVisibility());
        photos.findViewById(R.id.serviceimgone_img).performClick();
        // Exactly one photo was added, so the viewer gets a one-element list equal to the order's
        // stored illness picture.
        assertEquals(Collections.singletonList(o.s("illnessPicArr")),
                started(PhotoViewViewPagerActivity.class).getStringArrayListExtra("IMAGE_PATH_LIST"));

        // the package's first consumables, chosen by default
        assertTrue(texts(open(details, R.id.detailmaterial_tv)).contains("无菌纱布*片,碘伏棉签*包"));

        LocationMap map = open(details, R.id.detailmap_tv);
        TextView arrival = (TextView) map.findViewById(R.id.yjsdtime_tv);
        // The arrival estimate is filled in only once the nurse's position has been received.
        waitFor("the nurse's position", () -> arrival.getText().toString().startsWith("预计到达"));
        assertTrue(texts(map).contains(nurse.s("name")));
    }
}

package com.dallerio.medicalhome.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.AppTest;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.FindRecommendServiceListResult;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.util.upimg.UpImageActivity;
import com.dallerio.view.dialog.CustomProgressDialog;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;


/**
 * Base of the order tests: places and pays orders through the app's own screens, as a user does.
 * placeOrder(serviceCode) gives the PayActivity intent of a new unpaid order; payWithAlipay gives the
 * OrderDeatilsActivity intent the app opens after paying.
 */
public abstract class OrderFlow extends AppTest {

    /** A service of hospital H01 as the lists show it: S01 静脉采血, S02 伤口换药 (coupon, care kit, consumables). */
    protected static MedicalServiceBean service(String serviceCode) {
        FindRecommendServiceListResult list = new Gson().fromJson(post("myHomeService.do",
                "verbId=findServiceListByHspCode&hspCode=H01&pageSize=20&pageNo=1&deviceType=android"),
                FindRecommendServiceListResult.class);
        for (MedicalServiceBean s : list.data) {
            if (s.serviceCode.equals(serviceCode)) {
                return s;
            }
        }
        throw new AssertionError("no service " + serviceCode);
    }

    /** Logged in: service detail -> buy -> the order form with the service, default patient and address loaded. */
    protected SubmitOrderActivity openSubmitOrder(String serviceCode) {
        MedicalHomeServiceDetailsActivity details = launch(new Intent(app, MedicalHomeServiceDetailsActivity.class)
                .putExtra("TAG_CLASS", service(serviceCode)));
        loaded();
        details.findViewById(R.id.buy_lay).performClick();
        SubmitOrderActivity submit = launch(nextStarted());
        loaded();
        return submit;
    }

    /** Waits until no request of the app shows its progress dialog. */
    protected static void loaded() {
        waitFor("the requests to finish", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof CustomProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Picks tomorrow at 07:00 + hour in SelectServiceTimeActivity. */
    protected void pickTime(SubmitOrderActivity submit, int hour) {
        submit.findViewById(R.id.service_time_tv).performClick();
        SelectServiceTimeActivity time = launch(nextStarted());
        tap((RecyclerView) time.findViewById(R.id.servicetime_recyview), 1);
        tap((RecyclerView) time.findViewById(R.id.servicetimehour_recyview), hour);
        time.findViewById(R.id.next_tv).performClick();
    }

    /** Adds one photo of the phone's album through TakeAndGetPictureDialog and UpImageActivity. */
    protected void addPhoto(SubmitOrderActivity submit) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "wound.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        row((AbsListView) submit.findViewById(R.id.upimg_noscrollgridview), 0, R.id.add_rl).performClick();
        latestDialog().findViewById(R.id.upimg_popupwindows_photo).performClick();
        Intent pick = nextStarted();
        UpImageActivity album = launch(pick);
        AbsListView grid = (AbsListView) album.findViewById(R.id.upimage_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        album.findViewById(R.id.upimagefinish_tv).performClick();
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, shadowOf(album).getResultIntent());
    }

    /** Describes the illness, agrees, submits; answers the PayActivity intent. */
    protected Intent submit(SubmitOrderActivity submit) {
        type(submit, R.id.describe_et, "伤口红肿渗液");
        submit.findViewById(R.id.selectduigou_img).performClick();
        return resubmit(submit);
    }

    /** Taps the shown submit button again; answers the PayActivity intent. */
    protected Intent resubmit(SubmitOrderActivity submit) {
        View coupon = submit.findViewById(R.id.couponsuborder_tv);
        (coupon.isShown() ? coupon : submit.findViewById(R.id.suborder_tv)).performClick();
        return nextStarted();
    }

    /** A new unpaid order of the service for tomorrow 09:00, the nurse may come by car; answers PayActivity's intent. */
    protected Intent placeOrder(String serviceCode) {
        SubmitOrderActivity submit = openSubmitOrder(serviceCode);
        pickTime(submit, 2);
        submit.findViewById(R.id.keyi_ll).performClick();
        return submit(submit);
    }

    /** The last order string the Alipay stand-in got. */
    protected String alipayOrder;

    /** Pays with Alipay, set to answer paid; answers the intent of the details screen the app opens. */
    protected Intent payWithAlipay(Intent payIntent) {
        AuthTask.answerer = (activity, orderInfo) -> {
            alipayOrder = orderInfo;
            Map<String, String> paid = new HashMap<>();
            paid.put("resultStatus", "9000");
            return paid;
        };
        PayActivity pay = launch(payIntent);
        pay.findViewById(R.id.zfb_rl).performClick();
        pay.findViewById(R.id.pay_ll).performClick();
        return nextStarted();
    }

    /** The view of the row at the position of a ListView or GridView. */
    protected static View row(AbsListView list, int position, int id) {
        waitFor("row " + position, () -> list.getChildCount() > position - list.getFirstVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }
}

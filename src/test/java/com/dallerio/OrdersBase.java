package com.dallerio;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dallerio.dochomeresident.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Rec;

/** Helpers of the orders tests (issue 10): orders made through the backend calls the app makes. */
public abstract class OrdersBase extends AppTest {

    protected String userId() {
        return backend.state().userByPhone(PHONE).s("userId");
    }

    /** An unpaid order of service S01 for the seeded patient, as SubmitOrderActivity saves it. */
    protected String order(String packageCode) {
        String reply = post("myHomeService.do", "verbId=savaOrderRecord&deviceType=android&securityUserBaseinfoId=" + userId()
                + "&serviceDictId=S01&packageId=" + packageCode + "&hspConfigId=H01&servicePersonName=" + enc("李秀英")
                + "&servicePersonPhone=13800000002&illness=" + enc("高血压")
                + "&servicePersonAddress=" + enc("河南省 焦作市 解放区 民主南路88号 3号楼2单元501")
                + "&appointmentDate=" + enc("2030-01-01 10:00:00"));
        return reply.replaceAll(".*\"orderRecordId\":\"(\\d+)\".*", "$1");
    }

    /** Pays it as PayActivity's success path does. */
    protected String paid(String packageCode) {
        String id = order(packageCode);
        post("myOrder.do", "verbId=updateProcessStatus&orderRecordId=" + id);
        return id;
    }

    protected Rec stored(String orderId) {
        synchronized (backend.state()) {
            return backend.state().order(orderId);
        }
    }

    /** The nurse finishes the order's next visit and the user confirms it (ServicePlanDetailsActivity's call). */
    protected void visitDone(String orderId) {
        backend.state().advancePlan(orderId);
        Rec plan = backend.state().advancePlan(orderId);
        post("myHomeService.do", "verbId=updateServiceStatus&status=3&id=" + plan.s("servicePlanId"));
    }

    /** The row of data item i of a list with header views, bound by its adapter. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A tap on item i of a laid-out RecyclerView. */
    protected static void tap(RecyclerView recycler, int i) {
        View child = recycler.getLayoutManager().findViewByPosition(i);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The confirm dialog showing, waiting for it (progress dialogs may come and go over it). */
    protected static Dialog confirmDialog() {
        Dialog[] found = new Dialog[1];
        waitFor("a confirm dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.dialog_submit) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static List<String> dialogTexts() {
        return texts(confirmDialog().getWindow().getDecorView());
    }

    /** Confirms the confirm dialog shown. */
    protected static void confirm() {
        confirmDialog().findViewById(R.id.dialog_submit).performClick();
    }
}

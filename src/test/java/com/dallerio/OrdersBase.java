package com.dallerio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dallerio.basic.activity.MainActivity;
import com.dallerio.dochomeresident.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Rec;

/** Helpers of the orders tests (issue 10): the orders tab, list rows, confirm dialogs. */
public abstract class OrdersBase extends AppTest {

    protected Rec stored(String orderId) {
        synchronized (backend.state()) {
            return backend.state().order(orderId);
        }
    }

    /** The orders tab of a new main screen. */
    protected View ordersTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.tab_order_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    /** The row of data item i of a list with header views, bound by its adapter. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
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

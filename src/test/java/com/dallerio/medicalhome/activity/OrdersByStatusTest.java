/*
 * Tests the orders-by-status screen that a tile of the main orders tab opens. Each status tab
 * there is a MyOrderFragment whose "servicecode" argument names the statuses it lists. tab() polls
 * the fragment manager until the fragment with that code has a view and its XListView shows n
 * rows, so fragments made later by tab clicks are found too. The tests list, open, refund, page
 * and delete orders through these lists.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.OrdersBase;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.fragment.MyOrderFragment;
import com.dallerio.view.xlistview.XListView;

import org.junit.Test;

/** Job 2 of issue 10: the orders by status, one MyOrderFragment per tab. */
public class OrdersByStatusTest extends OrdersBase {

    /** Opens the orders by status from the orders tab's tile. */
    private MyOrderActivitytwo byStatus(int tile) {
        ordersTab().findViewById(tile).performClick();
        return launch(nextStarted());
    }

    /** The list of the tab with this status code, waiting for n orders in it. */
    private static XListView tab(MyOrderActivitytwo screen, String code, int n) {
        // Holder array, so the polling lambda can return the list it found.
        XListView[] list = new XListView[1];
        waitFor(n + " orders under " + code, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment whose view is not created yet is passed over and checked again on the
                // next poll.
                if (f instanceof MyOrderFragment && code.equals(f.getArguments().getString("servicecode")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.more_service_XListView);
                    // The first fragment that matches ends the search for this poll, whether or
                    // not its row count is right yet.
                    return rows(list[0]) == n;
                }
            }
            return false;
        });
        return list[0];
    }

    private static void clickTab(MyOrderActivitytwo screen, String name) {
        // The indicator's first child holds one TextView per tab; each tab whose title matches
        // gets clicked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.service_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (name.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void eachTabListsItsOrdersAndRefunds() {
        logIn();
        // The unpaid order goes only to the 待付款 tab; the two paid orders fill the to-serve tab.
        order("P01");
        String first = paid("P01");
        String second = paid("P02");
        MyOrderActivitytwo screen = byStatus(R.id.dfw_ll);
        XListView toServe = tab(screen, "1", 2);
        // The newest order comes first: row 0 is the second paid order, as its refund below shows.
        assertTrue(texts(row(toServe, 0)).contains("静脉采血   3次"));
        assertTrue(texts(row(toServe, 1)).contains("静脉采血   1次"));

        // XListView positions count its header rows, so the header count is added to reach row 1,
        // the first paid order.
        toServe.performItemClick(row(toServe, 1), 1 + toServe.getHeaderViewsCount(), 0);
        assertEquals(first, started(OrderDeatilsActivity.class).getStringExtra("tag_text"));

        row(toServe, 0).findViewById(R.id.tuikuan_tv).performClick();
        assertTrue(dialogTexts().contains("共退168.00元。预计1个工作日内退回支付账户"));
        confirm();
        waitFor("the refunded order gone from the tab", () -> rows(toServe) == 1);
        // Refunding row 0 sets the second order's paymentStatus to "6".
        assertEquals("6", stored(second).s("paymentStatus"));
        assertEquals("已受理退款", latestToast());

        clickTab(screen, "待付款");
        assertTrue(texts(row(tab(screen, "0", 1), 0)).contains("待付款"));
        clickTab(screen, "退款");
        // The refund tab's code "5,6" covers two statuses in one list.
        assertTrue(texts(row(tab(screen, "5,6", 1), 0)).contains("已退款"));
    }

    /** Paging by 20, and deleting a cancelled order. */
    @Test
    public void pagesAndDeletes() {
        logIn();
        // One cancelled order and 20 new ones make 21 orders, one more than the first page of 20.
        String cancelled = order("P01");
        post("myOrder.do", "verbId=cancelOrder&orderRecordId=" + cancelled);
        for (int i = 0; i < 20; i++) {
            order("P01");
        }
        XListView all = tab(byStatus(R.id.qbdd_ll), "", 20);
        ((ViewGroup) all.getAdapter().getView(all.getAdapter().getCount() - 1, null, all)).getChildAt(0).performClick();
        waitFor("the second page", () -> rows(all) == 21);

        // Row 20, the oldest, is the cancelled order, and it shows a visible delete link.
        View delete = row(all, 20).findViewById(R.id.delorder_tv);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(dialogTexts().contains("订单删除后，不能恢复"));
        confirm();
        // After the delete the list reloads to a single page of 20.
        waitFor("the first page again", () -> rows(all) == 20);
        // The deleted order is gone from the backend, so stored() returns null.
        assertNull(stored(cancelled));
        assertEquals("订单已删除", latestToast());
    }
}

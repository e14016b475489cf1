/*
 * Tests the orders tab using the OrdersBase helpers. The helpers create orders on the backend in
 * given states: unpaid, paid, in service after a visit, or cancelled through a direct post. The
 * tab is then opened and the test checks the status badges, the row texts, opening an order, the
 * refund and delete actions, booking again, and paging. orders() opens the tab, stores it in the
 * tab field for badge(), and waits for the expected number of rows.
 */
package com.dallerio.basic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.OrdersBase;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.activity.MedicalHomeServiceDetailsActivity;
import com.dallerio.medicalhome.activity.MyOrderActivitytwo;
import com.dallerio.medicalhome.activity.OrderDeatilsActivity;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.view.xlistview.XListView;

import org.junit.Test;

import java.util.Arrays;

/** Job 1 of issue 10: the orders tab. */
public class OrdersTabTest extends OrdersBase {

    /**
     * Set by orders(), and badge() reads from it, so orders() must be called first.
     */
    private View tab;

    /** Opens the orders tab of the app's main screen and waits for n orders. */
    private XListView orders(int n) {
        tab = ordersTab();
        XListView list = tab.findViewById(R.id.xlistview);
        waitFor(n + " orders", () -> rows(list) == n);
        return list;
    }

    private String badge(int id) {
        TextView badge = tab.findViewById(id);
        // A hidden badge reads as an empty string.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void listsOrdersWithCountsOpensOneAndRefunds() {
        logIn();
        String unpaid = order("P01");
        String inService = paid("P02");
        visitDone(inService);
        String toServe = paid("P01");
        XListView list = orders(3);
        // Each of the four status badges shows 1 for these three orders.
        assertEquals("1|1|1|1", badge(R.id.daifukuannum_tv) + "|" + badge(R.id.daifuwunum_tv) + "|"
                + badge(R.id.fwznum_tv) + "|" + badge(R.id.daipingjianum_tv));
        // Rows are newest first, so row 0 is the order paid last and row 2 is the first, unpaid
        // one.
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("待服务", "静脉采血   1次", "总价：¥  60.00", "退款")));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("服务中", "静脉采血   3次", "评价")));
        assertTrue(texts(row(list, 2)).contains("待付款"));

        // The position is offset by the header views because the list counts them in item
        // positions.
        list.performItemClick(row(list, 2), 2 + list.getHeaderViewsCount(), 0);
        Intent details = started(OrderDeatilsActivity.class);
        assertEquals(unpaid, details.getStringExtra("tag_text"));
        assertEquals(stored(unpaid).s("servicePic"), details.getStringExtra("servicepic"));

        tab.findViewById(R.id.dfw_ll).performClick();
        // This tile opens the order list at position 2.
        assertEquals("2", started(MyOrderActivitytwo.class).getStringExtra("position"));

        row(list, 0).findViewById(R.id.tuikuan_tv).performClick();
        assertTrue(dialogTexts().contains("共退60.00元。预计1个工作日内退回支付账户"));
        confirm();
        waitFor("the refunded row", () -> texts(row(list, 0)).contains("已退款"));
        // Paying status 6 is what the backend records after the refund is confirmed.
        assertEquals("6", stored(toServe).s("paymentStatus"));
        assertEquals("已受理退款", latestToast());
    }

    /** Login for the whole list, paging, book again, the stale refund, delete. */
    @Test
    public void rowActionsAndPaging() {
        // While logged out the tab lists nothing, and the whole-list tile goes to login.
        orders(0);
        tab.findViewById(R.id.qbdd_ll).performClick();
        started(LoginActivity.class);

        logIn();
        // Ten unpaid, one cancelled and one paid give 12 orders, and the first page shows 10 of
        // them.
        for (int i = 0; i < 10; i++) {
            order("P01");
        }
        String cancelled = order("P01");
        post("myOrder.do", "verbId=cancelOrder&orderRecordId=" + cancelled);
        String started = paid("P01");
        XListView list = orders(10);
        row(list, 0).findViewById(R.id.zlyd_tv).performClick();
        Intent again = started(MedicalHomeServiceDetailsActivity.class);
        assertEquals("S01", ((MedicalServiceBean) again.getSerializableExtra("TAG_CLASS")).serviceCode);

        // the nurse has set off since the list was loaded: no refund is offered, the list is reloaded
        backend.state().advancePlan(started);
        row(list, 0).findViewById(R.id.tuikuan_tv).performClick();
        waitFor("the reloaded row", () -> texts(row(list, 0)).contains("服务中"));
        // No refund confirmation is shown for the order that has already started.
        assertTrue(latestDialog() == null || !latestDialog().isShowing());

        View delete = row(list, 1).findViewById(R.id.delorder_tv);
        // Row 1 is the cancelled order, the only kind given a visible delete button in this test.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        confirm();
        waitFor("the order deleted", () -> stored(cancelled) == null);
        waitFor("the list reloaded", () -> !texts(row(list, 1)).contains("已取消"));
        assertEquals("订单已删除", latestToast());

        ((TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0)).performClick();
        // After the delete, 11 orders remain, and all of them are loaded with the second page.
        waitFor("the second page", () -> rows(list) == 11);
        // back to the tab from another: the list starts again from page 1
        tab.getRootView().findViewById(R.id.tab_mine_tv).performClick();
        tab.getRootView().findViewById(R.id.tab_order_tv).performClick();
        waitFor("page 1 again", () -> rows(list) == 10);
    }
}

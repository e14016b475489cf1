/*
 * Tests rating finished visits. The order's rate link opens either the list of unrated visits or,
 * when one visit is left, the rating form directly. Each test then checks the review stored in the
 * backend and where it is shown. orders() waits for the orders tab to show its single order.
 * loaded() waits until the form shows the nurse's name. review() finds a stored review by its
 * text.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.OrdersBase;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MyEvaluateActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.view.RatingBar;
import com.dallerio.view.xlistview.XListView;

import org.junit.Test;

import java.util.Arrays;

import backend.Rec;

/** Job 3 of issue 10: evaluate an order's visits. */
public class OrdersEvaluateTest extends OrdersBase {

    /**
     * The orders tab's list, returned once it shows exactly one order.
     */
    private XListView orders() {
        XListView list = ordersTab().findViewById(R.id.xlistview);
        waitFor("the order", () -> rows(list) == 1);
        return list;
    }

    private static EvaluateServiceActivity loaded(EvaluateServiceActivity screen) {
        // docname_tv has text only after the visit's data has arrived.
        waitFor("the visit to rate", () -> ((TextView) screen.findViewById(R.id.docname_tv)).length() > 0);
        return screen;
    }

    private Rec review(String content) {
        // Reads the shared reviews under the backend's lock and returns null when no review has
        // this text.
        synchronized (backend.state()) {
            for (Rec r : backend.state().reviews) {
                if (content.equals(r.s("content"))) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void ratesAVisitThatThenShowsUnderTheNurseAndInMyEvaluations() {
        logIn();
        String order = paid("P02");
        // Two finished visits, so the rate link opens the list of visits instead of the form.
        visitDone(order);
        visitDone(order);
        row(orders(), 0).findViewById(R.id.pj_tv).performClick();
        Intent toList = nextStarted();
        // The visit list is keyed by the order's paymentBillNo, not by its id.
        assertEquals(stored(order).s("paymentBillNo"), toList.getStringExtra("id"));
        NoEvaluateServiceListActivity visits = launch(toList);
        ListView list = visits.findViewById(R.id.listview);
        waitFor("two visits to rate", () -> list.getAdapter().getCount() == 2);
        // Picks the second visit, which the form then shows as 第2次.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);

        EvaluateServiceActivity rate = loaded(launch(nextStarted()));
        assertTrue(texts(rate).containsAll(Arrays.asList("王丽", "静脉采血(第2次)", "焦作市第一人民医院")));
        // a touch on the fourth of five stars
        RatingBar bar = rate.findViewById(R.id.ratingbar);
        // Touches the middle of the fourth star: left padding plus 3.5 of five equal star widths.
        // This gives score 4, shown as 满意.
        touch(bar, bar.getPaddingLeft() + 3.5f * bar.getWidth() / 5f, bar.getHeight() / 2f, 0);
        assertEquals("满意", ((TextView) rate.findViewById(R.id.statusname_tv)).getText().toString());
        type(rate, R.id.describe_et, "第二次上门很准时");
        // This toggle makes the stored review's type "1"; the other test leaves it alone and gets
        // "0".
        rate.findViewById(R.id.is_look_tv).performClick();
        rate.findViewById(R.id.next_tv).performClick();
        waitFor("the review sent", rate::isFinishing);
        assertEquals("评价成功", latestToast());
        Rec review = review("第二次上门很准时");
        assertEquals("4|1|3001", review.s("score") + "|" + review.s("type") + "|" + review.s("doctorId"));
        // The review points to the second plan, the visit that was picked from the list.
        assertEquals(backend.state().plansOf(order).get(1).s("servicePlanId"), review.s("servicePlanId"));

        // Opens the nurse's reviews by docid 3001, the doctorId stored on the review.
        NurseAllEvaluateActivity nurse = launch(new Intent(app, NurseAllEvaluateActivity.class).putExtra("docid", "3001"));
        waitFor("the review under the nurse", () -> texts(nurse).contains("第二次上门很准时"));
        MyEvaluateActivity mine = launch(MyEvaluateActivity.class);
        waitFor("the review in my evaluations", () -> texts(mine).contains("第二次上门很准时"));
    }

    /** One visit left goes straight to the form; a visit already rated is refused; then the order shows as rated. */
    @Test
    public void lastVisitAndRatedVisit() {
        logIn();
        String order = paid("P01");
        visitDone(order);
        String plan = backend.state().plansOf(order).get(0).s("servicePlanId");
        XListView orders = orders();
        row(orders, 0).findViewById(R.id.pj_tv).performClick();
        // With only one finished visit, the rate link starts the form directly.
        Intent direct = started(EvaluateServiceActivity.class);

        // a stale list entry: the visit was rated meanwhile
        EvaluateServiceActivity stale = loaded(launch(new Intent(direct).putExtra("servicePlanRecordId", plan)
                .putExtra("serviceRecordId", order)));
        // The stale form was opened first with the same plan and order ids, so it still shows the
        // visit after the real form submits.
        EvaluateServiceActivity rate = loaded(launch(direct));
        rate.findViewById(R.id.next_tv).performClick();
        waitFor("the review sent", rate::isFinishing);
        Rec review = review("");
        // Submitting without touching anything stores score 5, type 0 and empty content.
        assertEquals("5|0", review.s("score") + "|" + review.s("type"));
        stale.findViewById(R.id.next_tv).performClick();
        waitFor("the refusal", () -> "该服务已评价".equals(latestToast()));
        // The refused form stays open.
        assertFalse(stale.isFinishing());

        // The orders list belongs to MainActivity; leaving its tab and coming back reloads the
        // list.
        MainActivity main = (MainActivity) orders.getContext();
        main.findViewById(R.id.tab_home_tv).performClick();
        main.findViewById(R.id.tab_order_tv).performClick();
        // A fully rated order hides its rate link.
        waitFor("the order shown as rated", () -> row(orders, 0).findViewById(R.id.pj_tv).getVisibility() == View.GONE);
        assertTrue(texts(row(orders, 0)).contains("已完成"));
    }
}

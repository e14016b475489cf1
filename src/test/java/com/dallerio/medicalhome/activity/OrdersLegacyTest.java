/*
 * Tests the older medical-home screens: the institution list and city picker, my orders and order
 * details, paying with Alipay, and the picture viewer. Each screen is launched with the extras its
 * starters send. "tag_text" carries an order id; "TAG_CLASS" and "TAG_CLASS_ONE" carry service and
 * package beans. Alipay's answer comes from AuthTask.answerer. In the pay test, the attempt made
 * before setting it ends unpaid.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.OrdersBase;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.ShowImageActivity;
import com.dallerio.dochomeresident.R;
import com.dallerio.medicalhome.bean.MedicalServiceBean;
import com.dallerio.medicalhome.bean.ServicePackageBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Job 5 of issue 10: the older medical-home screens, started by the intents their starters send. */
public class OrdersLegacyTest extends OrdersBase {

    @Test
    public void medicalHomeListsInstitutionsAndOpensMyOrdersAndServices() {
        // Launched before logging in; the my-orders link then sends the user to LoginActivity.
        MedicalHomeActivity home = launch(MedicalHomeActivity.class);
        waitFor("the institutions", () -> texts(home).contains("焦作市第一人民医院"));
        // Picks a city by name and area code; the list then reloads with that city's institutions.
        pickCity("郑州市", "0371");
        assertEquals("郑州市", ((TextView) home.findViewById(R.id.function_textview)).getText().toString());
        waitFor("the picked city's institutions", () -> texts(home).contains("郑州市中心医院"));
        home.findViewById(R.id.my_order_lay).performClick();
        started(LoginActivity.class);
        logIn();
        home.findViewById(R.id.my_order_lay).performClick();
        started(MyOrderActivity.class);
        home.findViewById(R.id.my_medical_home_lay).performClick();
        started(MyMedicalHomeServiceActivity.class);
    }

    /** The list of a tab, waiting for n orders in it. */
    private static RecyclerView tab(MyOrderActivity orders, int id, int n) {
        waitFor(n + " orders", () -> {
            // Looks the list up on every poll, because the tab's view may not exist yet. It also
            // waits for a laid-out row, so tap() has a view to click.
            RecyclerView list = orders.findViewById(id);
            return list != null && list.getAdapter().getItemCount() == n && list.getChildCount() > 0;
        });
        return orders.findViewById(id);
    }

    @Test
    public void myOrdersListsEachTabsOrdersAndOpensOne() {
        logIn();
        String unpaid = order("P01");
        String paid = paid("P02");
        MyOrderActivity orders = launch(MyOrderActivity.class);
        // The all tab lists both orders with the newest first, so row 1 is the unpaid order.
        tap(tab(orders, R.id.all_recyview, 2), 1);
        assertEquals(unpaid, started(MyOrderDetailsActivity.class).getStringExtra("tag_text"));
        orders.findViewById(R.id.payment_rb).performClick();
        // The unpaid tab shows only the unpaid order with its 60.00 price.
        assertTrue(texts(tab(orders, R.id.payment_recyview, 1)).containsAll(Arrays.asList("静脉采血", "待付款", "60.00")));
        orders.findViewById(R.id.paymented_rb).performClick();
        tap(tab(orders, R.id.paymented_recyview, 1), 0);
        assertEquals(paid, started(MyOrderDetailsActivity.class).getStringExtra("tag_text"));
    }

    @Test
    public void orderDetailsShowTheHistoryCancelAndRefund() {
        logIn();
        String unpaid = order("P01");
        MyOrderDetailsActivity details = launch(new Intent(app, MyOrderDetailsActivity.class).putExtra("tag_text", unpaid));
        waitFor("the unpaid order", () -> texts(details).contains("订单状态：未支付"));
        // The state text opens a dialog with the order's history.
        details.findViewById(R.id.order_state_tv).performClick();
        RecyclerView history = latestDialog().findViewById(R.id.service_address_recy);
        waitFor("the order's history", () -> texts(history).contains("提交订单"));
        latestDialog().findViewById(R.id.close_bt).performClick();
        details.findViewById(R.id.cancel_order_bt).performClick();
        assertTrue(dialogTexts().contains("是否取消订单？"));
        confirm();
        // After the cancel is confirmed, the stored paymentStatus becomes "7".
        waitFor("the order cancelled", () -> "7".equals(stored(unpaid).s("paymentStatus")));

        // the links of an order that did not load do nothing
        MyOrderDetailsActivity missing = launch(new Intent(app, MyOrderDetailsActivity.class).putExtra("tag_text", "X"));
        // Order id "X" loads no order, so these two links have nothing to act on.
        missing.findViewById(R.id.order_state_tv).performClick();
        missing.findViewById(R.id.go_to_pay_bt).performClick();
        // Null means neither click started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        String paid = paid("P01");
        MyOrderDetailsActivity paidDetails = launch(new Intent(app, MyOrderDetailsActivity.class).putExtra("tag_text", paid));
        waitFor("the paid order", () -> texts(paidDetails).containsAll(Arrays.asList("订单状态：已支付", "退款")));
        paidDetails.findViewById(R.id.refund_bt).performClick();
        assertTrue(dialogTexts().contains("是否退款？"));
        confirm();
        waitFor("the refund accepted", () -> "已受理退款".equals(latestToast()));
        // A refund from the details sets paymentStatus "6", as the refund in the status tabs does.
        assertEquals("6", stored(paid).s("paymentStatus"));
    }

    /** Pay from the details: a payment not made leaves the order unpaid, a payment made pays it. */
    @Test
    public void payServiceFromTheDetailsPaysWithAlipay() {
        logIn();
        String order = order("P01");
        MyOrderDetailsActivity details = launch(new Intent(app, MyOrderDetailsActivity.class).putExtra("tag_text", order));
        waitFor("the unpaid order", () -> texts(details).contains("订单状态：未支付"));
        details.findViewById(R.id.go_to_pay_bt).performClick();
        Intent toPay = nextStarted();
        // The intent is kept so the same pay screen can be launched again after the answer
        // changes.
        PayServiceAvtivity notPaid = launch(toPay);
        assertTrue(texts(notPaid).containsAll(Arrays.asList("静脉采血", "单次采血", "¥  60.00", "李秀英", "焦作市第一人民医院", "高血压")));
        notPaid.findViewById(R.id.zhifubao_tv).performClick();
        // An unpaid answer closes the pay screen with the failure toast and leaves the order at
        // "0".
        waitFor("the unpaid answer", notPaid::isFinishing);
        assertEquals("支付失败，请去我的订单进行支付", latestToast());
        assertEquals("0", stored(order).s("paymentStatus"));

        // resultStatus "9000" is the answer the pay screen treats as paid, as the status check
        // below shows.
        AuthTask.answerer = (activity, info) -> {
            Map<String, String> paidAnswer = new HashMap<>();
            paidAnswer.put("resultStatus", "9000");
            return paidAnswer;
        };
        PayServiceAvtivity pay = launch(toPay);
        pay.findViewById(R.id.zhifubao_tv).performClick();
        waitFor("the payment", pay::isFinishing);
        assertEquals("1", stored(order).s("paymentStatus"));
        // The details screen, still open, reloads after the payment and shows the new state.
        waitFor("the details reloaded", () -> texts(details).contains("订单状态：已支付"));
    }

    /** A new order from the older ordering screen: the patient and the address chosen from their lists are saved. */
    @Test
    public void payServiceSavesANewOrderWithTheChosenPatientAndAddress() {
        logIn();
        // Builds the beans the way the older ordering screen's starter would; the price is a
        // string.
        MedicalServiceBean service = new MedicalServiceBean();
        service.serviceCode = "S01";
        service.hspConfigBaseinfoCode = "H01";
        service.hspConfigBaseinfoName = "焦作市第一人民医院";
        ServicePackageBean pack = new ServicePackageBean();
        pack.packageCode = "P01";
        pack.packageName = "单次采血";
        pack.price = "60";
        PayServiceAvtivity pay = launch(new Intent(app, PayServiceAvtivity.class).putExtra("TAG_CLASS", service)
                .putExtra("TAG_CLASS_ONE", pack).putExtra("hspName", service.hspConfigBaseinfoName));
        waitFor("the service", () -> texts(pay).contains("静脉采血"));
        pay.findViewById(R.id.service_object_tv).performClick();
        waitFor("the patients", () -> latestDialog().findViewById(R.id.service_object_recy) != null);
        tap(latestDialog().findViewById(R.id.service_object_recy), 0);
        pay.findViewById(R.id.service_address_tv).performClick();
        waitFor("the addresses", () -> latestDialog().findViewById(R.id.service_address_recy) != null);
        tap(latestDialog().findViewById(R.id.service_address_recy), 0);
        // The address dialog's row becomes one text with the parts joined by spaces, and that
        // exact text is stored on the order.
        assertTrue(texts(pay).containsAll(Arrays.asList("张三", "焦作市 解放区  民主南路88号")));
        type(pay, R.id.describe_et, "高血压");
        pay.findViewById(R.id.zhifubao_tv).performClick();
        waitFor("the unpaid answer", pay::isFinishing);
        // The order is saved even though the payment ended unpaid.
        assertEquals("焦作市 解放区  民主南路88号", backend.state().orders.get(0).s("servicePersonAddress"));
    }

    @Test
    public void showImageShowsItsPictureAndCloses() {
        // Launched without extras, yet it still shows a picture, and back closes it.
        ShowImageActivity image = launch(ShowImageActivity.class);
        waitFor("the picture", () -> ((ImageView) image.findViewById(R.id.imageView)).getDrawable() != null);
        image.findViewById(R.id.backImg).performClick();
        assertTrue(image.isFinishing());
    }
}

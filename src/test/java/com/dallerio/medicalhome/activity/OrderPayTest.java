/*
 * Tests that paying a newly placed order for service S01 marks it paid in the backend and opens
 * its details, first with Alipay and then with WeChat. A third test covers a payment that is not
 * made: the order stays unpaid and can still be paid later from its details. Each test logs in
 * through OrderFlow, places the order and drives PayActivity. order() then reads the single order
 * stored in the backend. WeChat is simulated by WXAPIFactory.answerer, which records the PayReq
 * and starts the app's entry activity with the answer.
 */
package com.dallerio.medicalhome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dallerio.dochomeresident.R;
import com.dallerio.dochomeresident.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Rec;

public class OrderPayTest extends OrderFlow {

    /**
     * Fails unless exactly one order is stored, so every check reads the order this test placed.
     */
    private Rec order() {
        assertEquals(1, backend.state().orders.size());
        return backend.state().orders.get(0);
    }

    @Test
    public void payingWithAlipayPaysTheOrderAndOpensItsDetails() {
        logIn();
        Intent details = payWithAlipay(placeOrder("S01"));
        Rec o = order();
        assertEquals(OrderDeatilsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(o.s("id"), details.getStringExtra("tag_text"));
        // The Alipay order string is URL-encoded JSON. The check looks for an out_trade_no equal
        // to the order's paymentBillNo and a total_amount of 60.00. It also requires something
        // after "&sign=", so a blank signature fails.
        assertTrue(alipayOrder, alipayOrder.contains("%22out_trade_no%22%3A%22" + o.s("paymentBillNo") + "%22")
                && alipayOrder.contains("%22total_amount%22%3A%2260.00%22") && !alipayOrder.endsWith("&sign="));
        // After an Alipay payment the stored chargeType is "0"; the WeChat test below expects "1".
        assertEquals("1", o.s("paymentStatus"));
        assertEquals("0", o.s("chargeType"));
        // Paying also creates exactly one service plan for this order.
        assertEquals(1, backend.state().plansOf(o.s("id")).size());
    }

    @Test
    public void payingWithWechatPaysTheOrderAndOpensItsDetails() {
        logIn();
        PayActivity pay = launch(placeOrder("S01"));
        // One-element holder, so the answerer lambda can pass the prepay id out to the test.
        String[] prepayId = new String[1];
        WXAPIFactory.answerer = (context, req) -> {
            // the WeChat app pays the prepaid order the backend made and opens the app's entry page with the answer
            prepayId[0] = ((PayReq) req).prepayId;
            context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(WXAPIFactory.EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        };
        pay.findViewById(R.id.pay_ll).performClick();
        // The next started intent is the entry activity the answerer opened; launching it handles
        // error code 0 and then opens the details.
        launch(nextStarted());
        started(OrderDeatilsActivity.class);
        // The prepay id sent to WeChat must equal the one the backend stored on the order.
        assertEquals(order().s("prepayId"), prepayId[0]);
        assertEquals("1", order().s("paymentStatus"));
        assertEquals("1", order().s("chargeType"));
    }

    @Test
    public void unpaidPaymentsLeaveTheOrderToPayLater() {
        logIn();
        PayActivity pay = launch(placeOrder("S01"));
        pay.findViewById(R.id.pay_ll).performClick();
        // WeChat opens the app's entry page: not paid
        launch(started(WXPayEntryActivity.class));
        started(OrderDeatilsActivity.class);
        assertEquals("支付失败，请去我的订单进行支付", latestToast());
        // The failed WeChat attempt still left a prepay id on the order.
        assertFalse(order().s("prepayId").isEmpty());

        // Clears earlier toasts, so the next toast check can only see the message from the Alipay
        // attempt.
        ShadowToast.reset();
        pay.findViewById(R.id.zfb_rl).performClick();
        pay.findViewById(R.id.pay_ll).performClick();
        OrderDeatilsActivity details = launch(nextStarted());
        assertEquals("支付失败，请去我的订单进行支付", latestToast());
        // Both attempts failed, so the order keeps paymentStatus "0".
        assertEquals("0", order().s("paymentStatus"));
        // Waits for the details to load before reading their texts.
        loaded();
        assertTrue(texts(details).contains("待付款"));
        details.findViewById(R.id.detailpay_bt).performClick();
        // The details' pay button hands the order id to PendingpayActivity under "orderId".
        assertEquals(order().s("id"), started(PendingpayActivity.class).getStringExtra("orderId"));
    }
}

/*
 * Event with an orderStatus code that is compared against the three static values 0, 1 and 2; an
 * unset orderStatus reads 0, the refund value.
 */
package com.dallerio.medicalhome.event;

public class OrderStatusEvent {
    // 退款订单成功
    public static int refund_order_success = 0;
    // 取消订单成功
    public static int cancel_order_success = 1;
    // 删除订单成功
    public static int delete_order_success = 2;

    public int orderStatus;
}

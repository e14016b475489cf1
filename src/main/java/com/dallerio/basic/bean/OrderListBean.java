/*
 * Order list response: flag and err plus one OrderListDataBean payload, each exposed only through
 * a getter.
 */
package com.dallerio.basic.bean;

/**
 * 订单列表返回（含各状态数量）
 */
public class OrderListBean {
    private String flag;
    private String err;
    private OrderListDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public OrderListDataBean getData() {
        return data;
    }
}

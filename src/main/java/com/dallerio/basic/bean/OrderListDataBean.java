/*
 * Pairs the order entries, typed as MyOrderBean from another package, with per-status totals in
 * OrderListDataTotallistBean. Both lists are stored by reference without copying, and either stays
 * null until set.
 */
package com.dallerio.basic.bean;

import com.dallerio.medicalhome.bean.MyOrderBean;

import java.util.List;

/**
    
    Class description：订单数据
*/

public class OrderListDataBean {

    private List<MyOrderBean> orderList;

    private List<OrderListDataTotallistBean> totalList;

    public List<MyOrderBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<MyOrderBean> orderList) {
        this.orderList = orderList;
    }

    public List<OrderListDataTotallistBean> getTotalList() {
        return totalList;
    }

    public void setTotalList(List<OrderListDataTotallistBean> totalList) {
        this.totalList = totalList;
    }
}

/*
 * Records one payment status with its total count, both as strings; the count must be parsed
 * before numeric use.
 */
package com.dallerio.basic.bean;

/**
    
    Class description：订单数据
*/

public class OrderListDataTotallistBean {

    private String paymentStatus;

    private String totalCount;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}

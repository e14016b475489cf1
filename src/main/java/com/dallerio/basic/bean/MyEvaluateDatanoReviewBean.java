/*
 * Holds one evaluation still to be written: review count, creation date, hsp config name, payment
 * bill number, service name, service picture and total amount. All are Strings kept exactly as
 * set, so counts and money need parsing before any calculation or comparison.
 */
package com.dallerio.basic.bean;

/**
    
    Class description：未评价数据
*/
public class MyEvaluateDatanoReviewBean {

    private String reviewNum;

    private String createDate;

    private String hspConfigName;

    /**
     * The payment bill number is the only field here that names a single payment, so it is the
     * natural key for matching this entry to its order.
     */
    private String paymentBillNo;

    private String serviceName;

    private String servicePicUrl;

    /**
     * Total money is text; formatting or summing it requires conversion, and a malformed value
     * fails there rather than here.
     */
    private String totalMoney;

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHspConfigName() {
        return hspConfigName;
    }

    public void setHspConfigName(String hspConfigName) {
        this.hspConfigName = hspConfigName;
    }

    public String getPaymentBillNo() {
        return paymentBillNo;
    }

    public void setPaymentBillNo(String paymentBillNo) {
        this.paymentBillNo = paymentBillNo;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePicUrl() {
        return servicePicUrl;
    }

    public void setServicePicUrl(String servicePicUrl) {
        this.servicePicUrl = servicePicUrl;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}

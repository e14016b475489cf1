/*
 * Holds an order's picture list with its payment bill number and service name. The getters return
 * the stored references, so the picture list is shared rather than copied, and every field is null
 * until set.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class FindIllnessImgDataBean {
    private List<String> orderRecordPic;
    private String paymentBillNo;
    private String serviceName;

    public List<String> getOrderRecordPic() {
        return orderRecordPic;
    }

    public void setOrderRecordPic(List<String> orderRecordPic) {
        this.orderRecordPic = orderRecordPic;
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
}

package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能描述：保存订单成功返回
 */

public class SavaOrderSuccessBean implements Serializable {
    /**
     * All three fields are Strings, and createDate needs parsing before any time use.
     */
    public String orderRecordId;//	string	是否必填:是 	//订购单ID
    public String createDate;//	string	是否必填:是  //下单时间
    public String paymentBillNo;//	string	是否必填:是  //订单号
}

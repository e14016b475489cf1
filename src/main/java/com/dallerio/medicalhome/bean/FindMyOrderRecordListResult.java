/*
 * Response envelope: flag, err and a list of MyOrderBean entries.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 功能描述：查询我的订单列表
 */

public class FindMyOrderRecordListResult {
    public String flag;
    public String err;
    public List<MyOrderBean> data;
}

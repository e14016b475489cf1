/*
 * Response envelope: flag and err strings around one MyOrderRecordDetailBean payload.
 */
package com.dallerio.medicalhome.bean;

public class FindMyOrderRecordDetailResult {
    public String flag;
    public String err;
    public MyOrderRecordDetailBean data;
}

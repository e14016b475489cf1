package com.dallerio.medicalhome.bean;

import java.io.Serializable;

/**
 * 功能描述：查询订购服务详情-跟踪list
 */

public class MyOrderRecordDetailtraceBean implements Serializable {
    /**
     * eventTime is a String, so parse it before ordering events by time.
     */
    public String eventTime;//	string	是否必填:是  //			事件时间
    public String eventName;//	string	是否必填:是  //			事件名称
}

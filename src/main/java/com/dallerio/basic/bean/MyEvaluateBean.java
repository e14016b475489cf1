/*
 * My-evaluation list response: flag, err and a list of MyEvaluateDataBean entries, each holding a
 * reviewed and an unreviewed record.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 我的评价列表返回
 */
public class MyEvaluateBean {
    private String flag;
    private String err;
    private List<MyEvaluateDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<MyEvaluateDataBean> getData() {
        return data;
    }
}

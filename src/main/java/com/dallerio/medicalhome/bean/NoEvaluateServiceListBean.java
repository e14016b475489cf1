/*
 * Read-only response holding a flag, an error text and a list of NoEvaluateServiceListDataBean
 * items, exposed through getters only.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 待评价服务列表返回
 */
public class NoEvaluateServiceListBean {
    private String flag;
    private String err;
    private List<NoEvaluateServiceListDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<NoEvaluateServiceListDataBean> getData() {
        return data;
    }
}

/*
 * Read-only response holding a flag, an error text and a list of
 * SelectConsumablespackageListDataBean items, exposed through getters only.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

/**
 * 耗材包列表返回
 */
public class SelectConsumablespackageListBean {
    private String flag;
    private String err;
    private List<SelectConsumablespackageListDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<SelectConsumablespackageListDataBean> getData() {
        return data;
    }
}

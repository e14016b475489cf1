/*
 * Read-only city list reply with flag, error text and city items; data stays null when nothing
 * fills it.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 城市列表返回
 */
public class CityBean {
    private String flag;
    private String err;
    private List<CityDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<CityDataBean> getData() {
        return data;
    }
}

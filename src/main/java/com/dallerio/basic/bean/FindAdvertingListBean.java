/*
 * Read-only advertising list reply with flag, error text and a single data object, which stays
 * null when nothing fills it.
 */
package com.dallerio.basic.bean;

/**
 * 广告列表返回
 */
public class FindAdvertingListBean {
    private String flag;
    private String err;
    private FindAdvertingListDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public FindAdvertingListDataBean getData() {
        return data;
    }
}

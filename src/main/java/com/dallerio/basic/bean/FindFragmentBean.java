/*
 * Discovery-page response wrapper: a status flag, an error text and one FindFragmentDataBean
 * payload, each exposed only through a getter.
 */
package com.dallerio.basic.bean;

/**
 * 发现页新闻返回
 */
public class FindFragmentBean {
    private String flag;
    private String err;
    private FindFragmentDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public FindFragmentDataBean getData() {
        return data;
    }
}

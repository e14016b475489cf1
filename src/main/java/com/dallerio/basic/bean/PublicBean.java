/*
 * Generic response whose data is a single String, unlike ReJson, where data can be any parsed
 * value.
 */
package com.dallerio.basic.bean;

/**
 * 通用返回：flag "0" 成功，"1" 失败
 */
public class PublicBean {
    private String flag;
    private String err;
    private String data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public String getData() {
        return data;
    }
}

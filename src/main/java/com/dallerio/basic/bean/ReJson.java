/*
 * Generic response whose data is typed Object, so any payload shape fits and callers can only test
 * it for null without a cast.
 */
package com.dallerio.basic.bean;

/**
 * 通用返回（data 只判空）
 */
public class ReJson {
    private String flag;
    private String err;
    private Object data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public Object getData() {
        return data;
    }
}

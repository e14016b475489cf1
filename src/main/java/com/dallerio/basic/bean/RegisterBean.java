/*
 * Registration response carrying only flag and err, with no data field at all.
 */
package com.dallerio.basic.bean;

/**
 * 注册返回
 */
public class RegisterBean {
    private String flag;
    private String err;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }
}

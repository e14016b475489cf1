/*
 * Login response: flag and err status, with the logged-in user's UserInfo as data.
 */
package com.dallerio.basic.bean;

/**
 * 登录返回
 */
public class LoginBean {
    private String flag;
    private String err;
    private UserInfo data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public UserInfo getData() {
        return data;
    }
}

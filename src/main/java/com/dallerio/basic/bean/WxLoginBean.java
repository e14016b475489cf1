/*
 * WeChat authorization result carrying a unionid and a nickname, both read-only.
 */
package com.dallerio.basic.bean;

/**
 * 微信授权结果事件
 */
public class WxLoginBean {
    private String unionid;
    private String nickname;

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }
}

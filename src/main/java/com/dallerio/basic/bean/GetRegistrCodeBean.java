/*
 * Registration code response pairing the usual flag and err strings with a GetRegistrCodeDataBean
 * payload, each exposed only by a getter.
 */
package com.dallerio.basic.bean;

/**
 * 获取注册码返回
 */
public class GetRegistrCodeBean {
    private String flag;
    private String err;
    private GetRegistrCodeDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public GetRegistrCodeDataBean getData() {
        return data;
    }
}

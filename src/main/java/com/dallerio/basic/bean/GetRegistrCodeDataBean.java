/*
 * Pairs a phone number with a verification code; both are plain strings with no validation or
 * formatting applied.
 */
package com.dallerio.basic.bean;

/**
    
    Class description：获取注册码数据
*/
public class GetRegistrCodeDataBean {

    private String phone;

    private String varificationCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVarificationCode() {
        return varificationCode;
    }

    public void setVarificationCode(String varificationCode) {
        this.varificationCode = varificationCode;
    }
}

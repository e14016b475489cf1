/*
 * Holds two strings, limitTime and sid. Each getter returns its value exactly as the setter stored
 * it, and each value is null until set.
 */
package com.dallerio.medicalhome.bean;

public class GaodegetServiceDataBean {
    private String limitTime;
    private String sid;

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

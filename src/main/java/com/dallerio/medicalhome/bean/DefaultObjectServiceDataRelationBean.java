/*
 * Read-only holder for a person's name, mobile phone and idNo, exposed through getters only.
 */
package com.dallerio.medicalhome.bean;

/**
 * 默认服务对象的就诊人
 */
public class DefaultObjectServiceDataRelationBean {
    private String name;
    private String mobilePhone;
    private String idNo;

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getIdNo() {
        return idNo;
    }
}

/*
 * Family member (frequent patient) record, Serializable so it can be put in an Intent or Bundle;
 * name, ID number and phone are writable, while id, the two flags, sex and age can only be read.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * 家庭成员（常用就诊人）
 */
public class MyFamilyDataBean implements Serializable {
    private String id;
    private String name;
    private String idNo;
    /**
     * The field and its accessors spell the phone as mobelPhone, and any code calling
     * getMobelPhone or setMobelPhone depends on that spelling.
     */
    private String mobelPhone;
    /**
     * defaultFlag and selfFlag are Strings, so they are checked as text rather than as booleans.
     */
    private String defaultFlag;
    private String selfFlag;
    private String sexName;
    /**
     * age is held as text, not as a number.
     */
    private String age;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobelPhone() {
        return mobelPhone;
    }

    public void setMobelPhone(String mobelPhone) {
        this.mobelPhone = mobelPhone;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getSelfFlag() {
        return selfFlag;
    }

    public String getSexName() {
        return sexName;
    }

    public String getAge() {
        return age;
    }
}

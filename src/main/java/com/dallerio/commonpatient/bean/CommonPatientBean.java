/*
 * Read-only frequent patient record (id, name, ID number, phone, relationship name), Serializable
 * so it can be put in an Intent or Bundle.
 */
package com.dallerio.commonpatient.bean;

import java.io.Serializable;

/**
 * 常用就诊人
 */
public class CommonPatientBean implements Serializable {
    private String id;
    private String name;
    private String idNo;
    private String mobelPhone;
    /**
     * Only the relationship's name is kept here, not its code, unlike CommonRelationBean, which
     * has both.
     */
    private String relationshipName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getMobelPhone() {
        return mobelPhone;
    }

    public String getRelationshipName() {
        return relationshipName;
    }
}

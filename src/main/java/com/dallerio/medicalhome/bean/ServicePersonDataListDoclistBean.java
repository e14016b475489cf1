/*
 * Mutable nurse entry under a department: id, name, position name and a selection flag, each with
 * a getter and a setter.
 */
package com.dallerio.medicalhome.bean;

/**
 * 科室下的护士。ischeck 是界面选中状态，不来自服务器。
 */
public class ServicePersonDataListDoclistBean {
    /**
     * Id and name are kept as strings as received.
     */
    private String nuserId;
    private String nuserName;
    private String nursePositionName;
    /**
     * Defaults to false, so a fresh entry starts unselected until setIscheck(true) is called.
     */
    private boolean ischeck;

    public String getNuserId() {
        return nuserId;
    }

    public void setNuserId(String nuserId) {
        this.nuserId = nuserId;
    }

    public String getNuserName() {
        return nuserName;
    }

    public void setNuserName(String nuserName) {
        this.nuserName = nuserName;
    }

    public String getNursePositionName() {
        return nursePositionName;
    }

    public void setNursePositionName(String nursePositionName) {
        this.nursePositionName = nursePositionName;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}

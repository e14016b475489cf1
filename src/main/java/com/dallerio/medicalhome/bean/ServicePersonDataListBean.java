/*
 * Holds one department's code and name, its list of doctor entries, and a check flag, all behind
 * getters and setters; unlike the plan and package beans, it is not Serializable.
 */
package com.dallerio.medicalhome.bean;

import java.util.List;

public class ServicePersonDataListBean {
    private String homeDeptCode;
    private String homeDeptName;
    private List<ServicePersonDataListDoclistBean> doctorList;
    /**
     * Starts false on every new instance and changes only through setIscheck.
     */
    private boolean ischeck=false;

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getHomeDeptCode() {
        return homeDeptCode;
    }

    public void setHomeDeptCode(String homeDeptCode) {
        this.homeDeptCode = homeDeptCode;
    }

    public String getHomeDeptName() {
        return homeDeptName;
    }

    public void setHomeDeptName(String homeDeptName) {
        this.homeDeptName = homeDeptName;
    }

    public List<ServicePersonDataListDoclistBean> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(List<ServicePersonDataListDoclistBean> doctorList) {
        this.doctorList = doctorList;
    }
}

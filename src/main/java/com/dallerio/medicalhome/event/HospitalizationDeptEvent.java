/*
 * Event carrying a chosen department id and name; the id can only be set, while the name has both
 * accessors.
 */
package com.dallerio.medicalhome.event;

/**
 * 选择住院科室事件
 */
public class HospitalizationDeptEvent {
    private String deptid;
    private String deptname;

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }
}

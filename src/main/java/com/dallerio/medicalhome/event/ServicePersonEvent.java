/*
 * Event carrying a chosen department id and name and a chosen nurse id and name, each readable and
 * writable.
 */
package com.dallerio.medicalhome.event;

/**
 * 选择服务科室/护士事件
 */
public class ServicePersonEvent {
    private String deptid;
    private String deptname;
    /**
     * Nurse fields are set apart from the department fields; any of the four stays null if never
     * set.
     */
    private String nurseid;
    private String nursename;

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getNurseid() {
        return nurseid;
    }

    public void setNurseid(String nurseid) {
        this.nurseid = nurseid;
    }

    public String getNursename() {
        return nursename;
    }

    public void setNursename(String nursename) {
        this.nursename = nursename;
    }
}

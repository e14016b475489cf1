/*
 * Read-only response holding a flag, an error text and one HospitalizationDeptDataBean, exposed
 * through getters only.
 */
package com.dallerio.medicalhome.bean;

/**
 * 住院科室返回
 */
public class HospitalizationDeptBean {
    private String flag;
    private String err;
    private HospitalizationDeptDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public HospitalizationDeptDataBean getData() {
        return data;
    }
}

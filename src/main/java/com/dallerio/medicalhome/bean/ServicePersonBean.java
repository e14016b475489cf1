/*
 * Read-only response holding a flag, an error text and one ServicePersonDataBean, exposed through
 * getters only.
 */
package com.dallerio.medicalhome.bean;

/**
 * 科室及护士返回
 */
public class ServicePersonBean {
    private String flag;
    private String err;
    private ServicePersonDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public ServicePersonDataBean getData() {
        return data;
    }
}

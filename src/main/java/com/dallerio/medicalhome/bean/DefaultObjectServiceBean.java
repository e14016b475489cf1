/*
 * Read-only response with a flag, an error text and one DefaultObjectServiceDataBean, exposed
 * through getters only.
 */
package com.dallerio.medicalhome.bean;

/**
 * 默认服务对象（就诊人和地址）返回
 */
public class DefaultObjectServiceBean {
    private String flag;
    private String err;
    private DefaultObjectServiceDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public DefaultObjectServiceDataBean getData() {
        return data;
    }
}

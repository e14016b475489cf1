/*
 * Read-only response holding a flag, an error text and one NurseEvaluateDataBean, exposed through
 * getters only.
 */
package com.dallerio.medicalhome.bean;

/**
 * 护士评价返回
 */
public class NurseEvaluateBean {
    private String flag;
    private String err;
    private NurseEvaluateDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public NurseEvaluateDataBean getData() {
        return data;
    }
}

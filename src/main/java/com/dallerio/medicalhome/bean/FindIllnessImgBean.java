/*
 * Read-only response holding a flag, an error text and one FindIllnessImgDataBean, exposed through
 * getters only.
 */
package com.dallerio.medicalhome.bean;

/**
 * 病情图片返回
 */
public class FindIllnessImgBean {
    private String flag;
    private String err;
    private FindIllnessImgDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public FindIllnessImgDataBean getData() {
        return data;
    }
}

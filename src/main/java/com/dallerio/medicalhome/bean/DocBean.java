/*
 * Response envelope: flag and err strings around one DocDataBean payload.
 */
package com.dallerio.medicalhome.bean;

/**
 * 功能描述：医生信息
 */

public class DocBean {
    public String flag;
    public String err;
    public DocDataBean data;
}

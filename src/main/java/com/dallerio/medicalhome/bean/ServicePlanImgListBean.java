/*
 * Wraps one public string field, one image entry per instance.
 */
package com.dallerio.medicalhome.bean;

public class ServicePlanImgListBean {
    public String servicePlanImg; //服务方案服务下载地址
}

/*
 * Pairs a service category label with its link address in two private strings behind getters and
 * setters; both stay null until set, and the setters store whatever they are given, null included.
 */
package com.dallerio.medicalhome.bean;

public class ServiceurlDataBean {

    /**
     * serviceDetail : 服务分类
     * serviceDetailUrl : 服务分类对应的链接地址
     */

    private String serviceDetail;
    private String serviceDetailUrl;

    public String getServiceDetail() {
        return serviceDetail;
    }

    public void setServiceDetail(String serviceDetail) {
        this.serviceDetail = serviceDetail;
    }

    public String getServiceDetailUrl() {
        return serviceDetailUrl;
    }

    public void setServiceDetailUrl(String serviceDetailUrl) {
        this.serviceDetailUrl = serviceDetailUrl;
    }
}

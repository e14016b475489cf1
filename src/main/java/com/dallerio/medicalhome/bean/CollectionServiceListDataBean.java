/*
 * Holds one collected-service entry as plain strings: a collection id, the service's code, name
 * and introduction, an institution name, a purchase count, two prices and a picture URL. Each
 * getter returns its field exactly as the matching setter stored it, with no parsing or checks, so
 * any field reads null until it is set.
 */
package com.dallerio.medicalhome.bean;

public class CollectionServiceListDataBean {
    private String collectId;
    private String buyCount;
    private String hspConfigBaseinfoName;
    /**
     * Both prices are kept as text, so any comparison or sum must parse them first.
     */
    private String individualPrice;
    private String originalPrice;
    private String serviceCode;
    private String serviceIntroduce;
    private String serviceName;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getHspConfigBaseinfoName() {
        return hspConfigBaseinfoName;
    }

    public void setHspConfigBaseinfoName(String hspConfigBaseinfoName) {
        this.hspConfigBaseinfoName = hspConfigBaseinfoName;
    }

    public String getIndividualPrice() {
        return individualPrice;
    }

    public void setIndividualPrice(String individualPrice) {
        this.individualPrice = individualPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceIntroduce() {
        return serviceIntroduce;
    }

    public void setServiceIntroduce(String serviceIntroduce) {
        this.serviceIntroduce = serviceIntroduce;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePictureUrl() {
        return servicePictureUrl;
    }

    public void setServicePictureUrl(String servicePictureUrl) {
        this.servicePictureUrl = servicePictureUrl;
    }

    /**
     * Declared after its accessors; Java does not care about field order inside a class, so the
     * getter and setter above still use this field.
     */
    private String servicePictureUrl;
}

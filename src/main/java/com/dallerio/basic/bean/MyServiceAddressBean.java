/*
 * Service address record, Serializable so it can be put in an Intent or Bundle, holding region ids
 * and names, street detail, coordinates and two flags. The region, street and coordinate fields
 * have setters so they can be changed after creation, while id, townName, defaultFlag and newFlag
 * can only be read.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

/**
 * 服务地址
 */
public class MyServiceAddressBean implements Serializable {
    private String id;
    /**
     * Each region level keeps an id and a name as a pair; no setter touches both, so setting one
     * without the other leaves them out of step.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    /**
     * townName has a getter but no setter, so unlike the other place names it cannot be changed
     * through this class.
     */
    private String townName;
    private String address;
    private String houseNumber;
    /**
     * Longitude and latitude are stored as Strings and must be parsed before any numeric use.
     */
    private String longitude;
    private String latitude;
    /**
     * defaultFlag and newFlag are read-only text flags; nothing in this class derives them from
     * the other fields.
     */
    private String defaultFlag;
    private String newFlag;

    public String getId() {
        return id;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTownName() {
        return townName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getNewFlag() {
        return newFlag;
    }
}

/*
 * Mutable holder for one picked place: coordinates, title, snippet, address text, and province,
 * city and ad names with their codes. LocationSelectActivity sets every field from a PoiItem
 * before posting the object on EventBus.
 */
package com.dallerio.gaodepoisearch.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * 选中的地点（由地图 POI 得到），通过 EventBus 传回
 */
public class PoiBean {
    private LatLonPoint point;
    private String titleName;
    private String snippet;
    /**
     * Receives the POI snippet when built by LocationSelectActivity, so it holds the same value as
     * snippet.
     */
    private String locAddress;
    private String province;
    /**
     * Codes are kept as strings exactly as the POI search returns them.
     */
    private String provincecode;
    private String cityName;
    private String citycode;
    /**
     * Filled from PoiItem.getAdName(), with adcode from getAdCode().
     */
    private String ad;
    private String adcode;

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getLocAddress() {
        return locAddress;
    }

    public void setLocAddress(String locAddress) {
        this.locAddress = locAddress;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}

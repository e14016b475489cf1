/*
 * Event carrying a city choice: a current-city flag, a city name and code, plus a tentid and a
 * tentname.
 */
package com.dallerio.medicalhome.event;

/**
 * 选择城市事件：iscurrentcity 为 "yes" 时使用当前定位城市
 */
public class MedicalHomeLocationEvent {
    /**
     * Compared as a string flag rather than stored as a boolean.
     */
    private String iscurrentcity;
    private String cityname;
    private String citycode;
    private String tentid;
    /**
     * Can be set but has no getter, so receivers cannot read it back from this class.
     */
    private String tentname;

    public String getIscurrentcity() {
        return iscurrentcity;
    }

    public void setIscurrentcity(String iscurrentcity) {
        this.iscurrentcity = iscurrentcity;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getTentid() {
        return tentid;
    }

    public void setTentid(String tentid) {
        this.tentid = tentid;
    }

    public void setTentname(String tentname) {
        this.tentname = tentname;
    }
}

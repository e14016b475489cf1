/*
 * Holds one already-written evaluation: the evaluated doctor (picture, id, name, title), the
 * review itself (creation date, score, text) and the linked hsp config with its unit type, grade,
 * address and picture. Every field is a String stored and returned unchanged, so the class never
 * parses, validates or formats anything; nulls pass straight through to readers.
 */
package com.dallerio.basic.bean;

/**
    
    Class description：已经评价数据
*/
public class MyEvaluateDatahaveReviewBean {

    /**
     * Doctor fields keep the spelling of their accessors, including getDoctroTitle, so renaming
     * any of them changes the accessor names too.
     */
    private String doctorUrl;

    private String doctorId;

    private String doctorName;

    private String doctroTitle;

    private String createDate;

    /**
     * Score is text, not a number; arithmetic or star display needs parsing first, and a
     * non-numeric value will fail at that point.
     */
    private String score;

    private String content;

    /**
     * The hsp config id, name and picture, the unit type and grade names and the address together
     * describe the institution linked to the review.
     */
    private String hspConfigId;

    private String hspConfigName;

    private String commConfigUnitTypeName;

    private String commConfigUnitGradeName;

    private String address;

    private String hspConfigUrl;

    public String getDoctorUrl() {
        return doctorUrl;
    }

    public void setDoctorUrl(String doctorUrl) {
        this.doctorUrl = doctorUrl;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctroTitle() {
        return doctroTitle;
    }

    public void setDoctroTitle(String doctroTitle) {
        this.doctroTitle = doctroTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHspConfigId() {
        return hspConfigId;
    }

    public void setHspConfigId(String hspConfigId) {
        this.hspConfigId = hspConfigId;
    }

    public String getHspConfigName() {
        return hspConfigName;
    }

    public void setHspConfigName(String hspConfigName) {
        this.hspConfigName = hspConfigName;
    }

    public String getCommConfigUnitTypeName() {
        return commConfigUnitTypeName;
    }

    public void setCommConfigUnitTypeName(String commConfigUnitTypeName) {
        this.commConfigUnitTypeName = commConfigUnitTypeName;
    }

    public String getCommConfigUnitGradeName() {
        return commConfigUnitGradeName;
    }

    public void setCommConfigUnitGradeName(String commConfigUnitGradeName) {
        this.commConfigUnitGradeName = commConfigUnitGradeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHspConfigUrl() {
        return hspConfigUrl;
    }

    public void setHspConfigUrl(String hspConfigUrl) {
        this.hspConfigUrl = hspConfigUrl;
    }
}

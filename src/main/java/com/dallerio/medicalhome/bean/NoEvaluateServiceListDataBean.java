/*
 * Carries one service entry as sixteen string fields: doctor details, institution details, a
 * package name and a service name, a completion date, a service-times value and two record ids.
 * Every getter returns its field exactly as the matching setter stored it, with no parsing or
 * checks, so each field reads null until set. No value is derived from another, and dates and
 * counts stay as text.
 */
package com.dallerio.medicalhome.bean;

public class NoEvaluateServiceListDataBean {
    private String address;
    private String commConfigUnitGradeName;
    private String commConfigUnitTypeName;
    /**
     * doctorId, doctorName and doctorPhotoUrl, together with jobTitle, describe the doctor as
     * separate strings, and nothing here keeps them consistent with one another.
     */
    private String doctorId;
    private String doctorName;
    private String doctorPhotoUrl;
    /**
     * The hspConfig fields likewise hold an id, a name and a photo URL as independent strings.
     */
    private String hspConfigId;
    private String hspConfigName;
    private String hspConfigPhotoUrl;
    private String jobTitle;
    private String packageName;
    private String serviceName;
    /**
     * The completion date is plain text, so any ordering or formatting needs parsing elsewhere.
     */
    private String servicePlanCompleteDate;
    /**
     * servicePlanRecordId and serviceRecordId are distinct fields with their own accessors, so a
     * caller must pick the one it needs; this class never links the two.
     */
    private String servicePlanRecordId;
    private String serviceRecordId;

    /**
     * The field these accessors use is declared below them, which Java allows because field order
     * inside a class does not matter.
     */
    public String getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(String serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    private String serviceTimes;

    public String getServiceRecordId() {
        return serviceRecordId;
    }

    public void setServiceRecordId(String serviceRecordId) {
        this.serviceRecordId = serviceRecordId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommConfigUnitGradeName() {
        return commConfigUnitGradeName;
    }

    public void setCommConfigUnitGradeName(String commConfigUnitGradeName) {
        this.commConfigUnitGradeName = commConfigUnitGradeName;
    }

    public String getCommConfigUnitTypeName() {
        return commConfigUnitTypeName;
    }

    public void setCommConfigUnitTypeName(String commConfigUnitTypeName) {
        this.commConfigUnitTypeName = commConfigUnitTypeName;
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

    public String getDoctorPhotoUrl() {
        return doctorPhotoUrl;
    }

    public void setDoctorPhotoUrl(String doctorPhotoUrl) {
        this.doctorPhotoUrl = doctorPhotoUrl;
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

    public String getHspConfigPhotoUrl() {
        return hspConfigPhotoUrl;
    }

    public void setHspConfigPhotoUrl(String hspConfigPhotoUrl) {
        this.hspConfigPhotoUrl = hspConfigPhotoUrl;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePlanCompleteDate() {
        return servicePlanCompleteDate;
    }

    public void setServicePlanCompleteDate(String servicePlanCompleteDate) {
        this.servicePlanCompleteDate = servicePlanCompleteDate;
    }

    public String getServicePlanRecordId() {
        return servicePlanRecordId;
    }

    public void setServicePlanRecordId(String servicePlanRecordId) {
        this.servicePlanRecordId = servicePlanRecordId;
    }
}

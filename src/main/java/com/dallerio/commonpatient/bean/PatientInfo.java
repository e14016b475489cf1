/*
 * Read-only in-hospital patient record: patient id, name, ID number and a security id, with no
 * setters or behavior.
 */
package com.dallerio.commonpatient.bean;

/**
 * 院内病人信息
 */
public class PatientInfo {
    private String patientId;
    private String name;
    private String idNo;
    private String securityId;

    public String getPatientId() {
        return patientId;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getSecurityId() {
        return securityId;
    }
}

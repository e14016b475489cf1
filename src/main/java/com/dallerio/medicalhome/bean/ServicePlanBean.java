/*
 * Carries one service plan's name, status, id, plan and execution dates, and its doctor's details,
 * all as public strings, so any date parsing or comparison falls to the code that reads them.
 */
package com.dallerio.medicalhome.bean;

import java.io.Serializable;

public class ServicePlanBean implements Serializable {
    public String servicePlanBeginDate;
    public String servicePlanEndDate;
    public String servicePlanName;
    public String servicePlanStatus;
    public String servicePlanId;
    public String doctorName;
    public String jobTitle;
    public String executionBeginDate;
    public String executionEndDate;
    public String doctorId;
    public String doctorPhotoUrl;
    public String commConfigSexName;
    public String doctorAge;
    public String doctorIdNo;
    public String doctorTelephone;
    public String doctorHspName;
    public String outOfDate;
}

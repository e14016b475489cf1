/*
 * Response envelope: flag and err strings around one FindServicePlanListBean payload.
 */
package com.dallerio.medicalhome.bean;

public class FindServicePlanListResult {
    public String flag;
    public String err;
    public FindServicePlanListBean data;
}

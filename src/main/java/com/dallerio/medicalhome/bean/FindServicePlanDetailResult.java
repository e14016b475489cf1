/*
 * Response envelope: flag and err strings around one FindServicePlanDetailBean payload.
 */
package com.dallerio.medicalhome.bean;

public class FindServicePlanDetailResult {
    public String flag;
    public String err;
    public FindServicePlanDetailBean data;
}

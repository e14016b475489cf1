/*
 * Response envelope: flag and err strings around one FindHspConfigListDataBean payload.
 */
package com.dallerio.medicalhome.bean;

public class FindHspConfigListResult {
    public String flag;
    public String err;
    public FindHspConfigListDataBean data;
}

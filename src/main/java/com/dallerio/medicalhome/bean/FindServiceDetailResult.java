/*
 * Response envelope: flag and err strings around one FindServiceDetailBean payload.
 */
package com.dallerio.medicalhome.bean;

/**
 * 功能描述：查询服务详情
 */

public class FindServiceDetailResult {
    public String flag;
    public String err;
    public FindServiceDetailBean data;
}

/*
 * Response envelope: flag and err strings around one FindAlipayConfigBean payload.
 */
package com.dallerio.medicalhome.bean;

/**
 * 功能描述：获取支付宝配置信息
 */

public class FindAlipayConfigResult {
    public String flag;
    public String err;
    public FindAlipayConfigBean data;
}

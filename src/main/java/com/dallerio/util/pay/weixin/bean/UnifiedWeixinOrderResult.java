/*
 * Server reply envelope: flag "0" carries data, flag "1" carries err.
 */
package com.dallerio.util.pay.weixin.bean;

public class UnifiedWeixinOrderResult {
	
	public String flag;
	public String err;
	public UnifiedWeixinOrderBean data;
	
}

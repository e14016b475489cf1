/*
 * Plain data holder for the order fields returned by the WeChat unified-order request.
 */
package com.dallerio.util.pay.weixin.bean;

public class UnifiedWeixinOrderBean{

	public String orderRecordId;
	public String appId;
	public String partnerId;
	public String appsecret;
	public String prepayId;

}

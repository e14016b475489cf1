/*
 * Holds a static, mutable WeChat partner identifier string.
 */
package com.dallerio.util.pay.weixin;

public class WXConstant {
	public static String partnerid="YOUR_WECHAT_PARTNER_ID";
}

/*
 * Event object carrying the integer result code of a WeChat payment.
 */
package com.dallerio.util.pay.weixin.event;

public class WXPayCodeEvent {
	/**-1：错误，可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。 
		0：成功展示操作成功的页面 
		-2：用户取消，无需处理。发生场景：用户不支付了，点击取消，返回APP。
	 */
	public int errCode;
}

/*
 * Shared static payment settings: Alipay request fields, Handler message codes, and the pay-type
 * codes that PayNewHelper compares against.
 */
package com.dallerio.util.pay.zhifubao;

public class PayConstant {
	
	public static String version="1.0";
	/**
	 * sdk pay flag id
	 */
	public static final int SDK_PAY_FLAG = 101;

	/**
	 * sdk auth flag
	 */
	public static final int SDK_CHECK_FLAG = 102;

	public static String sign_type="RSA2";

	public static String charset="utf-8";

	public static String QUICK_MSECURITY_PAY="QUICK_MSECURITY_PAY";

	public static String paymethod="alipay.trade.app.pay";

	public static String notify_url="https://pay.example:443/YHDJServer/medicalHomeSynAction.do";

	public static boolean pat_test_bean;

	/**
	 * Not initialised, so it is 0; payType 0 selects Alipay and 1 selects WeChat in
	 * initAlipayConfig.
	 */
	public static int zhifubao;
	public static int weixin=1;

}

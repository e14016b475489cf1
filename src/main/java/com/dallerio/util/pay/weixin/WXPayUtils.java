/*
 * Starts a WeChat app payment from a WXParameterBean. payByWX creates an API handle for the bean's
 * app id and registers it. If WeChat is installed and its API level is high enough, it copies the
 * bean into a PayReq, signs it with getSign and sends it; otherwise it shows a toast. getSign
 * joins the fields as key=value pairs in alphabetical key order, appends a key, and returns the
 * uppercased MD5 digest string.
 */
package com.dallerio.util.pay.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallerio.common.Constant;
import com.dallerio.util.ToastUtil;
import com.weixin.util.MD5;

public class WXPayUtils {

	/**
	 * Replaced on every payByWX call, so it holds only the most recent handle.
	 */
	private static IWXAPI api;

	public static void payByWX(Activity activity, WXParameterBean bean) {
		api = WXAPIFactory.createWXAPI(activity, bean.getAppId());
		api.registerApp(bean.getAppId());
		// WeChat client must support the payment API level
		if (api.isWXAppInstalled()
				&& api.getWXAppSupportAPI() > 570425345) {
			PayReq req = new PayReq();
			req.appId = bean.getAppId();
			req.partnerId = bean.getPartnerId(); // 微信支付分配的商户号
			req.prepayId = bean.getPrepayId(); // 预支付交易会话ID
			req.packageValue = bean.getPackageValue(); // 暂填写固定值Sign=WXPay
			req.nonceStr = bean.getNonceStr(); // 随机字符串，不长于32位
			req.timeStamp = bean.getTimeStamp();  //时间戳
			// The signature is built from the same bean fields copied above, so any field changed
			// here must also change in getSign.
			req.sign = WXPayUtils.getSign(bean);//签名
			api.sendReq(req);
		} else {
			ToastUtil.makeShortToast(activity, "请安装微信客户端后使用微信支付，谢谢合作~");
		}
	}

	public static String getSign(WXParameterBean bean) {
		// Keys are appended in alphabetical order (appid, noncestr, package, partnerid, prepayid,
		// timestamp); the signature depends on this exact order.
		StringBuffer sb = new StringBuffer();
		sb.append("appid=" + bean.getAppId());
		sb.append("&noncestr=" + bean.getNonceStr());
		sb.append("&package=" + bean.getPackageValue());
		sb.append("&partnerid=" + bean.getPartnerId());
		sb.append("&prepayid=" + bean.getPrepayId());
		sb.append("&timestamp=" + bean.getTimeStamp());
		// The key from Constant always comes last, after the sorted fields, and is not part of
		// that ordering.
		sb.append("&key=" + Constant.WECHAT_SHARE_APP_SECRET);
		// getBytes uses the platform default charset, so non-ASCII field values change the digest
		// input.
		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}

}

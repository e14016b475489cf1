/*
 * Starts an order payment through either Alipay or WeChat. A lazily created singleton keeps the
 * Activity, result Handler and Alipay parameter bean given to init. initAlipayConfig then fetches
 * the server configuration for the chosen pay type, requests an order lock, fills the payment
 * parameters and passes them to PayUtils.pay or WXPayUtils.payByWX. Each server reply uses flag
 * "1" for an error message shown to the user and "0" for success. The three-argument init must
 * precede an Alipay payment, and ondestory clears the Activity and bean.
 */
package com.dallerio.util.pay.zhifubao;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.medicalhome.bean.FindAlipayConfigResult;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.TimeUtils;
import com.dallerio.util.Utils;
import com.dallerio.util.pay.weixin.WXParameterBean;
import com.dallerio.util.pay.weixin.WXPayUtils;
import com.dallerio.util.pay.weixin.bean.UnifiedWeixinOrderResult;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;

public class PayNewHelper {

	private PayParameterBean payParameterBean;

	private Handler payHandler;

	/**
	 * Created on the first getInstance call and then reused, so its fields carry over between
	 * payments.
	 */
	private static PayNewHelper instance;
	private Activity mActivity;


	/**
	 * 单例
	 *
	 * @return
	 */
	public static PayNewHelper getInstance() {
		if (instance == null) {
			instance = new PayNewHelper();
		}
		return instance;
	}

	/**
	 * Sets only the Activity; the Handler and bean keep whatever earlier init left, so the Alipay
	 * path still needs the three-argument init.
	 */
	public void init(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 初始化
	 *
	 * @param activity
	 */
	public void init(Activity activity, Handler handler, PayParameterBean payParameterBean) {
		this.mActivity = activity;
		this.payHandler = handler;
		this.payParameterBean = payParameterBean;
	}

	/**
	 * payHandler is left set. After this, an Alipay success reply dereferences a null bean, so
	 * init must be called again before paying.
	 */
	public void ondestory() {
		this.mActivity = null;
		this.payParameterBean = null;
	}


	/**
	 * payType is matched against PayConstant.zhifubao and PayConstant.weixin, and any other value
	 * does nothing. totalFee is sent only with the WeChat request.
	 */
	public void initAlipayConfig(int payType, final String orderRecordId, String totalFee) {

		if (payType == PayConstant.zhifubao) {
			RetrofitManager
					.createService(UserApiService.class)
					.findAlipayConfig("findAlipayConfig", orderRecordId, "android")
					.onErrorResumeNext(new HttpResultFunc())
					.compose(TransformUtils.<FindAlipayConfigResult>defaultSchedulers())
					.subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<FindAlipayConfigResult>() {
						@Override
						public void onNext(FindAlipayConfigResult findAlipayConfigResult) {
							// Flags other than "0" and "1" fall through both checks and are
							// silently ignored.
							if ("1".equals(findAlipayConfigResult.flag)) {
								Utils.show(mActivity, findAlipayConfigResult.err);
							}
							if ("0".equals(findAlipayConfigResult.flag)) {
								// The lock request is only started here; its reply is not awaited,
								// so payment begins whether or not the lock succeeds.
								lockOrder(orderRecordId);

								payParameterBean.setApp_id(findAlipayConfigResult.data.appId);
								payParameterBean.setMethod(PayConstant.paymethod);
								payParameterBean.setCharset(PayConstant.charset);
								payParameterBean.setSign_type(PayConstant.sign_type);
								// The server's privateKey is stored in the sign field; PayUtils
								// later reads it back as the signing key rather than as a
								// signature.
								payParameterBean.setSign(findAlipayConfigResult.data.privateKey);
								// The timestamp is taken when the reply arrives, not when the
								// request was made.
								payParameterBean.setTimestamp(TimeUtils.formatTime(TimeUtils.getCurrentTime()));
								payParameterBean.setVersion(PayConstant.version);
								payParameterBean.setNotify_url(PayConstant.notify_url);

								payParameterBean.setTimeout_express("");
								payParameterBean.setTime_expire("");

								PayUtils.pay(payParameterBean, new AuthTask(mActivity), payHandler);

							}
						}

						@Override
						public void onError(Throwable e) {
							// Any request failure shows the same generic network message and
							// starts no payment.
							Utils.show(mActivity, "网络不给力");
						}
					}, mActivity, ""));
		} else if (payType == PayConstant.weixin) {
			RetrofitManager
					.createService(UserApiService.class)
					.unifiedWeixinOrder("unifiedWeixinOrder", orderRecordId, totalFee, "android")
					.onErrorResumeNext(new HttpResultFunc())
					.compose(TransformUtils.<UnifiedWeixinOrderResult>defaultSchedulers())
					.subscribe(new ProgressSubscriber<>(new SubscriberOnNextListener<UnifiedWeixinOrderResult>() {
						@Override
						public void onNext(UnifiedWeixinOrderResult unifiedWeixinOrderResult) {
							if ("1".equals(unifiedWeixinOrderResult.flag)) {
								Utils.show(mActivity, unifiedWeixinOrderResult.err);
							}
							if ("0".equals(unifiedWeixinOrderResult.flag)) {
								lockOrder(orderRecordId);

								WXParameterBean bean = new WXParameterBean();
								bean.setAppId(unifiedWeixinOrderResult.data.appId);
								bean.setPartnerId(unifiedWeixinOrderResult.data.partnerId);
								bean.setPrepayId(unifiedWeixinOrderResult.data.prepayId);
								// 32 random characters, the maximum nonce length noted in
								// WXPayUtils.
								bean.setNonceStr(Utils.getRandomStringByLength(32));
								// Milliseconds divided by 1000 with integer division gives whole
								// seconds; for example, 123456789012 becomes "123456789".
								bean.setTimeStamp(TimeUtils.getCurrentTime() / 1000 + "");
								// The fixed package value required by WXPayUtils and included in
								// its signature.
								bean.setPackageValue("Sign=WXPay");

								WXPayUtils.payByWX(mActivity, bean);
							}
						}

						@Override
						public void onError(Throwable e) {
							Utils.show(mActivity, "网络不给力");
						}
					}, mActivity, ""));
		}

	}

	/**
	 * Asks the server to lock the order. Only an error flag "1" shows a message; success takes no
	 * action.
	 */
	private void lockOrder(String orderRecordId){
		RetrofitManager
				.createService(UserApiService.class)
				.lockOrder("lockOrder", orderRecordId)
				.onErrorResumeNext(new HttpResultFunc())
				.compose(TransformUtils.<PublicBean>defaultSchedulers())
				.subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
					@Override
					public void onNext(PublicBean lockOrderResult) {
						if ("1".equals(lockOrderResult.getFlag())) {
							Utils.show(mActivity, lockOrderResult.getErr());
						}
						if ("0".equals(lockOrderResult.getFlag())) {
						}
					}

					@Override
					public void onError(Throwable e) {
						Utils.show(mActivity, "网络不给力");
					}
				}, mActivity, ""));
	}
}

/*
 * Builds and signs an Alipay order string, then runs the SDK call off the main thread. The bean
 * becomes a parameter map, which is turned into a query string plus a signature made with the
 * bean's sign field as key. A new thread passes the joined string to AuthTask.authV2 and posts the
 * result map to the given Handler with what set to SDK_PAY_FLAG.
 */
package com.dallerio.util.pay.zhifubao;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.dallerio.application.SystemApplcation;
import com.dallerio.util.pay.zhifubao.bean.PayParameterBean;

import java.util.Map;

public class PayUtils {

	public static void pay(PayParameterBean paramSigner,
                           final AuthTask authTask, final Handler payHandler){
		Map<String,String> paramMap = OrderInfoUtil2_0.buildOrderParamMap(paramSigner);

		String param = OrderInfoUtil2_0.buildOrderParam(paramMap);
		String sign = OrderInfoUtil2_0.getSign(paramMap, paramSigner.getSign(), true);

		final String payInfo = param + "&" + sign;
		// WebView.resumeTimers is process-wide, so this restarts WebView timers that were paused
		// elsewhere.
		WebView webView = new WebView(SystemApplcation.getmContext());
		webView.resumeTimers();
		webView.onResume();
		final Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				Map<String, String> result = authTask.authV2(payInfo, true);
				Message msg = new Message();
				msg.what = PayConstant.SDK_PAY_FLAG;
				// The receiver must cast obj back to Map<String, String>.
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}

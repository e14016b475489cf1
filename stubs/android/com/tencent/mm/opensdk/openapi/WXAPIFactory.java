// Stand-in for the WeChat open SDK: WeChat is installed and takes every request. Sign-in requests get no answer; a
// payment is not completed, and WeChat opens the app's wxapi.WXPayEntryActivity with errCode -2 (cancelled).
// Tests may set answerer, e.g. to open that activity with errCode 0.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    /** What WeChat does with a request the app sends. */
    public interface Answerer {
        void answer(Context context, BaseReq req);
    }

    /** The default: not signed in, unpaid. Main code never changes it. */
    public static final Answerer UNPAID = new Answerer() {
        @Override
        public void answer(Context context, BaseReq req) {
            if (req instanceof PayReq) {
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX).putExtra(EXTRA_ERR_CODE, -2));
            }
        }
    };

    public static volatile Answerer answerer = UNPAID;

    /** The extras of the intent with which the WeChat app opens the app's entry activity. */
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                // 支持支付的版本
                return 0x27000D00;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                answerer.answer(context, req);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

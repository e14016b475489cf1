// Stand-in for the WeChat open SDK: WeChat is installed and takes every request but never answers (no sign-in,
// payment unpaid). Tests may set answerer, e.g. to open the app's wxapi.WXPayEntryActivity with EXTRA_TYPE/EXTRA_ERR_CODE.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    /** What WeChat does with a request the app sends. */
    public interface Answerer {
        void answer(Context context, BaseReq req);
    }

    /** The default answers nothing (unpaid, not signed in). Main code never changes it. */
    public static final Answerer NO_ANSWER = new Answerer() {
        @Override
        public void answer(Context context, BaseReq req) {
        }
    };

    public static volatile Answerer answerer = NO_ANSWER;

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

// Stand-in for the WeChat open SDK: a phone whose WeChat is installed and takes every request (sendReq true)
// but, by default, never answers: no sign-in comes back and payment stays unpaid.
// Tests may install another answerer in WXAPIFactory.answerer (e.g. one that posts a payment result).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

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
        };
    }
}

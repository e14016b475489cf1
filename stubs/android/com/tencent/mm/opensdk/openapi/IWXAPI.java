// Stand-in for the WeChat open SDK: the app's handle on the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Reads the answer the WeChat app put in the intent that opened the app's entry activity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

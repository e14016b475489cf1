/*
 * Receives the WeChat client's callback after payment: handleIntent passes the launching intent to
 * onResp, which turns a pay response into a WXPayCodeEvent carrying errCode on the default
 * EventBus and then closes the page.
 */
package com.dallerio.dochomeresident.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dallerio.util.pay.weixin.event.WXPayCodeEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信支付结果页：微信客户端支付后打开本页，结果以 WXPayCodeEvent 交给支付页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object gets a null app id and is used here only to parse the incoming intent and
        // dispatch it to onReq or onResp.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing but still reach finish(), so the page closes after
        // every response.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayCodeEvent event = new WXPayCodeEvent();
            event.errCode = resp.errCode;
            EventBus.getDefault().post(event);
        }
        finish();
    }
}

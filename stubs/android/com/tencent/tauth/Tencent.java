// Stand-in for the QQ SDK: signs in as one local QQ account (openid, access token, nickname, gender), created once
// and kept in the app's SharedPreferences "qq_standin".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    public static final String PREFS = "qq_standin";

    private final Context context;

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    /**
     * Unlike the real SDK, no QQ app or web page opens: the account is made locally, and the
     * listener is called from here rather than through onActivityResultData.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("openid")) {
            String openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openid)
                    .putString("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .putString("nickname", "QQ用户" + openid.substring(0, 4))
                    .putString("gender", "男")
                    .commit();
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", prefs.getString("openid", ""));
            response.put("access_token", prefs.getString("access_token", ""));
            response.put("expires_in", "7776000");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    /**
     * Ignored here, and getQQToken returns an empty token either way.
     */
    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return new QQToken();
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}

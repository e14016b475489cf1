// Stand-in for the QQ SDK: the profile (nickname, gender) of the local QQ account kept by Tencent in "qq_standin".
package com.tencent.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

public class UserInfo {
    private final Context context;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
    }

    public void getUserInfo(final IUiListener listener) {
        // The profile comes from local prefs instead of Tencent's server, so the reply has only
        // nickname and gender and no ret code.
        SharedPreferences account = context.getSharedPreferences(Tencent.PREFS, Context.MODE_PRIVATE);
        final JSONObject user = new JSONObject();
        try {
            user.put("nickname", account.getString("nickname", ""));
            user.put("gender", account.getString("gender", ""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(user);
            }
        });
    }
}

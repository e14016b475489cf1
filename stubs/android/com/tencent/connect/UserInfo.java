// Stand-in for the QQ SDK: the profile of the local QQ account kept by Tencent (nickname from "qq_standin").
package com.tencent.connect;

import android.content.Context;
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
        final JSONObject user = new JSONObject();
        try {
            user.put("ret", 0);
            user.put("nickname", context.getSharedPreferences(Tencent.PREFS, Context.MODE_PRIVATE).getString("nickname", ""));
            user.put("gender", "男");
            user.put("figureurl_qq_2", "");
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

/*
 * Static helpers shared by the JavaScript interface classes. One sets a title on the UI thread,
 * two install back-button listeners whose effect happens only on a tap, and one turns the stored
 * user profile into JSON. None of them keeps state; each works on the views and activity passed
 * in.
 */
package com.dallerio.basic.js;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.util.StringUtil;

public class PublicJsMethod {

    /**
     * 设置标题文字
     */
    public static void setTitle(final TextView title, final String text,Activity activity) {
        // runOnUiThread lets callers on the WebView bridge thread change the TextView; the
        // parameters are final so that the Runnable can capture them.
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                title.setText(text);
            }

        });
    }

    /**
     * 返回上一级路径
     */
    public static void goBack(ImageButton imageButton, final String path,
                              final Activity mActivity, final WebView webView) {
        // setOnClickListener replaces any earlier listener, so the most recent goBack call decides
        // what a tap does.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * 如果调用goBack没有指定跳转路径，那么直接关闭页面
				 */
                if (StringUtil.isEmpty(path)) {
                    mActivity.finish();
                } else {
                    // Click handlers already run on the UI thread, so this only queues
                    // loadUrl(path) to run after the current event.
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            webView.loadUrl(path);
                        }

                    });
                }
            }
        });
    }

    /**
     * 网页能后退则后退，否则关闭页面
     */
    public static void goBack(ImageButton imageButton, final Activity mActivity,
                              final WebView webView,final TextView function_textview) {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("111","返回上一步");
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // WebView history comes first; the activity is finished only when
                            // there is nothing to go back to.
                            if(webView.canGoBack()){
                                webView.goBack();
                            }else{
                                mActivity.finish();
                            }
                        }

                    });
            }
        });
    }

    /**
     * 返回用户基本信息的json格式
     */
    public static String getUserInfoByJson(Activity activity) {
        // Reads the same preferences as the interface getters but with null defaults; Gson leaves
        // out null fields by default, so missing keys are absent from the JSON instead of showing
        // up as empty strings.
        SharedPreferences share = activity.getSharedPreferences("userInfo", 0);
        UserInfo ui = new UserInfo();
        ui.setName(share.getString("name", null));
        ui.setCommConfigSexId(share.getString("commConfigSexId", null));
        ui.setCommConfigSexName(share.getString("connConfigSexName", null));

        ui.setIdNo(share.getString("idNo", null));
        ui.setEmail(share.getString("email", null));
        ui.setMobileTel(share.getString("mobileTel", null));
        ui.setBirthday(share.getString("birthday", null));
        ui.setPhoto(share.getString("photo", null));
        ui.setUserId(share.getString("userId", null));
        ui.setPhotoFlag(share.getString("photoFlag", null));
        ui.setSecurityUserBaseinfoId(share.getString("securityUserBaseinfoId",
                null));

        return new Gson().toJson(ui);
    }

}

/*
 * Configures Umeng share platforms and opens a share panel. setPlatformConfigResident registers
 * the WeChat, QQ and Weibo keys and file providers from Constant for later shares. openShareAction
 * substitutes defaults for an empty title, message, image or link, and builds a web link share. It
 * shows WeChat, WeChat moments and QQ and reports through a new UMShareHandler. The static
 * shareListener is not attached there.
 */
package com.dallerio.util.sharesdktools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.idl.face.platform.R;
import com.dallerio.common.Constant;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengShare {
    /**
     * Set to the application context in openShareAction; shareListener toasts through it, so it
     * stays null until a share is opened.
     */
    public static Context context;

    public static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    //友盟
    public static void setPlatformConfigResident() {
        PlatformConfig.setWXFileProvider("com.dallerio.dochomeresident.fileprovider");
        PlatformConfig.setWeixin(Constant.WECHAT_SHARE_APPID, Constant.WECHAT_SHARE_APP_SECRET);
        PlatformConfig.setQQFileProvider("com.dallerio.dochomeresident.fileprovider");
        PlatformConfig.setQQZone(Constant.QQ_SHARE_APPID, Constant.QQ_SHARE_APP_SECRET);
        PlatformConfig.setSinaWeibo(Constant.WEIBO_SHARE_APPID, Constant.WEIBO_SHARE_APP_SECRET,
                "http://sns.whalecloud.com");

    }

    public static void openShareAction(Activity activity,String sharetitle,String shareimgurl,String sharemessage,String shareshoutUrl) {
        UmengShare.context = activity.getApplicationContext();
        // TextUtils.isEmpty is true for both null and "", so either value falls back to the
        // default text.
        String mSharemessage = TextUtils.isEmpty(sharemessage)?"用户分享。":sharemessage;
        // The default title wraps the company string resource from the face platform library's R
        // class.
        String mSharetitle = TextUtils.isEmpty(sharetitle)?"来自"+activity.getResources().getString(R.string.company)+"的分享":sharetitle;
        // An image URL is used when given; otherwise the app's own mipmap icon is used.
        UMImage umImage = !TextUtils.isEmpty(shareimgurl) ? new UMImage(activity, shareimgurl) : new UMImage(activity, com.dallerio.dochomeresident.R.mipmap.dochomeresident);
        String mShareshoutUrl = TextUtils.isEmpty(shareshoutUrl) ? "http://www.share.example/cn/" : shareshoutUrl;
        UMWeb web = new UMWeb(mShareshoutUrl, mSharemessage, mSharetitle, umImage);
        // The handler receives the Activity itself, while the static context above holds the
        // application context.
        UMShareHandler umShareHandler = new UMShareHandler(activity);
        new ShareAction(activity)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setCallback(umShareHandler)
                .open();
    }
}

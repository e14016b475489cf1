/*
 * Umeng share callback. On success it shows a short toast naming the platform; on failure it shows
 * one with the exception message. Start and cancel do nothing.
 */
package com.dallerio.util.sharesdktools;

import android.content.Context;

import com.dallerio.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareHandler implements UMShareListener {
    /**
     * Used only for toasts; kept as passed in, which is an Activity when created by UmengShare.
     */
    private final Context mContext;

    public UMShareHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    // 分享成功
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtil.makeShortToast(mContext, share_media.name() + "分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // 分享失败
        ToastUtil.makeShortToast(mContext, "分享失败!(原因：" + throwable.getMessage() + ")");
    }

    // 取消分享
    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}

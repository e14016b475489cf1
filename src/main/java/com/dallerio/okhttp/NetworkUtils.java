/*
 * Reports whether any network is connected by checking that NetWorkUtil's status is not -1.
 */
package com.dallerio.okhttp;

import android.content.Context;

import com.dallerio.util.NetWorkUtil;

/**
 * 网络状态
 */
public class NetworkUtils {
    public static boolean isConnected(Context context) {
        return NetWorkUtil.netWorkStatus(context) != -1;
    }
}

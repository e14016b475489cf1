/*
 * Sorts the active network connection into Wi-Fi, other, or none.
 */
package com.dallerio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    /** 1 无线网络，0 手机网络，-1 无网络 */
    public static int netWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than Wi-Fi gives 0, not only mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}

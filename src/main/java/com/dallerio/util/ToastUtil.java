/*
 * Shows a short toast by handing off to Utils.show.
 */
package com.dallerio.util;

import android.content.Context;

public class ToastUtil {
    public static void makeShortToast(Context context, String msg) {
        Utils.show(context, msg);
    }
}

/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.dallerio.util;

import android.content.Context;

public class DisplayUtil {
    /** 屏幕宽度（px） */
    public static int getDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

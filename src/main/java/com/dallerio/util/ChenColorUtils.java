/*
 * Blends between two color resources for a fraction from 0 to 1, working on alpha, red, green and
 * blue separately.
 */
package com.dallerio.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ChenColorUtils {
    /** 按 fraction(0~1) 在两种颜色间渐变 */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColorRes, int endColorRes) {
        int start = ContextCompat.getColor(context, startColorRes);
        int end = ContextCompat.getColor(context, endColorRes);
        // Each channel is start + (end - start) * fraction, truncated by the cast. For black to
        // white at 0.5, each color channel is 127, giving 0xFF7F7F7F.
        int a = (int) (((start >>> 24) & 0xff) + (((end >>> 24) & 0xff) - ((start >>> 24) & 0xff)) * fraction);
        int r = (int) (((start >> 16) & 0xff) + (((end >> 16) & 0xff) - ((start >> 16) & 0xff)) * fraction);
        int g = (int) (((start >> 8) & 0xff) + (((end >> 8) & 0xff) - ((start >> 8) & 0xff)) * fraction);
        int b = (int) ((start & 0xff) + ((end & 0xff) - (start & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

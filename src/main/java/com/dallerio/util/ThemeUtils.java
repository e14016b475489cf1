/*
 * Finds the theme resource id for a context.
 */
package com.dallerio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class ThemeUtils {
    /** 当前 Activity 的主题，取不到时用应用主题 */
    public static int getThemeId(Context context) {
        // An Activity gets its manifest theme. A failed lookup, or any other kind of context,
        // falls back to the application theme.
        if (context instanceof Activity) {
            try {
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return context.getApplicationInfo().theme;
    }
}

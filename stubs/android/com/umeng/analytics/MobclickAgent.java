// Stand-in for Umeng analytics: records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty, while the real agent records these events.
 */
public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}

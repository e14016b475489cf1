/*
 * Singleton that clears both of Glide's image caches, memory and disk, for the application.
 */
package com.dallerio.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 清除 Glide 图片缓存
 */
public class GlideCacheUtil {
    private static GlideCacheUtil instance;

    public static synchronized GlideCacheUtil getInstance() {
        if (instance == null) {
            instance = new GlideCacheUtil();
        }
        return instance;
    }

    /** 内存缓存在主线程清除，磁盘缓存在子线程清除 */
    public void clearImageAllCache(Context context) {
        // The application context means the background thread holds no reference to an Activity.
        final Context appContext = context.getApplicationContext();
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so this method
        // must be called from the main thread.
        Glide.get(appContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }
}

/*
 * Keeps two process-wide in-memory LRU caches, one for bitmaps measured in kilobytes and one for
 * contact head drawables, each capped at an eighth of the maximum heap, with static helpers to add
 * entries, look them up and test for keys.
 */
package com.dallerio.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/**
 * 缓存util
 */
public class  ImageCacheUtil {
    //系统分成8部分空间，
    //其中一部分用来做内存缓存
    static public LruCache<String, Bitmap> mRetainedCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 1024)/8) {
        // Measures each bitmap in KB to match the capacity unit; e.g. a 64 MB heap gives 65536/8 =
        // 8192 KB, and a 100×100 ARGB_8888 bitmap (400 row bytes) costs 400*100/1024 = 39 KB after
        // integer division.
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight() / 1024;
        }
    };
    /**
     * 已经联系人头像的缓存
     */
    static public LruCache<String, Drawable> headImgage = new LruCache<String, Drawable>(
            (int) (Runtime.getRuntime().maxMemory() / 1024)/8);
    /**
     * 向内存中添加缓存
     * @param key
     * @param bitmap
     */
    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored under a key, so a later call with the same key does
        // nothing; keys that StringUtil.isEmpty reports as empty are skipped.
        if (mRetainedCache != null&& getBitmapFromMemCache(key) == null) {
            if(!StringUtil.isEmpty(key))
            mRetainedCache.put(key, bitmap);
        }
    }

    /**
     * 从内存中获取缓存
     * @param key
     * @return
     */
    public static Bitmap getBitmapFromMemCache(String key) {
        return mRetainedCache.get(key);
    }

    /**
     * 判断是否含有key的缓存
     * @param key
     * @return true 包含，false 不包含
     */
    public static boolean cacheContainsKey(String key){
        try {
            // LruCache.get throws on a null key; the catch turns that into false.
            return null==mRetainedCache.get(key)? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 判断是否有key的drawable缓存
     * @param key
     * @return true 有缓存，false 没有缓存
     */
    public static boolean cacheContainsDrawable(String key){
        try {
            return null==headImgage.get(key)? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 从缓存中获得一个Drawable key相同的drawable
     * @param key 缓存的key
     * @return  map.get(key)
     */
    public static Drawable getDrawableFromCach(String key){
        return headImgage.get(key);
    }
    /**
     * 向缓存添加一个drawable
     * @param key
     * @param drawable
     */
    public static void addHeadDrawableToCache(String key,Drawable drawable){
        if(headImgage != null){
            // Unlike the bitmap cache, this replaces any drawable already under the key;
            // headImgage has no sizeOf override, so its capacity counts entries, not kilobytes.
            headImgage.put(key, drawable);
        }
    }
}

/*
 * Holds one process-wide in-memory map of cached response strings, plus a user id. getInstance
 * creates the single instance on first use. clearCache empties the map but leaves userId
 * unchanged.
 */
package com.dallerio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口数据内存缓存，key = url + userId
 */
public class CacheDataUtils {
    private static CacheDataUtils instance;
    private Map<String, String> cacheMap = new HashMap<String, String>();
    private String userId;

    public static synchronized CacheDataUtils getInstance() {
        if (instance == null) {
            instance = new CacheDataUtils();
        }
        return instance;
    }

    /** 清空缓存（如修改个人信息后） */
    public static void clearCache() {
        getInstance().cacheMap.clear();
    }

    public Map<String, String> getCacheMap() {
        // Returns the live map, not a copy, so callers read and change the cache itself.
        return cacheMap;
    }

    public void setCacheMap(String key, String value) {
        cacheMap.put(key, value);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

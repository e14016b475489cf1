/*
 * Parses JSON with one shared Gson; any exception is printed and gives null, so callers must check
 * for null.
 */
package com.dallerio.util;

import com.google.gson.Gson;

/**
 * Json 解析，解析失败返回 null
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

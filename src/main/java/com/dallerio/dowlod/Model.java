/*
 * Lazily created singleton that issues asynchronous GET requests through one shared OkHttpClient.
 */
package com.dallerio.dowlod;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 下载请求（共用一个 OkHttpClient）
 */
public class Model {
    private static Model instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized Model getInstance() {
        if (instance == null) {
            instance = new Model();
        }
        return instance;
    }

    /**
     * enqueue returns at once; the callback runs on an OkHttp worker thread, so UI changes must be
     * posted to the main thread.
     */
    public void get(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}

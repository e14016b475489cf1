// Stand-in for the UpYun form-upload SDK: hands the file to the app's own backend
// (HTTP_SERVER/baseFunctionAction.do?verbId=uploadFiles, one multipart part named by the policy's save-key)
// and reports the stored relative path on the main thread.
package com.upyun.block.api.main;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dallerio.util.PropertiesUtil;
import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploaderManager {
    private final String bucket;
    private int connectTimeout;
    private int responseTimeout;

    private UploaderManager(String bucket) {
        this.bucket = bucket;
    }

    public static UploaderManager getInstance(String bucket) {
        return new UploaderManager(bucket);
    }

    public void setConnectTimeout(int seconds) {
        connectTimeout = seconds;
    }

    public void setResponseTimeout(int seconds) {
        responseTimeout = seconds;
    }

    public Map<String, Object> fetchFileInfoDictionaryWith(File file, String saveKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("bucket", bucket);
        params.put("save-key", saveKey);
        params.put("expiration", System.currentTimeMillis() / 1000 + 600);
        params.put("file_size", file.length());
        return params;
    }

    /**
     * Unlike UpYun's SDK, this ignores the signature and the progress listener and posts the file
     * to the app's HTTP_SERVER instead of UpYun's servers.
     */
    public void upload(final String policy, String signature, final File file, ProgressListener progressListener,
                       final CompleteListener completeListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String result = null, error = null;
                try {
                    // The save-key read back from the policy names the multipart field, and a
                    // policy without it ends up in the catch as a failure.
                    String saveKey = new JSONObject(new String(Base64.decode(policy, Base64.NO_WRAP), "UTF-8")).getString("save-key");
                    JSONObject reply = new JSONObject(post(saveKey, file));
                    if ("0".equals(reply.optString("flag"))) {
                        ok = true;
                        // On success the result is the backend's fileUrl, not UpYun's JSON reply.
                        result = reply.getJSONArray("data").getJSONObject(0).getString("fileUrl");
                    } else {
                        error = reply.optString("err");
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final boolean isComplete = ok;
                final String answer = result, message = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        completeListener.result(isComplete, answer, message);
                    }
                });
            }
        }).start();
    }

    private String post(String fieldName, File file) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(responseTimeout, TimeUnit.SECONDS).build();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(fieldName,
                file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        Request request = new Request.Builder().url(PropertiesUtil.getProperty("HTTP_SERVER")
                + "/baseFunctionAction.do?verbId=uploadFiles").post(body).build();
        return client.newCall(request).execute().body().string();
    }
}

// Stand-in for the UpYun form-upload SDK: hands the file to the app's own backend
// (HTTP_SERVER/baseFunctionAction.do?verbId=uploadFiles, one multipart part named by the policy's save-key)
// and reports the stored relative path on the main thread.
package com.upyun.block.api.main;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.block.api.listener.CompleteListener;
import com.upyun.block.api.listener.ProgressListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploaderManager {
    private final String bucket;
    private int connectTimeout = 15;
    private int responseTimeout = 20;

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

    public void upload(final String policy, String signature, final File file, ProgressListener progressListener,
                       final CompleteListener completeListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String result = null, error = null;
                try {
                    String saveKey = new JSONObject(new String(Base64.decode(policy, Base64.NO_WRAP), "UTF-8")).getString("save-key");
                    JSONObject reply = new JSONObject(post(saveKey, file));
                    if ("0".equals(reply.optString("flag"))) {
                        ok = true;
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
        java.util.Properties config = new java.util.Properties();
        InputStream in = UploaderManager.class.getClassLoader().getResourceAsStream("config.properties");
        config.load(in);
        in.close();
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getProperty("HTTP_SERVER")
                + "/baseFunctionAction.do?verbId=uploadFiles").openConnection();
        connection.setConnectTimeout(connectTimeout * 1000);
        connection.setReadTimeout(responseTimeout * 1000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try {
            OutputStream out = connection.getOutputStream();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream data = new FileInputStream(file);
            copy(data, out);
            data.close();
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            InputStream body = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(body, bytes);
            body.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}

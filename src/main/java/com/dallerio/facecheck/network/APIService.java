/*
 * Talks to the face verification endpoint through one lazily created instance. Each public call
 * starts a new thread, makes blocking form POSTs through post(), and hands either the parsed
 * result or a FaceException back through deliver() on the main thread. The shared ak, sk and
 * accessToken fields tie the calls together: initAccessTokenWithAkSk replaces the credentials, and
 * fetchToken stores the latest token, which policeVerify reads right after refreshing it.
 */
package com.dallerio.facecheck.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.dallerio.common.Constant;
import com.dallerio.facecheck.common.Config;
import com.dallerio.facecheck.model.AccessToken;
import com.dallerio.facecheck.model.LivenessVsIdcardResult;
import com.dallerio.facecheck.utils.FaceException;
import com.dallerio.facecheck.utils.OnResultListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * 人脸核验服务：<HTTP_SERVER>/faceAuth.do（表单提交），结果在主线程回调
 */
public class APIService {
    private static APIService instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Copied from Config when the instance is built; later changes to Config reach here only
     * through initAccessTokenWithAkSk.
     */
    private String ak = Config.apiKey;
    private String sk = Config.secretKey;
    private String accessToken;

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    /**
     * Empty; the context is not used.
     */
    public void init(Context context) {
    }

    /** 用 AK/SK 获取并保存 access_token */
    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, String ak, String sk) {
        // The new credentials are stored before the thread starts, so every later token fetch,
        // including the one inside policeVerify, uses them.
        this.ak = ak;
        this.sk = sk;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(listener, fetchToken(), null);
                } catch (FaceException e) {
                    deliver(listener, null, e);
                }
            }
        }).start();
    }

    /** 公安身份核实：姓名 + 身份证号 + 活体照片（先重新获取 token，免得用到过期的） */
    public void policeVerify(final String name, final String idCardNumber, final String imagePath,
                             final OnResultListener<LivenessVsIdcardResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this call fails, for example on a flag other than "0", the image is never
                    // read and control goes straight to the error callback.
                    fetchToken();
                    String image;
                    try (BufferedSource source = Okio.buffer(Okio.source(new File(imagePath)))) {
                        // NO_WRAP keeps the Base64 text free of line breaks; try-with-resources
                        // closes the file even when reading fails.
                        image = Base64.encodeToString(source.readByteArray(), Base64.NO_WRAP);
                    } catch (Exception e) {
                        // A missing or unreadable file arrives at the listener as this
                        // FaceException rather than as an IO error.
                        throw new FaceException("读取图片失败", e);
                    }
                    FormBody body = new FormBody.Builder()
                            .add("verbId", "policeVerify")
                            .add("access_token", accessToken)
                            .add("name", name)
                            .add("id_card_number", idCardNumber)
                            .add("image", image)
                            .build();
                    deliver(listener, post(body, LivenessVsIdcardResult.class), null);
                } catch (FaceException e) {
                    deliver(listener, null, e);
                }
            }
        }).start();
    }

    private AccessToken fetchToken() throws FaceException {
        FormBody body = new FormBody.Builder()
                .add("verbId", "getAccessToken")
                .add("ak", ak)
                .add("sk", sk)
                .build();
        AccessToken token = post(body, AccessToken.class);
        accessToken = token.getAccess_token();
        return token;
    }

    /** 返回 {"flag","err","data"}：flag 为 "0" 时解析 data，否则抛出 err */
    private <T> T post(FormBody body, Class<T> clazz) throws FaceException {
        // Example: with server S every verbId is posted to S/faceAuth.do; only the form fields
        // differ.
        String url = Constant.AREA_API_SERVER_ROOT + "/faceAuth.do";
        try {
            // execute() blocks, which is why both public methods run their work on a new thread.
            Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute();
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Example: {"flag":"1","err":"x"} throws FaceException("x"); a missing or JSON-null
            // err gives an empty message. A missing flag makes getAsString fail with
            // NullPointerException, which the generic catch wraps.
            if (!"0".equals(json.get("flag").getAsString())) {
                JsonElement err = json.get("err");
                throw new FaceException(err == null || err.isJsonNull() ? "" : err.getAsString());
            }
            // Only the data element is mapped to clazz; when data is absent, fromJson returns
            // null.
            return gson.fromJson(json.get("data"), clazz);
        } catch (FaceException e) {
            // A FaceException is rethrown unchanged so it is not wrapped twice; other failures are
            // wrapped, and a cause with no message becomes the text "null".
            throw e;
        } catch (Exception e) {
            throw new FaceException(String.valueOf(e.getMessage()), e);
        }
    }

    private <T> void deliver(final OnResultListener<T> listener, final T result, final FaceException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An error takes priority: when one is present, result is ignored and only onError
                // runs.
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }
}

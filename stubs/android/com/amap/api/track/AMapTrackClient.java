// Stand-in for the AMap track SDK: asks the stand-in backend (HTTP_SERVER/latestPoint.do, fields sid and tid)
// for a terminal's latest point and answers on the main thread.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.dallerio.util.PropertiesUtil;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AMapTrackClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public AMapTrackClient(Context context) {
    }

    /**
     * Network and JSON errors, and a reply whose flag is not "0", come back as an unsuccessful
     * response through onLatestPointCallback; the stub never calls onParamErrorCallback.
     */
    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LatestPointResponse response;
                try {
                    FormBody form = new FormBody.Builder().add("sid", String.valueOf(request.getServiceId()))
                            .add("tid", String.valueOf(request.getTerminalId())).build();
                    Request post = new Request.Builder().url(PropertiesUtil.getProperty("HTTP_SERVER") + "/latestPoint.do")
                            .post(form).build();
                    JSONObject reply = new JSONObject(CLIENT.newCall(post).execute().body().string());
                    if ("0".equals(reply.optString("flag"))) {
                        JSONObject data = reply.getJSONObject("data");
                        Point point = new Point(data.getDouble("lat"), data.getDouble("lng"), data.getLong("time"),
                                (float) data.getDouble("accuracy"));
                        response = new LatestPointResponse(true, "", new LatestPoint(point));
                    } else {
                        response = new LatestPointResponse(false, reply.optString("err"), null);
                    }
                } catch (Exception e) {
                    response = new LatestPointResponse(false, String.valueOf(e.getMessage()), null);
                }
                final LatestPointResponse answer = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLatestPointCallback(answer);
                    }
                });
            }
        }).start();
    }
}

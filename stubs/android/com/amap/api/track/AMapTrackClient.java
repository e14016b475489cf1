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

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public class AMapTrackClient {

    public AMapTrackClient(Context context) {
    }

    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LatestPointResponse response;
                try {
                    JSONObject reply = new JSONObject(post("sid=" + request.getServiceId() + "&tid=" + request.getTerminalId()));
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

    private static String post(String form) throws Exception {
        Properties config = new Properties();
        InputStream in = AMapTrackClient.class.getClassLoader().getResourceAsStream("config.properties");
        config.load(in);
        in.close();
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getProperty("HTTP_SERVER") + "/latestPoint.do").openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream body = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = body.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}

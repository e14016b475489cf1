/*
 * Downloads an APK in the background and then opens the system installer for it. Each start intent
 * carries the file name and the URL. IntentService runs onHandleIntent on its worker thread, one
 * intent at a time. The response is streamed to app-specific external storage, and the install
 * screen opens only after the whole copy succeeds.
 */
package com.dallerio.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包（appName、url），下载完成后打开安装界面
 */
public class DownloadFileService extends IntentService {

    public DownloadFileService() {
        super("DownloadFileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String appName = intent.getStringExtra("appName");
        String url = intent.getStringExtra("url");
        // FileOutputStream truncates any earlier file with the same name, so a repeat download
        // overwrites it.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Up to 15 s to connect and 30 s for each read; a timeout throws an IOException and
            // ends the download.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try (InputStream in = conn.getInputStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            // Any IOException is only logged and no install screen opens. This includes a null or
            // malformed URL and an HTTP error status, which makes getInputStream throw.
            Log.e("DownloadFileService", "下载失败: " + e.getMessage());
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A Service context can start an Activity only in a new task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileProvider7.setIntentDataAndType(this, install, "application/vnd.android.package-archive", file, true);
        startActivity(install);
    }
}

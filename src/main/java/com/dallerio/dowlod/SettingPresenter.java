/*
 * Downloads a URL through Model.get and streams the response body into DochomeResident.apk at the
 * root of external storage. It reports the content length, the running byte count, and success or
 * failure to the DownLoadView given to the constructor. downFile is the entry point, and all work
 * after the request happens inside the callback.
 */
package com.dallerio.dowlod;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SettingPresenter  {
    private Context context;
    private Model model;

    private DownLoadView view;

    public SettingPresenter(Context context, DownLoadView view) {
        this.context = context;
        this.view = view;
    }

    public void downFile(String url) {
        model = Model.getInstance();
        model.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.downFial();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // The maximum is the body length in bytes; OkHttp reports -1 when the server
                    // sends no length.
                    view.setMax(total);
                    if (is != null) {
                        File apkFile = new File(Environment.getExternalStorageDirectory(), "DochomeResident.apk");
                        fos = new FileOutputStream(apkFile);

                        long sum = 0;
                        // Reads up to 1024 bytes per pass until read returns -1 at end of stream,
                        // appending each chunk to the file.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Progress is the cumulative byte count, not a percentage, so it
                            // matches the byte maximum set above; after three full reads it is
                            // 3072.
                            int progress = (int) (sum );
                            view.downLoading(progress);
                        }
                        fos.flush();
                        fos.close();
                    }
                    view.downSuccess();
                } catch (Exception e) {
                    // Any exception while opening, reading or writing, including failing to create
                    // the file, is reported as a failed download.
                    view.downFial();
                } finally {
                    // close errors are ignored
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the text after the last slash, so "a/b/app.apk" gives "app.apk"; with no slash
     * lastIndexOf is -1 and the whole string comes back.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

}

// Stand-in for GalleryFinal 1.4: picking one photo answers, on the main thread, with the newest image in the MediaStore.
package cn.finalteam.galleryfinal;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryFinal {
    private static CoreConfig mCoreConfig;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }

    /**
     * No gallery screen opens and the FunctionConfig is ignored, unlike GalleryFinal, which starts
     * its picker activity for the user to choose.
     */
    public static void openGallerySingle(final int requestCode, FunctionConfig config, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String path = null;
                Cursor cursor = mCoreConfig.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
                if (path == null) {
                    callback.onHanlderFailure(requestCode, "没有找到图片");
                    return;
                }
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(path);
                List<PhotoInfo> list = new ArrayList<>();
                list.add(info);
                callback.onHanlderSuccess(requestCode, list);
            }
        });
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}

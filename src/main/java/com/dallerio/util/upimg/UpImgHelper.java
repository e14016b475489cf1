/*
 * Process-wide store for the image paths a screen gathers from the camera or the picker, plus
 * downscaling of those images. A screen calls initalize to clear the list and set its limits. It
 * then starts the camera with a path from getTakePicImagePath(true), or starts UpImageActivity,
 * and passes the results to onUpImgActivityResult, which appends paths without going past
 * maxCount. getImageCompressPath then writes a smaller JPEG into the cache directory. Because the
 * instance is shared, one screen's initalize clears any other screen's list.
 */
package com.dallerio.util.upimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图/拍照的图片路径（单例）：201 拍照，202 相册（UpImageActivity 返回 "paths"）
 */
public class UpImgHelper {
    private static UpImgHelper instance;
    /**
     * Public and mutable. Both getSize and the quota in UpImageActivity read its size.
     */
    public List<String> imagePaths = new ArrayList<String>();
    /**
     * Set by initalize. getTakePicImagePath(true) and getImageCompressPath use it, so they need
     * initalize to have run first.
     */
    private Context context;
    /**
     * Defaults of 1 image and 800 px hold until initalize is called.
     */
    private int maxCount = 1;
    private int maxPx = 800;
    /**
     * Last path handed out for the camera. onUpImgActivityResult reads it back for request code
     * 201.
     */
    private String takePicPath = "";

    /**
     * synchronized guards only the creation of the single instance. The list is not guarded.
     */
    public static synchronized UpImgHelper getInstance() {
        if (instance == null) {
            instance = new UpImgHelper();
        }
        return instance;
    }

    /** 进入页面时调用：最多 maxCount 张，压缩后长边不超过 maxPx */
    public void initalize(Activity activity, int maxCount, int maxPx) {
        // Keeps the application context rather than the activity, so the helper does not hold the
        // activity.
        this.context = activity.getApplicationContext();
        this.maxCount = maxCount;
        this.maxPx = maxPx;
        imagePaths.clear();
    }

    public int getSize() {
        return imagePaths.size();
    }

    public int getTotalSize() {
        return maxCount;
    }

    /** 拍照保存路径，create 为 true 时生成新路径；没有 SD 卡返回 "" */
    public String getTakePicImagePath(boolean create) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        if (create) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // Names the file IMG_<millis>.jpg, so each call gets a new name unless two calls fall
            // in the same millisecond.
            takePicPath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        return takePicPath;
    }

    public void onUpImgActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 201) {
            // Added only when the camera actually wrote the file and the list still has room.
            if (imagePaths.size() < maxCount && new File(takePicPath).exists()) {
                imagePaths.add(takePicPath);
            }
        } else if (requestCode == 202 && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            if (paths != null) {
                for (String path : paths) {
                    // Paths beyond the quota are dropped silently. For example, with room for 2
                    // and 3 picked, the first 2 are kept.
                    if (imagePaths.size() >= maxCount) {
                        break;
                    }
                    imagePaths.add(path);
                }
            }
        }
    }

    public File getImageFile(String path) {
        return new File(path);
    }

    /** 压缩后的 jpg 路径（长边不超过 maxPx）；无法读取时返回原路径 */
    public String getImageCompressPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int max = Math.max(options.outWidth, options.outHeight);
        // BitmapFactory leaves width and height at -1 when it cannot read the file, so the
        // original path comes back.
        if (max <= 0) {
            return path;
        }
        int sample = 1;
        // Doubles the power-of-two sample while the halved size still reaches maxPx. Example: 4000
        // px with maxPx 800 gives 4000/2=2000, so sample 2, then 4000/4=1000, so sample 4, then
        // 4000/8=500 < 800, so it stops. The bitmap is decoded at about 1000 px.
        while (max / (sample * 2) >= maxPx) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Exact scaling after sampling: 1000 px with maxPx 800 gives a scale of 0.8, so 800 px.
        // Images already within maxPx keep their size and are never enlarged.
        float scale = (float) maxPx / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // The name comes from the path's hash, so compressing the same path again overwrites the
        // same cache file.
        File out = new File(context.getCacheDir(), "compress_" + Math.abs(path.hashCode()) + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // Always written as JPEG at quality 80, whatever the source format, so any
            // transparency in the input is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
        return out.getAbsolutePath();
    }
}

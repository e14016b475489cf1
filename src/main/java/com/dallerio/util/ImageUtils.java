/*
 * Reads an image file's pixel width and height without decoding its pixels.
 */
package com.dallerio.util;

import android.graphics.BitmapFactory;

import com.dallerio.util.upyuntools.ImageRealSize;

public class ImageUtils {
    /** 读取图片宽高，读不到返回 null */
    public static ImageRealSize calImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills in outWidth and outHeight from the file header and allocates
        // no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves both values at -1, so null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        ImageRealSize size = new ImageRealSize();
        size.width = options.outWidth;
        size.height = options.outHeight;
        return size;
    }
}

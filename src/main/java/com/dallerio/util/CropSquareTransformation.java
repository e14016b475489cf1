/*
 * Picasso transformation that scales a bitmap by a single ratio so it fits inside the configured
 * width and height, keeping its aspect ratio.
 */
package com.dallerio.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso 图片缩放：按比例缩放到 width x height 以内（<= 0 的边不限制），
 * enlarge 为 false 时小图保持原样
 */
public class CropSquareTransformation implements Transformation {
    private int width;
    private int height;
    private boolean enlarge;

    public CropSquareTransformation(int width, int height, boolean enlarge) {
        this.width = width;
        this.height = height;
        this.enlarge = enlarge;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A side of zero or less gives Float.MAX_VALUE, so it never wins the min. With width 100,
        // height 0 and a 400x300 source, the scale is 0.25, giving 100x75.
        float scaleW = width > 0 ? (float) width / source.getWidth() : Float.MAX_VALUE;
        float scaleH = height > 0 ? (float) height / source.getHeight() : Float.MAX_VALUE;
        float scale = Math.min(scaleW, scaleH);
        // Returns the source unchanged when no side is bounded, when no change is needed, or when
        // the image would grow while enlarge is false.
        if (scale == Float.MAX_VALUE || scale == 1f || (scale > 1f && !enlarge)) {
            return source;
        }
        // Each side is rounded and kept at no less than 1 pixel.
        Bitmap result = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // The key includes all three settings, so Picasso caches each size variant separately.
        return "CropSquareTransformation(" + width + "," + height + "," + enlarge + ")";
    }
}

/*
 * Holds an image's pixel width and height and checks that both are positive, optionally also
 * requiring their product to exceed a given area.
 */
package com.dallerio.util.upyuntools;

public class ImageRealSize {
    public int width;// 宽度
    public int height;// 高度

    public boolean isTrueImage() {
        if (width < 1 || height < 1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isTrueImage(int calSize) {
        if (width < 1 || height < 1 || width * height <= calSize) {
            return false;
        } else {
            return true;
        }
    }

    public int getImageSquare() {
        return width * height;
    }

}

/*
 * Returns the text after the last dot of a path: "photo.jpg" gives "jpg", and "readme" gives "".
 */
package com.dallerio.util;

public class FileUtils {
    /** 最后一个 "." 之后的部分，没有则返回 "" */
    public static String getFileExtension(String path) {
        int index = path.lastIndexOf(".");
        return index == -1 ? "" : path.substring(index + 1);
    }
}

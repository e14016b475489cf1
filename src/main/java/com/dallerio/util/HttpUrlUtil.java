/*
 * Turns relative paths into absolute URLs by putting a server root in front of them, using the
 * file server or the area API root, and can strip a prefix back off.
 */
package com.dallerio.util;

import com.dallerio.common.Constant;

/**
 * http 路径工具类
 *
 */
public class HttpUrlUtil {

    private final static String DEFAULT_FILE_SERVER = Constant.ARE_APP_FILE;
    private final static String AREA_API_SERVER_ROOT = Constant.AREA_API_SERVER_ROOT;

    public static String getHttpUrl(String url) {
        return getHttpUrl(url, DEFAULT_FILE_SERVER);
    }


    public static String getHttpImageUrl(String url) {
        return getHttpUrl(url, AREA_API_SERVER_ROOT);
    }


    /**
     * Input starting with "http" comes back unchanged. "/a.png" becomes fileServer + "/a.png", and
     * "a.png" gets a "/" inserted, so one slash joins root and path. Input that
     * Utils.isAvailablePicassoUrl rejects yields "".
     */
    public static String getHttpUrl(String url, String fileServer) {
        if (Utils.isAvailablePicassoUrl(url)) {

            if (url.startsWith("http") || url.startsWith("https")) {

            } else if (url.startsWith("/")) {
                url = fileServer + url;
            } else {
                url = fileServer + "/" + url;
            }

        } else {
            url = "";
        }
        return url;
    }


    public static String removeHttpUrl(String url, String prefix) {
        // Every occurrence of prefix is removed, not only a leading one.
        return StringUtil.isBlank(url) ? "" : url.replace(prefix, "");
    }

}

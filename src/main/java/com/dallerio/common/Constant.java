/*
 * Server addresses and share keys as constants; every address comes from the single HTTP_SERVER
 * property, read once when the class loads, so later changes to that property are not seen.
 */
package com.dallerio.common;

import com.dallerio.util.PropertiesUtil;

/**
 * 服务器地址等常量；地址都由配置 HTTP_SERVER 而来
 */
public final class Constant {

    /**
     * Read at class initialization; all the constants below are fixed from this value afterwards.
     */
    private static final String HTTP_SERVER = PropertiesUtil.getProperty("HTTP_SERVER");

    /** 接口服务器根地址（验证码、头像等） */
    public static final String AREA_API_SERVER_ROOT = HTTP_SERVER;
    /** 业务接口地址 */
    public static final String AREA_API_INTERFACE_ADDRESS = HTTP_SERVER;
    /** 基础功能接口地址（消息、反馈、上传） */
    public static final String BASE_INTERFACE_ADDRESS = HTTP_SERVER;
    /** H5 页面地址 */
    public static final String ARE_APP_WEB = HTTP_SERVER;
    /** 文件服务器前缀，后接相对路径 */
    public static final String ARE_APP_FILE = HTTP_SERVER + "/files/";
    /** JSON 接口地址 */
    public static final String SERVER_URL = HTTP_SERVER + "/";

    /** 分享平台的 appid 与密钥：未配置 */
    public static final String WECHAT_SHARE_APPID = "";
    public static final String WECHAT_SHARE_APP_SECRET = "";
    public static final String QQ_SHARE_APPID = "";
    public static final String QQ_SHARE_APP_SECRET = "";
    public static final String WEIBO_SHARE_APPID = "";
    public static final String WEIBO_SHARE_APP_SECRET = "";

    /**
     * A private constructor, so the class is never instantiated.
     */
    private Constant() {
    }

    /** WebService 地址 */
    public static String getServerWsUrl(String key) {
        // Example: with server S and key "k" this returns S/ws/k.
        return HTTP_SERVER + "/ws/" + key;
    }

    /** WebService 命名空间 */
    public static String getServerNs(String key) {
        // The same path as getServerWsUrl plus a trailing slash, e.g. S/ws/k/.
        return HTTP_SERVER + "/ws/" + key + "/";
    }
}

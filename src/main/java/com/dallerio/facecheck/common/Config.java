/*
 * Face SDK credentials as mutable public statics; APIService copies apiKey and secretKey when its
 * instance is built.
 */
package com.dallerio.facecheck.common;

/**
 * 人脸识别 SDK 配置（未配置，均为空）
 */
public class Config {
    public static String licenseID = "";
    public static String licenseFileName = "";
    public static String apiKey = "";
    public static String secretKey = "";
}

package com.dallerio.util;

import java.security.MessageDigest;

public class EncryptUtils {
    /** MD5（UTF-8），小写十六进制 */
    public static String EncodingMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

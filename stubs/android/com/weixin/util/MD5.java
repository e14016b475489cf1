// Stand-in for the WeChat sample's MD5 helper: lower-case hex MD5 of the bytes.
package com.weixin.util;

import java.security.MessageDigest;

public final class MD5 {
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for the WeChat sample's MD5 helper: lower-case hex MD5 of the bytes.
package com.weixin.util;

import okio.ByteString;

public final class MD5 {
    public static String getMessageDigest(byte[] buffer) {
        return ByteString.of(buffer).md5().hex();
    }
}

/*
 * Computes the MD5 digest of a string's UTF-8 bytes with Okio's ByteString.
 */
package com.dallerio.util;

import okio.ByteString;

public class EncryptUtils {
    /** MD5（UTF-8），小写十六进制 */
    public static String EncodingMD5(String str) {
        return ByteString.encodeUtf8(str).md5().hex();
    }
}

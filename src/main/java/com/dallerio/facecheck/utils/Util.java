/*
 * Holds static helpers: a lookup from error-code strings to Chinese messages, percent-encoding
 * against a caller-chosen character set, and an MD5 hex digest. Encoding scans first and returns
 * the plain substring when nothing needs escaping; otherwise the clean prefix is copied to an okio
 * Buffer and the Buffer overload writes the rest.
 */
package com.dallerio.facecheck.utils;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

public class Util {
    private final static char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * The map is rebuilt on every call; any code not listed, null included, yields the empty
     * string instead of null.
     */
    public static String getErrormsg(String errorcode) {
        Map<String, String> wxmsg = new HashMap<String, String>();

        wxmsg.put("222350", "公安网图片不存在或质量过低");
        wxmsg.put("222351", "身份证号与姓名不匹配或该身份证号不存在");
        wxmsg.put("222352", "身份证名字格式错误");
        wxmsg.put("222353", "身份证号码格式错误");
        wxmsg.put("222354", "公安库里不存在此身份证号");
        wxmsg.put("222355", "身份证号码正确，公安库里没有对应的照片");
        wxmsg.put("222356", "验证的人脸图片质量不符合要求");
        wxmsg.put("222360", "身份证号码或名字非法（公安网校验不通过）");
        wxmsg.put("222361", "公安服务连接失败");
        wxmsg.put("216600", "输入身份证格式错误");
        wxmsg.put("216601", "身份证号和名字匹配失败");

        wxmsg.put("223115", "图片光照不合格，请到光线适宜地方拍摄");
        wxmsg.put("223114", "脸部模糊，验证失败");

        String errmsg = wxmsg.get(errorcode);
        if (errmsg == null) {
            errmsg = "";
        }
        return errmsg;
    }


    /**
     * Hex digit value: '0'–'9' give 0–9, 'a'–'f' and 'A'–'F' give 10–15, anything else -1.
     */
    private static int decodeHexDigit(char c) {
        if (c >= 48 && c <= 57) {
            return c - 48;
        } else if (c >= 97 && c <= 102) {
            return c - 97 + 10;
        } else {
            return c >= 65 && c <= 70 ? c - 65 + 10 : -1;
        }
    }

    /**
     * True only for '%' plus two hex digits before limit: "%2F" at pos 0 with limit 3 passes 0 + 2
     * < 3, while a trailing "%2" fails.
     */
    private static boolean percentEncoded(String encoded, int pos, int limit) {
        return pos + 2 < limit && encoded.charAt(pos) == 37 && decodeHexDigit(encoded.charAt(pos + 1)) != -1 && decodeHexDigit(encoded.charAt(pos + 2)) != -1;
    }

    // 对编码集内及非法字符进行百分号编码，无需编码时直接返回子串
    private static String canonicalize(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // A code point stays as is if printable (32 or more, not 127), ASCII unless asciiOnly
            // is off, outside encodeSet, a '%' only when alreadyEncoded and, if strict, starting a
            // valid %XX, and not '+' under plusIsSpace.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || !asciiOnly) && encodeSet.indexOf(codePoint) == -1 && (codePoint != 37 || alreadyEncoded && (!strict || percentEncoded(input, i, limit))) && (codePoint != 43 || !plusIsSpace)) {
                continue;
            }
            Buffer out = new Buffer();
            out.writeUtf8(input, pos, i);
            canonicalize(out, input, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
            return out.readUtf8();
        }
        return input.substring(pos, limit);
    }

    private static void canonicalize(Buffer out, String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) {
        Buffer utf8Buffer = null;
        int codePoint;
        for (int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // For already encoded input, tab, LF, FF and CR are dropped from the output and only
            // logged.
            if (alreadyEncoded && (codePoint == 9 || codePoint == 10 || codePoint == 12 || codePoint == 13)) {
                Log.d(Util.class.getName(), "codePoint:" + codePoint);
            } else if (codePoint == 43 && plusIsSpace) {
                out.writeUtf8(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || !asciiOnly) && encodeSet.indexOf(codePoint) == -1 && (codePoint != 37 || alreadyEncoded && (!strict || percentEncoded(input, i, limit)))) {
                out.writeUtf8CodePoint(codePoint);
            } else {
                if (utf8Buffer == null) {
                    utf8Buffer = new Buffer();
                }

                // Each UTF-8 byte of the code point becomes %XX: 'é' gives 0xC3 0xA9, so "%C3%A9".
                utf8Buffer.writeUtf8CodePoint(codePoint);

                while (!utf8Buffer.exhausted()) {
                    // Masking with 255 turns the signed byte into 0–255; 0xC3 = 195 gives 195 >> 4
                    // = 12 ('C') and 195 & 15 = 3 ('3').
                    int b = 255 & utf8Buffer.readByte();
                    out.writeByte(37);
                    out.writeByte(HEX_DIGITS[b >> 4 & 15]);
                    out.writeByte(HEX_DIGITS[b & 15]);
                }
            }
        }
    }

    /**
     * Encodes the whole string with plusIsSpace and asciiOnly on, so non-ASCII is always escaped
     * and '+' becomes %2B unless alreadyEncoded is set.
     */
    static String canonicalize(String input, String encodeSet, boolean alreadyEncoded, boolean strict) {
        return canonicalize(input, 0, input.length(), encodeSet, alreadyEncoded, strict, true, true);
    }

    /**
     * Digests msg's default-charset bytes and prints the digest as an unsigned number in lowercase
     * hex; any exception gives the empty string.
     */
    public static String md5(String msg) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(msg.getBytes());
            byte[] messageDigest = digest.digest();
            BigInteger number = new BigInteger(1, messageDigest);
            return number.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
}

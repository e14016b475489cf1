/*
 * Tests strings for null-like values. Trimming means "  null " counts, but the match is
 * case-sensitive, so "NULL" does not.
 */
package com.dallerio.util;

/**
 * 空值判断：null、空串（去空格后）或 "null"
 */
public class NaNN {
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }
}

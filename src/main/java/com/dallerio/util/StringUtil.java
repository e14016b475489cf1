/*
 * Null, empty and blank checks for strings.
 */
package com.dallerio.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null 转为 "" */
    public static String doEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean empty(String str) {
        return isEmpty(str);
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /** null 或只含空白字符 */
    public static boolean isBlank(String str) {
        // Differs from isEmpty for whitespace: " " is blank but not empty.
        return str == null || str.trim().length() == 0;
    }
}

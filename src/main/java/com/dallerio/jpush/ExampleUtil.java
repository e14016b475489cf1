package com.dallerio.jpush;

public class ExampleUtil {
    /** null、空串或只含空白 */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}

/*
 * Stateless helper that delegates its blank-string check to StringUtil.isBlank.
 */
package com.dallerio.jpush;

import com.dallerio.util.StringUtil;

public class ExampleUtil {
    /** null、空串或只含空白 */
    public static boolean isEmpty(String s) {
        return StringUtil.isBlank(s);
    }
}

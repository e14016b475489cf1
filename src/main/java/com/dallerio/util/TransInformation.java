/*
 * Displays lowercase letters as uppercase. Each character in getOriginal is drawn as the character
 * at the same index in getReplacement, while the text stored in the field keeps its case.
 */
package com.dallerio.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * 身份证号输入框：小写字母显示为大写（x -> X）
 */
public class TransInformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}

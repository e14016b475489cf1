/*
 * Limits one EditText to ID-number characters and controls the soft keyboard for it. hideKeyboard
 * does nothing until attachTo has been called. The Activity supplies the InputMethodManager for
 * both.
 */
package com.dallerio.util;

import android.app.Activity;
import android.content.Context;
import android.text.method.DigitsKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 身份证号输入：对绑定的输入框弹出系统键盘，只接受数字和 X
 */
public class KeyboardUtil {
    private Activity activity;
    private EditText editText;

    public KeyboardUtil(Activity activity) {
        this.activity = activity;
    }

    public void attachTo(EditText editText) {
        this.editText = editText;
        // Replaces the field's key listener, so only digits, x and X can be typed.
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789xX"));
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard() {
        // Acts only on the field attached most recently.
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}

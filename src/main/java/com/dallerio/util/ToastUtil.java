package com.dallerio.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void makeShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

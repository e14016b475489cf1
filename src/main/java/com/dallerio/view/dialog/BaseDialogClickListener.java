/*
 * Callback for a clicked dialog view, with an optional extra value.
 */
package com.dallerio.view.dialog;

import android.view.View;

/**
 * 弹窗控件点击回调
 */
public interface BaseDialogClickListener {

	void onDialogItemClick(View v, Object extra);
}

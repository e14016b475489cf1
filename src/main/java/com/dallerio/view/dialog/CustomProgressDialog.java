/*
 * Builds a loading dialog in code: a vertical, centered layout with a rounded, tinted background
 * holds a spinning ProgressBar above a white message TextView. createDialog applies the
 * CustomProgressDialog style and centers the window, and setMessage changes the text at any time
 * after construction.
 */
package com.dallerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallerio.dochomeresident.R;

/**
 * 加载中弹窗：转圈 + 提示文字
 */
public class CustomProgressDialog extends Dialog {

	private TextView tvMsg;

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		// pad is 16dp in pixels, e.g. 48 px at density 3. The horizontal padding is twice that,
		// and the corner radius and the gap above the text are half of it.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xaa000000);
		bg.setCornerRadius(pad / 2f);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		tvMsg = new TextView(context);
		tvMsg.setTextColor(Color.WHITE);
		tvMsg.setPadding(0, pad / 2, 0, 0);
		layout.addView(tvMsg);
		setContentView(layout);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		// Sets the window's gravity so the dialog sits in the middle of the screen.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * 提示内容
	 */
	public void setMessage(String strMessage) {
		// tvMsg is created in the constructor, so this works both before and after show().
		tvMsg.setText(strMessage);
	}
}

/*
 * Dialog base class that applies a theme and a layout, then lets subclasses size and place its
 * window and wire views to one click listener. setListener passes clicks to mClickListener and
 * dismisses afterwards when autoDismiss is on. setListenerCancle makes a view that only dismisses
 * the dialog.
 */
package com.dallerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 公共弹窗基类：布局、窗口大小、位置、点击回调
 */
public abstract class BaseDialogUserConfig extends Dialog {

	protected Context mContext;
	private BaseDialogClickListener mClickListener;
	/**
	 * Read at click time, so setAutoDisMisss(boolean) works whether it is called before or after
	 * setListener.
	 */
	private boolean autoDismiss;

	public BaseDialogUserConfig(Context context, int layoutRes, int styleRes) {
		super(context, styleRes);
		this.mContext = context;
		// Content is set in the constructor, so findViewById works right after construction.
		setContentView(layoutRes);
	}

	public void setBaseDialogClick(BaseDialogClickListener listener) {
		this.mClickListener = listener;
	}

	/**
	 * 窗口宽高
	 */
	public void setDialogLayoutParams(int width, int height) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Takes pixel sizes, or the LayoutParams constants MATCH_PARENT and WRAP_CONTENT.
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);
	}

	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setAutoDisMisss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	/**
	 * 点击该控件关闭弹窗
	 */
	public void setAutoDisMisss(int viewId) {
		// This overload leaves autoDismiss unchanged and only turns the view into a close button.
		setListenerCancle(viewId);
	}

	/**
	 * 点击回调监听，自动关闭时回调后关闭弹窗
	 */
	public void setListener(int viewId) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mClickListener must be set through setBaseDialogClick before any click. The
				// extra passed here is always null.
				mClickListener.onDialogItemClick(v, null);
				if (autoDismiss) {
					dismiss();
				}
			}
		});
	}

	public void setListenerCancle(int viewId) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}
}

/*
 * RelativeLayout that infers keyboard visibility from changes in its own height. It reports SHOW
 * (-3) or HIDE (-2) to a single listener, and small changes are not reported.
 */
package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的布局
 */
public class KeyboardLayout extends RelativeLayout {

	private static final int KEYBOARD_STATE_SHOW = -3;
	private static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener mListener;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}


	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 高度明显变小为键盘弹出，变大为键盘收起
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is not a resize, so it is ignored.
		if (mListener == null || oldh == 0) {
			return;
		}
		// The threshold is a quarter of the root view's height. With a 2000 px root, a shrink of
		// more than 500 px counts as shown, and a change of 500 px or less reports nothing.
		int limit = getRootView().getHeight() / 4;
		if (oldh - h > limit) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
		} else if (h - oldh > limit) {
			mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
		}
	}
}

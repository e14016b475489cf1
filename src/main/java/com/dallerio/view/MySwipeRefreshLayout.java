/*
 * SwipeRefreshLayout that stops intercepting a gesture once it turns horizontal, so children that
 * scroll sideways keep the touch. The decision is made once per gesture and reset on DOWN, UP and
 * CANCEL.
 */
package com.dallerio.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新布局，横向滑动时不拦截（内部可左右滑动）
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	private final int mTouchSlop;
	private float mStartX;
	private float mStartY;
	/**
	 * Once true, every later MOVE in the same gesture returns false without measuring again.
	 */
	private boolean mIsHorizontal;


	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartX = ev.getX();
				mStartY = ev.getY();
				mIsHorizontal = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsHorizontal) {
					return false;
				}
				float dx = Math.abs(ev.getX() - mStartX);
				float dy = Math.abs(ev.getY() - mStartY);
				// Horizontal means moved past the touch slop and further sideways than vertically.
				// For example, dx 30 and dy 10 with a slop of 16 counts.
				if (dx > mTouchSlop && dx > dy) {
					mIsHorizontal = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsHorizontal = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}

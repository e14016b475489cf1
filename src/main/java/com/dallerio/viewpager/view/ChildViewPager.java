/*
 * A ViewPager for nesting inside a vertically scrolling parent. On touch down it stops the parent
 * from intercepting. When a move is mostly vertical and beyond the touch slop, it hands the
 * gesture back to the parent. An up event that stayed within the slop on both axes is reported as
 * a single touch.
 */
package com.dallerio.viewpager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 列表中的轮播ViewPager：横向拖动时不让父控件拦截，单击回调onSingleTouch
 */
public class ChildViewPager extends ViewPager {

	private final int touchSlop;
	private float downX;
	private float downY;
	private OnSingleTouchListener onSingleTouchListener;

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}


	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Distances are measured from the recorded down point. On ACTION_DOWN they come from the
		// previous gesture and are not used.
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// 竖向滑动交还给父控件
				if (dy > touchSlop && dy > dx) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				// A tap is any release that moved less than the slop on both axes.
				if (dx < touchSlop && dy < touchSlop && onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * A ViewPager that catches IllegalArgumentException from its own touch handling and intercept
 * check and reports the event as not handled instead of letting it propagate. Its class comment
 * names two-finger image zoom as the source.
 */
package com.dallerio.viewpager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片双指缩放时ViewPager会抛IllegalArgumentException，这里吞掉
 */
public class MutipleTouchViewPager extends ViewPager {


	public MutipleTouchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Only the failing event is dropped; the next event goes to the superclass again.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}

/*
 * A horizontally scrollable indicator that wraps a FixedIndicatorView and forwards every Indicator
 * call to it. With splitAuto set, tabs share spare width when they fit. Selecting an item also
 * smooth-scrolls so the selected tab is centered.
 */
package com.dallerio.viewpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可横向滚动的页签指示器，选中的页签滚到中间
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

	private final FixedIndicatorView fixedIndicatorView;

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// fillViewport stretches the inner row to at least the visible width, so weighted tabs
		// split any leftover space.
		setFillViewport(true);
		fixedIndicatorView = new FixedIndicatorView(context);
		fixedIndicatorView.splitAuto = true;
		addView(fixedIndicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * false时页签不响应点击
	 */
	public void setIsclick(boolean isclick) {
		fixedIndicatorView.setIsclick(isclick);
	}

	public void setScrollBar(ScrollBar scrollBar) {
		fixedIndicatorView.setScrollBar(scrollBar);
	}

	@Override
	public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
		fixedIndicatorView.setAdapter(adapter);
	}

	@Override
	public void notifyDataSetChanged() {
		fixedIndicatorView.notifyDataSetChanged();
	}

	@Override
	public void setCurrentItem(final int item) {
		fixedIndicatorView.setCurrentItem(item);
		// Posted so the scroll runs after layout, when rebuilt tabs have their positions.
		post(new Runnable() {
			@Override
			public void run() {
				View tab = fixedIndicatorView.getChildAt(item);
				if (tab != null) {
					// Viewport 400 with a tab at left 500 and width 100 scrolls to 350. The scroll
					// view clamps to its range, so tabs near the start stay at 0.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset) {
		fixedIndicatorView.onPageScrolled(position, positionOffset);
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		fixedIndicatorView.setOnItemSelectListener(listener);
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		fixedIndicatorView.setOnTransitionListener(listener);
	}
}

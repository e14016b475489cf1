/*
 * A LinearLayout indicator that builds one tab view per adapter position, marks the selected tab,
 * reports tab clicks and can draw a slide bar under the tabs. The selected index and the scroll
 * progress live in mSelectedTabIndex, mScrollPosition and mScrollOffset. setCurrentItem snaps them
 * to a tab, onPageScrolled updates the progress, and both trigger a redraw so dispatchDraw places
 * the bar. A transition listener receives each tab's select percent for color blending.
 */
package com.dallerio.viewpager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 固定排列的页签/圆点指示器，可带滑块
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

	private IndicatorViewPager.IndicatorPagerAdapter mAdapter;
	private OnItemSelectedListener mOnItemSelectedListener;
	private OnTransitionListener mOnTransitionListener;
	private ScrollBar mScrollBar;
	private int mSelectedTabIndex;
	private int mScrollPosition;
	private float mScrollOffset;
	/**
	 * When false, tab clicks are ignored entirely.
	 */
	private boolean isclick = true;
	/** 页签平分多余宽度（ScrollIndicatorView内使用） */
	boolean splitAuto;

	public FixedIndicatorView(Context context) {
		super(context);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
		mAdapter = adapter;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		// mAdapter has to be set first; setAdapter ensures this.
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// No view is passed for reuse, so every tab is created anew on each rebuild.
			View tab = mAdapter.getViewForTab(i, null, this);
			// Only tabs that already carry LinearLayout params get a weight. Tabs with other
			// params, or none, keep their own width.
			if (splitAuto && tab.getLayoutParams() instanceof LayoutParams) {
				((LayoutParams) tab.getLayoutParams()).weight = 1;
			}
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isclick) {
						return;
					}
					setCurrentItem(position);
					if (mOnItemSelectedListener != null) {
						mOnItemSelectedListener.onItemSelected(position);
					}
				}
			});
			addView(tab);
		}
		// Keeps the selection in range after the tab count shrinks: selection 4 with only 3 tabs
		// falls back to 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = 0;
		}
		setCurrentItem(mSelectedTabIndex);
	}

	@Override
	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		mScrollPosition = item;
		mScrollOffset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == item);
			if (mOnTransitionListener != null) {
				// Every tab receives 1 or 0, so stale in-between colors from a drag are reset too.
				mOnTransitionListener.onTransition(tab, i, i == item ? 1 : 0);
			}
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset) {
		mScrollPosition = position;
		mScrollOffset = positionOffset;
		// Only the two tabs the pager is between get in-between percents. Position 1 at offset
		// 0.25 gives tab 1 the value 0.75 and tab 2 the value 0.25.
		if (mOnTransitionListener != null && positionOffset > 0 && position + 1 < getChildCount()) {
			mOnTransitionListener.onTransition(getChildAt(position), position, 1 - positionOffset);
			mOnTransitionListener.onTransition(getChildAt(position + 1), position + 1, positionOffset);
		}
		invalidate();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionListener listener) {
		mOnTransitionListener = listener;
		// Applied immediately so tab colors match the current selection without waiting for a page
		// event.
		setCurrentItem(mSelectedTabIndex);
	}

	void setScrollBar(ScrollBar scrollBar) {
		mScrollBar = scrollBar;
		invalidate();
	}

	void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The bar is drawn after the children, so it lies on top of the tabs.
		super.dispatchDraw(canvas);
		if (mScrollBar != null) {
			drawSlideBar(canvas);
		}
	}

	/**
	 * 滑块画在当前页签底部，滑动中按比例移向下一个页签
	 */
	private void drawSlideBar(Canvas canvas) {
		// Also covers an empty indicator, where even position 0 has no child.
		if (mScrollPosition >= getChildCount()) {
			return;
		}
		View current = getChildAt(mScrollPosition);
		float left = current.getLeft();
		float width = current.getWidth();
		if (mScrollOffset > 0 && mScrollPosition + 1 < getChildCount()) {
			View next = getChildAt(mScrollPosition + 1);
			// Interpolates position and width. Current tab left 0 width 100, next tab left 100
			// width 200, offset 0.5 gives left 50 and width 150.
			left += (next.getLeft() - left) * mScrollOffset;
			width += (next.getWidth() - width) * mScrollOffset;
		}
		int barWidth = mScrollBar.getWidth((int) width);
		int barHeight = mScrollBar.getHeight(getHeight());
		View slideView = mScrollBar.getSlideView();
		// The slide view is not a child of this layout, so it is measured and laid out on every
		// draw.
		slideView.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
		slideView.layout(0, 0, barWidth, barHeight);
		canvas.save();
		// Centers the bar under the interpolated tab and aligns it to the bottom edge.
		canvas.translate(left + (width - barWidth) / 2f, getHeight() - barHeight);
		slideView.draw(canvas);
		canvas.restore();
	}
}

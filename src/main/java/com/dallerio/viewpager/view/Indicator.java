/*
 * The contract IndicatorViewPager relies on: build tabs from an adapter, show a selected item,
 * follow pager scroll progress, and report tab clicks and per-tab transition percents.
 */
package com.dallerio.viewpager.view;

import android.view.View;

/**
 * 页签指示器
 */
public interface Indicator {

	void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter);

	/**
	 * 按adapter重新生成页签
	 */
	void notifyDataSetChanged();

	void setCurrentItem(int item);

	/**
	 * ViewPager滑动中，用于页签颜色和滑块的过渡
	 */
	void onPageScrolled(int position, float positionOffset);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	void setOnTransitionListener(OnTransitionListener listener);

	interface OnItemSelectedListener {
		/**
		 * 点击了页签
		 */
		void onItemSelected(int select);
	}

	interface OnTransitionListener {
		/**
		 * selectPercent is 1 for the selected tab and 0 for the others, with values in between
		 * while the pager is dragged.
		 */
		void onTransition(View view, int position, float selectPercent);
	}
}

/*
 * A ScrollBar whose slide view is inflated from a layout resource. Its size comes from that
 * layout's own fixed sizes when they are set, otherwise from the tab size.
 */
package com.dallerio.viewpager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 用布局文件做的滑块
 */
public class LayoutBar implements ScrollBar {

	private final View slideView;
	private int paddingHorizontal;

	public LayoutBar(Context context, int layoutId, Gravity gravity) {
		// Inflating against a throwaway LinearLayout, without attaching, keeps the root's layout
		// width and height as layout params that the size methods read.
		this.slideView = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
	}

	/**
	 * 滑块左右各缩进的像素
	 */
	public LayoutBar setPaddingHorizontal(int paddingHorizontal) {
		this.paddingHorizontal = paddingHorizontal;
		return this;
	}

	@Override
	public View getSlideView() {
		return slideView;
	}

	@Override
	public int getWidth(int tabWidth) {
		ViewGroup.LayoutParams lp = slideView.getLayoutParams();
		// Only a positive width counts as fixed; MATCH_PARENT and WRAP_CONTENT fall through.
		// Example: tab width 200 with padding 30 gives 140, and the result never goes below 0.
		return lp.width > 0 ? lp.width : Math.max(0, tabWidth - 2 * paddingHorizontal);
	}

	@Override
	public int getHeight(int tabHeight) {
		ViewGroup.LayoutParams lp = slideView.getLayoutParams();
		// The caller passes the indicator's full height, so without a fixed height the bar fills
		// it.
		return lp.height > 0 ? lp.height : tabHeight;
	}
}

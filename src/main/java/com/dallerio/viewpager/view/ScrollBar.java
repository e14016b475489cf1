/*
 * Describes the bar FixedIndicatorView draws under its tabs: the view to draw, and its size given
 * the current tab width and the indicator height.
 */
package com.dallerio.viewpager.view;

import android.view.View;

/**
 * 页签下的滑块
 */
public interface ScrollBar {

	enum Gravity {
		BOTTOM_FLOAT
	}

	View getSlideView();

	int getWidth(int tabWidth);

	int getHeight(int tabHeight);
}

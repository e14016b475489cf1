package com.dallerio.viewpager.view;

import android.view.View;

/**
 * 页签下的滑块
 */
public interface ScrollBar {

	enum Gravity {
		TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
	}

	Gravity getGravity();

	View getSlideView();

	int getWidth(int tabWidth);

	int getHeight(int tabHeight);
}

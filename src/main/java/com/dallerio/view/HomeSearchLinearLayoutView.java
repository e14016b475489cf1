/*
 * LinearLayout subclass that adds no behaviour. Only the two-argument inflation constructor is
 * defined.
 */
package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页头部搜索框
 */
public class HomeSearchLinearLayoutView extends LinearLayout {


	public HomeSearchLinearLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

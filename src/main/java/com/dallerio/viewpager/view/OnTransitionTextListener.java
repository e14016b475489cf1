/*
 * An Indicator transition listener that colors a tab's text by its select percent, blending
 * between an unselected and a selected color channel by channel with ArgbEvaluator.
 */
package com.dallerio.viewpager.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * 按选中比例在两种颜色间渐变页签文字
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

	private final ArgbEvaluator evaluator = new ArgbEvaluator();
	private int selectColor;
	private int unSelectColor;

	/**
	 * Takes color resource ids and resolves them once. It returns this so it can be chained when
	 * the listener is created.
	 */
	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		selectColor = ContextCompat.getColor(context, selectColorId);
		unSelectColor = ContextCompat.getColor(context, unSelectColorId);
		return this;
	}

	/**
	 * Each tab view has to be a TextView or the cast fails. A percent of 0.5 gives the color
	 * halfway between the two.
	 */
	@Override
	public void onTransition(View view, int position, float selectPercent) {
		((TextView) view).setTextColor((Integer) evaluator.evaluate(selectPercent, unSelectColor, selectColor));
	}
}

/*
 * Draws five stars, each filled in proportion to the rating, and accepts touch input when the view
 * is clickable. star holds the rating in the range 0 to 5. onDraw lays the stars out left to
 * right, draws each one grey, then draws an orange copy clipped to the filled share. onTouchEvent
 * turns the touch x into a whole star count and applies it through setStar. The listener is called
 * only when that count differs from the current rating.
 */
package com.dallerio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分控件，可点击时触摸设置星数
 */
public class RatingBar extends View {

	private static final int STAR_COUNT = 5;
	private static final int COLOR_FILL = 0xFFFFAA00;
	private static final int COLOR_EMPTY = 0xFFDDDDDD;

	/**
	 * Kept between 0 and 5 by setStar. Fractions are drawn as partly filled stars.
	 */
	private float star;
	private float starSize;
	private float starGap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private OnRatingChangeListener onRatingChangeListener;

	public interface OnRatingChangeListener {
		void onRatingChange(float count);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Stars are 18 dp with 4 dp gaps, converted to pixels.
		starSize = 18 * density;
		starGap = 4 * density;
	}

	public void setOnRatingChangeListener(OnRatingChangeListener listener) {
		this.onRatingChangeListener = listener;
	}

	/**
	 * 设置星数（0-5，可带小数）
	 */
	public void setStar(float star) {
		// Out-of-range values are clamped: -1 becomes 0 and 7.2 becomes 5.
		this.star = Math.max(0, Math.min(STAR_COUNT, star));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Natural width is five stars, four gaps and the padding. At density 2 that is 5*36 + 4*8
		// = 212 px before padding.
		int w = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starGap) + getPaddingLeft() + getPaddingRight();
		int h = (int) starSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When the view is shorter than starSize, the stars shrink to fit its height while the gap
		// stays fixed.
		float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
		float top = getPaddingTop();
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (size + starGap);
			buildStar(left, top, size);
			paint.setColor(COLOR_EMPTY);
			canvas.drawPath(path, paint);
			// Share of star i to fill. A rating of 3.4 fills stars 0 to 2 fully and star 3 to 0.4
			// of its width, and gives -0.6 for star 4, which stays grey.
			float fill = Math.min(1f, star - i);
			if (fill > 0) {
				// Clipping to the left part shows only that share of the orange star. save and
				// restore keep the clip from reaching later stars.
				canvas.save();
				canvas.clipRect(left, top, left + size * fill, top + size);
				paint.setColor(COLOR_FILL);
				canvas.drawPath(path, paint);
				canvas.restore();
			}
		}
	}

	/**
	 * Rebuilds the shared path as a star of ten points 36 degrees apart, starting straight up at
	 * -90 degrees. Points alternate between the outer radius and an inner radius of 40% of it.
	 */
	private void buildStar(float left, float top, float size) {
		float cx = left + size / 2, cy = top + size / 2;
		float outer = size / 2, inner = outer * 0.4f;
		path.reset();
		for (int i = 0; i < 10; i++) {
			double angle = Math.PI / 5 * i - Math.PI / 2;
			float r = i % 2 == 0 ? outer : inner;
			float x = (float) (cx + r * Math.cos(angle));
			float y = (float) (cy + r * Math.sin(angle));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A bar that is not clickable returns false, so the touch goes to its parents.
		if (!isClickable()) {
			return false;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			float size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
			// Turns the touch x into a 1-based star index by slot width. With 36 px stars and 8 px
			// gaps, x=100 after padding gives 100/44 = 2, so 3 stars. A touch left of the first
			// star still ends up as 1 after the clamp.
			int count = (int) ((event.getX() - getPaddingLeft()) / (size + starGap)) + 1;
			count = Math.max(1, Math.min(STAR_COUNT, count));
			// Compares the whole count with the float rating, so a fractional rating such as 2.5
			// is always replaced by a touch.
			if (count != star) {
				setStar(count);
				if (onRatingChangeListener != null) {
					onRatingChangeListener.onRatingChange(count);
				}
			}
		}
		// Consuming the event keeps MOVE and UP events arriving for this view.
		return true;
	}
}

/*
 * ImageView that clips its drawing to a rounded rectangle whose radius is set in dp. A radius of 0
 * draws as a normal ImageView.
 */
package com.dallerio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角大小(dp)由setCornerSize设置
 */
public class RoundCornerImageView extends ImageView {

	private float cornerSize;
	private final Path path = new Path();
	private final RectF rect = new RectF();


	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCornerSize(int cornerSize) {
		// Converts dp to px: 8 dp at density 3 gives 24 px.
		this.cornerSize = cornerSize * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerSize > 0) {
			path.reset();
			rect.set(0, 0, getWidth(), getHeight());
			path.addRoundRect(rect, cornerSize, cornerSize, Path.Direction.CW);
			// The clip is set before super.onDraw so the image is cut to the rounded shape. It
			// covers the full view bounds, padding included.
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}
}

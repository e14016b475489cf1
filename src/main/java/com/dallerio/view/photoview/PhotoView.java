/*
 * An ImageView that passes touch handling to a PhotoViewAttacher. It asks the attacher to
 * recompute its fit whenever the drawable or the view size changes, so pinch zoom, drag and tap
 * callbacks act on the current image.
 */
package com.dallerio.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放的ImageView，单击回调onPhotoTap
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher mAttacher;


	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attacher registers itself as this view's touch listener and switches the scale type
		// to MATRIX.
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 父类构造中设置图片时mAttacher尚未创建
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After a size change the fit is recomputed from the new width and height, and any zoom is
		// reset.
		mAttacher.update();
	}
}

/*
 * Adds pinch zoom, drag and tap position reporting to an ImageView by driving its image matrix.
 * The drawn matrix is the base matrix, which fits and centers the drawable inside the view's
 * padding, followed by a supplementary matrix that holds the user's zoom and pan. Gesture
 * callbacks edit only the supplementary matrix and then call applyMatrix, which clamps the pan and
 * pushes the result to the view. update resets both matrices and has to run whenever the drawable
 * or the view size changes.
 */
package com.dallerio.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片双指缩放、拖动和单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * Zoom bounds are relative to the base fit: 1 is the fitted size and 3 is three times it.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	/**
	 * The fit-center mapping from drawable bounds to the padded view area; it changes only in
	 * update.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * The user's zoom and pan, applied after the base fit. getScale reads its scale.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * The base matrix followed by the supplementary one; this is what the view draws with.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect on every call, so a returned rect is overwritten by the next call.
	 */
	private final RectF mDisplayRect = new RectF();
	private final float[] mValues = new float[9];
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	private OnPhotoTapListener mPhotoTapListener;

	public interface OnPhotoTapListener {
		/**
		 * x、y 为点击位置在图片上的比例（0-1）
		 */
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Clamps this step's factor so the total scale stays within MIN_SCALE..MAX_SCALE.
				// For example, at scale 2.5 a factor of 1.5 becomes 3 / 2.5 = 1.2.
				factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
				// The focus is moved into content coordinates by subtracting the padding, because
				// the image matrix works inside the padding.
				mSuppMatrix.postScale(factor, factor, detector.getFocusX() - mImageView.getPaddingLeft(),
						detector.getFocusY() - mImageView.getPaddingTop());
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning happens only when zoomed in. At the fitted size the scroll is still
				// consumed but the image stays put.
				if (getScale() > MIN_SCALE) {
					// GestureDetector reports distance as the old position minus the new one, so
					// it is negated to move the image with the finger.
					mSuppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				float x = e.getX() - mImageView.getPaddingLeft(), y = e.getY() - mImageView.getPaddingTop();
				// Taps outside the drawn image are ignored. Example: rect.left 0 and width 500
				// with a tap at x 250 reports x = 0.5.
				if (mPhotoTapListener != null && rect != null && rect.contains(x, y)) {
					mPhotoTapListener.onPhotoTap(mImageView, (x - rect.left) / rect.width(),
							(y - rect.top) / rect.height());
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	/**
	 * 图片或控件大小变化后重新居中适配，缩放复位
	 */
	public void update() {
		Drawable d = mImageView.getDrawable();
		int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// Without a measured view or a drawable with a positive intrinsic size, the base stays
		// identity. The image is then drawn at its own size and only clamped.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 放大或双指时不让外层ViewPager翻页
		if (v.getParent() != null) {
			// While zoomed in or with two or more fingers down, the parent is told not to
			// intercept, so an enclosing pager won't page. At the fitted size with one finger, the
			// parent may take the swipe.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Always consuming the event keeps the rest of the gesture coming to both detectors.
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the x scale is read. Every scale applied here is uniform, so it also stands for y.
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		// Maps the drawable's bounds through the current draw matrix to get where the image lies
		// in content coordinates.
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * 限制拖动范围后设置到ImageView
	 */
	private void applyMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			int width = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
			int height = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
			float dx = 0, dy = 0;
			// An image narrower than the view is centered. Otherwise a gap at either edge is
			// closed. Example: view width 800, rect width 600 and left 30 gives dx = 100 − 30 =
			// 70; view width 800, rect width 1000 and left 50 gives dx = −50.
			if (rect.width() <= width) {
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			// The correction is folded into the supplementary matrix, so the next gesture starts
			// from the clamped position. The draw matrix is then rebuilt with it.
			mSuppMatrix.postTranslate(dx, dy);
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
		}
		mImageView.setImageMatrix(mDrawMatrix);
	}
}

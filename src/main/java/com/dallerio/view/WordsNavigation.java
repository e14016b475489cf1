/*
 * Vertical A to Z index bar. It draws 26 letters in equal rows, highlights one, and reports the
 * letter under the finger. Touch updates touchIndex and calls the listener. setTouchIndex lets a
 * list move the highlight without a callback.
 */
package com.dallerio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧A-Z字母索引条
 */
public class WordsNavigation extends View {

	private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private final Paint wordsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no letter is highlighted. The value stays after ACTION_UP, so the last letter
	 * touched remains marked.
	 */
	private int touchIndex = -1;
	private onWordsChangeListener listener;

	public interface onWordsChangeListener {
		void wordsChange(String words);
	}

	public WordsNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 sp text size, so it follows the user's font scale.
		wordsPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		wordsPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnWordsChangeListener(onWordsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = (float) getHeight() / WORDS.length;
		for (int i = 0; i < WORDS.length; i++) {
			if (i == touchIndex) {
				wordsPaint.setFakeBoldText(true);
				wordsPaint.setColor(0xFF1E90FF);
			} else {
				wordsPaint.setFakeBoldText(false);
				wordsPaint.setColor(Color.GRAY);
			}
			// Centres the text in row i. Because ascent is negative, subtracting
			// (ascent+descent)/2 moves the baseline down by half the glyph height.
			float y = itemHeight * i + itemHeight / 2 - (wordsPaint.ascent() + wordsPaint.descent()) / 2;
			canvas.drawText(WORDS[i], getWidth() / 2f, y, wordsPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Row from y. On a 520 px bar each row is 20 px, so y=45 maps to index 2, the
				// letter C. Touches past the bottom give 26 or more and are ignored.
				int index = (int) (event.getY() / getHeight() * WORDS.length);
				// The listener fires only when the letter changes, not on every move.
				if (index >= 0 && index < WORDS.length && index != touchIndex) {
					touchIndex = index;
					invalidate();
					if (listener != null) {
						listener.wordsChange(WORDS[index]);
					}
				}
				break;
		}
		return true;
	}

	/**
	 * 列表滚动时高亮当前首字母
	 */
	public void setTouchIndex(String word) {
		// An unknown word leaves the highlight as it is, and no listener is called.
		for (int i = 0; i < WORDS.length; i++) {
			if (WORDS[i].equals(word)) {
				touchIndex = i;
				invalidate();
				return;
			}
		}
	}
}

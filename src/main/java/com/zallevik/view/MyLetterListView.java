/*
 * Draws a list of strings as equally tall rows down the view and maps a finger's vertical position
 * to one of those rows. onDraw and onTouchEvent split the height into the same count of cells, so
 * the highlighted row is the one under the finger. Each down or move picks a row, highlights it
 * and calls the listener only when the row changes. Lifting or cancelling clears the highlight,
 * and setIndex swaps the list and clears it too.
 */
package com.zallevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of index letters. Touching or sliding over it reports each newly touched letter.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(int index, String letter);
	}

	private List<String> mLetters = new ArrayList<String>();
	private OnTouchingLetterChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public MyLetterListView(Context context) {
		super(context);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
	}

	public void setIndex(List<String> letters) {
		// A null list becomes an empty one, so size() in onDraw and onTouchEvent never meets null.
		mLetters = letters != null ? letters : new ArrayList<String>();
		// Clearing the choice keeps an old index from pointing past the end of a shorter new list.
		mChoose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mLetters.size();
		if (count == 0) {
			return;
		}
		float cellHeight = (float) getHeight() / count;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Ascent is negative, so subtracting half of ascent plus descent centres the glyphs in the
		// cell; cell 40, ascent -11, descent 3 gives 20 + 4 = 24.
		float baseline = cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mChoose ? 0xFFE8380D : Color.DKGRAY);
			canvas.drawText(mLetters.get(i), x, cellHeight * i + baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = mLetters.size();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (count > 0 && getHeight() > 0) {
				// Height 260, 26 letters, y 55: 55 / 260 * 26 = 5.5, truncated to 5. A finger slid
				// above or below the view gives an index out of range, which the next line clamps.
				int index = (int) (event.getY() / getHeight() * count);
				index = Math.max(0, Math.min(count - 1, index));
				// Sliding inside one cell produces no repeated callbacks.
				if (index != mChoose) {
					mChoose = index;
					invalidate();
					if (mListener != null) {
						mListener.onTouchingLetterChanged(index, mLetters.get(index));
					}
				}
			}
			// Consuming the down keeps the following move and up events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}
}

/*
 * A frame that sizes itself from one measured side and a ratio, then measures its children at
 * exactly that size. The mode attribute picks the driving side; for example, width 300 with ratio
 * 0.5 in mode 1 gives height 150.
 */
package com.zallevik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zallevik.R;

public class FittedLayout extends FrameLayout {

	private float mRatio = 1;
	/**
	 * A value of 1 makes width drive height; any other value makes height drive width.
	 */
	private int mMode;

	public FittedLayout(Context context) {
		super(context);

	}

	public FittedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FittedLayout);
		try {
			// The ratio and the mode both default to 1.
			mRatio = a.getFloat(R.styleable.FittedLayout_ratio, 1);
			mMode = a.getInteger(R.styleable.FittedLayout_mode, 1);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each side first takes the parent's offered size: the spec size under AT_MOST or EXACTLY,
		// or 0 when the spec is UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int widthSize;
		int heightSize;

		// 根据宽计算高
		if (mMode == 1) {
			widthSize = getMeasuredWidth();
			// The int cast truncates, so a width of 101 with ratio 0.5 gives a height of 50.
			heightSize = (int) (widthSize * mRatio);
		} else {
			heightSize = getMeasuredHeight();
			widthSize = (int) (heightSize * mRatio);
		}

		// Both sides are passed as EXACTLY, so FrameLayout sets these sizes and fits its children
		// into them.
		super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
	}

}

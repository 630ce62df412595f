/*
 * Measures its height from the width it is given and the drawable's own proportions, and falls
 * back to ImageView's measuring when there is no drawable with a positive size or the width is
 * unconstrained.
 */
package com.zallevik.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fills the width it is given and takes the height that keeps the image's
 * aspect ratio.
 */
public class TensileImageView extends ImageView {

	public TensileImageView(Context context) {
		super(context);
	}

	public TensileImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TensileImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
				|| MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int contentWidth = width - getPaddingLeft() - getPaddingRight();
		// Width 720, no padding, image 1000x500: 720 * 500 / 1000 = 360. Multiplying before
		// dividing keeps integer precision; the height spec is not consulted.
		int height = contentWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth()
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}
}

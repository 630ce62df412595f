/*
 * Builds one small oval View per page and recolours their GradientDrawable backgrounds to mark the
 * selected page. setCount replaces all children and reapplies the stored selection; setSelection
 * walks the current children, so it colours nothing until setCount has made dots.
 */
package com.zallevik.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, with the selected one in a distinct colour.
 */
public class GalleryIndicator extends LinearLayout {

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFFE8380D;

	private int mSelection;

	public GalleryIndicator(Context context) {
		super(context);
		init();
	}

	public GalleryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Rebuilds the dots. The selection is kept when still in range, otherwise the first dot is
	 * selected.
	 */
	public void setCount(int count) {
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Density-independent sizes rounded to pixels: at density 2, 6 * 2 + 0.5 = 12.5 gives 12
		// px.
		int size = (int) (6 * density + 0.5f);
		int margin = (int) (3 * density + 0.5f);
		for (int i = 0; i < count; i++) {
			// Each dot gets its own drawable, since setSelection recolours them one at a time.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(COLOR_NORMAL);
			View v = new View(getContext());
			v.setBackground(dot);
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			addView(v, lp);
		}
		// With 3 dots and a stored selection of 5, the first dot is chosen instead.
		setSelection(mSelection < count ? mSelection : 0);
	}

	public void setSelection(int position) {
		// An out-of-range position is still stored; no dot is coloured until setCount makes enough
		// dots.
		mSelection = position;
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable dot = (GradientDrawable) getChildAt(i).getBackground();
			dot.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			getChildAt(i).setSelected(i == position);
		}
	}
}

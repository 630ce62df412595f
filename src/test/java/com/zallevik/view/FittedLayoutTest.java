/*
 * Checks that FittedLayout sizes itself and a MATCH_PARENT child to the ratio and mode read from
 * XML attributes. measure builds the attributes with Robolectric, measures with the given specs
 * and returns both boxes as one string, so a single assertion covers the layout and its child.
 */
package com.zallevik.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import com.zallevik.AppTestCase;
import com.zallevik.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FittedLayoutTest extends AppTestCase {

	/** Measures a FittedLayout made from XML attributes with a filling child; returns the child's box. */
	private static String measure(String ratio, String mode, int widthSpec, int heightSpec) {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.ratio, ratio).addAttribute(R.attr.mode, mode).build();
		FittedLayout layout = new FittedLayout(app(), attrs);
		View child = new View(app());
		// The child fills the parent, so its box must equal the layout's fitted box.
		layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.measure(widthSpec, heightSpec);
		return layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight() + " child "
				+ child.getMeasuredWidth() + "x" + child.getMeasuredHeight();
	}

	/**
	 * Mode 1: the exact width 300 times 0.5 gives height 150, within the 1000 AT_MOST bound. Mode
	 * 0: the exact height 200 times 1.5 gives width 300. In each mode the ratio multiplies the
	 * fixed side to give the other.
	 */
	@Test
	public void keepsTheChildAtTheRatioFromXml() {
		// mode 1: the height follows the width
		assertEquals("300x150 child 300x150", measure("0.5", "1",
				MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST)));
		// mode 0: the width follows the height
		assertEquals("300x200 child 300x200", measure("1.5", "0",
				MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)));
	}
}

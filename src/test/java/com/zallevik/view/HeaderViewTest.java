/*
 * Checks that a HeaderView built in code, with no XML attributes, shows a title set afterwards and
 * keeps its back control gone.
 */
package com.zallevik.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;

import org.junit.Test;

public class HeaderViewTest extends AppTestCase {

	@Test
	public void headerBuiltInCodeTakesItsTitle() {
		HeaderView header = new HeaderView(app());
		header.setTitle("商品列表");
		assertEquals("商品列表", ((TextView) header.findViewById(R.id.textview_title)).getText().toString());
		assertEquals(View.GONE, header.findViewById(R.id.layout_back).getVisibility());
	}
}

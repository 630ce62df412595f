/*
 * Checks the address form's validation order. Each of five fields in turn is blanked to spaces,
 * and save must then show that field's prompt and focus it. Once all five are filled, a save shows
 * no new toast, starts no activity and does not finish the screen.
 */
package com.zallevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zallevik.AppTestCase;
import com.zallevik.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConsigneeEdirActivityTest extends AppTestCase {

	@Test
	public void checksItsFiveFieldsInOrderAndSendsNothing() throws Exception {
		ConsigneeEdirActivity a = open(ConsigneeEdirActivity.class);
		int[] fields = {R.id.et_consignee, R.id.et_contact_phone, R.id.et_area, R.id.et_street, R.id.et_address};
		String[] toasts = {"请输入收货人姓名", "请输入联系电话", "请输入所在地区", "请输入所在街道", "请输入详细地址"};
		// The save control is found as the child at index 5 of the detail-address field's parent,
		// so this depends on the layout's child order.
		View save = ((ViewGroup) a.findViewById(R.id.et_address).getParent()).getChildAt(5);
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) a.findViewById(fields[i]);
			field.setText("  "); // only spaces count as empty
			save.performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(field.isFocused());
			// Filling the field before the next pass makes the next field the first empty one,
			// which is how the loop proves the checks run in this order.
			field.setText("x" + i);
		}
		int shown = ShadowToast.shownToastCount();
		save.performClick();
		settle();
		assertEquals(shown, ShadowToast.shownToastCount());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}

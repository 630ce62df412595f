/*
 * Pins down the masking helpers at their edges: a one-character or empty name stays as given, a
 * longer name keeps its first character and stars the rest, and null passes through both helpers.
 */
package com.zallevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zallevik.AppTestCase;

import org.junit.Test;

public class DeviceUtilTest extends AppTestCase {

	@Test
	public void masksNamesAndPhonesAtTheirEdges() {
		assertEquals("张", DeviceUtil.hideName("张"));
		assertEquals("张**", DeviceUtil.hideName("张三丰"));
		assertEquals("", DeviceUtil.hideName(""));
		assertNull(DeviceUtil.hideName(null));

		// An 11-digit mobile number keeps its first three and last four digits; a 10-digit number
		// and a number with a dash are returned unchanged.
		assertEquals("138****5678", DeviceUtil.hidePhoneNumber("13812345678"));
		assertEquals("1381234567", DeviceUtil.hidePhoneNumber("1381234567"));
		assertEquals("0591-87001001", DeviceUtil.hidePhoneNumber("0591-87001001"));
		assertNull(DeviceUtil.hidePhoneNumber(null));
	}
}

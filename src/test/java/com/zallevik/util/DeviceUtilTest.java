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

		assertEquals("138****5678", DeviceUtil.hidePhoneNumble("13812345678"));
		assertEquals("1381234567", DeviceUtil.hidePhoneNumble("1381234567"));
		assertEquals("0591-87001001", DeviceUtil.hidePhoneNumble("0591-87001001"));
		assertNull(DeviceUtil.hidePhoneNumble(null));
	}
}

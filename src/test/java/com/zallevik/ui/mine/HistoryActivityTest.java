/*
 * Checks the browsing history screen. Opening goods details from it records them, and after a
 * pause and resume the list shows each goods once, newest first. It also checks that clicking a
 * row opens that goods, and that the clear control empties both the list and the Goods rows stored
 * through DBHelper.
 */
package com.zallevik.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.provider.db.DBHelper;
import com.zallevik.ui.goods.GoodsDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HistoryActivityTest extends AppTestCase {

	/**
	 * Only id and name are set, the two values the assertions below read back.
	 */
	private static void browse(HistoryActivity from, int id, String name) {
		Goods g = new Goods();
		g.id = id;
		g.name = name;
		GoodsDetailActivity.startGoodsDetailActivity(from, g);
		loop(50);
	}

	@Test
	public void listsBrowsedGoodsNewestFirstOnceEachAndClears() throws Exception {
		ActivityController<HistoryActivity> c = held(() -> Robolectric.buildActivity(HistoryActivity.class).setup());
		HistoryActivity a = c.get();
		browse(a, 1, "A");
		browse(a, 2, "B");
		// Goods 1 is visited a second time; it must move to the front rather than add a row,
		// giving A then B.
		browse(a, 1, "A");
		// The list is read only after a pause and resume of the same controller, which is when the
		// screen is expected to show the new history.
		held(() -> c.pause().resume());
		ListView list = a.findViewById(R.id.lv_pull_list);
		assertEquals(Arrays.asList("A", "B"), CollectActivityTest.names(list));

		// Row 1 is B, whose id is 2.
		shadowOf(list).performItemClick(1);
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("goods_id"));

		a.findViewById(R.id.layout_function).performClick();
		assertTrue(CollectActivityTest.names(list).isEmpty());
		assertTrue(texts(list).contains("暂无数据"));
		assertTrue(DBHelper.getInstance(app()).findAll(Goods.class).isEmpty());
	}
}

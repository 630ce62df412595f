/*
 * Robolectric tests for the sort tab, reached by clicking the second tab of MainActivity. The left
 * list shows the categories and the grid shows the kinds of the picked one; picking another
 * category reloads the grid and moves the selected mark, and picking a kind starts the goods list
 * with that kind's id and name. When the first load fails, a click on the fail page loads the
 * categories again.
 */
package com.zallevik.ui.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.ui.MainActivity;
import com.zallevik.ui.goods.GoodsListActivity;

import org.junit.Test;

import java.util.Arrays;

import apiserver.ApiServer;

public class SortTabFragmentTest extends AppTestCase {

	/**
	 * The picked category is marked by the selected state of its title; getChildAt counts shown
	 * children only, so the row must be on screen.
	 */
	private static boolean selected(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.tv_title).isSelected();
	}

	@Test
	public void kindsOfPickedCategoryOpenTheirGoodsList() throws Exception {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tab2).performClick();
		loop(100);
		final ListView sorts = (ListView) main.findViewById(R.id.lv_sort);
		final GridView kinds = (GridView) main.findViewById(R.id.gv_goods);
		waitFor("kinds", () -> kinds.getChildCount() == 4);
		assertEquals(Arrays.asList("建材", "家具", "灯具家饰"), texts(sorts));
		assertEquals(Arrays.asList("瓷砖", "地板", "涂料", "卫浴"), texts(kinds));
		assertTrue(selected(sorts, 0));
		// Lets the first load finish settling before the next category is picked.
		loop(2000);
		sorts.performItemClick(sorts.getChildAt(1), 1, 1);
		waitFor("kinds of 家具", () -> texts(kinds).equals(Arrays.asList("沙发", "床", "餐桌")));
		assertTrue(selected(sorts, 1) && !selected(sorts, 0));
		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsListActivity.class.getName(), next.getComponent().getClassName());
		// The kind's id and name are passed as string extras, here the second kind of the second
		// category.
		assertEquals("22", next.getStringExtra("goods_id"));
		assertEquals("床", next.getStringExtra("goods_kind"));
	}

	@Test
	public void failPageRetriesCategories() throws Exception {
		// The port is kept so that the server can be restarted at the same address the app already
		// uses.
		int port = server.getPort();
		server.stop();
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tab2).performClick();
		loop(100);
		final View tabs = main.findViewById(R.id.content_group);
		waitFor("fail page", () -> texts(tabs).contains("没有网络连接"));
		server = ApiServer.start(port);
		// The grid's grandparent is the fragment's view, and its last child is the fail page,
		// whose click retries the load.
		ViewGroup page = (ViewGroup) main.findViewById(R.id.grid_main).getParent().getParent(); // the fragment's view
		page.getChildAt(page.getChildCount() - 1).performClick();
		final ListView sorts = (ListView) main.findViewById(R.id.lv_sort);
		waitFor("categories", () -> texts(sorts).equals(Arrays.asList("建材", "家具", "灯具家饰")));
	}
}

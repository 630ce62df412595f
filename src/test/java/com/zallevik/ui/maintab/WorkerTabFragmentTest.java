/*
 * Robolectric tests for the worker tab, reached by clicking the third tab of MainActivity. Guests
 * see masked names with the phone hidden, while a logged-in member sees full names and phones.
 * Picking a kind reloads the grid and moves the selected mark, and a tap on a worker opens the
 * detail with its id. When the first load fails, a click on the fail page loads the grid again
 * once the server is back.
 */
package com.zallevik.ui.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.ui.MainActivity;
import com.zallevik.ui.worker.WorkerDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

public class WorkerTabFragmentTest extends AppTestCase {

	private static MainActivity openWorkerTab() throws Exception {
		MainActivity main = open(MainActivity.class);
		// No loop runs here; every caller waits for the grid through waitFor.
		main.findViewById(R.id.tab3).performClick();
		return main;
	}

	private static void waitForGrid(final MainActivity main, final List<String> shown) throws Exception {
		// The grid is looked up anew on each check, since it may not exist yet, and its texts must
		// equal the list exactly.
		waitFor("workers " + shown, () -> main.findViewById(R.id.gv_goods) != null
				&& texts(main.findViewById(R.id.gv_goods)).equals(shown));
	}

	@Test
	public void guestSeesMaskedWorkersByKindAndOpensDetail() throws Exception {
		MainActivity main = openWorkerTab();
		waitForGrid(main, Arrays.asList("张**", "李*"));
		ListView kinds = (ListView) main.findViewById(R.id.lv_sort);
		GridView grid = (GridView) main.findViewById(R.id.gv_goods);
		assertEquals(Arrays.asList("水电工", "木工", "泥瓦工", "油漆工"), texts(kinds));
		// For guests the phone view is INVISIBLE, so the grid's texts hold only the masked names.
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.tv_phone).getVisibility());

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WorkerDetailActivity.class.getName(), next.getComponent().getClassName());
		// The worker id is an int extra; the default of -1 tells a missing extra apart from a real
		// id.
		assertEquals(2, next.getIntExtra("worker_id", -1));

		// once the pull header has closed after the first load
		loop(2000);
		kinds.performItemClick(kinds.getChildAt(2), 2, 2);
		waitForGrid(main, Arrays.asList("林**", "黄**"));
		// Picking the third kind marks its title as selected and clears the mark on the first.
		assertTrue(kinds.getChildAt(2).findViewById(R.id.tv_title).isSelected());
		assertFalse(kinds.getChildAt(0).findViewById(R.id.tv_title).isSelected());
	}

	@Test
	public void memberSeesNamesAndPhones() throws Exception {
		// The login happens before the tab opens, so the first load is made as a member.
		UserControler.getInstance(app()).login(app(), "test@zallevik.com", "123456", null);
		waitFor("login", () -> UserControler.getInstance(app()).isUserLogin());
		// For a member each cell gives its name followed by its phone, so the texts alternate
		// name, phone.
		waitForGrid(openWorkerTab(), Arrays.asList("张建国", "13805910001", "李明", "13805910002"));
	}

	@Test
	public void failPageRetriesOnceServerIsBack() throws Exception {
		int port = server.getPort();
		server.stop();
		final MainActivity main = openWorkerTab();
		waitFor("fail page", () -> texts(main.findViewById(R.id.content_group)).contains("没有网络连接"));
		// Restarted on the same port, so the retry reaches the server at the address the app
		// already holds.
		server = ApiServer.start(port);
		// The worker fragment is the one tagged with tab index 2; the last child of its view is
		// the fail page.
		ViewGroup tab = (ViewGroup) main.getSupportFragmentManager()
				.findFragmentByTag("tab_group:" + R.id.content_group + ":2").getView();
		tab.getChildAt(tab.getChildCount() - 1).performClick();
		waitForGrid(main, Arrays.asList("张**", "李*"));
	}
}

package com.zallevik.ui.maintab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.ui.MainActivity;

import org.junit.Test;

public class WorkerTabFragmentTest extends AppTestCase {

	@Test
	public void showsKindsAndMaskedWorkers() throws Exception {
		final MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tab3).performClick();
		final ListView kinds = (ListView) main.findViewById(R.id.lv_sort);
		final GridView grid = (GridView) main.findViewById(R.id.gv_goods);
		waitFor("workers", () -> grid.getChildCount() > 0);
		System.out.println(texts(kinds));
		System.out.println(texts(grid));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println(next + " " + next.getExtras());
	}
}

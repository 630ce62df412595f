package com.zallevik.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zallevik.AppTestCase;
import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.ui.mine.HistoryActivity;

import org.junit.Test;

import java.util.List;

public class GoodsDetailActivityTest extends AppTestCase {

	private static GoodsDetailActivity loaded(final GoodsDetailActivity a) throws Exception {
		waitFor("detail", () -> a.findViewById(R.id.goods_detail_scroll_view).getVisibility() == View.VISIBLE);
		loop(100);
		return a;
	}

	@Test
	public void opensFromAppShowsGoods() throws Exception {
		HistoryActivity from = open(HistoryActivity.class);
		Goods g = new Goods();
		g.id = 1;
		GoodsDetailActivity.startGoodsDetailActivity(from, g);
		GoodsDetailActivity a = loaded((GoodsDetailActivity) follow(from));
		List<String> t = texts(a.findViewById(R.id.intro_page));
		System.out.println(t);
		System.out.println(texts(a.findViewById(R.id.detail_page)));
	}
}

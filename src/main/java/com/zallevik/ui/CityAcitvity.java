/*
 * Shows a city picker that builds sections from string-array resources and fills a pinned-header
 * list with them, with a side letter index that jumps to the matching section. Tapping a city
 * returns it to the caller as the city extra with RESULT_OK and closes the screen. Touching a
 * letter also shows an overlay with that letter, and a Handler hides it 1.5 seconds after the last
 * touch.
 */
package com.zallevik.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zallevik.R;
import com.zallevik.bean.CityItem;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.view.MyLetterListView;
import com.zallevik.view.pinned.PinnedHeaderListView;
import com.zallevik.view.pinned.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市activity
 * 
 */
public class CityAcitvity extends BaseActivity {

	private PinnedHeaderListView mPinnedListView;
	private MyLetterListView mIndexListView;
	private TextView mTvOverlay;
	private CityListAapter mAdapter;
	/**
	 * One Runnable is reused for every delayed hide, so removeCallbacks can find and cancel the
	 * pending one.
	 */
	private OverlayThread mOverlayThread;
	private Handler mHandler;
	private View mOverlayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		initView();
		setListener();
	}

	private void initView() {

		mHandler = new Handler();
		mPinnedListView = (PinnedHeaderListView) findViewById(R.id.lv_citys);
		mIndexListView = (MyLetterListView) findViewById(R.id.lv_index);
		mTvOverlay = (TextView) findViewById(R.id.tv_overlay);

		mOverlayView = findViewById(R.id.rl_overlay);
		mAdapter = new CityListAapter();
		mPinnedListView.setAdapter(mAdapter);
		// mIndexListView must already be set, because getCityData passes the index letters to it.
		mAdapter.setData(getCityData());

		mOverlayThread = new OverlayThread();
	}

	private void setListener() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPinnedListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(SectionedBaseAdapter adapter, View view,
					int section, int position, long id) {
				String city = mAdapter.getItem(section, position);
				// An empty name still finishes the screen but sets no result, so the caller
				// receives the default cancelled result.
				if (!TextUtils.isEmpty(city)) {
					Intent intent = new Intent();
					intent.putExtra("city", city);
					setResult(RESULT_OK, intent);
				}
				finish();
			}

			@Override
			public void onSectionClick(SectionedBaseAdapter adapter,
					View view, int section, long id) {

			}
		});

		mIndexListView
				.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(int index, String letter) {
						// The letter at index lines up with the adapter section at index, because both
						// lists are built in the same loop.
						mPinnedListView.setSelection(mAdapter
								.getRealPosition(index));
						mTvOverlay.setText(letter);
						mOverlayView.setVisibility(View.VISIBLE);
						// The pending hide is cancelled first, so each new letter restarts the
						// 1500 ms timer and the overlay does not vanish while the finger is still
						// moving.
						mHandler.removeCallbacks(mOverlayThread);
						mHandler.postDelayed(mOverlayThread, 1500);
					}
				});

	}

	private List<CityItem> getCityData() {
		Resources res = getResources();
		List<CityItem> data = new ArrayList<CityItem>();
		// 大写字母list
		List<String> letterList = new ArrayList<String>();

		String[] sections = res.getStringArray(R.array.index);

		// The index array sets the section order. Each entry names a string-array resource, except
		// 热门, which is read from the array named hot.
		for (String section : sections) {
			String arrayName;
			if (section.equals("热门")) {
				arrayName = "hot";
			} else {
				arrayName = section;
			}

			// getIdentifier returns 0 when no array has that name. A missing or empty array adds
			// neither a section nor a letter, so letter i always matches section i.
			int id = res.getIdentifier(arrayName, "array", getPackageName());
			if (id != 0) {
				String[] citys = res.getStringArray(id);
				if (citys != null && citys.length > 0) {
					// Only the first character of the section name goes to the side index, so 热门
					// appears there as 热.
					CityItem item = new CityItem();
					item.index = section;
					item.cities = citys;
					data.add(item);

					// 大写字母list
					letterList.add(section.substring(0, 1));
				}
			}
		}
		// 选择边栏
		mIndexListView.setIndex(letterList);

		return data;
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			mOverlayView.setVisibility(View.GONE);
		}
	}
}

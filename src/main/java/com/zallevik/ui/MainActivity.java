/*
 * Hosts the app's four main tab fragments under a bottom radio bar, with a title bar that holds a
 * city label and a search box. Focusing the box enters search mode, which overlays a sectioned
 * list of recent searches read from the database and hot keywords fetched from the server in
 * onResume. Picking a keyword or pressing the keyboard's search key opens the results screen. The
 * city comes from saved config, from a device location fix, or from the city picker's result. The
 * mIsSearchMode flag is shared by the search helpers and Back handling: Back first leaves search
 * mode, and otherwise needs a second press within three seconds to finish.
 */
package com.zallevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zallevik.R;
import com.zallevik.bean.KeywordItem;
import com.zallevik.provider.db.DBHelper;
import com.zallevik.provider.db.entity.SearchHistory;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.HotKeywordEntity;
import com.zallevik.ui.maintab.HomeTabFragment;
import com.zallevik.ui.maintab.MineTabFragment;
import com.zallevik.ui.maintab.SortTabFragment;
import com.zallevik.ui.maintab.WorkerTabFragment;
import com.zallevik.ui.search.SearchResultActivity;
import com.zallevik.util.ConfigUtil;
import com.zallevik.util.DeviceUtil;
import com.zallevik.view.pinned.PinnedHeaderListView;
import com.zallevik.view.pinned.SectionedBaseAdapter;
import com.zallevik.view.tab.FragmentHostTabGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity {

	private EditText mSearchEdit;
	private ImageButton mClearButton;
	private View mTitleBar;
	private View mCancelButton;
	private TextView mCityText;
	private FragmentHostTabGroup mTabGroup;
	/**
	 * Maps each bottom radio id to a fragment index, so its order must match the addTab calls in
	 * initTab; for example tab3 gives 2, which is WorkerTabFragment.
	 */
	private final HashMap<Integer, Integer> TAB_MAP = new HashMap<Integer, Integer>() {{
        put(R.id.tab1, 0);
        put(R.id.tab2, 1);
        put(R.id.tab3, 2);
        put(R.id.tab4, 3);
    }};

	/**
	 * Lets showSearchMode and closeSearchMode each apply their view changes only once per
	 * transition, and lets onKeyDown decide what Back does.
	 */
	private boolean mIsSearchMode = false;
	private View mSearchKeywordView;
	private PinnedHeaderListView mSearchKeywordList;
	private KeywordAapter mKeywordAdapter;
	/**
	 * Stays null until the first successful hot keyword response. The list is handed to the
	 * adapter's hot section by reference.
	 */
	private List<String> mHotKeywords;
	/**
	 * Kept so that a new fetch can cancel the one still in flight.
	 */
	private Request mHotKeywordRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// initView runs first because initTab and setListener use the views it looks up.
		initView();
		initTab();
		setListener();
		setLocation();
		
		// Selecting the first tab directly also sets the title bar's visibility for the starting
		// screen.
		tabChanger(R.id.tab1);
		appUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Refetches on every resume until a non-empty list has arrived; after that, no more
		// requests are made.
		if (mHotKeywords == null || mHotKeywords.size() == 0) {
			getHotKeyword();
		}
	}

	private void initView() {
		mTitleBar = findViewById(R.id.title_bar);
		mTabGroup = (FragmentHostTabGroup) findViewById(R.id.content_group);
		mCityText = (TextView) findViewById(R.id.city_text);
		
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mClearButton = (ImageButton) findViewById(R.id.clear_button);
		mCancelButton = findViewById(R.id.cancel_button);
		
		mSearchKeywordView = findViewById(R.id.search_keyword_view);
		mSearchKeywordList = (PinnedHeaderListView) findViewById(R.id.search_keyword_list);
		mKeywordAdapter = new KeywordAapter();
		mSearchKeywordList.setAdapter(mKeywordAdapter);
		mSearchKeywordView.setVisibility(View.GONE);
	}

	private void setListener() {
		RadioGroup tabGroup = (RadioGroup) findViewById(R.id.bottom_tab_bar);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tabChanger(checkedId);
			}
		});

		mClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchEdit.setText("");
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSearchMode();
			}
		});

		mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus matters here. Search mode ends through cancel, Back, a
				// search, a keyword tap or a tab change.
				if (hasFocus) {
					showSearchMode();
				}
			}
		});
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For example, typing one letter shows the clear button, and deleting back to
				// empty hides it again.
				mClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		mCityText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CityAcitvity.class);
				// Request code 1 is the code onActivityResult checks before it accepts a picked
				// city.
				startActivityForResult(intent, 1);
			}
		});
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search mode closes first, so the overlay and keyboard are gone before the
				// results screen starts. Every editor action returns true and is treated as
				// consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					closeSearchMode();
					onSearch();
				}
				
				return true;
			}
		});
		mSearchKeywordList.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onSectionClick(SectionedBaseAdapter adapter, View view, int section, long id) {
				
			}

			@Override
			public void onItemClick(SectionedBaseAdapter adapter, View view, int section, int position, long id) {
				// The pinned list reports a section and position; the keyword is written into the
				// box because onSearch reads its query from there.
				String keyword = mKeywordAdapter.getItem(section, position);
				mSearchEdit.setText(keyword);
				
				closeSearchMode();
				onSearch();
			}
		});
	}
	
	private void initTab() {
		// setup must come before any addTab.
		mTabGroup.setup();
        mTabGroup.addTab(HomeTabFragment.class, null);
        mTabGroup.addTab(SortTabFragment.class, null);
        mTabGroup.addTab(WorkerTabFragment.class, null);
        mTabGroup.addTab(MineTabFragment.class, null);
	}
	
	private void tabChanger(int id) {
		mTitleBar.setVisibility(id == R.id.tab4 ? View.GONE : View.VISIBLE);
		mTabGroup.setCurrentTab(TAB_MAP.get(id));
		
		// Every tab change, including the first one in onCreate, leaves search mode.
		closeSearchMode();
	}

	private void closeSearchMode() {
		if (mIsSearchMode) {
			mCityText.setVisibility(View.VISIBLE);
			mCancelButton.setVisibility(View.GONE);
			mSearchKeywordView.setVisibility(View.GONE);
			mSearchEdit.clearFocus();
			// Clearing focus means a later tap can focus the box again and re-enter search mode.
			DeviceUtil.hideInputMethod(this, mSearchEdit);
			
			mIsSearchMode = false;
		}
	}
	
	private void showSearchMode() {
		if (!mIsSearchMode) {
			mCityText.setVisibility(View.GONE);
			mCancelButton.setVisibility(View.VISIBLE);
			
			showKeywordList();
			
			mIsSearchMode = true;
		}
	}

	private void showKeywordList() {
		// The sections are rebuilt each time search mode opens, so new history shows up. If both
		// sections are empty, the overlay stays hidden even though search mode is on.
		mKeywordAdapter.setData(getKeywordData());
		if (!mKeywordAdapter.isEmpty()) {
			mSearchKeywordList.setSelection(0);
			mSearchKeywordView.setVisibility(View.VISIBLE);
		}
	}

	private void onSearch() {
		// Input is trimmed, so a query of only spaces counts as empty and shows a toast instead of
		// starting a search.
		String keyword = mSearchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
		} else {
			// The box is emptied before the results screen opens.
			mSearchEdit.setText("");
			mSearchEdit.clearFocus();
			SearchResultActivity.startSearchResultActivity(this, keyword);
		}
	}

	private List<KeywordItem> getKeywordData() {
		List<KeywordItem> data = new ArrayList<KeywordItem>();

		// Rows are sorted by time, newest first, so taking the first entries gives the most recent
		// searches.
		List<SearchHistory> historyList = DBHelper.getInstance(this).findAll(SearchHistory.class, "time desc");
		if (historyList != null && historyList.size() > 0) {
			KeywordItem item = new KeywordItem();
			item.setType(KeywordItem.TYPE_HISTORY);
			item.items = new ArrayList<String>();
			
			// show at most the 8 most recent searches
			int count = historyList.size() > 8 ? 8 : historyList.size();
			SearchHistory sh;
			// With 20 rows, count is 8; with 3 rows, count is 3. Null rows are skipped, so the
			// history section can hold fewer keywords than count.
			for (int i = 0; i < count; i++) {
				sh = historyList.get(i);
				if (sh != null) {
					item.items.add(sh.keyword);
				}
			}
			data.add(item);
		}

		if (mHotKeywords != null && mHotKeywords.size() > 0) {
			KeywordItem item = new KeywordItem();
			item.setType(KeywordItem.TYPE_HOT);
			// The field's list itself is used, not a copy.
			item.items = mHotKeywords;

			data.add(item);
		}

		return data;
	}

	private void getHotKeyword() {
		if (mHotKeywordRequest != null) {
			mHotKeywordRequest.cancel();
		}

		mHotKeywordRequest = ServerApi.getHotKeyword(new OnResponseListener<HotKeywordEntity>() {
			@Override
			public void onSucceed(HotKeywordEntity entity) {
				// The result is only stored here. An open keyword list does not update until
				// search mode is opened again. After an error the field stays as it was, so the
				// next onResume tries again.
				mHotKeywords = entity.data;
			}

			@Override
			public void onError(ServerError error) {
			}
		});
	}

	private void setLocation() {
		// A saved city takes priority; a location fix is requested only when nothing has been
		// saved.
		String location = ConfigUtil.getLocation(this);
		if (TextUtils.isEmpty(location)) {
			getLocation();
		} else {
			mCityText.setText(location);
		}
	}
	
	private void getLocation() {
		// Placeholder text that stays until the listener reports a result.
		mCityText.setText("定位中");
		
		LocationClient locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option =new LocationClientOption();
		// High accuracy mode, with GPS on and address lookup enabled, so that getCity can return a
		// city name.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// This default city is used when there is no fix. It is still saved below, so
				// later launches will not ask for a location again.
				String city = "福州";
				// Only these two result codes count as a fix, and only with a city. Anything else
				// keeps the default city.
				if ((bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) && bdLocation.getCity() != null) {
					city = bdLocation.getCity();
					// Removes one trailing 市 character from the city name returned by the fix.
					if (city.endsWith("市")) {
						city = city.substring(0, city.length() - 1);
					}
				} else {
					Toast.makeText(MainActivity.this, "城市定位失败", Toast.LENGTH_SHORT).show();
				}
				
				mCityText.setText(city);
				ConfigUtil.setLocation(MainActivity.this, city);
			}
		});
		locationClient.start();
	}
	
	/**
	 * Stays true for the 3-second window after the first Back press.
	 */
	private boolean mIsCanExit;
	private void onBackExit() {
		if (mIsCanExit) {
			finish();
		} else {
			Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
			mIsCanExit = true;
			// The reset runs on the main thread 3000 ms later. A second Back press before then
			// calls finish.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mIsCanExit = false;
				}
			}, 3000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only results from the city picker are used. A missing or empty city leaves both the
		// label and the saved value unchanged.
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
			String city = data.getStringExtra("city");
			if (!TextUtils.isEmpty(city)) {
				mCityText.setText(city);
				ConfigUtil.setLocation(this, city);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mIsSearchMode){
				closeSearchMode();
			}else{
				onBackExit();
			}
			// Back is consumed, so the system never handles it. Back either leaves search mode or
			// goes through the double-press exit; other keys keep their default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void appUpdate() {
		
		// Starts the update SDK's check-and-prompt flow; nothing is done when the check completes.
		BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
			@Override
			public void onCheckComplete() {}
		});
	}
}

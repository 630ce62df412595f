/*
 * Shows the user's tab: a login entry or the signed-in user's header, shortcuts to collections and
 * browsing history, and a horizontal list of suggested goods. initView binds the views, creates
 * the adapter and attaches listeners; onViewCreated then fetches suggestions, and onResume
 * re-reads login state each time the tab resumes, so a login or logout done in another activity
 * shows on return. All four entry rows share one click listener that branches on view id.
 */
package com.zallevik.ui.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.bean.Goods;
import com.zallevik.control.UserControler;
import com.zallevik.provider.db.entity.User;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.GoodsListEntity;
import com.zallevik.ui.common.TabFragment;
import com.zallevik.ui.goods.GoodsDetailActivity;
import com.zallevik.ui.maintab.adapter.GuessLikeAdapter;
import com.zallevik.ui.mine.CollectActivity;
import com.zallevik.ui.mine.HistoryActivity;
import com.zallevik.ui.mine.LoginActivity;
import com.zallevik.ui.mine.UserEditActivity;
import com.zallevik.util.ImageUtils;
import com.zallevik.view.HorizontalListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的Fragment
 * 
 */
public class MineTabFragment extends TabFragment {

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_mine, null);
	}

	/**
	 * Only one of this row and mItemUserInfo is visible at a time; checkUserState swaps them by
	 * login state.
	 */
	private View mItemLogin;

	private View mItemUserInfo;

	private HorizontalListView mHListView;

	private CircleImageView mHeadImageView;

	private TextView mTvUserName, mTvUserId;

	private GuessLikeAdapter mAdapter;

	private ProgressBar mProgressBar;

	@Override
	protected void initView(View contentView) {

		mItemLogin = contentView.findViewById(R.id.item_login);
		mItemUserInfo = contentView.findViewById(R.id.item_user_info);
		mHeadImageView = (CircleImageView) contentView.findViewById(R.id.iv_head_image);
		mHListView = (HorizontalListView) contentView.findViewById(R.id.hlv_guess_like);
		mTvUserName = (TextView) contentView.findViewById(R.id.tv_username);
		mTvUserId = (TextView) contentView.findViewById(R.id.tv_user_id);
		// The adapter is attached before any data arrives; requestGuessLikeData fills it later
		// through setData.
		mAdapter = new GuessLikeAdapter();
		mHListView.setAdapter(mAdapter);
		mProgressBar = (ProgressBar) contentView.findViewById(R.id.pb_like);
		setListener(contentView);
	}

	/**
	 * mListener is a field initializer, so it is already built when initView calls this.
	 */
	private void setListener(View contentView) {

		mItemLogin.setOnClickListener(mListener);
		mItemUserInfo.setOnClickListener(mListener);
		contentView.findViewById(R.id.item_collect).setOnClickListener(mListener);
		contentView.findViewById(R.id.item_history).setOnClickListener(mListener);

		mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The null check keeps a tap on a position with no goods from opening the detail
				// screen.
				Goods bean = mAdapter.getItem(position);
				if (bean != null) {
					GoodsDetailActivity.startGoodsDetailActivity(getActivity(), bean);
				}
			}

		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A request is made only while the adapter holds no goods, so suggestions already loaded
		// are not fetched again.
		if (mAdapter.isEmpty()) {
			requestGuessLikeData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkUserState();
	}

	private void checkUserState() {
		// The user record is read only when logged in, so the header is filled only for a real
		// user; when logged out the stale header is just hidden.
		boolean isLoggedIn = UserControler.getInstance(getActivity()).isUserLogin();
		mItemLogin.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
		mItemUserInfo.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
		if (isLoggedIn) {
			User bean = UserControler.getInstance(getActivity()).getCurrentUserInfo();
			ImageUtils.loadHeadImage(bean.pic, mHeadImageView);
			// The real name goes in the view named for the user id, and the username in the name
			// view.
			mTvUserId.setText(bean.getRealname());
			mTvUserName.setText(bean.getUsername());
		}
	}

	private void requestGuessLikeData() {
		mProgressBar.setVisibility(View.VISIBLE);
		// Both callbacks hide the progress bar, so it shows only while this request is in flight.
		ServerApi.getGuessLikeGoodsList(new OnResponseListener<GoodsListEntity>() {

			@Override
			public void onError(ServerError error) {
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSucceed(GoodsListEntity entity) {
				mProgressBar.setVisibility(View.GONE);
				// entity.data replaces the adapter's list through setData.
				mAdapter.setData(entity.data);
			}
		});
	}

	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_user_info:
				startActivity(new Intent(getActivity(), UserEditActivity.class));
				break;
			case R.id.item_login:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case R.id.item_collect:
				// Collections need a logged-in user; the other rows open without a login check.
				if (UserControler.getInstance(getActivity()).isUserLogin()) {
					CollectActivity.startCollectActivity(getActivity());
				} else {
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.item_history:
				startActivity(new Intent(getActivity(), HistoryActivity.class));
				break;
			default:
				break;
			}
		}
	};

}

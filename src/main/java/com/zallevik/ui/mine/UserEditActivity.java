/*
 * Shows the current user's avatar, name, gender and nickname from UserControler, and opens an
 * editor for each field with its own request code: 0 image picker, 1 name, 2 nickname, 3 gender.
 * onActivityResult acts only on RESULT_OK, updating the matching text or, for code 0, resolving
 * the picked image to a path and uploading it. During an upload the avatar is swapped for a
 * progress bar until the server replies. If no user is stored when the screen is created, it
 * closes at once.
 */
package com.zallevik.ui.mine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevik.R;
import com.zallevik.control.UserControler;
import com.zallevik.provider.db.entity.User;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.HeadImageEntity;
import com.zallevik.ui.common.BaseActivity;
import com.zallevik.util.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserEditActivity extends BaseActivity {
	private CircleImageView mHeadView;
	private ProgressBar mLoadingView;
	private TextView mTvName;
	private TextView mTvGender;
	private TextView mTvNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_edit);
		initView();
		setData();
	}

	private void initView() {
		mHeadView = (CircleImageView) findViewById(R.id.iv_head);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvGender = (TextView) findViewById(R.id.tv_gender);
		mTvNickname = (TextView) findViewById(R.id.tv_nickname);
		mLoadingView = (ProgressBar) findViewById(R.id.pb_loading);
	}

	/**
	 * With no current user the screen finishes and the views keep their layout defaults.
	 */
	private void setData() {
		User user = UserControler.getInstance(this).getCurrentUserInfo();
		if(user == null){
			finish();
		}else{
			ImageUtils.loadHeadImage(user.getPic(), mHeadView);
			mTvName.setText(user.getUsername());
			mTvGender.setText(user.getGenderText());
			mTvNickname.setText(user.getRealname());
		}

	}

	public void editHead(View view) {
		// Picks from the external image store; the reply comes back under request code 0 and is
		// handled in setHeadImage.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 0);
	}

	/**
	 * Reads the current user again at click time and passes the current name so the editor starts
	 * from it; request code 1 routes the reply.
	 */
	public void editName(View view) {
		NameEditActivity.startNameEditActivity(this,
				UserControler.getInstance(this).getCurrentUserInfo()
						.getUsername(), 1);
	}

	public void editGender(View view) {
		// Passes the current sex code; request code 3 routes the reply to the gender text.
		GenderEditActivity.startGenderEditActivity(
				this,
				UserControler.getInstance(this).getCurrentUserInfo()
						.getSex(), 3);
	}

	/**
	 * Passes the current real name as the nickname; request code 2 routes the reply.
	 */
	public void editNickname(View view) {
		NickNameEditActivity.startNickNameEditActivity(this,
				UserControler.getInstance(this).getCurrentUserInfo()
						.getRealname(), 2);
	}

	public void addressAdministration(View view) {
		AddressManageActivity.startAddressManageActivity(this);
	}

	public void logout(View view) {
		UserControler.getInstance(this).logout(this);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled replies are ignored, including an editor that finishes without setResult, so
		// the shown values stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0:
					setHeadImage(data);
					break;
				case 1:
					String name = data.getStringExtra("name");
					// A missing extra shows an empty name rather than passing null to setText.
					mTvName.setText(name == null ? "" : name);
					break;
				case 2:
					String nickname = data.getStringExtra("name");
					mTvNickname.setText(nickname == null ? "" : nickname);
					break;
				case 3:
					// A missing extra falls back to code 3; the text comes from GENDER_TEXT_MAP,
					// for example a reply of 2 shows the map's entry for key 2.
					int gender = data.getIntExtra("gender", 3);
					mTvGender.setText(User.GENDER_TEXT_MAP.get(gender));
					break;
			}
		}
	}

	/**
	 * Resolves the picked content URI to a file path via the MediaStore DATA column. The path is
	 * then uploaded; a URI that gives no path fails as an upload does.
	 */
	private void setHeadImage(Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		String picturePath = null;
		if (cursor != null) {
			try {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// The path stays null if the cursor is empty (moveToFirst false) or the provider
				// has no DATA column (index -1).
				if (cursor.moveToFirst() && columnIndex != -1) {
					picturePath = cursor.getString(columnIndex);
				}
			} finally {
				// Closed in finally so the cursor is released even if reading the column throws.
				cursor.close();
			}
		}
		if (picturePath == null) {
			Toast.makeText(this, "设置头像失败", Toast.LENGTH_SHORT).show();
			return;
		}
		editHeadImage(picturePath);
	}

	/**
	 * The avatar is hidden and the progress bar shown; both callbacks reverse this, so the avatar
	 * comes back whether the upload succeeds or fails.
	 */
	private void editHeadImage(String picPath) {
		mLoadingView.setVisibility(View.VISIBLE);
		mHeadView.setVisibility(View.GONE);

		ServerApi.setUserImage(
				UserControler.getInstance(this).getCurrentSession(), picPath,
				new OnResponseListener<HeadImageEntity>() {
					@Override
					public void onSucceed(HeadImageEntity entity) {
						// The value returned in entity.data is stored as the user's head image and
						// then loaded into the avatar view, so the screen shows what the server
						// kept.
						UserControler.getInstance(UserEditActivity.this)
								.setUserHeadImage(UserEditActivity.this, entity.data);
						ImageUtils.loadImage(entity.data, mHeadView);
						mHeadView.setVisibility(View.VISIBLE);
						mLoadingView.setVisibility(View.GONE);
						Toast.makeText(UserEditActivity.this, "设置头像成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(ServerError error) {
						mHeadView.setVisibility(View.VISIBLE);
						mLoadingView.setVisibility(View.GONE);
						Toast.makeText(UserEditActivity.this, "设置头像失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}

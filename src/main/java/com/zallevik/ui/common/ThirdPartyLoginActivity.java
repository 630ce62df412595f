/*
 * Signs in through QQ or WeChat. The platform request reports through a listener that turns each
 * outcome into a message for mHandler: 1 for success, 2 for cancel and 3 for error. mHandler then
 * closes the loading page or passes the profile to UserControler, whose result reaches
 * mLoginListener, and a successful login closes this screen.
 */
package com.zallevik.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zallevik.control.UserControler;
import com.zallevik.provider.db.entity.User;
import com.zallevik.util.L;

import java.util.HashMap;

public class ThirdPartyLoginActivity extends BaseActivity {

    protected UserControler.UserLoginListtener mLoginListener = new UserControler.UserLoginListtener() {
        @Override
        public void onComplete(User user) {
            closeLoadingPage();
            Toast.makeText(ThirdPartyLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onError(String error) {
            closeLoadingPage();
            Toast.makeText(ThirdPartyLoginActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };
	
	public void loginOnQQ(View view) {
		thirdPartyLogin(QQ.NAME);
	}
	
	public void loginOnWeixin(View view) {
		thirdPartyLogin(Wechat.NAME);
	}
	
	private void thirdPartyLogin(final String name) {
		
		// The loading page stays up until mHandler or mLoginListener closes it; on success that
		// happens only after UserControler's login finishes.
		showLoadingPage();
		
		Platform platform = ShareSDK.getPlatform(ThirdPartyLoginActivity.this, name);
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				L.i("thirdPartyLogin onError i:" + i);
				Message msg = new Message();
				msg.what = 3;
				Bundle bundle = new Bundle();
				// The error text depends only on which platform failed, not on the error code.
				bundle.putString("content", name.equals(Wechat.NAME) ? "请确认手机已经安装最新版本微信客户端" : "QQ登录失败");
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				L.i("thirdPartyLogin onComplete i:" + i);
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("type", name);
				// Profile fields are read from the platform's stored data here and passed to the
				// handler as strings in the bundle.
				bundle.putString("openId", platform.getDb().getUserId());
				bundle.putString("name", platform.getDb().getUserName());
				bundle.putString("sex", platform.getDb().getUserGender());
				bundle.putString("pic", platform.getDb().getUserIcon());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				
			}
			
			@Override
			public void onCancel(Platform platform, int i) {
				L.i("thirdPartyLogin onCancel i:" + i);
				mHandler.sendEmptyMessage(2);
			}
		});
		platform.SSOSetting(true);
		// Passing null asks for the signed-in account's own profile, and the outcome arrives
		// through the listener set above.
		platform.showUser(null);
	}
	
	/**
	 * Created with the no-argument constructor during activity construction, so messages are
	 * handled on the main thread, where the UI calls in handleMessage must run.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				String type = data.getString("type");
				String openId = data.getString("openId");
				String name = data.getString("name");
				String sex = data.getString("sex");
				String pic = data.getString("pic");
				
				UserControler.getInstance(ThirdPartyLoginActivity.this).thirdPartyLogin(
						ThirdPartyLoginActivity.this, type, openId, name, sex, pic, mLoginListener);
				break;
			case 2:
				closeLoadingPage();
				break;
			case 3:
				closeLoadingPage();
				Bundle bundle = msg.getData();
				Toast.makeText(ThirdPartyLoginActivity.this, bundle.getString("content"), Toast.LENGTH_SHORT).show();
				break;
			}
		}
		
	};
	
}

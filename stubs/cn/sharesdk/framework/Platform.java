/*
 * Stand-in for Platform of ShareSDK (cn.sharesdk.framework), which is not served by any package
 * registry. Written for this project, not the vendor's code.
 *
 * Setting: the system property sharesdk.<name>, e.g. sharesdk.QQ or sharesdk.Wechat, holding
 * "id,name,gender,iconUrl" (gender m or f). showUser signs in with that account and reports
 * onComplete on the main thread, onCancel when it holds "cancel" (the user backed out of the
 * sign-in), or onError when the property is unset. removeAccount forgets the account.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String mName;
	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** The stand-in has no client to sign in through, so this changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	public PlatformDb getDb() {
		return mDb;
	}

	/**
	 * Fetches the signed-in user's profile into getDb() and reports it to the listener.
	 */
	public void showUser(String account) {
		final String value = System.getProperty("sharesdk." + mName);
		final String[] fields = value == null ? null : value.split(",", 4);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if ("cancel".equals(value)) {
					if (mListener != null) {
						mListener.onCancel(Platform.this, ACTION_USER_INFOR);
					}
					return;
				}
				if (fields == null || fields.length < 4) {
					if (mListener != null) {
						mListener.onError(Platform.this, ACTION_USER_INFOR,
								new Throwable("no " + mName + " account"));
					}
					return;
				}
				mDb.set(fields[0], fields[1], fields[2], fields[3]);
				HashMap<String, Object> user = new HashMap<String, Object>();
				user.put("id", fields[0]);
				user.put("nickname", fields[1]);
				user.put("gender", fields[2]);
				user.put("icon", fields[3]);
				if (mListener != null) {
					mListener.onComplete(Platform.this, ACTION_USER_INFOR, user);
				}
			}
		});
	}

	public void removeAccount() {
		mDb.set(null, null, null, null);
	}
}

/*
 * Stand-in for PlatformDb of ShareSDK (cn.sharesdk.framework), which is not served by any package
 * registry. Written for this project, not the vendor's code: the account a Platform has signed in
 * with, all null when there is none.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String mUserId;
	private String mUserName;
	private String mUserGender;
	private String mUserIcon;

	void set(String userId, String userName, String userGender, String userIcon) {
		mUserId = userId;
		mUserName = userName;
		mUserGender = userGender;
		mUserIcon = userIcon;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	/** "m" or "f". */
	public String getUserGender() {
		return mUserGender;
	}

	public String getUserIcon() {
		return mUserIcon;
	}
}

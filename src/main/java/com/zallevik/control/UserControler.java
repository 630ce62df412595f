/*
 * Singleton that holds the logged-in user's session string and User record in memory and mirrors
 * both to ConfigUtil and the DBHelper user table. The first getInstance call loads both from
 * storage, and isUserLogin needs both to be present. Register, password login and third-party
 * login each obtain a session from ServerApi and then fetch the profile with it. The session is
 * saved and onComplete fires only after that fetch succeeds. Profile setters change the cached
 * User and rewrite the table, and logout clears everything and removes the QQ or WeChat
 * authorization matching the stored login type.
 */
package com.zallevik.control;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zallevik.provider.db.DBHelper;
import com.zallevik.provider.db.entity.User;
import com.zallevik.provider.http.OnResponseListener;
import com.zallevik.provider.http.ServerApi;
import com.zallevik.provider.http.ServerError;
import com.zallevik.provider.http.entity.SessionEntity;
import com.zallevik.provider.http.entity.UserEntity;
import com.zallevik.util.ConfigUtil;

import java.util.List;

/**
 * 当前登陆用户的控制器
 *
 */
public class UserControler {
	
	/**
	 * 用户登陆监听器
	 */
	public interface UserLoginListtener{
		public void onComplete(User userInfo);
		public void onError(String error);
	}
	
	/**
	 * Created lazily by getInstance; only the context passed on that first call is used to load
	 * state.
	 */
	private static UserControler mInstance;
	private User mCurrentUserInfo;
	private String mCurrentSession;
	
	public User getCurrentUserInfo(){
		return mCurrentUserInfo;
	}
	
	public String getCurrentSession(){
		return mCurrentSession;
	}
	
	private UserControler(Context context){
		// Session and user are loaded separately, so one can exist without the other.
		mCurrentSession = getVipSession(context);
		mCurrentUserInfo = getUserInfo(context);
	}
	
	/**
	 * Synchronized so that two threads cannot both see null and each build a controller.
	 */
	public synchronized static UserControler getInstance(Context context){
		if (mInstance == null) {
			mInstance = new UserControler(context);
		}
		return mInstance;
	}
	
	/**
	 * 获取保存的会员session
	 */
	private String getVipSession(Context context){
		return ConfigUtil.getVipSession(context);
	}
	
	/**
	 * 判断用户是否登陆
	 */
	public boolean isUserLogin(){
		// Example: a saved session with no user row in the database gives false.
		return !TextUtils.isEmpty(mCurrentSession) && mCurrentUserInfo != null;
	}
	
	/**
	 * 设置用户登陆（保存session）
	 * @param context
	 * @param vipSession
	 * @param user
	 */
	private void setUserLogin(Context context, String vipSession, User user){
		// The session is persisted first. The table is then emptied, and the new user, tagged with
		// the same session, is saved, so only one user row remains.
		ConfigUtil.saveVipSession(context, vipSession);
		//保存用户到数据库
		DBHelper.getInstance(context).deleteAll(User.class);
		user.setVipSession(vipSession);
		DBHelper.getInstance(context).save(user);
		mCurrentSession = vipSession;
		mCurrentUserInfo = user;
	}
	
	/**
	 * 获取保存在数据库中的用户数据
	 * @param context
	 */
	private User getUserInfo(Context context){
		List<User> users = DBHelper.getInstance(context).findAll(User.class);
		// Only the first row is read; every save path deletes all rows first, so there is at most
		// one.
		if (users != null && users.size()>0 && users.get(0) != null) {
			return users.get(0);
		}else {
			return null;
		}
	}
	
	/**
	 * 注销登陆
	 * @param context
	 */
	public void logout(Context context){
		// Login type 1 is QQ and 2 is WeChat, as set by thirdPartyLogin. Any other value, such as
		// the 0 stored by register or password login, skips account removal.
		final int loginType = ConfigUtil.getLoginType(context);
		if (loginType == 1) {
			removeAccount(context, QQ.NAME);
		}else if (loginType == 2) {
			removeAccount(context, Wechat.NAME);
		}
		// Stored state is cleared before the in-memory fields; afterwards isUserLogin returns
		// false.
		ConfigUtil.removeVipSession(context);
		ConfigUtil.clearLoginType(context);
		DBHelper.getInstance(context).deleteAll(User.class);
		mCurrentSession = null;
		mCurrentUserInfo = null;
	}
	
	/**
	 * 更改用户头像
	 * @param context
	 * @param path 图片储存路径
	 */
	public void setUserHeadImage(Context context, String path){
		// Precondition: a user must be logged in, because mCurrentUserInfo is used without a null
		// check.
		mCurrentUserInfo.setPic(path);
		// The row is replaced rather than updated: all rows are deleted, then the changed object
		// is saved.
		DBHelper.getInstance(context).deleteAll(User.class);
		DBHelper.getInstance(context).save(mCurrentUserInfo);
	}
	
	/**
	 * 设置用户昵称
	 * @param context
	 * @param userName
	 */
	public void setUserName(Context context, String userName){
		// Same delete-then-save rewrite as setUserHeadImage; the other setters below follow it
		// too.
		mCurrentUserInfo.setUsername(userName);
		DBHelper.getInstance(context).deleteAll(User.class);
		DBHelper.getInstance(context).save(mCurrentUserInfo);
	}
	
	/**
	 * 设置用户姓名
	 * @param context
	 * @param realName
	 */
	public void setUserRealName(Context context, String realName){
		mCurrentUserInfo.setRealname(realName);
		DBHelper.getInstance(context).deleteAll(User.class);
		DBHelper.getInstance(context).save(mCurrentUserInfo);
	}
	
	/**
	 * 设置用户性别
	 * @param context
	 * @param sex
	 */
	public void setUserGender(Context context, int sex){
		mCurrentUserInfo.setSex(sex);
		DBHelper.getInstance(context).deleteAll(User.class);
		DBHelper.getInstance(context).save(mCurrentUserInfo);
	}
	
	
	/**
	 * 注册
	 * @param context
	 * @param email
	 * @param pwd
	 * @param mobile
	 * @param listener
	 */
	public void register(final Context context, String email, String pwd, 
			String mobile, final UserLoginListtener listener){
		// A non-empty session is not yet a login; the profile fetch decides success and stores
		// login type 0.
		ServerApi.registerUser(email, pwd, mobile, new OnResponseListener<SessionEntity>() {
			@Override
			public void onSucceed(SessionEntity entity) {
				if (!TextUtils.isEmpty(entity.vipSession)) {
					getUserInfo(context, 0, entity.vipSession, listener);
				}else {
					if (listener != null) {
						// The server answered without a session, so the caller gets a fixed
						// "registration failed" message.
						listener.onError("注册用户失败");
					}
				}
			}
			@Override
			public void onError(ServerError error) {
				if (listener != null) {
					// For network or server failures, the ServerError message is passed through
					// unchanged.
					listener.onError(error.getMessage());
				}
			}
		});
	}
	/**
	 * 登陆
	 * @param context
	 * @param loginName
	 * @param password
	 * @param listener
	 */
	public void login(final Context context, String loginName, String password,
			final UserLoginListtener listener){
		
		ServerApi.userLogin(loginName, password, new OnResponseListener<SessionEntity>() {

			@Override
			public void onSucceed(SessionEntity entity) {
				if (!TextUtils.isEmpty(entity.vipSession)) {
					getUserInfo(context, 0, entity.vipSession, listener);
				}else {
					if (listener != null) {
						listener.onError("登录失败");
					}
				}
			}
			
			@Override
			public void onError(ServerError error) {
				if (listener != null) {
					listener.onError(error.getMessage());
				}
			}
		});
	}
	
	/**
	 * 第三方登陆
	 * @param context
	 * @param platform
	 * @param openId
	 * @param nickName
	 * @param gender
	 * @param headUrl
	 * @param listener
	 */
	public void thirdPartyLogin(final Context context, String platform, String openId,
			String nickName, String gender, String headUrl, final UserLoginListtener listener){
		
		// Any gender other than "m" becomes 2; for example, "f" or "" gives 2.
		int sex = gender.equals("m") ? 1: 2;
		// Only QQ.NAME maps to 1. Every other platform becomes 2, and logout later uses this value
		// to pick the account to remove.
		final int loginType = platform.equals(QQ.NAME) ? 1: 2;
		
		ServerApi.thirdPartyLogin(openId, nickName, sex, headUrl, platform, new OnResponseListener<SessionEntity>() {
			
			@Override
			public void onSucceed(SessionEntity entity) {
				if (!TextUtils.isEmpty(entity.vipSession)) {
					getUserInfo(context, loginType, entity.vipSession, listener);
				}else {
					if (listener != null) {
						listener.onError("登录失败");
					}
				}
			}
			
			@Override
			public void onError(ServerError error) {
				if (listener != null) {
					listener.onError(error.getMessage());
				}
			}
		});
	}
	
	/**
	 * 删除第三方账号
	 * @param context
	 * @param platName
	 */
	private void removeAccount(Context context, String platName){
		// Clears the authorization that ShareSDK holds for the named platform.
		final Platform plat = ShareSDK.getPlatform(context, platName);
		plat.removeAccount();
	}
	
	/**
	 * 获取用户数据
	 * @param context
	 * @param loginType
	 * @param session
	 * @param listener
	 */
	private void getUserInfo(final Context context, final int loginType, final String session,
			final UserLoginListtener listener){
		// Second step of every login path: nothing is persisted until this profile fetch returns
		// data.
		ServerApi.getUserInfo(session, new OnResponseListener<UserEntity>() {
			
			@Override
			public void onSucceed(final UserEntity userEntity) {
				// A response without data counts as failure, and nothing is saved, so any earlier
				// login state stays in place.
				if (userEntity.data != null) {
					ConfigUtil.setLoginType(context, loginType);
					// Session, user and in-memory fields are updated before the listener runs, so
					// onComplete callers already see isUserLogin as true.
					setUserLogin(context, session, userEntity.data);
					if (listener != null) {
						listener.onComplete(userEntity.data);
					}
				}else {
					if (listener != null) {
						listener.onError("无法获取用户信息，登录失败");
					}
				}
			}
			
			@Override
			public void onError(ServerError error) {
				if (listener != null) {
					// The ServerError message is dropped here, and the caller always gets the same
					// "cannot get user info, login failed" text.
					listener.onError("无法获取用户信息，登录失败");
				}
			}
		});
	}
}

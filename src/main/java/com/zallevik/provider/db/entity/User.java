/*
 * Holds a member's profile fields and session string behind plain getters and setters.
 * getGenderText turns the numeric sex into a display label through a shared map that is filled
 * once, when the class loads.
 */
package com.zallevik.provider.db.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员信息，member/getInfo 返回并保存在本地数据库
 */
public class User {

	/**
	 * Only sex values 1, 2 and 3 have a label; any other value, including the default 0, makes
	 * getGenderText return null.
	 */
	public static final Map<Integer, String> GENDER_TEXT_MAP = new HashMap<Integer, String>();
	static {
		GENDER_TEXT_MAP.put(1, "男");
		GENDER_TEXT_MAP.put(2, "女");
		GENDER_TEXT_MAP.put(3, "保密");
	}

	public int id;
	public String username;
	public String realname;
	public int sex;
	public String pic;
	public String email;
	public String mobile;
	public String vipSession;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setVipSession(String vipSession) {
		this.vipSession = vipSession;
	}

	public String getGenderText() {
		return GENDER_TEXT_MAP.get(sex);
	}
}

/*
 * Builds and enqueues one POST request per server operation. Each method creates a RequestEntity
 * from an action path, puts its arguments into it as strings, wraps it in a MyRequest typed by the
 * expected response entity and adds that to the queue from MyVolley. The returned value is the
 * request Volley's queue hands back, which a caller can keep to cancel it. Results and failures
 * arrive later through the given OnResponseListener, never as a return value. Methods that act for
 * a signed-in user send the session string under the key vipSession.
 */
package com.zallevik.provider.http;

import android.text.TextUtils;

import com.android.volley.Request;
import com.zallevik.bean.GoodsAttr;
import com.zallevik.provider.http.entity.AddressListEntity;
import com.zallevik.provider.http.entity.BaseResponseEntity;
import com.zallevik.provider.http.entity.CityEntity;
import com.zallevik.provider.http.entity.CompanyDetailEntity;
import com.zallevik.provider.http.entity.CompanyKindEntity;
import com.zallevik.provider.http.entity.CompanyListEntity;
import com.zallevik.provider.http.entity.GoodsDetailEntity;
import com.zallevik.provider.http.entity.GoodsListEntity;
import com.zallevik.provider.http.entity.GoodsSortEntity;
import com.zallevik.provider.http.entity.HeadImageEntity;
import com.zallevik.provider.http.entity.HomeDataEntity;
import com.zallevik.provider.http.entity.HotKeywordEntity;
import com.zallevik.provider.http.entity.MianWorkerListEntity;
import com.zallevik.provider.http.entity.RequestEntity;
import com.zallevik.provider.http.entity.SessionEntity;
import com.zallevik.provider.http.entity.UserEntity;
import com.zallevik.provider.http.entity.WorkInfoEntity;

import java.util.List;

public class ServerApi {

	/**
	 * 获取主要工人列表
	 * 
	 * @param onResponseListener
	 * @return
	 */
	public static Request getMianWorkerList(OnResponseListener<MianWorkerListEntity> onResponseListener) {

		// No parameters are added, so the request carries only the action path.
		RequestEntity re = new RequestEntity("/worker/getMain");

		MyRequest<MianWorkerListEntity> request = new MyRequest<>(re, onResponseListener);

		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取工人详情
	 * 
	 * @param id
	 *            工人ID
	 */
	public static Request getWorkerInfo(int id, OnResponseListener<WorkInfoEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/worker/getWorkerInfo");
		// Parameters are stored as strings, so the int id is converted, e.g. 12 becomes "12".
		re.putParam("id", String.valueOf(id));
		MyRequest<WorkInfoEntity> request = new MyRequest<>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 用户注册
	 * 
	 * @param email
	 * @param password
	 * @param mobile
	 * @param onResponseListener
	 * @return
	 */
	public static Request registerUser(String email, String password, String mobile, OnResponseListener<SessionEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/login/register");
		// The three values are sent exactly as given; a successful reply is parsed as a
		// SessionEntity.
		re.putParam("email", email);
		re.putParam("password", password);
		re.putParam("mobile", mobile);
		MyRequest<SessionEntity> request = new MyRequest<>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 用户登录
	 * 
	 * @param email
	 * @param password
	 * @param onResponseListener
	 * @return
	 */
	public static Request userLogin(String email, String password, OnResponseListener<SessionEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/login/login");
		// Login uses the same entity as registration, so both paths yield a SessionEntity on
		// success.
		re.putParam("email", email);
		re.putParam("password", password);
		MyRequest<SessionEntity> request = new MyRequest<>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 第三方登录
	 * 
	 * @param openid
	 * @param nickname
	 * @param sex
	 * @param headimgurl
	 * @param type
	 * @param onResponseListener
	 * @return
	 */
	public static Request thirdPartyLogin(String openid, String nickname, int sex, String headimgurl, String type, OnResponseListener<SessionEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Auth/login");
		// The keys differ from the argument names: nickname goes out as "username" and headimgurl
		// as "pic"; sex is sent as its decimal text, e.g. 1 becomes "1".
		re.putParam("openid", openid);
		re.putParam("username", nickname);
		re.putParam("pic", headimgurl);
		re.putParam("sex", String.valueOf(sex));
		re.putParam("type", type);
		MyRequest<SessionEntity> request = new MyRequest<>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取商家分类
	 * 
	 * @param onResponseListener
	 * @return
	 */
	public static Request getCompanyKind(OnResponseListener<CompanyKindEntity> onResponseListener) {
		// Takes no arguments; the reply lists the categories parsed into CompanyKindEntity.
		RequestEntity re = new RequestEntity("/Company/getKind");
		MyRequest<CompanyKindEntity> request = new MyRequest<CompanyKindEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取商家列表
	 * 
	 * @param type
	 * @param onResponseListener
	 * @return
	 */
	public static Request getCompanyList(int type, OnResponseListener<CompanyListEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Company/getCompany");
		// type is sent as text, e.g. 3 becomes "3", to select which companies are listed.
		re.putParam("type", String.valueOf(type));
		MyRequest<CompanyListEntity> request = new MyRequest<CompanyListEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}
	
	/**
	 * 获取商家详情
	 * @param id
	 * @param onResponseListener
	 * @return
	 */
	public static Request getCompanyInfo(int id, OnResponseListener<CompanyDetailEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Company/getCompanyInfo");
		// The company id travels under the generic key "id", as with workers and goods.
		re.putParam("id", String.valueOf(id));
		MyRequest<CompanyDetailEntity> request = new MyRequest<CompanyDetailEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取首页数据
	 * 
	 * @param onResponseListener
	 * @return
	 */
	public static Request getHomeData(OnResponseListener<HomeDataEntity> onResponseListener) {
		// Home data is read from the "/ad/getLb" action, with no parameters.
		RequestEntity re = new RequestEntity("/ad/getLb");
		MyRequest<HomeDataEntity> request = new MyRequest<HomeDataEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取分类信息
	 * 
	 * @param onResponseListener
	 * @return
	 */
	public static Request getGoodsSortData(OnResponseListener<GoodsSortEntity> onResponseListener) {
		// No parameters; the reply is parsed as a GoodsSortEntity.
		RequestEntity re = new RequestEntity("/category/getList");
		MyRequest<GoodsSortEntity> request = new MyRequest<GoodsSortEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取商品列表
	 * 
	 * @param category_id
	 *            分类ID，-1 表示不限
	 * @param key
	 *            商品搜索关键字
	 * @param sort
	 *            排序
	 * @param attrs
	 *            商品筛选条件
	 * @param start
	 * @param limit
	 * @param onResponseListener
	 * @return
	 */
	public static Request getGoodsList(int category_id, String key, int sort, List<GoodsAttr> attrs, int start, int limit, int range, double lat, double lng, OnResponseListener<GoodsListEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Goods/getList");
		// The sentinel -1 leaves "id" out entirely, so no category filter applies; any other
		// value, e.g. 5, is sent as "5".
		if (category_id != -1) {
			re.putParam("id", String.valueOf(category_id));
		}

		// TextUtils.isEmpty is true for both null and "", so either one leaves the "key" parameter
		// out.
		if (!TextUtils.isEmpty(key)) {
			re.putParam("key", key);
		}
		// The sort value goes under the key "srot"; start, limit, range, lat and lng are always
		// sent, with the doubles in Java's text form, e.g. 30.5 becomes "30.5".
		re.putParam("srot", String.valueOf(sort));
		re.putParam("start", String.valueOf(start));
		re.putParam("limit", String.valueOf(limit));
		re.putParam("range", String.valueOf(range));
		re.putParam("lat", String.valueOf(lat));
		re.putParam("lng", String.valueOf(lng));
		// Filter attributes are added last by RequestEntity.putGoodsAttrParam, after all plain
		// parameters.
		re.putGoodsAttrParam(attrs);
		MyRequest<GoodsListEntity> request = new MyRequest<GoodsListEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取产品详情
	 * 
	 * @param goods_id
	 * @param vipSession
	 * @param onResponseListener
	 * @return
	 */
	public static Request getGoodsDetail(int goods_id, String vipSession, OnResponseListener<GoodsDetailEntity> onResponseListener) {
		// The action path is the literal "/Goods/getDetial".
		RequestEntity re = new RequestEntity("/Goods/getDetial");
		re.putParam("id", String.valueOf(goods_id));
		// The session is only sent when non-empty, so details can be requested without signing in.
		if (!TextUtils.isEmpty(vipSession)) {
			re.putParam("vipSession", vipSession);
		}
		MyRequest<GoodsDetailEntity> request = new MyRequest<GoodsDetailEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取地区
	 * 
	 * @param pid
	 * @param onResponseListener
	 * @return
	 */
	public static Request getCity(int pid, OnResponseListener<CityEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Region/getCity");
		// pid is sent as text to pick whose child regions are returned.
		re.putParam("pid", String.valueOf(pid));
		MyRequest<CityEntity> request = new MyRequest<CityEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取猜你喜欢商品列表
	 * 
	 * @param onResponseListener
	 * @return
	 */
	public static Request getGuessLikeGoodsList(OnResponseListener<GoodsListEntity> onResponseListener) {
		// No parameters; the reply reuses GoodsListEntity, like the main goods list.
		RequestEntity re = new RequestEntity("/Common/maylike");
		MyRequest<GoodsListEntity> request = new MyRequest<GoodsListEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取收藏夹商品列表
	 * 
	 * @param vipSession
	 * @param onResponseListener
	 * @return
	 */
	public static Request getCollectList(String vipSession, OnResponseListener<GoodsListEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Collect/index");
		// Unlike getGoodsDetail, vipSession is put unconditionally here, whatever its value.
		re.putParam("vipSession", vipSession);
		MyRequest<GoodsListEntity> request = new MyRequest<GoodsListEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 添加收藏夹
	 * 
	 * @param goods_id
	 * @param vipSession
	 * @param onResponseListener
	 * @return
	 */
	public static Request addCollect(int goods_id, String vipSession, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Collect/add");
		// The listener is typed to BaseResponseEntity, so only the code and message are read back.
		re.putParam("id", String.valueOf(goods_id));
		re.putParam("vipSession", vipSession);
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取收货地址列表
	 * 
	 * @param vipSession
	 * @param onResponseListener
	 * @return
	 */
	public static Request getAddressList(String vipSession, OnResponseListener<AddressListEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Address/getlist");
		// Lists the addresses tied to the given session, parsed into AddressListEntity.
		re.putParam("vipSession", vipSession);
		MyRequest<AddressListEntity> request = new MyRequest<AddressListEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 添加地址
	 * 
	 * @param vipSession
	 * @param provinceid
	 * @param cityid
	 * @param areaid
	 * @param consignee
	 * @param mobile
	 * @param address
	 * @param onResponseListener
	 * @return
	 */
	public static Request addAddress(String vipSession, int provinceid, int cityid, int areaid, String consignee, String mobile, String address, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Address/add");
		// The province, city and area ids are each converted to text before being put.
		re.putParam("vipSession", vipSession);
		re.putParam("provinceid", String.valueOf(provinceid));
		re.putParam("cityid", String.valueOf(cityid));
		re.putParam("areaid", String.valueOf(areaid));
		re.putParam("consignee", consignee);
		re.putParam("mobile", mobile);
		re.putParam("address", address);
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 修改地址
	 * 
	 * @param vipSession
	 * @param id
	 * @param provinceid
	 * @param cityid
	 * @param areaid
	 * @param consignee
	 * @param mobile
	 * @param address
	 * @param onResponseListener
	 * @return
	 */
	public static Request editAddress(String vipSession, int id, int provinceid, int cityid, int areaid, String consignee, String mobile, String address, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Address/edit");
		// Carries the same fields as addAddress plus "id", the address being changed.
		re.putParam("vipSession", vipSession);
		re.putParam("id", String.valueOf(id));
		re.putParam("provinceid", String.valueOf(provinceid));
		re.putParam("cityid", String.valueOf(cityid));
		re.putParam("areaid", String.valueOf(areaid));
		re.putParam("consignee", consignee);
		re.putParam("mobile", mobile);
		re.putParam("address", address);
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 删除地址
	 * 
	 * @param vipSession
	 * @param id
	 * @param onResponseListener
	 * @return
	 */
	public static Request delAddress(String vipSession, int id, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Address/del");
		// Deletion needs only the session and the address id.
		re.putParam("vipSession", vipSession);
		re.putParam("id", String.valueOf(id));
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 设置默认地址
	 * 
	 * @param vipSession
	 * @param id
	 * @param onResponseListener
	 * @return
	 */
	public static Request setDefaultAddress(String vipSession, int id, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Address/setdefault");
		// Sends the same two fields as delAddress, to a different action.
		re.putParam("vipSession", vipSession);
		re.putParam("id", String.valueOf(id));
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取热门关键字
	 * 
	 * @param onResponseListener
	 * @return
	 */
	public static Request getHotKeyword(OnResponseListener<HotKeywordEntity> onResponseListener) {
		// No parameters; keywords come back in a HotKeywordEntity.
		RequestEntity re = new RequestEntity("/Tag/getHot");
		MyRequest<HotKeywordEntity> request = new MyRequest<HotKeywordEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param vipSession
	 * @param onResponseListener
	 * @return
	 */
	public static Request getUserInfo(String vipSession, OnResponseListener<UserEntity> onResponseListener) {
		// The session alone identifies whose information is returned.
		RequestEntity re = new RequestEntity("/member/getInfo");
		re.putParam("vipSession", vipSession);
		MyRequest<UserEntity> request = new MyRequest<UserEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 设置用户头像
	 * 
	 * @param vipSession
	 * @param filePath
	 * @param onResponseListener
	 * @return
	 */
	public static Request setUserImage(String vipSession, String filePath, OnResponseListener<HeadImageEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/Member/editPic");
		re.putParam("vipSession", vipSession);
		MyRequest<HeadImageEntity> request = new MyRequest<HeadImageEntity>(re, onResponseListener);
		// The file is attached to the MyRequest, not the RequestEntity, under the part name
		// "picFile"; it must be added before the queue call, since the queue may start sending
		// right away.
		request.addFile("picFile", filePath);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 设置用户名
	 * 
	 * @param vipSession
	 * @param username
	 * @param onResponseListener
	 * @return
	 */
	public static Request setUserName(String vipSession, String username, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/member/editUsername");
		// Sends the session and the new name; only the code and message come back.
		re.putParam("vipSession", vipSession);
		re.putParam("username", username);
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 设置性别
	 * 
	 * @param vipSession
	 * @param sex
	 * @param onResponseListener
	 * @return
	 */
	public static Request setUserSex(String vipSession, int sex, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/member/editSex");
		// sex is sent as its decimal text, e.g. 2 becomes "2".
		re.putParam("vipSession", vipSession);
		re.putParam("sex", String.valueOf(sex));
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}

	/**
	 * 设置真实姓名
	 * 
	 * @param vipSession
	 * @param realname
	 * @param onResponseListener
	 * @return
	 */
	public static Request setUserRealName(String vipSession, String realname, OnResponseListener<BaseResponseEntity> onResponseListener) {
		RequestEntity re = new RequestEntity("/member/editRealname");
		// Last of the profile edits; like the others it returns only the code and message.
		re.putParam("vipSession", vipSession);
		re.putParam("realname", realname);
		MyRequest<BaseResponseEntity> request = new MyRequest<BaseResponseEntity>(re, onResponseListener);
		return MyVolley.getRequestQueue().add(request);
	}
}

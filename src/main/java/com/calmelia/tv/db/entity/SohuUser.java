/*
 * Holds one account's profile and login result as strings, parses a login response into a new user
 * object, and maps two compound storage strings onto separate fields. parseJsonBytes builds the
 * user, copies the response's status into loginStatus, and marks the user state "0" when that
 * status equals LOGIN_SUCCESS; isLogin and getStatus then read loginStatus. The VIP status pair
 * and the VIP expiry pair are each kept as two fields. Their getters and setters join or split
 * them on "_", so the joined form is recomputed on every read.
 */
package com.calmelia.tv.db.entity;

import com.sohu.app.parser.json.JsonDataFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sohu登录用户对象
 * 
 * @category 用户对象模型
 */
public class SohuUser {
	public static final String SOHU_PROVIDER = "sohu";

	/** 用户登录状态 **/
	private String loginStatus;

	/** 参数错误，手机，邮箱，帐号不能都为空 **/
	public static final String LOGIN_WRONG_PARAMS = "1";

	/** 登录成功 **/
	public static final String LOGIN_SUCCESS = "0";

	/** 用户名或密码错误 **/
	public static final String LOGIN_WRONG_NAME_OR_PASSWORD = "3";

	/** 用户未激活 **/
	public static final String LOGIN_USER_UNACTIVATED = "4";

	/** 用户退出状态标志位 **/
	public static final String LOGIN_OUT = "10";

	/** 用户是不是vip **/
	private String flag;

	/** 用户的级别 **/
	private String level;

	/** 用户的消费积分 **/
	private String score;

	/** 用户的性别 **/
	private String sex;

	/** 用户联系电话 **/
	private String mobile;

	/** 用户邮箱 **/
	private String mail;

	/** 用户ID **/
	private String id;

	/** 用户昵称 **/
	private String nickName;

	/** 用户组号 **/
	private String passport;
	/**
	 * 用户类型
	 **/
	private String utype;

	public String getUtype() {
		return utype;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}

	/** 用户姓名 **/
	private String name;

	/** 用户密码 **/
	private String password;

	/** 用户状态 **/
	private String state;

	/** 用户头像地址 **/
	private String smallPhoto;

	/** AppName **/
	private String appName;

	/**
	 * 付费状态，格式为 "超清影院VIP状态_蓝光影院VIP状态"
	 **/
	private String feeStatus;

	/** 用户来源 **/
	private String provider;

	/** siteId **/
	private String siteId;

	/** 是否需要保存密码 **/
	public boolean isKeepPwd() {
		// Returns true no matter what; no field or setter backs it, so every instance reports that
		// the password is kept.
		return true;
	}

	/** 第三方登陆会返回一个token **/
	private String token;

	/** 第三方登陆返回的头像地址 **/
	private String thirdPhoto;

	public String getThirdPhoto() {
		return thirdPhoto;
	}

	public void setThirdPhoto(String thirdPhoto) {
		this.thirdPhoto = thirdPhoto;
	}

	/** 超清影院VIP过期时间 */
	private String movieVipExpire;
	/** 蓝光影院VIP过期时间 */
	private String blueRayExpire;
	/** 数据库存储时格式为 "超清过期时间_蓝光过期时间" */
	private String vip_expire_date; 
	public String getMovieVipExpire() {
		return movieVipExpire;
	}

	public void setMovieVipExpire(String movieVipExpire) {
		this.movieVipExpire = movieVipExpire;
	}

	public String getBlueRayExpire() {
		return blueRayExpire;
	}

	public void setBlueRayExpire(String blueRayExpire) {
		this.blueRayExpire = blueRayExpire;
	}

	public String getVip_expire_date() {
		// Rebuilt from the two expiry fields on each call, so the joined value reflects later
		// setter calls; an unset part shows as the text null, e.g. "a" and null give "a_null".
		vip_expire_date = movieVipExpire + "_" + blueRayExpire;
		return vip_expire_date;
	}

	public void setVip_expire_date(String vip_expire_date) {
		// A null argument leaves both expiry fields as they were.
		if (null != vip_expire_date) {
			// String.split drops trailing empty parts, so "a_b" sets both fields, "a" or "a_" sets
			// only movieVipExpire and keeps blueRayExpire, and "a_b_c" has three parts and changes
			// nothing.
			String[] splits = vip_expire_date.split("_");
			if (splits.length == 2) {
				movieVipExpire = splits[0];
				blueRayExpire = splits[1];
			} else if (splits.length == 1) {
				movieVipExpire = splits[0];
			}
		}
	}

	/** 超清影院VIP状态 */
	private String movieVipStatus;
	/** 蓝光影院VIP状态 **/
	private String blueRayStatus;

	public void setMovieVipStatus(String movieVipStatus) {
		this.movieVipStatus = movieVipStatus;
	}

	public String getMovieVipStatus() {
		return movieVipStatus;
	}

	public void setBlueRayStatus(String blueRayStatus) {
		this.blueRayStatus = blueRayStatus;
	}

	public String getBlueRayStatus() {
		return blueRayStatus;
	}

	public void setfeeStatus(String feeStatus) {
		// Same splitting rule as setVip_expire_date, but with no null check, so a null argument
		// throws NullPointerException; "1_0" sets both statuses, "1" sets only movieVipStatus.
		String[] splits = feeStatus.split("_");
		if (splits.length == 2) {
			this.movieVipStatus = splits[0];
			this.blueRayStatus = splits[1];
		} else if (splits.length == 1) {
			this.movieVipStatus = splits[0];
		}
	}

	public String getfeeStatus() {
		// Recomputed from the two status fields on every call, overwriting the feeStatus field.
		feeStatus = movieVipStatus + "_" + blueRayStatus;
		return feeStatus;
	}

	public void setLoginStatus(String loginStatus) {
		this.loginStatus = loginStatus;
	}

	public String getLoginStatus() {
		return loginStatus;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	private String birthday;

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail() {
		return mail;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setSmallPhoto(String smallPhoto) {
		this.smallPhoto = smallPhoto;
	}

	public String getSmallPhoto() {
		return smallPhoto;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getPassport() {
		return passport;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 解析登录接口返回：status为"0"时登录成功，用户作为当前登录用户（state为"0"）
	 */
	public Object parseJsonBytes(byte[] data) throws JSONException {
		// Decodes the bytes with the platform default charset.
		String json = new String(data);
		// The result may be null, in which case null is returned and no status is read.
		SohuUser user = JsonDataFactory.parseSohuUser(json);
		if (user != null) {
			// The JSON is parsed a second time to read the top-level status. A missing key leaves
			// loginStatus null, so isLogin is false and getStatus is -1. Text that is not a JSON
			// object makes JSONObject throw JSONException here.
			user.setLoginStatus(new JSONObject(json).optString("status", null));
			if (user.isLogin()) {
				user.setState("0");
			}
		}
		// Returns the newly parsed user; the object this method is called on is not changed.
		return user;
	}

	public boolean isLogin() {
		// Comparing from the constant makes a null loginStatus yield false instead of throwing.
		return LOGIN_SUCCESS.equals(loginStatus);
	}

	public int getStatus() {
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both give -1, while "3" gives 3.
			return Integer.parseInt(loginStatus);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Alias getters: the passport id is the id field, the client hash is the token, and the rank
	 * name is the level.
	 */
	public String getPassportid() {
		return id;
	}

	public String getClientHash() {
		return token;
	}

	public String getRankName() {
		return level;
	}
}

/*
 * Builds statistics and upgrade-check request URLs from device and app fields and sends them
 * through HttpRequestFactory, plus Google Analytics events through a thread pool. The Context
 * constructor copies values from DeviceConstants and AppConstants into static fields via init(),
 * so every instance and the static offline upload read whatever the last Context-built instance
 * stored. The online-play, user-behaviour and push records first query the current login user
 * through a DBQueryListener callback and build and send their URL inside that callback, using the
 * user's passport or an empty string. Live, play and play-error records URL-encode the video or
 * live address before formatting.
 */
package com.sohu.app.statistics;

import android.content.Context;
import android.database.Cursor;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.sohu.app.DataProvider;
import com.sohu.app.appHelper.netHelper.NetTools;
import com.sohu.app.constants.AppConstants;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.database.impl.SohuUserAccess;
import com.calmelia.tv.db.entity.SohuUser;
import com.sohu.app.net_medium.HttpRequestFactory;
import com.sohu.app.net_medium.RequestListener;
import com.sohu.common.pool.ThreadPoolManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 记录并上传用户数据以及升级用
 */
public class StatisticsOrUpgrade {

	/**
	 * Stays null for the no-argument constructor; startRecord_GA checks for null before any
	 * tracking call.
	 */
	GoogleAnalyticsTracker tracker;

	/**
	 * Appended to the action in trackEvent, so action "play" is sent as "play button clicked".
	 */
	static String GA_ACTION = " button clicked";
	// 用户信息
	static String mUid;
	// 流水号
	private static String mPid;
	/**
	 * Copied from AppConstants in init and sent in the upgrade, play and play-error URLs.
	 */
	private static String mPoid;
	// 客户端类型
	private static String mClientType;
	// 网络环境
	private static String mNet;
	/**
	 * Set in init as width, "*", height; a 720 by 1280 screen gives "720*1280".
	 */
	private static String mRes;
	private static String mPn;
	/**
	 * Copied from DeviceConstants in init and sent as the sim parameter of the online-play and
	 * user-behaviour URLs.
	 */
	static String mHasSim;

	// 升级用的
	private String mCode = "0";

	/**
	 * Never changed from "0" here; it fills the error-type slot of the play-error URL.
	 */
	private String mError_type = "0";

	// 软件版本
	static String mSver;
	// 系统版本
	static String mSysver;
	// 网络状态
	static String mIsnet;
	// 平台
	static String mPlatform;
	/**
	 * Sent as the channelid parameter, while the online-play URL puts the caller's channelID into
	 * channeled.
	 */
	static String mPartnerNo;

	/**
	 * 播放数据统计参数
	 */
	/**
	 * 播放类型：新闻
	 */
	private static final String MSG_ONLINE_PLAY_TYPE_NEWS = "vms";
	/**
	 * 播放类型：视频
	 */
	private static final String MSG_ONLINE_PLAY_TYPE_VIDEO = "vrs";
	/**
	 * 播放类型：播客
	 */
	private static final String MSG_ONLINE_PLAY_TYPE_PODCOST = "my";
	/**
	 * 播放状态：开始播放
	 */
	private static final String MSG_ONLINE_PLAY_START = "playCount";
	/**
	 * 播放状态：结束播放
	 */
	private static final String MSG_ONLINE_PLAY_END_NEWS = "vclose";
	/**
	 * For PLAY_END the message is chosen by channelID: "9" gives vclose, "9001" gives cclose, and
	 * any other value, null included, gives videoends.
	 */
	private static final String MSG_ONLINE_PLAY_END_VIDEO = "videoends";
	private static final String MSG_ONLINE_PLAY_END_PODCOST = "cclose";
	/**
	 * 播放状态：播放错误
	 */
	private static final String MSG_ONLINE_PLAY_ERROR = "error";
	/**
	 * Always sent as the ltype parameter of the online-play URL.
	 */
	private static final String MSG_ONLINE_ITYPE = "0";
	// 操作开始
	public static final String PLAY_START = "1";
	// 操作结束
	public static final String PLAY_END = "2";
	// 播放错误
	public static final String PLAY_ERROR = "3";

	/**
	 * 用户主动收看
	 */
	public static final String BEHAVIOR_INITIATIVE = "1";
	/**
	 * 用户被动收看
	 */
	public static final String BEHAVIOR_PASSTIVE = "2";

	/**
	 * 下载
	 */
	public static final String BEHAVIOR_DOWNLOAD = "6";
	/**
	 * 上传
	 */
	public static final String BEHAVIOR_UPLOADING = "5";
	/**
	 * 收藏
	 */
	public static final String BEHAVIOR_COLLECT = "7";
	/**
	 * 追剧
	 */
	public static final String BEHAVIOR_CHASE_DRAMA = "8";
	/**
	 * 深度收看
	 */
	public static final String BEHAVIOR_DEPTH = "9";
	/**
	 * 直播区分
	 */
	public static final String TV_LIVE = "1";
	/**
	 * startRecord_OnlinePlay sends a request only when wtype equals TV_LIVE; SINGLE_FIELD_LIVE or
	 * any other value sends nothing.
	 */
	public static final String SINGLE_FIELD_LIVE = "2";

	int MAX_COUNT = 77;
	private final String MSG_LIVE_TYPE = "vrs";
	private final String MSG_LIVE_START = "playCount";
	/**
	 * startRecord_live sends MSG_LIVE_START when isbegin is true and this value when it is false.
	 */
	private final String MSG_LIVE_END = "caltime";

	private Context mContext;
	private AppConstants appConstants = null;
	private DeviceConstants deviceConstants = null;

	/**
	 * The two constants objects must be assigned before init(), which reads them; init also passes
	 * mContext to NetTools for the network fields.
	 */
	public StatisticsOrUpgrade(Context context) {
		mContext = context;
		appConstants = AppConstants.getInstance();
		deviceConstants = DeviceConstants.getInstance(mContext);
		init();
		tracker = GoogleAnalyticsTracker.getInstance();
		if (tracker != null) {
			// Opens a tracking session with 10 as the dispatch-period argument; done only when
			// getInstance returned a tracker.
			tracker.startNewSession("UA-XXXXXXXX-X", 10, context);
		}
	}

	/**
	 * Leaves mContext, the constants objects and tracker null and does not touch the static
	 * fields, so URLs use values stored by an earlier Context-built instance, or null if none ran.
	 */
	public StatisticsOrUpgrade() {
	}

	private void init() {
		// 获取流水号
		mPid = deviceConstants.mPID;
		// 获取uid
		mUid = deviceConstants.mUID;
		// 获取软件版本
		mSver = deviceConstants.mVersion;
		// 获取系统版本
		mSysver = deviceConstants.mSystemVersion;
		// 获取网络环境
		mIsnet = NetTools.getNetType(mContext);
		// Uses mIsnet, so it must run after the network type is read.
		mNet = NetTools.getNetName(mContext, mIsnet);
		// 获取型号
		mPn = deviceConstants.mDeviceName;
		// 获取解析度
		mRes = deviceConstants.mScreenWidth + "*"
				+ deviceConstants.mScreenHeight;
		mHasSim = deviceConstants.mHasSim;
		mPoid = appConstants.mPoid;
		mClientType = appConstants.mClientType;
		mPlatform = appConstants.mPlatform;
		mPartnerNo = appConstants.mPartnerNo;
	}

	public static void startRecord_OfflinePlay(String dataStr) {
		// Expects the comma-terminated text written by writeJSONObjectToFile: "{a},{b}," becomes
		// "{a},{b}" after the last character is cut.
		if (!"".equals(dataStr) && dataStr.trim().length() > 0) {
			// 去掉末尾的分隔逗号
			dataStr = dataStr.substring(0, dataStr.length() - 1).trim();
			byte[] data = dataStr.getBytes();
			DataProvider.getInstance().postByteData(
					"http://proxy.stats.example/proxy_mvv.do", null, 0, data);
			// Deletes every file in the offline directory once postByteData returns; no result of
			// the post is checked here.
			StatisticsUtil.deleteOfflineData();
		}
	}

	/**
	 * 升级用
	 */
	public void startRecordAndUpgrade(RequestListener listener) {
		// MessageFormat fills {0} to {11} in this argument order, so UPDATE_URL's placeholders
		// must follow the same order; a null field is written as "null".
		String url = MessageFormat.format(URLFactory.UPDATE_URL, mPid, mUid,
				mSver, mSysver, mCode, mPlatform, mPartnerNo, mIsnet, mNet,
				mPoid, mPn, mRes);
		HttpRequestFactory.getString(url, listener);
	}

	public void startRecord_GA(final String category, final String action) {
		// Runs the tracking calls on the "RequestStringTask" executor instead of the caller's
		// thread; tracker is read when the task runs.
		ThreadPoolManager.getExecutor("RequestStringTask").execute(new Runnable() {
			public void run() {
				if(tracker != null){
					tracker.setCustomVar(1, "uid", mUid, 3);
					tracker.setCustomVar(2, "version", mSver, 3);
					tracker.trackEvent(category, action + GA_ACTION, "", 1); 
				}
			}
		});
		
	}

	public void startRecord_OnlinePlay(final String actionTag,
			final String webPlayID, final String playLength,
			final String td, final String error,
			final String version, final String time,
			final String channelID, final String wtype) {
		// 查询当前登录用户
		SohuUserAccess.queryCurrentLoginUser(new DBQueryListener() {

			@Override
			public void onResult(Cursor cursor, boolean isSuccess) {
				// Passport stays empty when the query fails or no current user is found.
				String toKen = "";
				if (isSuccess) {
					SohuUser sUser = SohuUserAccess.getCurrentSohuUser(cursor);

					if (sUser != null) {
						toKen = sUser.getPassport();
					}

				}

				String ltypeStr;
				// Channel "9" maps to the news type, "9001" to the podcast type, any other value
				// to the video type.
				if ("9".equals(channelID))
					ltypeStr = MSG_ONLINE_PLAY_TYPE_NEWS;
				else if ("9001".equals(channelID))
					ltypeStr = MSG_ONLINE_PLAY_TYPE_PODCOST;
				else
					ltypeStr = MSG_ONLINE_PLAY_TYPE_VIDEO;

				// An actionTag other than PLAY_START, PLAY_END or PLAY_ERROR leaves msg empty, and
				// the request is still sent with msg empty.
				String msg = "";
				// 结束播放
				if (PLAY_END.equals(actionTag)) {
					if ("9".equals(channelID))
						msg = MSG_ONLINE_PLAY_END_NEWS;
					else if ("9001".equals(channelID))
						msg = MSG_ONLINE_PLAY_END_PODCOST;
					else
						msg = MSG_ONLINE_PLAY_END_VIDEO;

				} else if (PLAY_START.equals(actionTag))
					// 开始播放
					msg = MSG_ONLINE_PLAY_START;
				else if (PLAY_ERROR.equals(actionTag))
					// 播放错误
					msg = MSG_ONLINE_PLAY_ERROR;
				// 判断是否是点播还是直播
				if (TV_LIVE.equals(wtype)) {
					// Twenty-four placeholders {0} to {23}; cateid, company, playlistid, language
					// and area are always sent empty.
					String url = MessageFormat.format(
							"http://pv.stats.example/mvv.gif?msg={0}&uid={1}&vid={2}&type={3}&playtime={4}&ltype={5}&mtype={6}&cv={7}&mosv={8}&td={9}&webtype={10}&memo={11}&version={12}&time={13}&passport={14}&cateid={15}&company={16}&channeled={17}&playlistid={18}&language={19}&area={20}&wtype={21}&channelid={22}&sim={23}",
							msg, mUid, webPlayID, ltypeStr, playLength,
							MSG_ONLINE_ITYPE, StatisticsUtil
									.getDevicesType(mPlatform), mSver,
							mSysver, td, mIsnet, error, version, time,
							toKen, "", "", channelID, "", "", "", wtype,
							mPartnerNo, mHasSim);
					HttpRequestFactory.getString(url);
				}
			}
		});
	}

	/**
	 * 第三方统计
	 */
	public void startRecord_aiRui() {
		// Fixed URL carrying no device or user fields.
		String url = "http://b.scorecardresearch.com/b?c1=1&c2=COMSCORE_CLIENT_ID&c3=&c4=&c5=&c6=";
		HttpRequestFactory.getString(url);
	}

	// 直播用
	public void startRecord_live(Boolean isbegin, String liveUrl,
			String duration, String pid) {
		// liveUrl is encoded so its own "&" or "=" cannot split the query, e.g. "a b&c" becomes
		// "a+b%26c"; the pid argument fills the ltype parameter.
		String live_url = MessageFormat.format(
				"http://pv.stats.example/lm.gif?type={0}&uid={1}&vid={2}&msg={3}&playtime={4}&ltype={5}&atype={6}&mtype={7}",
				MSG_LIVE_TYPE, mUid, encodeParam(liveUrl), isbegin ? MSG_LIVE_START
						: MSG_LIVE_END, duration, pid, "mobile",
				StatisticsUtil.getDevicesType(mPlatform));
		HttpRequestFactory.getString(live_url);
	}

	/**
	 * Returns null for null input, which MessageFormat writes as "null"; if the UTF-8 lookup
	 * throws, the unencoded value is returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// 播放用
	public void startRecord_play(String videoUrl, String msg, String traffic,
			String pid, String source, String packageName, String playLength,
			String time) {
		// Only videoUrl is encoded; every other argument is inserted as passed, in the order
		// STATISTIC_PLAY_URL's placeholders {0} to {16} expect.
		String url = MessageFormat.format(URLFactory.STATISTIC_PLAY_URL,
				encodeParam(videoUrl), msg, traffic, pid, source, mPlatform, mSysver, mUid,
				mSver, mPartnerNo, mIsnet, mNet, mPoid, packageName,
				playLength, time, mPn);
		HttpRequestFactory.getString(url);
	}

	public void startRecord_playError(String videoUrl, String errorCode,
			String traffic) {
		// videoUrl is encoded; the other values fill STATISTIC_PLAY_ERROR_URL's placeholders {0}
		// to {10} in this order.
		String url = MessageFormat.format(URLFactory.STATISTIC_PLAY_ERROR_URL,
				mUid, mSver, mSysver, mPlatform, encodeParam(videoUrl), errorCode,
				mError_type, traffic, mIsnet, mNet, mPoid);
		HttpRequestFactory.getString(url);
	}

	/**
	 * 记录userBehavior参数
	 */
	public void startRecord_userBehavior(final String actionTag,
			final String webPlayID, final String time,
			final String memo, final String type) {
		// 查询当前登录用户
		SohuUserAccess.queryCurrentLoginUser(new DBQueryListener() {
			@Override
			public void onResult(Cursor cursor, boolean isSuccess) {
				String toKen = "";
				if (isSuccess) {
					SohuUser sUser = SohuUserAccess.getCurrentSohuUser(cursor);

					if (sUser != null) {
						toKen = sUser.getPassport();
					}
				}
				// The value parameter is always empty, and actionTag is sent as the url parameter.
				String url = MessageFormat
						.format("http://pv.stats.example/mc.gif?uid={0}&url={1}&passport={2}&mtype={3}&cv={4}&mosv={5}&webtype={6}&vid={7}&time={8}&memo={9}&type={10}&channelid={11}&value={12}&sim={13}",
								mUid, actionTag, toKen, StatisticsUtil
										.getDevicesType(mPlatform), mSver,
								mSysver, mIsnet, webPlayID, time, memo,
								type, mPartnerNo, "", mHasSim);
				HttpRequestFactory.getString(url);
			}
		});
	}

	/**
	 * 记录推送
	 */
	public void startRecord_push(final String actionTag,
			final String webPlayID, final String pushId) {
		// 查询当前登录用户
		SohuUserAccess.queryCurrentLoginUser(new DBQueryListener() {

			@Override
			public void onResult(Cursor cursor, boolean isSuccess) {
				String toKen = "";
				if (isSuccess) {
					SohuUser sUser = SohuUserAccess.getCurrentSohuUser(cursor);

					if (sUser != null) {
						toKen = sUser.getPassport();
					}

				}
				// Uses String.format, so each %s takes the next argument in order and null prints
				// "null"; time is the current epoch milliseconds and type is always "1".
				String url = String.format(
						"http://pv.stats.example/mc.gif?uid=%s&url=%s&passport=%s&mtype=%s&cv=%s&mosv=%s&webtype=%s&vid=%s&time=%s&memo=%s&type=%s",
						mUid, actionTag, toKen, StatisticsUtil
								.getDevicesType(mPlatform), mSver, mSysver,
						mIsnet, webPlayID, System.currentTimeMillis() + "",
						pushId, "1");

				HttpRequestFactory.getString(url);
			}
		});

	}

}

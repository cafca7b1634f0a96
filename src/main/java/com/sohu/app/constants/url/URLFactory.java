/*
 * Builds the request URLs the client sends to its video, news, search, login, subscription,
 * cloud-history, live and statistics services. The domain prefixes are read from PropertiesHelper
 * once, when the class initializes, and are joined into the static templates declared after them.
 * Each template's host is therefore fixed at load time. Templates use either MessageFormat {n}
 * indices or String.format %s/%d specifiers, and each getter fills its template with the matching
 * formatter after defaulting or URL-encoding some arguments. Subscription getters sign requests
 * with the current time and a digest of passport, time and SUBSCRIBE_KEY. Cloud-history getters
 * sign with a digest of two of their own arguments.
 */
package com.sohu.app.constants.url;

import com.sohu.app.appHelper.properties.PropertiesHelper;
import com.sohu.app.constants.AppConstants;
import com.calmelia.tv.db.entity.SohuUser;
import com.sohu.common.util.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * URL工厂.
 */
public class URLFactory {
	/**
	 * Fixed-host counterpart of URL_GET_FKEY, with the same path and parameters. It uses
	 * MessageFormat indices and a literal host instead of m_yule_domian, so
	 * getcheckUserForFeeVideoUrl and getGetFKeyUrl reach different hosts when that property
	 * differs.
	 */
	private static final String CHECK_USER_FOR_FEEVIDEO = "http://m.yule.vendor.example/client/tv/checkUserForFeeVideo.action?ppt={0}&cid={1}&subjectId={2}&vid={3}";
	/**
	 * Filled by getSnsUrl, which must pass playId as a string so that MessageFormat does not
	 * insert grouping separators into it.
	 */
	private static final String SNS_POPULARIZE_URL = "http://m.yule.vendor.example/client/tv/webVideoUrl.action?cid={0}&subjectId={1}&playId={2}";
	
	/**
	 * These domain fields must be declared above every template that joins them, because static
	 * initializers run in textual order. A template placed earlier would see null and begin with
	 * the text null. Each property must resolve to a non-null value, since trim() is called on the
	 * result and a failure here aborts class initialization.
	 */
	public static String v_m_domian = PropertiesHelper.getValue(PropertiesHelper.V_M_DOMIAN).trim();
	public static String m_yule_domian = PropertiesHelper.getValue(PropertiesHelper.M_YULE_DOMIAN).trim();
	/**
	 * Prefix for the cloud play-history ping, get and delete templates.
	 */
	public static String his_tv_domain = PropertiesHelper.getValue(PropertiesHelper.HIS_TV_DOMAIN).trim();	
	public static String passport_domain = PropertiesHelper.getValue(PropertiesHelper.PASSPORT_DOMAIN).trim();

	public static String video_m_sohu_domain = PropertiesHelper.getValue(PropertiesHelper.VIDEO_M_SOHU_DOMAIN).trim();
	/**
	 * Read under the literal key "platform" rather than a PropertiesHelper constant. Together with
	 * sver it is baked into GET_HOME_TOPIC_TYPE when the class loads.
	 */
	public static String platform = PropertiesHelper.getValue("platform").trim();
	public static String sver = PropertiesHelper.getValue(PropertiesHelper.SVER).trim();
	public static String my_tv_sohu_domain = PropertiesHelper.getValue(PropertiesHelper.MY_TV_SOHU_DOMAIN).trim();
	
	public static final String AIRUI_PLAY_URL = "http://b.scorecardresearch.com/b?c1=1&c2=YOUR_CLIENT_ID&c3=&c4=&c5=&c6=";
	public static final String BROWSER_PLAY_URL = "http://tv.vendor.example/upload/touch/play.html?";
	/**
	 * GET_COMMMENTS, GET_FILM_CRITIC, GET_PUSH_DATA and GET_PUSH_DATA_TEST_SEND are repeated as
	 * string literals in getComments, getFilmCritic, getPushDataUrl and getPushDataUrlForTestSend.
	 * Those methods format their own literals, so editing these constants alone leaves the built
	 * URLs unchanged.
	 */
	public static final String GET_COMMMENTS = "http://access.tv.vendor.example/reply/list.do?objtype={0}&objid={1}&size={2}&start={3}&pagetype=data";
	public static final String GET_FILM_CRITIC = "http://access.tv.vendor.example/user/entries.-15-utf8-1-20-0-{0}.html";
	public static final String GET_PUSH_DATA = "http://my.tv.vendor.example/user/a/subscribe/android/p/message.do?encoding=utf-8&lastTime={0}&passport={1}";
	public static final String GET_PUSH_DATA_TEST_SEND = "http://10.10.79.209/a/pushmobile/getandroidinfo.do?encoding=utf-8&lastTime={0}&passport={1}";
	public static final String LIVE_PLAY_URL = "http://pv.hd.vendor.example/lm.gif?type={0}&uid={1}&vid={2}&msg={3}&playtime={4}&ltype={5}&atype={6}&mtype={7}";
	public static final String PLAY_OFFLINE_URL = "http://proxy.hd.vendor.example/proxy_mvv.do";
	public static final String PLAY_ONLINE_URL = "http://pv.hd.vendor.example/mvv.gif?msg={0}&uid={1}&vid={2}&type={3}&playtime={4}&ltype={5}&mtype={6}&cv={7}&mosv={8}&td={9}&webtype={10}&memo={11}&version={12}&time={13}&passport={14}&cateid={15}&company={16}&channeled={17}&playlistid={18}&language={19}&area={20}&wtype={21}&channelid={22}&sim={23}";
	/**
	 * Uses %s specifiers for String.format, while USER_BEHAVIOR_URL covers similar fields with
	 * MessageFormat indices. A template must be filled by its matching formatter; the other
	 * formatter would leave its placeholders in the URL as literal text.
	 */
	public static final String PUSH_STATISTICS_URL = "http://pv.hd.vendor.example/mc.gif?uid=%s&url=%s&passport=%s&mtype=%s&cv=%s&mosv=%s&webtype=%s&vid=%s&time=%s&memo=%s&type=%s";
	public static final String RATE_VIDEO_URL = "http://vote.biz.cdn.example/answer.jhtm?voteId={0}&subType={1}&subId={2}&listAnswer[0].questionId={3}&listAnswer[0].checkitemId={4}";
	/**
	 * Fallback template for getUpdateUrl. Indices {0} to {6} take plat, sver, sysver, pid,
	 * partner, pn and uid in that order, while code, isnet, net and res are sent empty.
	 */
	public static final String STAT_RECORD = "http://v.m.vendor.example/home/flag.action?plat={0}&sver={1}&sysver={2}&pid={3}&partner={4}&pn={5}&uid={6}&code=&isnet=&net=&poid=1&res=";
	public static final String STAT_RECORD_TEST = "http://dev.app.yule.vendor.example/ipaddev/home/flag.action?plat={0}&sver={1}&sysver={2}&pid={3}&partner={4}&pn={5}&uid={6}&code=&isnet=&net=&poid=1&res=";
	public static final String SUBMIT_COMMENT = "http://my.tv.vendor.example/reply/save.do";
	/**
	 * Appended after passport and time in every subscription signature built below, so changing it
	 * changes each sig those getters produce.
	 */
	public static final String SUBSCRIBE_KEY = "YOUR_SUBSCRIBE_KEY";
	public static final String USER_BEHAVIOR_URL = "http://pv.hd.vendor.example/mc.gif?uid={0}&url={1}&passport={2}&mtype={3}&cv={4}&mosv={5}&webtype={6}&vid={7}&time={8}&memo={9}&type={10}&channelid={11}&value={12}&sim={13}";
	
	/**
	 * 搜索推荐url.
	 */
	public static final String SEARCH_RECOMMEND = video_m_sohu_domain + "/api/searchRecommend.action?cid={0}&subjectId={1}&plat={2}&sver={3}&p={4}&s={5}";

	/**
	 * Fills cid, subjectId, plat, sver, page and size in index order. All arguments are strings,
	 * so no locale number formatting touches them.
	 */
	public static String getSearchRecommendUrl(String cid, String subjectId, String plat, String sver, String page, String size) {
		return MessageFormat.format(SEARCH_RECOMMEND, cid, subjectId, plat, sver, page, size);
	}
	
	/**
	 * 更新url.
	 */
	public static final String UPDATE_URL = v_m_domian + "/home/flag.action?pid={0}&uid={1}&sver={2}&sysver={3}&code={4}&plat={5}&partner={6}&isnet={7}&net={8}&poid={9}&pn={10}&res={11}";

	/**
	 * 统计播放次数.
	 */
	public static final String STATISTIC_PLAY_URL = v_m_domian + "/stat/video/" + "?type={0}&code={1}&vid={2}&aid={3}&ontime={4}&plat={5}&sysver={6}&uid={7}&sver={8}&partner={9}&isnet={10}&net={11}&poid={12}&wt={13}&ct={14}&st={15}&pn={16}";

	/**
	 * 统计播放失败次数.
	 */
	public static final String STATISTIC_PLAY_ERROR_URL = v_m_domian + "/expire/record.action?uid={0}&sver={1}&sysver={2}&plat={3}&vid={4}&aid={5}&etype={6}&vname={7}&isnet={8}&net={9}&poid={10}";

	/**
	 * 专辑视频.
	 */
	public static final String URL_CHANNEL_VIDEO = m_yule_domian + "/client/tv/getvideo.action?subjectId=%s";

	/**
	 * 视频详情.
	 */
	public static final String URL_CHANNEL_VIDEODETAIL = m_yule_domian + "/client/tv/getvideodetail.action?playId=%s&mobile=phone";

	/**
	 * 新闻详情.
	 */
	public static final String GET_TVNEWS_BY_VID = m_yule_domian + "/client/tvnews/viewByVid.action?vid=%s";

	/**
	 * 首页焦点图data.
	 */

	public static final String URL_HOMEPAGE_FOCUS = m_yule_domian + "/client/tv/tvhome.action?device=ipad&n=%d";

	/**
	 * Asks for seven focus items; %d writes the count without grouping separators.
	 */
	public static String getHomePageFocusUrl() {
		return String.format(URL_HOMEPAGE_FOCUS, 7);
	}

	/**
	 * 首页列表data.
	 */
	public static final String URL_HOMEPAGE_VIDEOLIST = m_yule_domian + "/client/tv/listtopicmobile.action?customTopicId=%s&p=%d&n=%d";

	/**
	 * 频道所属栏目和类型.
	 */
	public static final String URL_CHANNEL_CATEGORY_TYPE = m_yule_domian + "/client/tv/listtypemobile.action?c={0}";

	/**
	 * MessageFormat renders an int with the default locale's number format, so a categoryId of
	 * 1000 becomes 1,000 under an English locale while smaller values stay plain digits.
	 * getAreaUrl and getYearUrl format their int the same way.
	 */
	public static String getTypeUrl(int categoryId) {
		return MessageFormat.format(URL_CHANNEL_CATEGORY_TYPE, categoryId);
	}

	/**
	 * 频道所属栏目和地区.
	 */
	public static final String URL_CHANNEL_CATEGORY_AREA = m_yule_domian + "/client/tv/areasmobile.action?c={0}";

	public static String getAreaUrl(int categoryId) {
		return MessageFormat.format(URL_CHANNEL_CATEGORY_AREA, categoryId);
	}

	/**
	 * 频道所属栏目和年份.
	 */
	public static final String URL_CHANNEL_CATEGORY_YEAR = m_yule_domian + "/client/tv/yearsmobile.action?c={0}";

	public static String getYearUrl(int categoryId) {
		return MessageFormat.format(URL_CHANNEL_CATEGORY_YEAR, categoryId);
	}

	/**
	 * 新闻类型列表.
	 */
	public static final String URL_CHANNEL_NEWS_CATEGORY_TYPE = m_yule_domian + "/client/tvnews/listkind.action";

	public static String getNewsTypeUrl() {
		return URL_CHANNEL_NEWS_CATEGORY_TYPE;
	}

	/**
	 * 分类的视频列表.
	 */
	public static final String CATEGORY_LIST_URL = m_yule_domian + "/client/tv/list.action?c={0}&tn={1}&p={2}&n={3}&a={4}&year={5}&mobile={6}&order={7}&v={8}";
	/**
	 * Chosen by getPayUrl only when the AppConstants partner number is "347". It matches PAY_URL
	 * except for the extra partner={12} parameter.
	 */
	public static final String PAY_URL_FOR_S880 = "http://m.yule.vendor.example/client/tv/list.action?p={0}&n={1}&c={2}&tn={3}&a={4}&year={5}&order={6}&mobile={7}&v={8}&tot={9}&fee={10}&feeMonth={11}&partner={12}";
	public static final String PAY_URL = "http://m.yule.vendor.example/client/tv/list.action?p={0}&n={1}&c={2}&tn={3}&a={4}&year={5}&order={6}&mobile={7}&v={8}&tot={9}&fee={10}&feeMonth={11}";
	/**
	 * String.format variant that needs ints for c, p and n and a string for mobile.
	 */
	public static final String URL_CHANNEL_VIDEO_LIST = m_yule_domian + "/client/tv/list.action?c=%d&p=%d&n=%d&mobile=%s";

	/**
	 * Uses category 2, page 1 and page size 20. Type, area, year and order are left null, so the
	 * full overload sends all, all, all and upTime.
	 */
	public static String getCategoryVideoListUrl() {
		return getCategoryVideoListUrl(2, 1, 20, null, null, null, null);
	}

	/**
	 * Defaults every missing argument before formatting. For example, (0, 0, 0, null, "", null,
	 * null) yields c=2&tn=all&p=1&n=20&a=all&year=all&mobile=phone&order=upTime&v=4.
	 */
	public static String getCategoryVideoListUrl(int category, int page, int pageSize, String type, String area, String year, String order) {
		// 默认分类
		if (category <= 0) {
			category = 2;
		}
		// These start as the raw values and are then replaced either by all or by their UTF-8 URL
		// encoding, so a type of "a b" is sent as a+b.
		String typeEncode = type;
		String areaEncode = area;
		String yearEncode = year;
		try {
			if (type == null || type.equals("")) {
				typeEncode = "all";
			} else {
				typeEncode = URLEncoder.encode(type.toString(), "UTF-8");
			}
			if (area == null || area.equals("")) {
				areaEncode = "all";
			} else {
				areaEncode = URLEncoder.encode(area.toString(), "UTF-8");
			}
			if (year == null || year.equals("")) {
				yearEncode = "all";
			} else {
				yearEncode = URLEncoder.encode(year.toString(), "UTF-8");
			}
			// order is substituted as given, without URL encoding, so callers must pass a value
			// that is already valid in a query string.
			if (order == null || order.equals("")) {
				order = "upTime";
			}
			// The page and size defaults sit inside the try, after the encodings. UTF-8 is a
			// charset every Java platform must support, so the catch is not reached with this name
			// and these defaults run.
			if (page <= 0) {
				page = 1;
			}
			if (pageSize <= 0) {
				pageSize = 20;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Nine values fill the template, with mobile fixed to phone and v fixed to 4. The int page
		// and pageSize go through locale number formatting, so values of 1000 or more gain
		// grouping separators.
		return MessageFormat.format(CATEGORY_LIST_URL, category, typeEncode, page, pageSize, areaEncode, yearEncode, "phone", order, 4);
	}

	/**
	 * Convenience overload for the first page of 20 items.
	 */
	public static String getCategoryVideoListUrl(int category, String type, String area, String year, String order) {
		return getCategoryVideoListUrl(category, 1, 20, type, area, year, order);
	}

	/**
	 * Applies the same defaulting and produces the same URL as the seven-argument overload; see
	 * that method for the traced example.
	 */
	public static String getCategoryVideoListUrl(int category, int page, int pageSize, String type, String area, String year, String order,int feeMonth) {
		// 默认分类
		if (category <= 0) {
			category = 2;
		}
		String typeEncode = type;
		String areaEncode = area;
		String yearEncode = year;
		try {
			if (type == null || type.equals("")) {
				typeEncode = "all";
			} else {
				typeEncode = URLEncoder.encode(type.toString(), "UTF-8");
			}
			if (area == null || area.equals("")) {
				areaEncode = "all";
			} else {
				areaEncode = URLEncoder.encode(area.toString(), "UTF-8");
			}
			if (year == null || year.equals("")) {
				yearEncode = "all";
			} else {
				yearEncode = URLEncoder.encode(year.toString(), "UTF-8");
			}
			if (order == null || order.equals("")) {
				order = "upTime";
			}
			if (page <= 0) {
				page = 1;
			}
			if (pageSize <= 0) {
				pageSize = 20;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return MessageFormat.format(CATEGORY_LIST_URL, category, typeEncode, page, pageSize, areaEncode, yearEncode, "phone", order, 4);
	}

	/**
	 * 付费视频列表.
	 */
	public static String getPayUrl(int page, int pageSize, int category, String type, String area, String year) {
		// An empty or null type becomes an empty tn and an empty or null area becomes all, which
		// differs from the category list rules. year is passed on as given, without a default or
		// encoding.
		String typeEncode = type;
		try {
			if (type != null && !type.equals("")) {
				typeEncode = URLEncoder.encode(type.toString(), "UTF-8");
			} else {
				typeEncode = "";
			}
			if (area != null && !area.equals("")) {
				area = URLEncoder.encode(area.toString(), "UTF-8");
			} else {
				area = "all";
			}
			if (page <= 0) {
				page = 1;
			}
			if (pageSize <= 0) {
				pageSize = 20;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The partner number picks the template: "347" adds partner=347, and any other value uses
		// PAY_URL. Both branches fix order to upTime, mobile to phone, v to 4, and tot, fee and
		// feeMonth to 1. These are passed as strings so they are not number-formatted.
		if ("347".equals(AppConstants.getInstance().mPartnerNo)) {
			return MessageFormat.format(PAY_URL_FOR_S880, page, pageSize, category, typeEncode, area, year, "upTime", "phone", "4", "1", "1", "1", "347");
		} else {
			return MessageFormat.format(PAY_URL, page, pageSize, category, typeEncode, area, year, "upTime", "phone", "4", "1", "1", "1");
		}
	}

	/**
	 * 频道所属栏目的video列表.
	 */
	public static String getVideoUrl(String subjectId) {
		// subjectId is inserted into the query as given, without URL encoding.
		return String.format(URL_CHANNEL_VIDEO, subjectId);
	}

	/**
	 * 视频详情列表.
	 */
	public static String getVideoDetailUrl(String playId) {
		return String.format(URL_CHANNEL_VIDEODETAIL, playId);
	}

	/**
	 * 新闻列表.
	 */
	public static final String NEWS_LIST_URL = m_yule_domian + "/client/tvnews/list.action?t={0}&p={1}&n={2}&toptype={3}&order={4}";
	public static final String URL_CHANNEL_NEWS_LIST = m_yule_domian + "/client/tvnews/list.action?p=%d&n=%d";

	/**
	 * Passes no type and order upTime; the full overload then sends an empty t for the type.
	 */
	public static String getNewsUrl() {
		return getNewsUrl(null, "upTime");
	}

	public static String getNewsUrl(String type, String order) {
		return getNewsUrl(type, 1, 20, 4, order);
	}

	/**
	 * A type of null, empty or all maps to an empty t, and type is never encoded. Non-positive
	 * page, size and topType default to 1, 20 and 4, and a missing order becomes upTime. For
	 * example, ("all", 0, 0, 0, null) yields t=&p=1&n=20&toptype=4&order=upTime.
	 */
	public static String getNewsUrl(String type, int page, int pageSize, int topType, String order) {
		try {
			if (type == null || type.equals("") || type.equals("all")) {
				type = "";
			}
			if (page <= 0) {
				page = 1;
			}
			if (pageSize <= 0) {
				pageSize = 20;
			}
			if (topType <= 0) {
				topType = 4;
			}
			if (order == null || order.equals("")) {
				order = "upTime";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MessageFormat.format(NEWS_LIST_URL, type, page, pageSize, topType, order);
	}

	/**
	 * searchUrl.
	 */
	public static final String URL_CHANNEL_SEARCH = m_yule_domian + "/search/tv/search.action?c=%d&v=%s&p=%d&n=%d";
	public static final String URL_NEWS_SEARCH = m_yule_domian + "/search/tvnews/search.action?v=%s&p=%d&n=%d";
	public static final String URL_NEWS_SEARCH_WITHTOTAL = m_yule_domian + "/search/tvnews/search.action?v=%s&p=%d&n=%d&tot=%d";
	public static final String URL_SEARCH = m_yule_domian + "/search/tv/search.action?v=%s&p=%d&n=%d";
	public static final String URL_SEARCH_WITHTOTAL = m_yule_domian + "/search/tv/search.action?v=%s&p=%d&n=%d&tot=%d&iv=%d&fee=%d";
	public static final String URL_NEW_SEARCH_WITHTOTAL = m_yule_domian + "/search/tv/search.action?c=%d&v=%s&p=%d&n=%d&tot=%d&iv=%d&fee=%d";

	/**
	 * 其余四个的详情列表.
	 */
	public static final String URL_DETAIL_OTHERS = m_yule_domian + "/client/tv/listvideo.action?id=%s&p=%d&n=%d&mobile=%s";

	/**
	 * 娱乐纪录片的详情列表.
	 */
	public static final String URL_DETAIL_ENT_DOCUMENTARY = m_yule_domian + "/client/tv/listvideo.action?subjectId=%s&p=%d&n=%d&mobile=%s";

	/**
	 * Uses the subjectId-keyed template and fills it with String.format. subjectId and mobile are
	 * inserted as given.
	 */
	public static String getDetailListUrl(String subjectId, int page, int pageSize, String mobile) {
		return String.format(URL_DETAIL_ENT_DOCUMENTARY, subjectId, page, pageSize, mobile);
	}

	/**
	 * 新闻资讯的详情列表.
	 */
	public static final String URL_DETAIL_NEWS = m_yule_domian + "/client/tvnews/view.action?id=%s";

	/**
	 * 批量获取视频真实地址url.
	 */
	public static final String GET_REAL_URL = m_yule_domian + "/client/video/encrypt.action?url=%s";

	/**
	 * 获取批量的fkey(vkey).
	 */
	public static final String URL_GET_FKEY = m_yule_domian + "/client/tv/checkUserForFeeVideo.action?ppt=%s&cid=%s&subjectId=%s&vid=%s";

	/**
	 * Fills the fixed-host template with MessageFormat. getGetFKeyUrl builds the same request
	 * against m_yule_domian with String.format.
	 */
	public static String getcheckUserForFeeVideoUrl(String ppt, String cid, String subjectId, String vid) {
		return MessageFormat.format(CHECK_USER_FOR_FEEVIDEO, ppt, cid, subjectId, vid);
	}

	/**
	 * 意见反馈的url.
	 */
	public static final String URL_FEEDBACK = v_m_domian + "/suggestion/html.action?";

	/**
	 * 重定向前http的地址.
	 */
	public static final String URL_REDIRECT = m_yule_domian + "/client/video/encrypt.action?url=%s";

	/**
	 * 公开课get all course list.
	 */
	public static final String URL_OPEN_COURSE_VIDEO_LIST = v_m_domian + "/api/open.action?poid=2&plat=0&o=3&p=%d&s=%d&mtype=2";
	/**
	 * 公开课get detail course list.
	 */
	public static final String URL_OPEN_COURSE_DETAIL_LIST = v_m_domian + "/api/view.action?subjectId=%s";

	/**
	 * 公开课search.
	 */
	public static final String URL_OPEN_COURSE_SEARCH = v_m_domian + "/api/open.action?poid=2&plat=0&o=3&p=%d&s=%d&mtype=2";

	/**
	 * Ping with a subject id. The variant below drops sid, and getSendCloudHistoryUrl chooses
	 * between the two.
	 */
	public static final String SEND_CLOUD_PLAY = his_tv_domain + "/his/ping.do?uid=%s&vid=%s&sid=%s&t=%s&c=%s&sig=%s";

	public static final String SEND_CLOUD_PLAY_WITHOU_TSUBJECTID = his_tv_domain + "/his/ping.do?uid=%s&vid=%s&t=%s&c=%s&sig=%s";
	/**
	 * 云端播放列表.
	 */
	public static final String GET_CLOUD_PLAY = his_tv_domain + "/his/get.do?passport=%s&uid=%s&page=%s&pagesize=%s&c=%s&sig=%s";

	/**
	 * 云端删除播放
	 */
	public static final String DELETE_CLOUDPLAY = his_tv_domain + "/his/del.do?uid=%s&vs=%s&c=%s&sig=%s";

	/**
	 * 注册.
	 */
	public static final String REGIST_URL = m_yule_domian + "/client/login/regUser.action?checkCode=%s&uid=%s&user=%s&pwd=%s";

	/**
	 * 忘记密码.
	 */
	public static String forget_pwd = passport_domain + "/web/RecoverPwdInput.action";

	/**
	 * 讨论圈主题.
	 */
	public static String GET_HOME_TOPIC_TYPE = m_yule_domian + "/client/tv/topics.action?plat=" + platform + "&n=10&sver=" + sver;
	
	/**
	 * 讨论圈主题.
	 */
	public static String GET_HOME_TOPIC_TYPE_TV = m_yule_domian + "/client/tv/topics.action?plat=" + platform + "&n=10";
	/**
	 * 讨论圈帖子列表.
	 */
	public static String GET_HOME_TOPIC_LIST = m_yule_domian + "/client/tv/listtopic.action?customTopicId=" + "%s" + "&n=20";

	
	
	/**
	 * 注册验证码请求.
	 */
	public static String REGIST_CHECK_CODE_URL = m_yule_domian + "/client/login/getCheckPic.action?uid=%s";

	/**
	 * 热播.
	 */
	public static final String VIDEO_HOT_KEY_URL = v_m_domian + "/api/hotlist.action?plat={0}&sver={1}&n={2}&poid={3}";

	/**
	 * 登录URL.
	 */
	public static final String LOGIN_URL = m_yule_domian + "/client/login/authUserMethod.action?user=%s&pwd=%s&uid=%s";

	/**
	 * 登出URL.
	 */
	public static final String LOGOUT_URL = m_yule_domian + "/client/login/logout.action?user=%s&uid=%s";

	/**
	 * 获取用户信息URL.
	 */
	public static final String GET_USER_INFO_URL = m_yule_domian + "/client/login/getUserInfo.action?user=%s&uid=%s";

	/**
	 * 反馈.
	 */
	public static final String FEEDBACK_URL = v_m_domian + "/suggestion/record.action?uid=%s&sver=%s&sysver=%s&plat=6&pnumber=%s&content=%s&email=%s";

	/**
	 * 视频是否已追剧.
	 */
	public static final String VIDEO_IS_SUBSCRIBED = my_tv_sohu_domain + "/user/a/subscribe/judge.do?passport={0}&time={1}&sig={2}&playlistid={3}";

	/**
	 * 根据playlistId添加订阅.
	 */
	public static final String SUBSCRIBED_VIDEO_BY_PLAYLISTID = my_tv_sohu_domain + "/user/a/subscribe/add.do?passport={0}&time={1}&sig={2}&playlistid={3}";

	/**
	 * 根据channelId 添加订阅.
	 */
	public static final String SUBSCRIBED_VIDEO_BY_CHANNELIDS = my_tv_sohu_domain + "/user/a/subscribe/add.do?passport={0}&time={1}&sig={2}&channelid={3}";

	/**
	 * 删除订阅.
	 */
	public static final String DELETE_SUBSCRIBED_VIDEO = my_tv_sohu_domain + "/user/a/subscribe/delete.do?passport={0}&time={1}&sig={2}&playlistid={3}";
	/**
	 * 根据PushInfoId删除订阅.
	 */
	public static final String DELETE_SUBSCRIBED_VIDEO_BY_PUSHINFOID = my_tv_sohu_domain + "/user/a/subscribe/delete.do?passport={0}&time={1}&sig={2}&id={3}";

	/**
	 * Subscription signing: time is the current epoch milliseconds as text, and sig is
	 * MD5Utils.crypt of passport + time + SUBSCRIBE_KEY. For example, passport p1 at time 1000
	 * signs the text p11000 followed by the key. The URL carries that same time string next to
	 * sig. Keeping time a String stops MessageFormat from grouping its digits.
	 */
	public static String getDeleteSubscribeVideoUrl(String passport, String playListId) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(DELETE_SUBSCRIBED_VIDEO, passport, time, sig, playListId);
	}

	/**
	 * Uses the same signing as getDeleteSubscribeVideoUrl; only the template and the id filled
	 * into {3} differ.
	 */
	public static String getDeleteSubscribeVideoByPushInfoIdUrl(String passport, String pushInfoId) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(DELETE_SUBSCRIBED_VIDEO_BY_PUSHINFOID, passport, time, sig, pushInfoId);
	}

	/**
	 * Uses the same signing as getDeleteSubscribeVideoUrl, with the playlist id in {3} of the add
	 * template.
	 */
	public static String getSubscribeVideoUrlByPlaylistId(String passport, String playListId) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(SUBSCRIBED_VIDEO_BY_PLAYLISTID, passport, time, sig, playListId);
	}

	/**
	 * Uses the same signing, with the channel id in {3} of the add template.
	 */
	public static String getSubscribeVideoUrlByChannelIds(String passport, String channelId) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(SUBSCRIBED_VIDEO_BY_CHANNELIDS, passport, time, sig, channelId);
	}

	/**
	 * Uses the same signing, with the playlist id in {3} of the judge template.
	 */
	public static String getVideoIsSubscribedUrl(String passport, String playListId) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(VIDEO_IS_SUBSCRIBED, passport, time, sig, playListId);
	}

	/**
	 * 用户追剧列表.
	 */
	public static final String GET_USER_SUBSCRIBE_BY_PAGE = my_tv_sohu_domain + "/user/a/subscribe/list.do?encoding=utf-8&passport={0}&time={1}&sig={2}&cat={3}&read={4}&plat={5}&p={6}&s={7}";

	/**
	 * get user subscribe.
	 */
	public static final String GET_USER_SELECT_SUBSCRIBE = my_tv_sohu_domain + "/user/a/subscribe/channel/my.do?encoding=utf-8&passport={0}&time={1}&sig={2}&plat={3}";

	/**
	 * get user subscribe.
	 */
	public static final String GET_USER_SUBSCRIBE = my_tv_sohu_domain + "/user/a/subscribe/list.do?encoding=utf-8&passport={0}&time={1}&sig={2}&cat={3}&read={4}&plat={5}";

	/**
	 * set subscribe read by pushinfoid.
	 */
	public static final String SET_SUBSCRIBE_READ_BY_PUSHINFOID = my_tv_sohu_domain + "/user/a/subscribe/push/delete.do?encoding=utf-8&passport={0}&time={1}&sig={2}&id={3}&plat={4}";

	/**
	 * set subscribe read by playListid.
	 */
	public static final String SET_SUBSCRIBE_READ_BY_PLAYLISTID = my_tv_sohu_domain + "/user/a/subscribe/push/delete.do?encoding=utf-8&passport={0}&time={1}&sig={2}&playlistid={3}&plat={4}";

	/**
	 * 用户订阅更新数量.
	 */

	public static final String GET_USER_SUBSCRIBE_COUNT_BY_PASSPORT = my_tv_sohu_domain + "/user/a/subscribe/push/count.do?passport={0}&time={1}&sig={2}";

	/**
	 * Uses the same signing, with the AppConstants platform appended as {4}; the platform is not
	 * part of the signed text.
	 */
	public static String getSetSubscribeReadByPushInfoIdUrl(String passport, String pushInfoId) {
		String plat = AppConstants.getInstance().mPlatform;
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(SET_SUBSCRIBE_READ_BY_PUSHINFOID, passport, time, sig, pushInfoId, plat);
	}

	/**
	 * Identical to the push-info variant except that the playlist id fills {3}.
	 */
	public static String getSetSubscribeReadByPlayListIdUrl(String passport, String playListId) {
		String plat = AppConstants.getInstance().mPlatform;
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(SET_SUBSCRIBE_READ_BY_PLAYLISTID, passport, time, sig, playListId, plat);
	}

	/**
	 * cat, read and the AppConstants platform follow the signature unsigned, as {3} to {5}.
	 */
	public static String getUserSubscribeUrl(String passport, String cat, String read) {
		String plat = AppConstants.getInstance().mPlatform;
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(GET_USER_SUBSCRIBE, passport, time, sig, cat, read, plat);
	}

	/**
	 * Page and size are strings placed at {6} and {7}, after the same unsigned cat, read and plat.
	 */
	public static String getUserSubscribeUrlByPage(String passport, String cat, String read, String page, String size) {
		String plat = AppConstants.getInstance().mPlatform;
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(GET_USER_SUBSCRIBE_BY_PAGE, passport, time, sig, cat, read, plat, page, size);
	}

	public static String getUserSelectSubscribeUrl(String passport) {
		String plat = AppConstants.getInstance().mPlatform;
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(GET_USER_SELECT_SUBSCRIBE, passport, time, sig, plat);
	}

	/**
	 * Fills only passport, time and sig; no platform is added.
	 */
	public static String getUserSubscribeCountByPassport(String passport) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(GET_USER_SUBSCRIBE_COUNT_BY_PASSPORT, passport, time, sig);
	}

	public static final String GET_ALL_SUBSCRIBE_CHANNELS = my_tv_sohu_domain + "/user/a/subscribe/channel/list.do?encoding=utf-8&passport={0}&time={1}&sig={2}";

	/**
	 * Signs the same way and fills only passport, time and sig.
	 */
	public static String getAllSubscribeChannels(String passport) {
		String time = String.valueOf(System.currentTimeMillis());
		String sig_src = passport + time + SUBSCRIBE_KEY;
		String sig = MD5Utils.crypt(sig_src);
		return MessageFormat.format(GET_ALL_SUBSCRIBE_CHANNELS, passport, time, sig);
	}

	/**
	 * Ends with a slash, so the podcast paths below are appended without a leading one.
	 */
	public static final String URL_PODCAST_HEADER = "http://api.my.tv.vendor.example/";

	public static final String URL_GET_PODCAST_M3U8 = "http://my.tv.vendor.example/ipad/%s.m3u8";
	public static final String URL_GET_PODCAST_BY_ID = "http://my.tv.vendor.example/videinfo.jhtml?m=viewInfo&id=%s&outType=3";
	public static final String URL_PODCAST_HOTEST = URL_PODCAST_HEADER + "video/playranking.do?pagesize={0}&pageno={1}&cateId={2}&plat={3}&tvType=-1&mq=0&mtype=1";
	public static final String URL_PODCAST_NEWEST = URL_PODCAST_HEADER + "video/newp.do?pagesize={0}&pageno={1}&cateId={2}&plat={3}&tvType=-1&mq=0&mtype=1";

	/**
	 * A sort key of upTime selects the newest list and playNum the most-played list. Any other
	 * value, including null, falls back to the newest list. pageSize and page are ints, so
	 * MessageFormat groups values of 1000 or more.
	 */
	public static String getPodcast(int pageSize, int page, String newOrHot, String cateId, String plat) {
		if (newOrHot != null && newOrHot.equals("upTime")) {
			return MessageFormat.format(URL_PODCAST_NEWEST, pageSize, page, cateId, plat);
		} else if (newOrHot != null && newOrHot.equals("playNum")) {
			return MessageFormat.format(URL_PODCAST_HOTEST, pageSize, page, cateId, plat);
		}
		return MessageFormat.format(URL_PODCAST_NEWEST, pageSize, page, cateId, plat);
	}

	/**
	 * The argument fills the id parameter of the view request.
	 */
	public static String getPodcastById(String cateId) {
		return String.format(URL_GET_PODCAST_BY_ID, cateId);
	}

	/**
	 * fileUrl becomes the path segment placed before .m3u8.
	 */
	public static String getPodcastM3u8(String fileUrl) {
		return String.format(URL_GET_PODCAST_M3U8, fileUrl);
	}

	/**
	 * tv搜索补全.
	 */
	public static final String GET_SUGGEST_TVNAME = "http://m.yule.vendor.example/search/tv/searchhint.action?v={0}&n={1}&iv={2}&fee={3}";

	/**
	 * tvnews搜索列表.
	 */
	public static final String TVNEWS__SEARCH_LIST = "http://m.yule.vendor.example/search/tvnews/search.action?v={0}&p={1}&n={2}&icon={3}";

	/**
	 * 联想S880购买请求.
	 */
	public static final String GET_LENOVO_S880_URL = "http://store.tv.vendor.example/view/app_lenovo_monthorder";

	/**
	 * 获取fkey.s880
	 */
	public static final String URL_GET_FKEY_NEW = "http://store.tv.vendor.example/web/checkpermission.do";

	/**
	 * get 现金购买列表.
	 */

	public static final String GET_FUFEI_URL = "http://store.tv.vendor.example/view/app_monthprep";

	/**
	 * 公共API.
	 */
	public static final String URL_GET_PLAY_DETAIL_OPENAPI = "http://api.tv.vendor.example/video/playinfo/%s.json?api_key=YOUR_OPEN_API_KEY";
	public static final String URL_SEARCH_HOTKEY_OPENAPI = "http://api.tv.vendor.example/searcher/hot.json?api_key=YOUR_OPEN_API_KEY&n=10";
	public static final String URL_GET_SUGGEST_OPENAPI = "http://api.tv.vendor.example/searcher/hint.xml?api_key=YOUR_OPEN_API_KEY&key=%s";
	public static final String URL_SEARCH_OPENAPI = "http://api.tv.vendor.example/search2/mobile.json?c=%s&key=%s&page=%s&pageSize=%s&api_key=YOUR_OPEN_API_KEY&o=%s";

	/**
	 * 直播列表.
	 */

	public static final String LIVE_LIST_URL = "http://api.tv.vendor.example/tv_live/live/liveBroadcast.json?api_key=YOUR_LIVE_API_KEY&plat=6&p=%s&n=20";
	/**
	 * tvId receives the int liveId through %s, and idate receives liveDate as given.
	 */
	public static final String LIVE_DETAIL_URL = "http://api.tv.vendor.example/tv_live/live/LiveDetail.json?api_key=YOUR_LIVE_API_KEY&plat=6&tvId=%s&idate=%s&p=1&n=100";

	/**
	 * 直播列表 url.
	 * 
	 * @param page
	 */
	public static String getLiveUrl(int page) {
		// Fetches the template from PropertiesHelper under LIVE_LIST_URL, with the built-in
		// constant as the second argument. Whatever template comes back must keep a single
		// placeholder for the page.
		return String.format(PropertiesHelper.getValue(PropertiesHelper.LIVE_LIST_URL, LIVE_LIST_URL), page);
	}

	/**
	 * 直播详情 url.
	 * 
	 * @param liveId
	 *            直播id.
	 * @param liveDate
	 *            直播日期
	 */
	public static String getLiveDetailUrl(int liveId, String liveDate) {
		// Looks up the template the same way under LIVE_DETAIL_URL. It must keep two placeholders,
		// for liveId and liveDate in that order.
		return String.format(PropertiesHelper.getValue(PropertiesHelper.LIVE_DETAIL_URL, LIVE_DETAIL_URL), liveId, liveDate);
	}

	/**
	 * 浏览器播放url.
	 */
	public static String getBrowserPlayUrl(long vid, long subjectId, String cid, long playId) {
		// Joins the four ids with underscores after the query mark. For example, (1, 2, "3", 4)
		// gives play.html?1_2_3_4.
		return BROWSER_PLAY_URL + vid + "_" + subjectId + "_" + cid + "_" + playId;
	}

	/**
	 * 注册url.
	 */
	public static String getRegistUrl(String code, String uid, String user, String pwd) {
		// All four values are inserted as given, without URL encoding.
		return String.format(REGIST_URL, code, uid, user, pwd);
	}

	/**
	 * 登录url.
	 */
	public static String getLoginUrl(SohuUser user, String uid) {
		// Fills user with the passport and pwd with the password from the user object, both
		// unencoded.
		return String.format(LOGIN_URL, user.getPassport(), user.getPassword(), uid);
	}

	/**
	 * 登出url.
	 */
	public static String getLogoutUrl(SohuUser user, String uid) {
		// The user parameter takes the passport, matching the login URL.
		return String.format(LOGOUT_URL, user.getPassport(), uid);
	}

	/**
	 * 联想登录url.
	 */
	public static String getLenovoLoginUrl(SohuUser sohuUser, String uid) {
		// Builds exactly the same URL as getLoginUrl.
		return String.format(LOGIN_URL, sohuUser.getPassport(), sohuUser.getPassword(), uid);
	}

	/**
	 * 获取用户信息url.
	 */
	public static String getUserInfo(SohuUser user, String uid) {
		// Unlike login and logout, the user parameter here takes getName() rather than
		// getPassport().
		return String.format(GET_USER_INFO_URL, user.getName(), uid);
	}

	public static String getNewsVideoUrl(String id) {
		return String.format(URL_DETAIL_NEWS, id);
	}

	public static String getVideoNewsByVidUrl(String vid) {
		return String.format(GET_TVNEWS_BY_VID, vid);
	}

	/**
	 * String.format counterpart of getcheckUserForFeeVideoUrl, using m_yule_domian instead of the
	 * fixed host.
	 */
	public static String getGetFKeyUrl(String ppt, String cid, String subjectId, String vid) {
		return String.format(URL_GET_FKEY, ppt, cid, subjectId, vid);
	}

	/**
	 * fu goes into url= unencoded; getRedirectUrl fills a template with the same path.
	 */
	public static String getRealUrl(String fu) {
		return String.format(GET_REAL_URL, fu);
	}

	/**
	 * Encodes content, email, sysver, sver and pn as UTF-8 only when they are non-null and not
	 * blank. Blank or null values pass through unchanged, and String.format writes a null as the
	 * text null. uid is inserted unencoded, and plat stays fixed at 6 in the template.
	 */
	public static String getFeedBackUrl(String uid, String sver, String sysver, String pn, String content, String email) {
		String contentEncode = content;
		String emailEncode = email;
		String sysverEncode = sysver;
		String sverEncode = sver;
		try {
			if (content != null && !content.trim().equals("")) {
				contentEncode = URLEncoder.encode(content.toString(), "UTF-8");
			} else {
				contentEncode = content;
			}
			if (email != null && !email.trim().equals("")) {
				emailEncode = URLEncoder.encode(email.toString(), "UTF-8");
			} else {
				emailEncode = email;
			}
			if (sysver != null && !sysver.trim().equals("")) {
				sysverEncode = URLEncoder.encode(sysver.toString(), "UTF-8");
			} else {
				sysverEncode = sysver;
			}
			if (sver != null && !sver.trim().equals("")) {
				sverEncode = URLEncoder.encode(sver.toString(), "UTF-8");
			} else {
				sverEncode = sver;
			}
			if (pn != null && !pn.trim().equals("")) {
				pn = URLEncoder.encode(pn.toString(), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return String.format(FEEDBACK_URL, uid, sverEncode, sysverEncode, pn, contentEncode, emailEncode);
	}

	public static String getRedirectUrl(String url) {
		return String.format(URL_REDIRECT, url);
	}

	/**
	 * 发送云端播放记录.
	 */
	public static String getSendCloudHistoryUrl(String uid, String vid, String subjectId, String time) {
		// A null subjectId or the string "0" selects the template without sid. In both branches
		// sig is MD5Utils.getMD5Lower of uid + vid, and c is the client type from AppConstants.
		if (subjectId != null && !subjectId.equals("0")) {
			return String.format(SEND_CLOUD_PLAY, uid, vid, subjectId, time, AppConstants.getInstance().mClientType, MD5Utils.getMD5Lower(uid + vid));
		} else {
			return String.format(SEND_CLOUD_PLAY_WITHOU_TSUBJECTID, uid, vid, time, AppConstants.getInstance().mClientType, MD5Utils.getMD5Lower(uid + vid));
		}

	}

	/**
	 * Signed over passport + uid; page, pageSize and code are sent unsigned.
	 */
	public static String getCloudPlayListUrl(String passport, String uid, String page, String pageSize, String code) {
		return String.format(GET_CLOUD_PLAY, passport, uid, page, pageSize, code, MD5Utils.getMD5Lower(passport + uid));
	}

	/**
	 * passport fills the uid parameter, c is fixed to "11", and sig covers passport + vids.
	 */
	public static String getDeleteCloudPlayUrl(String passport, String vids) {
		return String.format(DELETE_CLOUDPLAY, passport, vids, "11", MD5Utils.getMD5Lower(passport + vids));
	}

	public static String getPushDataUrl(String time, String passport) {
		return MessageFormat.format("http://my.tv.vendor.example/user/a/subscribe/android/p/message.do?encoding=utf-8&lastTime={0}&passport={1}",
				time, passport);
	}

	public static String getPushDataUrlForTestSend(String time, String passport) {
		return MessageFormat.format("http://10.10.79.209/a/pushmobile/getandroidinfo.do?encoding=utf-8&lastTime={0}&passport={1}",
				time, passport);
	}

	public static String getFilmCritic(String id) {
		return MessageFormat.format("http://access.tv.vendor.example/user/entries.-15-utf8-1-20-0-{0}.html", id);
	}

	/**
	 * tvId fills objtype and subjectId fills objid, following the literal's parameter order.
	 */
	public static String getComments(String tvId, String subjectId, String pageSize, String page) {
		return MessageFormat.format("http://access.tv.vendor.example/reply/list.do?objtype={0}&objid={1}&size={2}&start={3}&pagetype=data", tvId, subjectId,
				pageSize, page);
	}

	public static String getCheckCodeUrl(String uid) {
		return String.format(REGIST_CHECK_CODE_URL, uid);
	}

	/**
	 * 获取讨论圈帖子列表.
	 */
	public static String getHomepageTopicListData(String tid) {
		// Looks up a template under GET_HOME_TOPIC_LIST_TEST, with GET_HOME_TOPIC_LIST as the
		// second argument. The result needs one %s for the topic id.
		String getTopicListUrl = PropertiesHelper.getValue(PropertiesHelper.GET_HOME_TOPIC_LIST_TEST, URLFactory.GET_HOME_TOPIC_LIST);
		return String.format(getTopicListUrl, tid);
	}

	/**
	 * playId is turned into a String first. Passed as a long, MessageFormat would group it,
	 * turning 1234567 into 1,234,567 under an English locale.
	 */
	public static String getSnsUrl(String cid, String subjectId, long playId) {
		return MessageFormat.format(SNS_POPULARIZE_URL, cid, subjectId, String.valueOf(playId));
	}

	/**
	 * Null sver, sysver, pid and pn become empty strings first, because URLEncoder.encode throws
	 * NullPointerException on null. partner and uid are neither checked nor encoded.
	 */
	public static String getUpdateUrl(String sver, String sysver, String pid, String pn, String uid, String partner, String clientPlatform) {
		if (pid == null) {
			pid = "";
		}
		if (sver == null) {
			sver = "";
		}
		if (pn == null) {
			pn = "";
		}
		if (sysver == null) {
			sysver = "";
		}
		// Fetches the template under CHECK_UPDATE_URL with STAT_RECORD as the second argument. It
		// must use indices {0} to {6} in STAT_RECORD's order.
		String updateTestUrl = PropertiesHelper.getValue(PropertiesHelper.CHECK_UPDATE_URL, URLFactory.STAT_RECORD);
		// The one-argument URLEncoder.encode uses the platform's default charset, unlike the UTF-8
		// calls elsewhere in this class.
		return MessageFormat.format(updateTestUrl, clientPlatform, URLEncoder.encode(sver), URLEncoder.encode(sysver), URLEncoder.encode(pid), partner, URLEncoder.encode(pn), uid);

	}

	/**
	 * Encodes the same four fields but checks null inline, so a null is handed to MessageFormat,
	 * which writes the text null. The dev-host literal has the same parameters as
	 * STAT_RECORD_TEST.
	 */
	public static String getUpdateTestUrl(String sver, String sysver, String pid, String pn, String uid, String partner, String clientPlatform) {
		return MessageFormat.format("http://dev.app.yule.vendor.example/ipaddev/home/flag.action?plat={0}&sver={1}&sysver={2}&pid={3}&partner={4}&pn={5}&uid={6}&code=&isnet=&net=&poid=1&res=", clientPlatform,
			sver != null ? URLEncoder.encode(sver) : sver, sysver != null ? URLEncoder.encode(sysver) : sysver, pid != null ? URLEncoder.encode(pid) :  pid, partner, pn != null ? URLEncoder.encode(pn) : pn, uid);

	}
}

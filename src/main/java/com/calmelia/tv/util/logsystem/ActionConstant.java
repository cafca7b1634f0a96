/*
 * Defines integer codes that describe actions in the app's screens, organised as a hierarchy: a
 * page type (TYPE_*), a sub-type within that page (STYPE_*), and up to two refinements (EXPAND1_*,
 * EXPAND2_*), plus a few FROMWORK_* codes. The same numbers are reused across groups, so a value
 * identifies an action only together with the codes above it. For example, 2 is STYPE_HOME_SEARCH
 * under TYPE_HOME but STYPE_MY_LOGIN under TYPE_MY. All members are compile-time int constants,
 * which Java inlines into the classes that use them, so a changed value only reaches classes
 * recompiled against it.
 */
package com.calmelia.tv.util.logsystem;

/**
 * @desc  各个界面下各个操作，描述的一些意义
 *
 */
public class ActionConstant {
    
    /*****页面类型***********/
    public static final int TYPE_HOME = 2;
    /**
     * Page type 4. No page type in this class uses 1 or 3, so the page codes are not contiguous.
     * Its sub-types are STYPE_SEARCH_* (1–5), plus EXPAND1_SEARCHRESULT_NO_DATA (6) under the
     * STYPE_SEARCH heading.
     */
    public static final int TYPE_SEARCH = 4;
    /**
     * Page type 5, paired with the STYPE_MY_* values 1–9, which run from play history to store.
     */
    public static final int TYPE_MY = 5;
    /**
     * Page type 6. Its sub-types are STYPE_LOGIN_* (1–5), refined by EXPAND1_PREVIEW,
     * EXPAND1_MY_LOGIN and EXPAND2_LOGIN_SUCCESS_* (manual 1, scanning 2).
     */
    public static final int TYPE_LOGIN = 6;
    /**
     * Page type 7. STYPE_DETAIL_* runs 1–12, and EXPAND1_DETAIL_* (1–3) refines it; for example,
     * EXPAND1_DETAIL_VIP is 2 and EXPAND1_DETAIL_BLUE_RAY is 3.
     */
    public static final int TYPE_DETAIL = 7;
    /**
     * Page type 8; the STYPE_VODPLAYER_* values 1–8 cover player actions such as exit, pause,
     * play, definition and ratio.
     */
    public static final int TYPE_VODPLAYER = 8;
    /**
     * Page type 9; the STYPE_RANK_* values 1–5 pick search index, total, real-time, weekly or
     * monthly ranking.
     */
    public static final int TYPE_RANK = 9;
    /**
     * Page type 10, with STYPE_SEARCHRESULT_* (1–3) and EXPAND1 sets whose values overlap.
     * EXPAND1_SEARCHRESULT_FROM_BTN and EXPAND1_SEARCH_NO_DATA are both 2, so which EXPAND1 set
     * applies must come from context, not from the number.
     */
    public static final int TYPE_SEARCHRESULT = 10;
    /**
     * Page type 11; its only sub-type here is STYPE_CATEGORY_CLICK (1).
     */
    public static final int TYPE_CATEGORY = 11;
    /**
     * Page type 12; the STYPE_CHANNEL_* values 1–8 cover tags, category, location and year
     * filters, last page, search and sort.
     */
    public static final int TYPE_CHANNEL = 12;
    /**
     * Page type 13; STYPE_FOXLIST_* has two values: 1 for back and 2 for a channel click.
     */
    public static final int TYPE_FOXLIST = 13;
    /**
     * Page type 14. The STYPE_PLAYHISTORY_* values 1–4 mirror STYPE_COLLECT_* 1–4 (recent, films,
     * earlier, delete), with an extra clear action at 5.
     */
    public static final int TYPE_PLAYHISTORY = 14;
    /**
     * Page type 15; STYPE_UPDATE_* 1–3 stand for check, dialog and button.
     */
    public static final int TYPE_UPDATE = 15;
    /**
     * Page type 16. STYPE_MSG_* 1–3 reuse the same numbers as the TYPE_UPDATE sub-types, so only
     * the page type tells them apart.
     */
    public static final int TYPE_MSG = 16;
    /**
     * Page type 17; STYPE_COLLECT_* 1–4 stand for recent, films, earlier and delete.
     */
    public static final int TYPE_COLLECT = 17;
    /**
     * Page type 18; this class defines no sub-type codes for it.
     */
    public static final int TYPE_FEEDBACK = 18;
    /**
     * Page type 19. STYPE_LIVEPLAYER_* picks list (1), screen (2) or EPG (3), and each has its own
     * EXPAND1_LIVEPLAYER_* set. Those sets overlap: 2 is the OK key under STYPE_LIVEPLAYER_SCREEN
     * but the back key under STYPE_LIVEPLAYER_LIST and under STYPE_LIVEPLAYER_EPG.
     */
    public static final int TYPE_LIVEPLAYER = 19;
    /**
     * Page type 20, separate from TYPE_LOGIN (6); STYPE_LOGGED_* 1–3 cover open VIP, my orders and
     * logout.
     */
    public static final int TYPE_LOGGED = 20;
    /**
     * Page type 21. STYPE_MEMBER_* runs 1–5; for the two success sub-types, EXPAND1 picks ALI or
     * WEIXIN and EXPAND2 picks the one- or three-month package.
     */
    public static final int TYPE_MEMBER = 21;
    /**
     * Page type 22; its sub-types are the STYPE_4K_* block under the TYPE_4K heading, with values
     * 1–8.
     */
    public static final int TYPE_4K_DETAIL = 22;
    /**
     * Page type 23; the STYPE_USER_SHOP_* values 1–7 run from package-type choice to more
     * packages.
     */
    public static final int TYPE_USER_SHOP = 23;
    /**
     * Page type 24. No sub-type codes are defined for it here; EXPAND1_DETAIL_BLUE_RAY (3) sits
     * under the detail page instead.
     */
    public static final int TYPE_BLUE_RAY_DETAIL = 24;
    /**
     * Highest page type, 25; its sub-types are STYPE_USER_UPDATE_NOTIFICATION_ENTER (1) and
     * STYPE_USER_UPDATE_NOTIFICATION_EXIT (2).
     */
    public static final int TYPE_USER_UPDATE_NOTIFICATION = 25;
    
    /*****TYPE_MSG***********/
    /**
     * 消息比例类型
     */
    public static final int STYPE_MSG_PROPORTION = 1;
    /**
     * 消息打开类型
     */
    public static final int STYPE_MSG_ON = 2;
    /**
     * 消息关闭类型
     */
    public static final int STYPE_MSG_OFF = 3;
    
    /*****TYPE_UPDATE***********/
    /**
     * 更新检测类型
     */
    public static final int STYPE_UPDATE_CHECK = 1;
    /**
     * 更新弹窗类型
     */
    public static final int STYPE_UPDATE_WINDOW = 2;
    /**
     * 更新按钮类型
     */
    public static final int STYPE_UPDATE_BUTTON = 3;
    
    /*****TYPE_USER_UPDATE_NOTIFICATION***********/
    /**
     * 更新通知 进入
     */
    public static final int STYPE_USER_UPDATE_NOTIFICATION_ENTER = 1;
    /**
     * 更新通知 退出
     */
    public static final int STYPE_USER_UPDATE_NOTIFICATION_EXIT = 2;
    
    
    
    /*****TYPE_LIVEPLAYER***********/
    /**
     * 频道列表类型
     */
    public static final int STYPE_LIVEPLAYER_LIST = 1;
    /**
     * 频道屏幕类型
     */
    public static final int STYPE_LIVEPLAYER_SCREEN = 2;
    /**
     * EPG节目单类型
     */
    public static final int STYPE_LIVEPLAYER_EPG = 3;
    
    /*****TYPE_LIVEPLAYEREX1***********/
    //页面一页：频道屏幕--------------------------------------
    /**
     * 频道屏幕的返回按键
     */
    public static final int EXPAND1_LIVEPLAYER_SCREEN_BACK = 3;
    /**
     * 频道屏幕的标清高清按键
     */
    public static final int EXPAND1_LIVEPLAYER_SCREEN_DEFINITION = 4;
    /**
     * 频道屏幕的16:9 4:3按键
     */
    public static final int EXPAND1_LIVEPLAYER_SCREEN_RATIO = 5;
    /**
     * 频道屏幕的OK按键
     */
    public static final int EXPAND1_LIVEPLAYER_SCREEN_OK = 2;
    /**
     * 频道屏幕的频道--展现
     */
    public static final int EXPAND1_LIVEPLAYER_SCREEN = 1;
    
    
    
    //页面一页：频道列表--------------------------------------
    /**
     * 频道列表的返回按键
     */
    public static final int EXPAND1_LIVEPLAYER_LIST_LIST_BACK = 2;
    /**
     * 频道列表的频道--展现
     */
    public static final int EXPAND1_LIVEPLAYER_LIST = 1;
    /**
     * 频道列表的频道点击
     */
    public static final int EXPAND1_LIVEPLAYER_LIST_CHANNEL = 3;
        
    //页面一页：EPG--------------------------------------
    /**
     * EPG--展现
     */
    public static final int EXPAND1_LIVEPLAYER_EPG = 1;
    /**
     * EPG的返回按键
     */
    public static final int EXPAND1_LIVEPLAYER_EPG_BACK = 2;
    /**
     * EPG 的频道选择向左按键
     */
    public static final int EXPAND1_LIVEPLAYER_EPG_LEFT = 3;
    /**
     * EPG 的频道选择向右按键
     */
    public static final int EXPAND1_LIVEPLAYER_EPG_RIGHT = 4;
    /**
     * EPG回看按键
     */
    public static final int EXPAND1_LIVEPLAYER_EPG_LOOK_BACK = 5;
    /**
     * EPG直播按键
     */
    public static final int EXPAND1_LIVEPLAYER_EPG_LIVE = 6;
    /**
     * EPG回来按键
     */
    public static final int EXPAND1_LIVEPLAYER_EPG_LOOK_FORWORD = 7;
    
    
    /*****TYPE_LOGIN***********/
    /**
     * 登录成功--手动登录
     */
    public static final int STYPE_LOGIN_SUCCESS_MANUAL = 1;
    /**
     * 登录成功--自动登录
     */
    public static final int STYPE_LOGIN_SUCCESS_AUTO = 2;
    /**
     * 登录成功--自动登录,注册后
     */
    public static final int STYPE_LOGIN_SUCCESS_REGISTER = 3;
    /**
     * 点击登录按钮
     */
    public static final int STYPE_LOGIN_LOGIN_BTN = 4;
    /**
     * 账号注册按钮
     */
    public static final int STYPE_LOGIN_REGISTER_BTN = 5;
    /*****TYPE_LOGGED***********/
    /**
     * 已登录页，开通会员
     */
    public static final int STYPE_LOGGED_OPEN_VIP = 1;
    /**
     * 已登录页，我的订单
     */
    public static final int STYPE_LOGGED_MY_ORDER = 2;
    /**
     * 已登录页，退出登录
     */
    public static final int STYPE_LOGGED_LOGOUT = 3;
    
    /*****TYPE_MEMBER***********/
    /**
     * 会员开通主页面，拖动选择套餐
     */
    public static final int STYPE_MEMBER_OPEN_VIP = 1;
    /**
     *会员开通主页面，确认开通
     */
    public static final int STYPE_MEMBER_OPEN_VIP_QRCODE_SUCCESS = 2;
    /**
     * 会员开通主页面，拖动选择套餐(续费页面)
     */
    public static final int STYPE_MEMBER_VIP_RENEWALS = 3;
    /**
     *会员开通主页面，确认开通(续费页面)
     */
    public static final int STYPE_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS = 4;
    /**
     * 会员开通页面，返回
     */
    public static final int STYPE_MEMBER_BACK = 5;
    
    /*****TYPE_MEMBEREX1***********/
    //页面二页：付款二维码--------------------------------------
    /**
     * 付款成功--阿里支付
     */
    public static final int EXPAND1_MEMBER_OPEN_VIP_QRCODE_SUCCESS_ALI = 1;
    /**
     * 付款成功--微信支付
     */
    public static final int EXPAND1_MEMBER_OPEN_VIP_QRCODE_SUCCESS_WEIXIN = 2;
    /**
     * 付款成功--阿里支付1/3个月会员
     */
    public static final int EXPAND2_MEMBER_OPEN_VIP_QRCODE_SUCCESS_ALI_1_MONTH = 1;
    /**
     * Three-month counterpart of the ALI one-month code above. It has the same value, 2, as the
     * WEIXIN three-month code, so the two are told apart only by the EXPAND1 channel value.
     */
    public static final int EXPAND2_MEMBER_OPEN_VIP_QRCODE_SUCCESS_ALI_3_MONTH = 2;
    /**
     * 付款成功--微信支付1/3个月会员
     */
    public static final int EXPAND2_MEMBER_OPEN_VIP_QRCODE_SUCCESS_WEIXIN_1_MONTH = 1;
    /**
     * WEIXIN three-month code, 2. It equals the ALI three-month code, so
     * EXPAND1_MEMBER_OPEN_VIP_QRCODE_SUCCESS_WEIXIN (2) versus
     * EXPAND1_MEMBER_OPEN_VIP_QRCODE_SUCCESS_ALI (1) is what separates them.
     */
    public static final int EXPAND2_MEMBER_OPEN_VIP_QRCODE_SUCCESS_WEIXIN_3_MONTH = 2;
    
    /*****TYPE_MEMBEREX2***********/
    //页面二页：付款二维码（续费）--------------------------------------
    /**
     * 付款成功--阿里支付（续费）
     */
    public static final int EXPAND1_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS_ALI = 1;
    /**
     * 付款成功--微信支付（续费）
     */
    public static final int EXPAND1_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS_WEIXIN = 2;
    /**
     * 付款成功--阿里支付1/3个月会员（续费）
     */
    public static final int EXPAND2_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS_ALI_1_MONTH = 1;
    /**
     * Renewal form of the ALI three-month code. It has the same value, 2, as the first-purchase
     * code, so only the sub-type marks it as a renewal: STYPE_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS
     * (4) rather than STYPE_MEMBER_OPEN_VIP_QRCODE_SUCCESS (2).
     */
    public static final int EXPAND2_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS_ALI_3_MONTH = 2;
    /**
     * 付款成功--微信支付1/3个月会员（续费）
     */
    public static final int EXPAND2_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS_WEIXIN_1_MONTH = 1;
    /**
     * Renewal WEIXIN three-month code. As a full path, TYPE_MEMBER 21, sub-type 4, EXPAND1 2,
     * EXPAND2 2 reads as a WEIXIN three-month renewal.
     */
    public static final int EXPAND2_MEMBER_VIP_RENEWALS_QRCODE_SUCCESS_WEIXIN_3_MONTH = 2;
    
    /*****TYPE_DETAIL***********/
    /**
     * 详情直达播放
     */
    public static final int STYPE_DETAIL_SMALL_2_FULL = 1;
    /**
     * 详情 选集
     */
    public static final int STYPE_DETAIL_SELECT_EPISODE = 2;
    /**
     * 详情 收藏
     */
    public static final int STYPE_DETAIL_COLLECT = 3;
    /**
     * 详情 取消收藏
     */
    public static final int STYPE_DETAIL_CANCEL_COLLECT = 4;
    /**
     * 详情 登陆成功
     */
    public static final int STYPE_DETAIL_LOGIN_SUCCESS = 5;
    /**
     * 详情 注册成功
     */
    public static final int STYPE_DETAIL_REGISTER_SUCCESS = 6;
    /**
     * 详情 相关好片
     */
    public static final int STYPE_DETAIL_RELATED = 7;
    /**
     * 详情 评论
     */
    public static final int STYPE_DETAIL_COMMENT = 8;
    /**
     * 详情 开通会员
     */
    public static final int STYPE_DETAIL_OPEN_MEMBER = 9;
    /**
     * 详情 4k体验
     */
    public static final int STYPE_DETAIL_4K_EXPERIENCE = 10;
    /**
     * 详情 续费
     */
    public static final int STYPE_DETAIL_RENEWAL_MEMBER = 11;
    /**
     * 详情 升级
     */
    public static final int STYPE_DETAIL_UPGRADE_MEMBER = 12;
    
    /*****TYPE_DETAILEX1***********/
    //页面一页：开通会员--------------------------------------
    /**
     * 详情 开通会员 
     */
    public static final int EXPAND1_DETAIL_VIP = 2;
    /**
     * 详情 BlueRay弹窗 
     */
    public static final int EXPAND1_DETAIL_BLUE_RAY = 3;
    //页面一页：收藏--------------------------------------
    /**
     * 详情 收藏 
     */
    public static final int EXPAND1_DETAIL_COLLECT = 1;
    
    
    /*****TYPE_CATEGORY***********/
    /**
     * 点击分类
     */
    public static final int STYPE_CATEGORY_CLICK = 1;
    
    /*****TYPE_COLLECT***********/
    /**
     * 收藏最近
     */
    public static final int STYPE_COLLECT_RECENT = 1;
    /**
     * 收藏电影
     */
    public static final int STYPE_COLLECT_EXPERTISE = 2;
    /**
     * 收藏更早
     */
    public static final int STYPE_COLLECT_EARLIER = 3;
    /**
     * 收藏删除
     */
    public static final int STYPE_COLLECT_DELETE = 4;
    
    /*****TYPE_CHANNEL***********/
    /**
     * 频道推荐标签
     */
    public static final int STYPE_CHANNEL_RECOMMEND_TAG = 1;
    /**
     * 频道非推荐标签
     */
    public static final int STYPE_CHANNEL_NOT_RECOMMEND_TAG = 2;
    /**
     *  频道分类
     */
    public static final int STYPE_CHANNEL_CATEGORY = 3;
    /**
     * 频道地区
     */
    public static final int STYPE_CHANNEL_LOCATION = 4;
    /**
     * 频道年份
     */
    public static final int STYPE_CHANNEL_YEAR = 5;
    /**
     * 频道最后一页
     */
    public static final int STYPE_CHANNEL_LAST_PAGE = 6;
    /**
     * 频道搜索
     */
    public static final int STYPE_CHANNEL_SEARCH = 7;
    /**
     * 频道排序
     */
    public static final int STYPE_CHANNEL_SORT = 8;
    
    /*****TYPE_FOXLIST***********/
    /**
     * 狐友返回
     */
    public static final int STYPE_FOXLIST_BACK = 1;
    /**
     * 狐友点击频道
     */
    public static final int STYPE_FOXLIST_CHANNEL = 2;
    
    /*****TYPE_HOME***********/
    /**
     * 首页 播放历史
     */
    public static final int STYPE_HOME_PLAY_HISTORY = 1;
    /**
     * 首页 搜索
     */
    public static final int STYPE_HOME_SEARCH = 2;
    /**
     * 首页 评论墙
     */
    public static final int STYPE_HOME_COMMENT_WALL = 3;
    /**
     * 首页 头条
     */
    public static final int STYPE_HOME_HEADLINES = 4;
    /**
     * 首页 娱乐快报
     */
    public static final int STYPE_HOME_ENTERTAINMENT_BROADCAST = 5;
    /**
     * 首页 热门榜单
     */
    public static final int STYPE_HOME_HOT_RANK = 6;
    /**
     * 首页 退出按钮
     */
    public static final int STYPE_HOME_EXIT_BUTTON = 7;
    /**
     * 首页 直播全屏
     */
    public static final int STYPE_HOME_LIVE_FULL_SCREEN = 8;
    /**
     * 首页 直播返回
     */
    public static final int STYPE_HOME_LIVE_BACK = 9;
    /**
     * 首页 运营位
     */
    public static final int STYPE_HOME_POSTER = 10;
    /**
     * 首页 4k入口
     */
    public static final int STYPE_HOME_4K = 11;
    
    
    /*****TYPE_MY***********/
    //页面一页：我的界面--------------------------------------
    /**
     * 我的 浏览历史
     */
    public static final int STYPE_MY_PLAYHISTORY = 1;
    /**
     *我的 登录
     */
    public static final int STYPE_MY_LOGIN = 2;
    /**
     * 我的 已登录
     */
    public static final int STYPE_MY_LOGGED = 3;
    /**
     * 我的 多屏互动
     */
    public static final int STYPE_MY_MULTI_SCREEN = 4;
    /**
     * 我的 检测更新
     */
    public static final int STYPE_MY_UPDATE = 5;
    /**
     * 我的 消息
     */
    public static final int STYPE_MY_MSG = 6;
    /**
     * 我的 收藏
     */
    public static final int STYPE_MY_COLLECT = 7;
    /**
     * 我的 反馈
     */
    public static final int STYPE_MY_FEEDBACK = 8;
    /**
     * 我的 商店
     */
    public static final int STYPE_MY_STORE = 9;
    
    
    /*****TYPE_USER_SHOP***********/
    //页面三页：商店--------------------------------------
    /**
     * 商店 包月 包季 包年选择
     */
    public static final int STYPE_USER_SHOP_PACKAGE_TYPE = 1;
    /**
     * 商店 返回
     */
    public static final int STYPE_USER_SHOP_CONTINNUE = 2;
    /**
     * 商店 现在登录
     */
    public static final int STYPE_USER_SHOP_NOW_LOGIN = 3;
    /**
     * 商店 现在开通
     */
    public static final int STYPE_USER_SHOP_NOW_OPEN = 4;
    /**
     * 商店 立即续费
     */
    public static final int STYPE_USER_SHOP_NOW_CONTINNUE = 5;
    /**
     * 商店 立即升级
     */
    public static final int STYPE_USER_SHOP_NOW_UPGRADE = 6;
    /**
     * 商店 有更多套餐
     */
    public static final int STYPE_USER_SHOP_MORE_PACKAGE = 7;

    
    /*****TYPE_4K***********/
    /**
     * 四K详情页体验
     */
    public static final int STYPE_4K_EXPERIENEC = 1;
    
    /**
     * 4K sub-type 2, following STYPE_4K_EXPERIENEC (1); the 4K block numbers its sub-types 1
     * through 8 with no gaps.
     */
    public static final int STYPE_4k_ORIGINAL_PAINT = 2;
    
    /**
     * 4K sub-type 3, paired with STYPE_4K_ALBUM_CONTENT at 4.
     */
    public static final int STYPE_4K_ALBUM = 3;
    
    /**
     * 4K sub-type 4, the content code that follows STYPE_4K_ALBUM.
     */
    public static final int STYPE_4K_ALBUM_CONTENT = 4;
    
    /**
     * 4K sub-type 5; like the album pair, it has a content code at 6.
     */
    public static final int STYPE_4K_FLOWER = 5;
    
    /**
     * 4K sub-type 6, the content code that follows STYPE_4K_FLOWER.
     */
    public static final int STYPE_4K_FLOWER_CONTENT = 6;
    
    /**
     * 4K sub-type 7, separate from STYPE_DETAIL_COMMENT, which belongs to the detail page.
     */
    public static final int STYPE_4k_COMMENT = 7;
    
    /**
     * Last 4K sub-type, 8. It equals the value of STYPE_DETAIL_COMMENT, and the two are separated
     * by page type: TYPE_4K_DETAIL (22) versus TYPE_DETAIL (7).
     */
    public static final int STYPE_4K_WINDOW = 8;
    
    
    
    /*****TYPE_PLAYHISTORY***********/
    /**
     * 播放历史最近
     */
    public static final int STYPE_PLAYHISTORY_RECENT = 1;
    /**
     * 播放历史电影
     */
    public static final int STYPE_PLAYHISTORY_EXPERTISE = 2;
    /**
     * 播放历史更早
     */
    public static final int STYPE_PLAYHISTORY_EARLIER = 3;
    /**
     * 播放历史删除
     */
    public static final int STYPE_PLAYHISTORY_DELETE = 4;
    /**
     * 播放历史 清空
     */
    public static final int STYPE_PLAYHISTORY_CLEAR = 5;
    
    /*****TYPE_RANK***********/
    /**
     * 排行榜，搜索索引
     */
    public static final int STYPE_RANK_SEARCH = 1;
    /**
     * 排行榜，总排行
     */
    public static final int STYPE_RANK_TOTAL = 2;
    /**
     * 排行榜，实时
     */
    public static final int STYPE_RANK_REAL = 3;
    /**
     * 排行榜，周排行
     */
    public static final int STYPE_RANK_WEEK = 4;
    /**
     * 排行榜，月排行
     */
    public static final int STYPE_RANK_MONTH = 5;
    
    
    /*****TYPE_SEARCH***********/
    /**
     * 搜索 热词
     */
    public static final int STYPE_SEARCH_HOT = 1;
    /**
     * 搜索 go
     */
    public static final int STYPE_SEARCH_GO = 2;
    /**
     * 联想词中的热词
     */
    public static final int STYPE_SEARCH_BY_ASSOCIATION = 3;
    /**
     * 搜索 联想词
     */
    public static final int STYPE_SEARCH_ASSOCIATION = 4;
    /**
     * 搜索 联想词 更多
     */
    public static final int STYPE_SEARCH_ASSOCIATION_MORE = 5;
    
    /*****TYPE_SEARCHRESULT***********/
    /**
     * 搜索结果界面，菜单
     */
    public static final int STYPE_SEARCHRESULT_MENU = 1;
    /**
     * 搜索结果界面，专辑点击
     */
    public static final int STYPE_SEARCHRESULT_CLICK = 2;
    /**
     * 搜索结果界面，结果页搜索
     */
    public static final int STYPE_SEARCHRESULT_SEARCH = 3;
    
    /*****STYPE_SEARCHRESULTEx1***********/
    /**
     * 搜索结果界面，由输入键盘搜索
     */
    public static final int EXPAND1_SEARCHRESULT_FROM_BTN = 2;
    /**
     * 搜索结果界面，由联想词搜索
     */
    public static final int EXPAND1_SEARCHRESULT_FROM_ASSOCIATION = 4;
    
    
    
    /*****STYPE_SEARCHRESULTEx2***********/
    /**
     * 搜索结果界面，由输入键盘搜索,有数据
     */
    public static final int EXPAND1_SEARCH_HAS_DATA = 1;
    /**
     * 搜索结果界面，由输入键盘搜索,无数据
     */
    public static final int EXPAND1_SEARCH_NO_DATA = 2;
    
    /*****STYPE_SEARCH***********/
    /**
     * 无结果
     */
    public static final int EXPAND1_SEARCHRESULT_NO_DATA = 6;
    
    
    /*****TYPE_VODPLAYER***********/
    /**
     * 点播 退出
     */
    public static final int STYPE_VODPLAYER_EXIT = 1;
    /**
     * 点播 返回详情
     */
    public static final int STYPE_VODPLAYER_BACK_2_DETAIL = 2;
    /**
     * 点播 暂停
     */
    public static final int STYPE_VODPLAYER_PAUSE = 3;
    /**
     * 点播 播放
     */
    public static final int STYPE_VODPLAYER_PLAY = 4;
    /**
     * 点播 菜单
     */
    public static final int STYPE_VODPLAYER_MENU = 5;
    /**
     * 选择剧集
     */
    public static final int STYPE_VODPLAYER_SELECT_EPISODE = 6;
    /**
     * 点播 清晰度
     */
    public static final int STYPE_VODPLAYER_DEFINITION = 7;
    /**
     * 点播 画面比例
     */
    public static final int STYPE_VODPLAYER_RATIO = 8;
    
    
    /*****TYPE_LOGINEX1***********/
    public static final int EXPAND1_PREVIEW = 4;
    /**
     * Login EXPAND1 value 5, next to EXPAND1_PREVIEW (4); the login EXPAND1 group defines no
     * values 1–3 in this class.
     */
    public static final int EXPAND1_MY_LOGIN = 5;
        
    /*****TYPE_LOGINEX2***********/
    /**
     * 登录成功--手动登录
     */
    public static final int EXPAND2_LOGIN_SUCCESS_MANUAL = 1;
    /**
     * 登录成功--扫码登录
     */
    public static final int EXPAND2_LOGIN_SUCCESS_SCANNING= 2;
    
    /*****VALUE添加，本地播放记录跳转***********/
    /**
     * 本地播放记录跳转到哪一个从业务线
     */
    public static final int FROMWORK_OTT_HISTORY = 71;
    /**
     * 本地收藏跳转到哪一个从业务线
     */
    public static final int FROMWORK_OTT_COLLECT = 72;
    /**
     * 活动入口跳转到哪一个从业务线
     */
    public static final int FROMWORK_OTT_TV = 73;  
    /**
     * 动漫运营位请求的频道id
     */
    public static final int FROMWORK_OTT_COMIC = 74;  
     
}

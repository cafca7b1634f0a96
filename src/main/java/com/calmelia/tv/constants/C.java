/*
 * App-wide constants: channel ids as strings, position keys that name the home tabs, and login
 * failure codes. getTabs pairs the position keys with icons and labels to build the home tab list.
 */
package com.calmelia.tv.constants;

import com.calmelia.tv.R;
import com.calmelia.tv.entity.Tab;

import java.util.ArrayList;

/**
 * 全局常量：分类id、首页导航、登录返回状态
 */
public class C {

    /** 新闻分类id */
    public static final String NEWS_ID = "9";
    /** 直播分类id */
    public static final String LIVE_ID = "9002";

    /**
     * A position key identifies a tab, and getTabs stores it in the Tab next to that tab's icon
     * and label.
     */
    public static final String POSITION_RECOMMEND = "recommend";
    public static final String POSITION_TV = "tv";
    public static final String POSITION_FILM = "film";
    public static final String POSITION_CARTOON = "cartoon";
    public static final String POSITION_ENT = "ent";
    public static final String POSITION_DOCUME = "docume";
    public static final String POSITION_NEWS = "news";
    public static final String POSITION_SEARCH = "search";
    public static final String POSITION_COLLECT = "collect";
    public static final String POSITION_HISTORY = "history";
    public static final String POSITION_LOGIN = "login";

    /** 登录返回状态：参数错误、用户名或密码错误、用户未激活 */
    public static final int WRONG_PARAMS = 1;
    public static final int WRONG_NAME_OR_PASSWORD = 3;
    public static final int USER_NOT_ACTIVITED = 4;

    /**
     * Builds a new raw ArrayList of ten Tabs on each call, so a caller may change it. The order is
     * recommend, tv, film, cartoon, ent, docume, search, collect, history, login. The history tab
     * takes its label from play_history.
     */
    public static ArrayList getTabs() {
        ArrayList tabs = new ArrayList();
        tabs.add(new Tab(R.drawable.tab_icon_recommend, R.string.recommend, POSITION_RECOMMEND));
        tabs.add(new Tab(R.drawable.tab_icon_tv, R.string.tv, POSITION_TV));
        tabs.add(new Tab(R.drawable.tab_icon_film, R.string.film, POSITION_FILM));
        tabs.add(new Tab(R.drawable.tab_icon_cartoon, R.string.cartoon, POSITION_CARTOON));
        tabs.add(new Tab(R.drawable.tab_icon_ent, R.string.ent, POSITION_ENT));
        tabs.add(new Tab(R.drawable.tab_icon_docume, R.string.docume, POSITION_DOCUME));
        tabs.add(new Tab(R.drawable.tab_icon_search, R.string.search, POSITION_SEARCH));
        tabs.add(new Tab(R.drawable.tab_icon_collect, R.string.collect, POSITION_COLLECT));
        tabs.add(new Tab(R.drawable.tab_icon_history, R.string.play_history, POSITION_HISTORY));
        tabs.add(new Tab(R.drawable.tab_icon_login, R.string.login, POSITION_LOGIN));
        return tabs;
    }
}

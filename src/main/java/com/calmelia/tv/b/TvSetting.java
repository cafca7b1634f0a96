/*
 * Reads the playback settings from the configuration shared preferences into a new object on each
 * call. The fields are plain public ints, and getSetting only reads them, so changing a field here
 * stores nothing.
 */
package com.calmelia.tv.b;

import android.content.Context;

import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;

/**
 * 播放设置：清晰度（1高清 2超清 3自动）、画面（1全屏 0原始比例）、
 * 跳过片头片尾（1开 0关）、播放器（1搜狐 0系统，缺省为可用的那个）
 */
public class TvSetting {

    public static final String KEY_DEFINITION = "definition";
    public static final String KEY_FULL_OR_REAL = "full_or_real";
    public static final String KEY_OPEN_OR_CLOSE = "open_or_close";
    public static final String KEY_PLAYER_SELECTED = "player_selected";

    public int definition;
    public int fullOrReal;
    public int openOrClose;
    public int playerSelected;

    public static TvSetting getSetting(Context context) {
        TvSetting setting = new TvSetting();
        // An unset definition, picture mode or skip option reads as 1, which means high
        // definition, full screen and skipping on.
        setting.definition = ConfigurationSharedPreferences.getTvSetInfo(context, KEY_DEFINITION, 1);
        setting.fullOrReal = ConfigurationSharedPreferences.getTvSetInfo(context, KEY_FULL_OR_REAL, 1);
        setting.openOrClose = ConfigurationSharedPreferences.getTvSetInfo(context, KEY_OPEN_OR_CLOSE, 1);
        // The player type comes from its own preference getter, not from one of this class's keys.
        setting.playerSelected = ConfigurationSharedPreferences.getPlayerType(context);
        return setting;
    }
}

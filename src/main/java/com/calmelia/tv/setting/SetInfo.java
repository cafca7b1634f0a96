/*
 * Copies four fields of the saved TvSetting into a fresh SetInfo on each call, assigning them
 * unchanged, so the codes documented on these fields must match the ones TvSetting stores.
 */
package com.calmelia.tv.setting;

import android.content.Context;

import com.calmelia.tv.b.TvSetting;

/**
 * 播放页读取的设置：由设置页保存的TvSetting换算而来
 */
public class SetInfo {

    /** 跳过片头：1是 */
    public int skipHead;
    /** 解码方式（播放器）：1搜狐 0系统 */
    public int decodeMode;
    /** 画质：1高清 2超清 3标清（自动） */
    public int videoQuality;
    /** 全屏：1是 */
    public int fullScreen;

    public static SetInfo getSetInfo(Context context) {
        TvSetting setting = TvSetting.getSetting(context);
        SetInfo info = new SetInfo();
        info.skipHead = setting.openOrClose;
        info.decodeMode = setting.playerSelected;
        info.videoQuality = setting.definition;
        info.fullScreen = setting.fullOrReal;
        return info;
    }
}

package com.calmelia.tv.widget;

/**
 * 播放控制条上的扩展操作：打开设置、暂停/继续、控制条判断播放结束
 */
public interface IMediaControllerExt {

    void onOpenSetting();

    void onPause(boolean status);

    void onCompletionFromMediaController();
}

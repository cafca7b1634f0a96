/*
 * Records once, when initSohuPlayer runs, whether the player reports support;
 * isSohuPlayerAvailable returns false until that happens.
 */
package com.sohu.app.play;

import com.sohu.player.SohuMediaPlayer;

/**
 * 搜狐播放器是否可用：initSohuPlayer时检测一次
 */
public class PlayerUtil {

    private static boolean sSohuPlayerAvailable = false;

    public static void initSohuPlayer() {
        // Catching Throwable rather than Exception means errors such as a linkage failure also
        // leave the flag false.
        try {
            sSohuPlayerAvailable = SohuMediaPlayer.getIsSupportSohuPlayer();
        } catch (Throwable e) {
            sSohuPlayerAvailable = false;
        }
    }

    public static boolean isSohuPlayerAvailable() {
        return sSohuPlayerAvailable;
    }
}

/*
 * Builds an IPlayer from a type code. 0 wraps Android's MediaPlayer, 1 creates
 * HSohuMediaPlayerProxy with the given context, and any other value returns null, so callers must
 * check the result.
 */
package com.sohu.common.play;

import android.content.Context;

import com.sohu.common.play.sohuplayer.HSohuMediaPlayerProxy;

public class PlayerFactory {
    public static final int PLAYER_TYPE_DEFAULT = 0;
    public static final int PLAYER_TYPE_SOHU = 1;
    public static int currentPlayerType = PLAYER_TYPE_DEFAULT;

    public static IPlayer CreatePlayer(int type, Context context) {
        IPlayer retMp = null;
        switch (type) {
            case PLAYER_TYPE_DEFAULT /*0*/:
                retMp = new SystemMediaPlayerProxy();
                break;
            case PLAYER_TYPE_SOHU /*1*/:
                retMp = new HSohuMediaPlayerProxy(context);
                break;
        }
        return retMp;
    }
}

// Stand-in for the native player's start-up file preparation (com.sohu.player.DecSohuBinaryFile).
// The native player is not supported here (SohuMediaPlayer.isSupportSohuPlayer() is false), so
// there is no file for it to prepare and nothing is decoded.
package com.sohu.player;

import android.content.Context;
import android.util.Log;

public class DecSohuBinaryFile {

    public static void dec2SBF(Context context, String path) {
        Log.d("DecSohuBinaryFile", "native player not supported, nothing to prepare");
    }
}

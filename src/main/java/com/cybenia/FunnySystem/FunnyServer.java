/*
 * Wraps a native library behind one lazily created instance; every public method hands straight to
 * a private native method and returns its int. The static block loads the library when the class
 * is first used. startFunny passes the application context down, stopFunny and getFunnyId return
 * native results as they are, and getFunnyServerState also logs each state it reads.
 */
package com.cybenia.FunnySystem;

import android.content.Context;
import android.util.Log;

public class FunnyServer {
    private static FunnyServer sInstance;

    /**
     * Values that getFunnyServerState is documented to return, running in order from 100 to 106.
     */
    public static int FUNNY_SERVER_INIT_SUCCESS                 = 100;
    public static int FUNNY_SERVER_UNINIT_SUCCESS               = 101;
    public static int FUNNY_SERVER_DECRYPT_SUCCESS              = 102;
    public static int FUNNY_SERVER_DECRYPT_FAIL                 = 103;
    public static int FUNNY_SERVER_ACCEPT_REQUEST               = 104;
    public static int FUNNY_SERVER_ACCEPT_CYBENIA_SECURITY      = 105;
    public static int FUNNY_SERVER_M3U8_NOT_ENCRYPTION          = 106;


    /* Load the native FunnyServer library */
    static {
        try {
            // The name "FunnyServer" is resolved to the platform file libFunnyServer. A failure is
            // only printed, so the class still loads, and any later native call then throws
            // UnsatisfiedLinkError.
            System.loadLibrary("FunnyServer");
        } catch (UnsatisfiedLinkError ule) {
            System.err.println("WARNING: Could not load libFunnyServer!  detail: " + ule.getMessage());
        }
    }

    private FunnyServer() {
    }

    /**
     * FunnyServer is one singleton
     *
     * @return instance of FunnyServer
     */
    public static FunnyServer getInstance() {
        // Built on the first call and the same object is returned on every call after that.
        if (null == sInstance) {
            sInstance = new FunnyServer();
        }
        return sInstance;
    }

    /**
     * start internal Funny server
     */
    public int startFunny(Context context) {
        // The application context is passed in place of the given one, so the native side receives
        // a context that outlives any single Activity.
        return start(context.getApplicationContext());
    }

    /**
     * stop internal Funny server
     */
    public int stopFunny() {
        return stop();
    }

    /**
     * get id of internal Funny server
     */
    public int getFunnyId() {
        return getId();
    }

    /**
     * get funny state
     *
     * @return FUNNY_SERVER_INIT_SUCCESS
     * FUNNY_SERVER_UNINIT_SUCCESS
     * FUNNY_SERVER_DECRYPT_SUCCESS
     * FUNNY_SERVER_DECRYPT_FAIL
     * FUNNY_SERVER_ACCEPT_REQUEST
     * FUNNY_SERVER_ACCEPT_CYBENIA_SECURITY
     * FUNNY_SERVER_M3U8_NOT_ENCRYPTION
     */
    public int getFunnyServerState() {
        int state = getState();
        // Every state read is logged under the tag "FunnyServer" before it is returned.
        Log.d("FunnyServer", "state = " + state);
        return state;
    }

    private native int start(Context context);

    private native int stop();

    private native int getId();

    private native int getState();
}

/*
 * Turns a comma-separated remote-control message into an injected key press, an activity launch or
 * a search query. keyEventAction splits the message and reads its action field into either a
 * KeyEvent action or an internal code. It then maps the key field to a key code and dispatches on
 * that code. Positive codes are injected through Instrumentation, zero means the key field is free
 * text, and -1 means an activity was already started. The static isPgc is set while the action is
 * parsed and read later in the same call.
 */
package com.cybenia.tv.vod.utils;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.model.HistoryEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Utility class of action
 */

public class ActionUtil {

    private static final String LOG_TAG = ActionUtil.class.getSimpleName();

    private static final String SPLIT_CHARACTER = ",";

    private static final String KEY_EVENT_UP = "UP";
    private static final String KEY_EVENT_DOWN = "DOWN";
    private static final String KEY_EVENT_LEFT = "LEFT";
    private static final String KEY_EVENT_RIGHT = "RIGHT";
    private static final String KEY_EVENT_ENTER = "ENTER";

    private static final String KEY_EVENT_VOLUME_UP = "VOLUME_UP";
    private static final String KEY_EVENT_VOLUME_DOWN = "VOLUME_DOWN";

    private static final String KEY_EVENT_BACK = "BACK";
    private static final String KEY_EVENT_HOME = "HOME";
    private static final String KEY_EVENT_MENU = "MENU";

    private static final String KEY_ACTION_UP = "1";
    private static final String KEY_ACTION_DOWN = "0";
    /**
     * CLICK is negative, so it fails the action >= 0 test below and is sent as a full down/up
     * press instead.
     */
    private static final String KEY_ACTION_CLICK = "-2";
    /**
     * This value is also copied into keyStr so the switch can match a play request by the same
     * string.
     */
    private static final String KEY_ACTION_PLAY = "4";
    private static final String KEY_ACTION_PLAY_PGC = "5";
    private static final int ACTION_CLICK = -2;
    /**
     * Also used as a keyCode marker meaning the message was already handled by starting an
     * activity, so nothing is injected.
     */
    private static final int ACTION_DEFAULT = -1;
    private static final int ACTION_PLAY = 3;

    public static final String CHANNEL_NAME = "channel_name";

    /**
     * Set to 0 by a plain play action and 2 by a PGC play action; it stays at its last value
     * between calls. It is sent as video_type and decides which id goes into the history event.
     */
    private static int isPgc = 0;

    /**
     * deal with KeyEvent
     *
     * @param keyEvent
     */
    public static void keyEventAction(Context context, String keyEvent) {
        if (keyEvent == null || keyEvent.length() == 0) {
            Log.d(LOG_TAG, "Invalidate action string.");
            return;
        }
        Log.d(LOG_TAG, keyEvent);
        // The message is either "KEY,ACTION" (two fields, e.g. "LEFT,-2") or "aid,vid,ACTION"
        // (three fields, e.g. "12,34,4"); other field counts are dropped.
        String[] keyEventArray = keyEvent.split(SPLIT_CHARACTER);
        String keyStr = null;
        String actionStr = null;
        String aid = null;
        String vid = null;
        int keyCode = 0;
        int action = ACTION_DEFAULT;
        if (keyEventArray.length != 2 && keyEventArray.length != 3) {
            Log.d(LOG_TAG, "Unavailable message of KeyEvent.");
            return;
        } else if (keyEventArray.length == 2) {
            keyStr = keyEventArray[0];
            actionStr = keyEventArray[1];
        } else if (keyEventArray.length == 3) {
            aid = keyEventArray[0];
            vid = keyEventArray[1];
            actionStr = keyEventArray[2];
        }

        //scan action part
        if (actionStr.equals(KEY_ACTION_DOWN)) {
            action = KeyEvent.ACTION_DOWN;
        } else if (actionStr.equals(KEY_ACTION_UP)) {
            action = KeyEvent.ACTION_UP;
        } else if (actionStr.equals(KEY_ACTION_CLICK)) {
            action = ACTION_CLICK;
        } else if (actionStr.equals(KEY_ACTION_PLAY)) {
            action = ACTION_PLAY;
            keyStr = KEY_ACTION_PLAY;
            isPgc = 0;
        } else if (actionStr.equals(KEY_ACTION_PLAY_PGC)) {
            action = ACTION_PLAY;
            keyStr = KEY_ACTION_PLAY;
            isPgc = 2;
        } else {
            Log.d(LOG_TAG, "Unavailable action of KeyEvent.");
        }

        // Three-field messages only get a keyStr from the play actions, so "12,34,1" ends here.
        if (keyStr == null) {
            Log.d(LOG_TAG, "Unavailable action of KeyEvent.");
            return;
        }

        //match keyStr with keyCode
        switch (keyStr) {
            case KEY_EVENT_DOWN:
                keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case KEY_EVENT_UP:
                keyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case KEY_EVENT_LEFT:
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case KEY_EVENT_RIGHT:
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case KEY_EVENT_BACK:
                keyCode = KeyEvent.KEYCODE_BACK;
                break;
            case KEY_EVENT_MENU:
                keyCode = KeyEvent.KEYCODE_MENU;
                break;
            case KEY_EVENT_ENTER:
                keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case KEY_EVENT_VOLUME_UP:
                keyCode = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            case KEY_EVENT_VOLUME_DOWN:
                keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            case KEY_EVENT_HOME:
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from a Context that is not an
                // Activity.
                Intent start = new Intent(context, HomeActivity.class);
                start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                start.putExtra(CHANNEL_NAME, "推荐");
                context.startActivity(start);
                keyCode = ACTION_DEFAULT;
                break;
            case KEY_ACTION_PLAY:
                // If the ids are missing or not numeric, keyCode stays 0 and keyStr is then
                // handled as text below.
                if (aid == null || vid == null) {
                    break;
                }
                int aidValue;
                int vidValue;
                try {
                    aidValue = Integer.parseInt(aid);
                    vidValue = Integer.parseInt(vid);
                } catch (NumberFormatException e) {
                    Log.e(LOG_TAG, "Exception in keyEventAction(): " + e);
                    break;
                }
                Intent intent = new Intent(context, NewVideoDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aid", aidValue);
                intent.putExtra("vid", vidValue);
                intent.putExtra("video_type", isPgc);
                intent.putExtra("new_video_detail_from", 17);
                context.startActivity(intent);
                keyCode = ACTION_DEFAULT;
                // begin video play history
                int pid = isPgc == 0 ? vidValue : aidValue;
                EventBus.getDefault().post(new HistoryEvent(isPgc, pid));
                break;
        }

        try {
            // Instrumentation's synchronous send methods throw when called from the main thread.
            // Any such exception is caught and logged at the end of the method.
            if (keyCode > 0) {
                Instrumentation inst = new Instrumentation();
                // Only ACTION_DOWN (0) and ACTION_UP (1) reach this branch, each sending a single
                // event. ACTION_PLAY never gets here because play sets keyCode to -1 or leaves it
                // at 0.
                if (action >= 0) {
                    KeyEvent event = new KeyEvent(action, keyCode);
                    inst.sendKeySync(event);
                    Log.d(LOG_TAG, "action > 0" + action + "," + keyCode);
                } else if (action == ACTION_CLICK) {
                    Log.d(LOG_TAG, "action == -2" + action + "," + keyCode);
                    // A click such as "LEFT,-2" injects a down followed by an up for the same key
                    // code.
                    inst.sendKeyDownUpSync(keyCode);
                } else {
                    Log.d(LOG_TAG, "Cannot find Action.");
                }
            } else if (keyCode == 0) {
                // The order of checks matters because the first substring match wins. "超级会员"
                // contains "会员", so it must be tested before the channel names.
                if (keyStr.contains("超级会员")) {
                    ActivityLauncher.startPayActivity(context);
                } else if (keyStr.contains("频道")) {
                    String channel;
                    // Channel names are tried in this order against the whole text, and text with
                    // no known name falls back to 推荐.
                    if (keyStr.contains("联播")) {
                        channel = "联播";
                    } else if (keyStr.contains("推荐")) {
                        channel = "推荐";
                    } else if (keyStr.contains("电视剧")) {
                        channel = "电视剧";
                    } else if (keyStr.contains("会员")) {
                        channel = "会员";
                    } else if (keyStr.contains("短视频")) {
                        channel = "短视频";
                    } else if (keyStr.contains("电影")) {
                        channel = "电影";
                    } else if (keyStr.contains("少儿")) {
                        channel = "少儿";
                    } else if (keyStr.contains("全部分类")) {
                        channel = "全部分类";
                    } else if (keyStr.contains("我的")) {
                        channel = "我的";
                    } else if (keyStr.contains("综艺")) {
                        channel = "综艺";
                    } else if (keyStr.contains("美剧")) {
                        channel = "美剧";
                    } else {
                        channel = "推荐";
                    }
                    Intent start = new Intent(context, HomeActivity.class);
                    start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    start.putExtra(CHANNEL_NAME, channel);
                    context.startActivity(start);
                } else {
                    // Any other text is passed unchanged as a search query.
                    ActivityLauncher.startSearchActivity(context, keyStr, true);
                }
                Log.d(LOG_TAG, keyStr);
            } else {
                // Reached when keyCode is -1, after HOME or a successful play has already started
                // an activity.
                Log.d(LOG_TAG, "Cannot find KeyCode.");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception in keyEventAction(): " + e);
        }
    }
}

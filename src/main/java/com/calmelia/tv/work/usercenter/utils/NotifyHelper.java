/*
 * Keeps per-entry notification flags as one preference string under "message_status", where each
 * flag is a marker "#tag#" and tags 1 to 7 match list indexes 0 to 6. A server reply of the form
 * "{tag=count, ...}" is parsed into MessageStatus items, and each item with a non-empty tag and a
 * positive count adds its marker. Callers can also set a flag by index, test one with
 * checkHasNotifyStatus, or clear one with removeItemStatus; each call reads and rewrites the whole
 * string. A separate "messageTime" string is stored alongside.
 */
package com.calmelia.tv.work.usercenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.calmelia.tv.SohuApplication;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.sp.PrefHelper;
import com.calmelia.tv.util.string.StringUtil;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class NotifyHelper {
    private static final String MESSAGE_STATUS_PREF_KEY = "message_status";

    /**
     * Taken once, when the class is first loaded, so the application instance must exist by then;
     * the message-time accessors fetch the context on each call instead.
     */
    private static Context context = SohuApplication.getInstance().getApplicationContext();

    //登录
    public static final int TAG_LOGIN = 1;
    //观看历史
    public static final int TAG_PLAYHISTORY = 2;
    //商城
    public static final int TAG_STORE = 3;
    //遥控助手
    public static final int TAG_TVHELPER = 4;
    //消息中心
    public static final int TAG_MESSAGE = 5;
    //我的收藏
    public static final int TAG_COLLECT = 6;
    //更新/关于
    public static final int TAG_UPDATE_ABOUT = 7;

    public static void putMessageStatusString(String value) {
        PrefHelper.putString(context, MESSAGE_STATUS_PREF_KEY, value);
    }

    public static String getMessageStatusString() {
        return PrefHelper.getString(context, MESSAGE_STATUS_PREF_KEY, "");
    }

    /**
     * Example: "{2=3.0, 5=0}" parses to ("2",3) and ("5",0), so only "#2#" is appended. A null or
     * empty parse result leaves the stored string untouched.
     */
    public static void updateItemStatus(String resultStr) {
        ArrayList<MessageStatus> msgStatusArray = getMessageStatusListFromJson(resultStr);
        updateItemStatusString(msgStatusArray);
    }

    private static void updateItemStatusString(ArrayList<MessageStatus> msgStatusArray) {
        if (msgStatusArray == null || msgStatusArray.size() == 0) {
            return;
        }
        String msgStatusJson = getMessageStatusString();
        if (StringUtil.isEmptyStr(msgStatusJson)) {
            msgStatusJson = "";
        }
        // Markers are only added here, so a tag that now reports count 0 keeps any marker it
        // already had.
        for (MessageStatus ms : msgStatusArray) {
            msgStatusJson = updateItemStatus(msgStatusJson, ms);
        }
        putMessageStatusString(msgStatusJson);
    }

    /**
     * Count 1 makes updateItemStatus always append the marker. An index outside 0 to 6 maps to tag
     * "0" and stores "#0#", and a negative index does nothing.
     */
    public static void updateItemStatusString(int indexs) {
        if (indexs >= 0) {
            String msgStatusJson = getMessageStatusString();
            if (StringUtil.isEmptyStr(msgStatusJson)) {
                msgStatusJson = "";
            }
            String tag = getTagByIndex(indexs);
            MessageStatus ms = new MessageStatus(tag, 1);
            putMessageStatusString(updateItemStatus(msgStatusJson, ms));
        }
    }

    private static String updateItemStatus(String msgStatusJson, MessageStatus ms) {
        if (ms != null) {
            if (StringUtil.isNotEmptyStr(ms.getTag()) && ms.getCount() > 0) {
                String key = getKey(ms.getTag());
                // The '#' on both sides keeps this test exact: "#1#" is not found inside "#11#",
                // and a marker is never added twice.
                if (!msgStatusJson.contains(key)) {
                    msgStatusJson += key;
                }
            }
        }
        return msgStatusJson;
    }

    public static boolean checkHasNotifyStatus(int index) {
        // An index outside 0 to 6 looks up "#0#", which is present only if tag "0" was set.
        String key = getKey(getTagByIndex(index));
        String msgStatusJson = getMessageStatusString();
        LogManager.e("notifyTimeQuery", "index = " + index + "  hasNotify = " + msgStatusJson.contains(key));
        return msgStatusJson.contains(key);
    }

    public static void removeItemStatus(int index) {
        String tag = getTagByIndex(index);
        removeItemStatus(tag);
    }

    private static void removeItemStatus(String tag) {
        String msgStatusString = getMessageStatusString();
        String key = getKey(tag);
        if (msgStatusString.contains(key)) {
            msgStatusString = msgStatusString.replace(key, "");
        }
        // The string is written back even when no marker was found.
        putMessageStatusString(msgStatusString);
    }

    private static String getKey(String tag) {
        return "#" + tag + "#";
    }

    /**
     * Returns null for an empty string, for one with no '=', or for one lacking either brace;
     * otherwise it returns a list, which may be empty. Pairs without exactly one '=' are dropped.
     * Only the outer ends of a pair are trimmed, so "a = 2" gives tag "a " with count 2.
     */
    public static ArrayList<MessageStatus> getMessageStatusListFromJson(String json) {
        ArrayList<MessageStatus> list = null;
        if (StringUtil.isEmptyStr(json) || !json.contains("=")) {
            return list;
        }
        if (json.contains("{") && json.contains("}")) {
            String s = json.trim().replace("{", "").replace("}", "");
            list = new ArrayList<MessageStatus>();
            String[] strs;
            if (s.contains(",")) {
                strs = s.split(",");
            } else {
                strs = new String[]{s};
            }
            for (String s1 : strs) {
                String[] subStrs = s1.trim().split("=");
                if (subStrs.length == 2) {
                    int count = 0;
                    try {
                        // The cast truncates toward zero, so "3.9" gives 3. An unparseable value
                        // leaves 0, which updateItemStatus then ignores.
                        count = (int) Double.parseDouble(subStrs[1]);
                    } catch (Exception e) {
                    }
                    MessageStatus ct = new MessageStatus(subStrs[0], count);
                    list.add(ct);
                }
            }
        }
        return list;
    }

    /**
     * Inverse of getTagByIndex. A tag whose converted value is not 1 to 7 returns 0, the same
     * index as the login entry.
     */
    public static int getIndexByTag(String tag) {
        int index = 0;
        int i = FormatUtil.StringToInt(tag);
        switch (i) {
            case NotifyHelper.TAG_LOGIN:
                index = 0;
                break;
            case NotifyHelper.TAG_PLAYHISTORY:
                index = 1;
                break;
            case NotifyHelper.TAG_STORE:
                index = 2;
                break;
            case NotifyHelper.TAG_TVHELPER:
                index = 3;
                break;
            case NotifyHelper.TAG_MESSAGE:
                index = 4;
                break;
            case NotifyHelper.TAG_COLLECT:
                index = 5;
                break;
            case NotifyHelper.TAG_UPDATE_ABOUT:
                index = 6;
                break;
        }
        return index;
    }

    /**
     * Indexes 0 to 6 give tags "1" to "7", and any other index gives "0".
     */
    public static String getTagByIndex(int index) {
        int tag = 0;
        switch (index) {
            case 0:
                tag = NotifyHelper.TAG_LOGIN;
                break;
            case 1:
                tag = NotifyHelper.TAG_PLAYHISTORY;
                break;
            case 2:
                tag = NotifyHelper.TAG_STORE;
                break;
            case 3:
                tag = NotifyHelper.TAG_TVHELPER;
                break;
            case 4:
                tag = NotifyHelper.TAG_MESSAGE;
                break;
            case 5:
                tag = NotifyHelper.TAG_COLLECT;
                break;
            case 6:
                tag = NotifyHelper.TAG_UPDATE_ABOUT;
                break;
        }
        return String.valueOf(tag);
    }

    public static void putMessageTime(String value) {
        PrefHelper.putString(SohuApplication.getInstance().getApplicationContext(), "messageTime", value);
    }

    public static String getMessageTime() {
        return PrefHelper.getString(SohuApplication.getInstance().getApplicationContext(), "messageTime", "");
    }

    /**
     * One parsed tag=count pair; its count only decides whether a marker is set.
     */
    public static class MessageStatus {

        private String tag;
        private int count;

        public MessageStatus(String tag, int cout) {
            this.tag = tag;
            this.count = cout;
        }

        public String getTag() {
            return tag;
        }

        public int getCount() {
            return count;
        }

    }
}

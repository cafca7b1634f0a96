/*
 * Static helpers that each build one event object from their arguments and post it on the default
 * EventBus instance, so callers can fire app-wide notifications without touching the bus
 * themselves. The notifications cover login, logout, registration, payment, scanning, timing,
 * tickets, rankings and push messages. The class holds no state, so the methods can be called in
 * any order and from any caller. Which subscribers run, and on which thread, is decided by their
 * own @Subscribe declarations, not here.
 */
package com.cybenia.tv.vod.lib.utils;

import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.model.PushAlbumCollection;
import com.cybenia.tv.vod.lib.model.PushAlbumSubscribe;
import com.cybenia.tv.vod.lib.push.event.AlbumCollectionEvent;
import com.cybenia.tv.vod.lib.push.event.AlbumSubscribeEvent;
import com.cybenia.tv.vod.lib.push.event.LoginLoadFragmentEvent;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.LogoutEvent;
import com.cybenia.tv.vod.lib.push.event.PayEvent;
import com.cybenia.tv.vod.lib.push.event.RefreshUserEvent;
import com.cybenia.tv.vod.lib.push.event.RefreshVideoDetailEvent;
import com.cybenia.tv.vod.lib.push.event.RegisterEvent;
import com.cybenia.tv.vod.lib.push.event.ScanSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.SyncPlayHistoryEvent;
import com.cybenia.tv.vod.lib.push.event.TicketEvent;
import com.cybenia.tv.vod.lib.push.event.TimingEvent;
import com.cybenia.tv.vod.lib.push.event.TopBarMessageEvent;
import com.cybenia.tv.vod.lib.push.event.UserLikeRankingEvent;

import org.greenrobot.eventbus.EventBus;

public class PostHelper {

    public static void postLoginSuccessEvent() {
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    public static void postLogoutEvent() {
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static void postRegisterEvent() {
        EventBus.getDefault().post(new RegisterEvent());
    }

    /**
     * pageIndex goes into the event unchanged; its meaning is left to the subscribers.
     */
    public static void postRefreshUserEvent(int pageIndex) {
        EventBus.getDefault().post(new RefreshUserEvent(pageIndex));
    }

    public static void postRefreshVideoDetailEvent() {
        EventBus.getDefault().post(new RefreshVideoDetailEvent());
    }

    /**
     * currentPosition is passed through as is; no range check happens here.
     */
    public static void postLoginLoadFragmentEvent(int currentPosition) {
        EventBus.getDefault().post(new LoginLoadFragmentEvent(currentPosition));
    }

    /**
     * The int type is forwarded to PayEvent without validation, so any value reaches subscribers.
     */
    public static void postPayEvent(int type) {
        EventBus.getDefault().post(new PayEvent(type));
    }

    public static void postScanSuccessEvent(int type) {
        EventBus.getDefault().post(new ScanSuccessEvent(type));
    }

    public static void postSyncPlayHistoryEvent() {
        EventBus.getDefault().post(new SyncPlayHistoryEvent());
    }

    public static void postTicketEvent() {
        EventBus.getDefault().post(new TicketEvent());
    }

    public static void postUserLikeRankingEvent() {
        EventBus.getDefault().post(new UserLikeRankingEvent());
    }

    /**
     * Overloaded with the boolean form below: Java picks by argument type, so a long or int time
     * value lands here and true or false lands there.
     */
    public static void postTimingEvent(long time) {
        EventBus.getDefault().post(new TimingEvent(time));
    }

    public static void postTimingEvent(boolean finish) {
        EventBus.getDefault().post(new TimingEvent(finish));
    }

    /**
     * The push message is handed to TopBarMessageEvent's constructor as given; a null argument is
     * not checked here.
     */
    public static void postTopBarMessageEvent(PushMessageData pushMessageData) {
        EventBus.getDefault().post(new TopBarMessageEvent(pushMessageData));
    }

    public static void postAlbumSubscribeEvent(PushAlbumSubscribe pushAlbumSubscribe) {
        EventBus.getDefault().post(new AlbumSubscribeEvent(pushAlbumSubscribe));
    }

    /**
     * Like the other album helper, this posts the model object unchanged inside its event wrapper.
     */
    public static void postAlbumCollectionEvent(PushAlbumCollection pushAlbumCollection) {
        EventBus.getDefault().post(new AlbumCollectionEvent(pushAlbumCollection));
    }
}

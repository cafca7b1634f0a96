/*
 * Collects static helpers that each open one screen: most build an explicit Intent for a target
 * Activity class, attach string-keyed extras and hand it to the caller's Context, while the first
 * asks the system to view an APK file so it can be installed. Several helpers also report the
 * user's click to the shared RequestManager instance, always after startActivity has returned. No
 * state is kept between calls. Whether a helper tolerates a null Context, adds
 * FLAG_ACTIVITY_NEW_TASK or plays a transition differs per method, so callers must pick the
 * overload that fits where they call from.
 */
package com.cybenia.tv.vod.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sohu.ott.entity.PlayerSdkPlayInfo;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.AboutActivity;
import com.cybenia.tv.vod.activity.ActorListActivity;
import com.cybenia.tv.vod.activity.CarouselPlayerActivity;
import com.cybenia.tv.vod.activity.ComingSoonActivity;
import com.cybenia.tv.vod.activity.FeedbackActivity;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.activity.GridListTagActivityNew;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.LabelGridListActivity;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.activity.ListVideoActivity;
import com.cybenia.tv.vod.activity.LoginActivity;
import com.cybenia.tv.vod.activity.MyMessageActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.ProducerActivity;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.activity.SearchResultActivity;
import com.cybenia.tv.vod.activity.TableManagerActivity;
import com.cybenia.tv.vod.activity.TempletActivity;
import com.cybenia.tv.vod.activity.TicketUseActivity;
import com.cybenia.tv.vod.activity.TvHelperActivity;
import com.cybenia.tv.vod.activity.VoiceControlActivity;
import com.cybenia.tv.vod.activity.WeatherLocationActivity;
import com.cybenia.tv.vod.activity.WechatPublicActivity;
import com.cybenia.tv.vod.activity.WelfareDetailActivity;
import com.cybenia.tv.vod.activity.WelfareHistoryActivity;
import com.cybenia.tv.vod.activity.WelfareListActivity;
import com.cybenia.tv.vod.service.NetworkService;

import java.io.File;

public class ActivityLauncher {
    // 打开系统安装界面安装指定路径的 APK
    public static void startActivity(Context context, String apkFileName) {
        // An implicit VIEW intent with the APK MIME type, so the system picks the package
        // installer rather than a screen of this app; the path is turned into a file Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFileName)), "application/vnd.android.package-archive");
        // setFlags replaces any other flags; NEW_TASK lets this start from a Context that is not
        // an Activity, such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    // 启动演员信息页--参演视频
    public static void startActorListActivity(Context context, int actorId, String actorName) {
        // Delegates with isDirector false, so only the actor_id extra is written.
        startActorListActivity(context, actorId, false, actorName);
    }

    // 启动演员信息页，isDirector 为 true 时显示导演作品
    public static void startActorListActivity(Context context, int actorId, boolean isDirector, String actorName) {
        Intent intent = new Intent(context, ActorListActivity.class);
        // Exactly one of director_id or actor_id is written, both carrying the same id, so a
        // reader can tell the mode by which key is present; actor_name is sent either way.
        if (isDirector) {
            intent.putExtra("director_id", actorId);
        } else {
            intent.putExtra("actor_id", actorId);
        }
        intent.putExtra("actor_name", actorName);
        context.startActivity(intent);
    }

    // 启动轮播页
    public static void startCarouselPlayerActivity(Context context) {
        Intent intent = new Intent(context, CarouselPlayerActivity.class);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so a non-Activity Context still opens
        // the carousel but without the slide animation.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Unlike the overload without arguments, this one plays no custom transition and passes the
     * channel id as a long extra.
     */
    public static void startCarouselPlayerActivity(Context context, long loop_channel_id) {
        Intent intent = new Intent(context, CarouselPlayerActivity.class);
        intent.putExtra("loop_channel_id", loop_channel_id);
        context.startActivity(intent);
    }


    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    public static void startGridListActivity(Context context, int categoryId, boolean isCategory, int videoType, long categoryGroupId, int categoryIndex) {
        // A null Context skips both the launch and the click report without any error.
        if (context != null) {
            Intent intent = new Intent(context, GridListActivityNew.class);
            intent.putExtra("cate_id", categoryId);
            intent.putExtra("cate_show_header", isCategory);
            intent.putExtra("video_type", videoType);
            context.startActivity(intent);
            // The report runs only after startActivity returns, so if the launch throws, the click
            // is not recorded.
            RequestManager.getInstance().onClickCategoryItem(categoryGroupId, categoryIndex);
        }
    }

    /**
     * Same as startGridListActivity plus the catecode_first extra.
     */
    public static void startGridListActivityWithCatecode(Context context, int categoryId, int catecode, boolean isCategory, int videoType, long categoryGroupId, int categoryIndex) {
        if (context != null) {
            Intent intent = new Intent(context, GridListActivityNew.class);
            intent.putExtra("cate_id", categoryId);
            intent.putExtra("catecode_first", catecode);
            intent.putExtra("cate_show_header", isCategory);
            intent.putExtra("video_type", videoType);
            context.startActivity(intent);
            RequestManager.getInstance().onClickCategoryItem(categoryGroupId, categoryIndex);
        }
    }


    /**
     * Same as startGridListActivity plus the subcate extra.
     */
    public static void startGridListActivityWithSub(Context context, int categoryId, int subcate, boolean isCategory, int videoType, long categoryGroupId, int categoryIndex) {
        if (context != null) {
            Intent intent = new Intent(context, GridListActivityNew.class);
            intent.putExtra("cate_id", categoryId);
            intent.putExtra("subcate", subcate);
            intent.putExtra("cate_show_header", isCategory);
            intent.putExtra("video_type", videoType);
            context.startActivity(intent);
            RequestManager.getInstance().onClickCategoryItem(categoryGroupId, categoryIndex);
        }
    }


    /**
     * Sends no extras; categoryGroupId is used only for the all-labels click report.
     */
    public static void startGridListTagActivity(Context context, long categoryGroupId) {
        if (context != null) {
            Intent intent = new Intent(context, GridListTagActivityNew.class);
            context.startActivity(intent);
            RequestManager.getInstance().onClickAllLabel(categoryGroupId);
        }
    }

    public static void startCommingSoonActivity(Context context, int subjectId) {
        if (context != null) {
            Intent intent = new Intent(context, ComingSoonActivity.class);
            intent.putExtra("subject_id", subjectId);
            context.startActivity(intent);
        }
    }

    public static void startListUserRelatedActivity(Context context, int selectedIndex) {
        if (context != null) {
            // Any exception from building or starting the intent is printed and swallowed, so the
            // caller gets no signal that the screen did not open.
            try {
                Intent intent = new Intent(context, ListUserRelatedActivity.class);
                intent.putExtra("left_index", selectedIndex);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    public static void startListVideoActivity(Context context) {
        Intent intent = new Intent(context, ListVideoActivity.class);
        // The 0L literal keeps label_id a long, matching the other overloads; a plain 0 would
        // store an int extra, which a long read does not return.
        intent.putExtra("label_id", 0L);
        intent.putExtra("label_normal", false);
        context.startActivity(intent);
    }

    /**
     * Sends only label_id; label_normal is left unset, unlike the overload without an id.
     */
    public static void startListVideoActivity(Context context, long labelId) {
        Intent intent = new Intent(context, ListVideoActivity.class);
        intent.putExtra("label_id", labelId);
        context.startActivity(intent);
    }

    public static void startListVideoActivity(Context context, long categoryGroupId, long labelId, int index) {
        if (context != null) {
            Intent intent = new Intent(context, ListVideoActivity.class);
            intent.putExtra("label_id", labelId);
            context.startActivity(intent);
            // A categoryGroupId of -1 opens the list without the label-click report, e.g.
            // startListVideoActivity(ctx, -1L, 42L, 0) only launches with label_id 42.
            if (categoryGroupId != -1L) {
                RequestManager.getInstance().onClickLabelItem(categoryGroupId, labelId, index);
            }
        }
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * This is the only login overload that adds NEW_TASK, so it is the one suited to a caller that
     * is not an Activity.
     */
    public static void startLoginActivity(Context context, boolean isNormalLogin) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context, String pageSource) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }


    /**
     * Carries the album context (aid, vid, title) and the page source together; aid and vid are
     * int extras here.
     */
    public static void startLoginActivity(Context context, int aid, int vid, String albumTitle, String pageSource) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("album_title", albumTitle);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }

    public static void startMyMessageActivity(Context context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * The overloads without extras and with the boot-activity flag set NEW_TASK; the page-source
     * and album overloads do not.
     */
    public static void startPayActivity(Context context) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPayActivity(Context context, boolean isFromBootActivity) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("is_from_bootactivity", isFromBootActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPayActivity(Context context, String pageSource) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }


    /**
     * Fills an empty poster and pay_type 1; which overload runs depends on argument order, and
     * here the String comes after the two ints.
     */
    public static void startPayActivity(Context context, int aid, int vid, String albumTitle) {
        startPayActivity(context, aid, vid, albumTitle, "", 1);
    }

    /**
     * Mirror of the previous overload: the String comes first and is treated as the poster, with
     * an empty title and pay_type 3, e.g. startPayActivity(ctx, url, 10, 20) reaches the full
     * overload as (10, 20, "", url, 3).
     */
    public static void startPayActivity(Context context, String albumPoster, int aid, int vid) {
        startPayActivity(context, aid, vid, "", albumPoster, 3);
    }

    public static void startPayActivity(Context context, int aid, int vid, String albumTitle, String albumPoster, int payType) {
        Intent intent = new Intent(context, PayActivity.class);
        // Extras go through a Bundle, but putExtras merges its entries into the intent's extras,
        // so the target reads them with the same keys as a direct putExtra.
        Bundle bundle = new Bundle();
        bundle.putInt("aid", aid);
        bundle.putInt("vid", vid);
        bundle.putString("album_title", albumTitle);
        bundle.putString("album_poster", albumPoster);
        bundle.putInt("pay_type", payType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startPlayerActivity(Context context, int aid, int vid, String playerTitle, String layerPlayUrl) {
        Intent intent = new Intent(context, PlayerActivity.class);
        // The play info object carries the title and the same URL in each of three numbered slots.
        PlayerSdkPlayInfo playerSdkInfo = new PlayerSdkPlayInfo();
        playerSdkInfo.setVideoName(playerTitle);
        playerSdkInfo.setPlayUrl(8, layerPlayUrl);
        playerSdkInfo.setPlayUrl(4, layerPlayUrl);
        playerSdkInfo.setPlayUrl(1, layerPlayUrl);
        Bundle bundle = new Bundle();
        // Nested two levels: the play info sits under PLAYER_SDK_PLAYINFO inside a Bundle that is
        // itself the URL_BUNDLE extra, so a reader must unwrap both, while aid and vid travel as
        // plain top-level extras.
        bundle.putParcelable("PLAYER_SDK_PLAYINFO", playerSdkInfo);
        intent.putExtra("URL_BUNDLE", bundle);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        // addFlags keeps any flags already set, unlike the setFlags calls elsewhere in this class.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startProducerActivity(Context context, int producerId) {
        Intent intent = new Intent(context, ProducerActivity.class);
        intent.putExtra("producer_id", producerId);
        context.startActivity(intent);
    }

    public static void startProducerActivity(Context context, int producerId, int selectId) {
        Intent intent = new Intent(context, ProducerActivity.class);
        intent.putExtra("producer_id", producerId);
        intent.putExtra("producer_sub_id", selectId);
        context.startActivity(intent);
    }

    /**
     * Opens the input screen; the overloads that take text go straight to SearchResultActivity.
     */
    public static void startSearchActivity(Context context) {
        Intent intent = new Intent(context, SearchInputActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds NEW_TASK and the is_voice_search flag; startSearchResultActivity sends the same
     * search_txt key without either.
     */
    public static void startSearchActivity(Context context, String search_txt, boolean mTypeIsVoice) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search_txt", search_txt);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_voice_search", mTypeIsVoice);
        context.startActivity(intent);
    }

    public static void startSearchResultActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("search_txt", keyword);
        context.startActivity(intent);
    }

    public static void startVoiceControlActivity(Context context) {
        Intent intent = new Intent(context, VoiceControlActivity.class);
        context.startActivity(intent);
    }

    public static void startTvHelperActivity(Context context) {
        Intent intent = new Intent(context, TvHelperActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every detail overload sends aid and new_video_detail_from; the others add video_type and,
     * depending on the overload, vid, video_order and the boot or carousel flags.
     */
    public static void startVideoDetailActivity(Context context, int aid, int action) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("new_video_detail_from", action);
        context.startActivity(intent);
    }


    public static void startVideoDetailActivity(Context context, int aid, int videoType, int action) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("video_type", videoType);
        intent.putExtra("new_video_detail_from", action);
        context.startActivity(intent);
    }


    public static void startVideoDetailActivity(Context context, int aid, int videoType, boolean mIsFromBootActivity, int action) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("video_type", videoType);
        intent.putExtra("is_from_bootactivity", mIsFromBootActivity);
        intent.putExtra("new_video_detail_from", action);
        context.startActivity(intent);
    }

    /**
     * The only detail overload that also passes vid and video_order.
     */
    public static void startVideoDetailActivity(Context context, int aid, int vid, int videoType, int videoOrder, boolean mIsFromCarousel, int action) {
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("video_type", videoType);
        intent.putExtra("video_order", videoOrder);
        intent.putExtra("is_from_carousel", mIsFromCarousel);
        intent.putExtra("new_video_detail_from", action);
        context.startActivity(intent);
    }

    /**
     * An int passed first widens to long here, so a call with five numeric arguments after the
     * Context lands on this reporting overload; -1 as categoryGroupId suppresses the
     * recommend-click report.
     */
    public static void startVideoDetailActivity(Context context, long categoryGroupId, int aid, int videoType, int index, int action) {
        if (context != null) {
            Intent intent = new Intent(context, NewVideoDetailActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("video_type", videoType);
            intent.putExtra("new_video_detail_from", action);
            context.startActivity(intent);
            if (categoryGroupId != -1L) {
                RequestManager.getInstance().onClickRecommendItem(categoryGroupId, aid, index);
            }
        }
    }

    /**
     * strategyNumber and strategyUserGroup go only into the click report, never into the intent.
     */
    public static void startVideoDetailActivity(Context context, long categoryGroupId, int aid, int videoType, int index, int strategyNumber, String strategyUserGroup, int action) {
        if (context != null) {
            Intent intent = new Intent(context, NewVideoDetailActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("video_type", videoType);
            intent.putExtra("new_video_detail_from", action);
            context.startActivity(intent);
            if (categoryGroupId != -1L) {
                RequestManager.getInstance().onClickRecommendItem(categoryGroupId, aid, index, strategyNumber, strategyUserGroup);
            }
        }
    }


    /**
     * Opens the player directly with tag context (tagid, tag_pos), with no play-info bundle and no
     * NEW_TASK, unlike startPlayerActivity.
     */
    public static void startVideoPlayerActivity(Context context, int tagid, int vid, int aid, int videoType, int pos) {
        if (context != null) {
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("vid", vid);
            intent.putExtra("tagid", tagid);
            intent.putExtra("video_type", videoType);
            intent.putExtra("tag_pos", pos);
            context.startActivity(intent);
        }
    }

    public static void startWechatPublicActivity(Context context) {
        Intent intent = new Intent(context, WechatPublicActivity.class);
        context.startActivity(intent);
    }

    public static void startWelfareActivity(Context context) {
        Intent intent = new Intent(context, WelfareListActivity.class);
        context.startActivity(intent);
    }

    public static void startWelfareHistoryActivity(Context context) {
        Intent intent = new Intent(context, WelfareHistoryActivity.class);
        context.startActivity(intent);
    }

    public static void startWelfarDetailyActivity(Context mContext, int eventId) {
        Intent intent = new Intent(mContext, WelfareDetailActivity.class);
        intent.putExtra("event_id", eventId);
        mContext.startActivity(intent);
    }

    public static void startNetworkDialogActivity(Context context) {
        // The target is a class nested in NetworkService.
        Intent intent = new Intent(context, NetworkService.NetworkDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * aid and vid are long extras here, while the other launchers store them as int, so the reader
     * must use the long getter.
     */
    public static void startTicketUseActivity(Context context, String albumTitle, String albumPoster, long aid, long vid) {
        if (context != null) {
            Intent intent = new Intent(context, TicketUseActivity.class);
            intent.putExtra("aid", aid);
            intent.putExtra("vid", vid);
            intent.putExtra("album_poster", albumPoster);
            intent.putExtra("album_title", albumTitle);
            context.startActivity(intent);
        }
    }

    public static void startTableManagerActivity(Context context, int channel_list_id) {
        if (context != null) {
            Intent intent = new Intent(context, TableManagerActivity.class);
            intent.putExtra("channel_list_id", channel_list_id);
            context.startActivity(intent);
        }
    }

    public static void startWeatherLocationActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WeatherLocationActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startTempletActivity(Context context, int cateId, int videoType, String albumTitle) {
        Intent intent = new Intent(context, TempletActivity.class);
        intent.putExtra("cate_id", cateId);
        intent.putExtra("video_type", videoType);
        intent.putExtra("album_title", albumTitle);
        context.startActivity(intent);
    }

    /**
     * Null-guarded like the other newer launchers; the two filter strings are passed through
     * unchanged under video_filter and video_filter_value.
     */
    public static void startLabelGridListActivity(Context context, int cateCode, String valueStr, String valueStrTag) {
        if (context != null) {
            Intent intent = new Intent(context, LabelGridListActivity.class);
            intent.putExtra("video_cate_code", cateCode);
            intent.putExtra("video_filter", valueStr);
            intent.putExtra("video_filter_value", valueStrTag);
            context.startActivity(intent);
        }
    }
}

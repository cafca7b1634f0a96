// Stand-in for the maker's log SDK request manager (com.sohu.ott.logsdk.manager.RequestManager).
// Nothing is sent anywhere: every event is written to the Android log under the tag "RequestManager".
package com.sohu.ott.logsdk.manager;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public class RequestManager {

    private static final String TAG = "RequestManager";

    private static RequestManager sInstance;

    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    private static void log(String event, Object... args) {
        Log.d(TAG, event + " " + Arrays.toString(args));
    }

    public static void onEvent(String type, String event, String p1, String p2, String p3, String p4, String p5) {
        log("onEvent", type, event, p1, p2, p3, p4, p5);
    }

    public static void onMccEndEvent() {
        log("onMccEndEvent");
    }

    public void init(Context context, int partnerNo) {
        log("init", partnerNo);
    }

    public void setCommonHeader(HashMap<String, String> header) {
        log("setCommonHeader", header);
    }

    public void updateParnerId(String partnerNo, String platformCode) {
        log("updateParnerId", partnerNo, platformCode);
    }

    public void updatePasspost(String passport, String feeType) {
        log("updatePasspost", passport, feeType);
    }

    public void stop() {
        log("stop");
    }

    public void onMccEvent(String code, String value) {
        log("onMccEvent", code, value);
    }

    public void onPlayerErrorEvent(String error, int extra, int serverState) {
        log("onPlayerErrorEvent", error, extra, serverState);
    }

    public void onActorVideoListClickEvent(long actorId, long aid, long cateCode, long year) {
        log("onActorVideoListClickEvent", actorId, aid, cateCode, year);
    }

    public void onActorVideoListExposureEvent(long actorId) {
        log("onActorVideoListExposureEvent", actorId);
    }

    public void onBookedCancelItemEvent(long aid) {
        log("onBookedCancelItemEvent", aid);
    }

    public void onBookedGoToComingSoonClickEvent() {
        log("onBookedGoToComingSoonClickEvent");
    }

    public void onBookedListClickEvent(long aid) {
        log("onBookedListClickEvent", aid);
    }

    public void onBookedListTabClickEvent() {
        log("onBookedListTabClickEvent");
    }

    public void onClickAlbumVipPay(long channelListId, int order) {
        log("onClickAlbumVipPay", channelListId, order);
    }

    public void onClickAllLabel(long categoryGroupId) {
        log("onClickAllLabel", categoryGroupId);
    }

    public void onClickCarousel(long channelListId, int order) {
        log("onClickCarousel", channelListId, order);
    }

    public void onClickCategoryItem(long categoryGroupId, int index) {
        log("onClickCategoryItem", categoryGroupId, index);
    }

    public void onClickDetail(long channelListId) {
        log("onClickDetail", channelListId);
    }

    public void onClickExitDialogContinue() {
        log("onClickExitDialogContinue");
    }

    public void onClickExitDialogExit() {
        log("onClickExitDialogExit");
    }

    public void onClickExitRecommendItem(long aid, int position) {
        log("onClickExitRecommendItem", aid, position);
    }

    public void onClickFullScreen(long channelListId) {
        log("onClickFullScreen", channelListId);
    }

    public void onClickHistory(long channelListId) {
        log("onClickHistory", channelListId);
    }

    public void onClickHistoryItem(long channelListId, long aid, int position) {
        log("onClickHistoryItem", channelListId, aid, position);
    }

    public void onClickHomeListAlbumItem(boolean isFirstClassification, long channelListId, long id, int position) {
        log("onClickHomeListAlbumItem", isFirstClassification, channelListId, id, position);
    }

    public void onClickHomeWheelItem(long channelListId, long albumId, int order) {
        log("onClickHomeWheelItem", channelListId, albumId, order);
    }

    public void onClickLabelItem(long channelListId, long labelId, int order) {
        log("onClickLabelItem", channelListId, labelId, order);
    }

    public void onClickLabelSwitch(long channelListId) {
        log("onClickLabelSwitch", channelListId);
    }

    public void onClickMessageDetail(int position, String albumId) {
        log("onClickMessageDetail", position, albumId);
    }

    public void onClickMessageLabel(int position, String labelId) {
        log("onClickMessageLabel", position, labelId);
    }

    public void onClickMy(long channelListId, String item) {
        log("onClickMy", channelListId, item);
    }

    public void onClickProducer(long producerId, int order) {
        log("onClickProducer", producerId, order);
    }

    public void onClickRecommendItem(long channelListId, long aid, int order) {
        log("onClickRecommendItem", channelListId, aid, order);
    }

    public void onClickRecommendItem(long channelListId, long aid, int order, int strategyNumber, String strategyUserGroup) {
        log("onClickRecommendItem", channelListId, aid, order, strategyNumber, strategyUserGroup);
    }

    public void onClickSearchFullkeyboardItem(String key) {
        log("onClickSearchFullkeyboardItem", key);
    }

    public void onClickSearchHistory(int position, long aid) {
        log("onClickSearchHistory", position, aid);
    }

    public void onClickSearchHotItem(int position, long aid) {
        log("onClickSearchHotItem", position, aid);
    }

    public void onClickSearchHotNoPicItem(int position, long aid) {
        log("onClickSearchHotNoPicItem", position, aid);
    }

    public void onClickSearchInputBacksapce() {
        log("onClickSearchInputBacksapce");
    }

    public void onClickSearchInputClear() {
        log("onClickSearchInputClear");
    }

    public void onClickSearchInputFullkeyboard() {
        log("onClickSearchInputFullkeyboard");
    }

    public void onClickSearchInputT9() {
        log("onClickSearchInputT9");
    }

    public void onClickSearchInputVoice() {
        log("onClickSearchInputVoice");
    }

    public void onClickSearchResultPgcItemEvent(int position, long id) {
        log("onClickSearchResultPgcItemEvent", position, id);
    }

    public void onClickSearchResultVrsItemEvent(int position, long id) {
        log("onClickSearchResultVrsItemEvent", position, id);
    }

    public void onClickSearchSuggestItem(int position, long aid) {
        log("onClickSearchSuggestItem", position, aid);
    }

    public void onClickSearchT9Item(int position) {
        log("onClickSearchT9Item", position);
    }

    public void onClickSearchT9PopItem(String key) {
        log("onClickSearchT9PopItem", key);
    }

    public void onClickTicket(long channelListId, int order) {
        log("onClickTicket", channelListId, order);
    }

    public void onClickVip() {
        log("onClickVip");
    }

    public void onClickWelfare(long channelListId, int order) {
        log("onClickWelfare", channelListId, order);
    }

    public void onCollectionCancelItemEvent(long aid) {
        log("onCollectionCancelItemEvent", aid);
    }

    public void onCollectionListClickEvent(long aid) {
        log("onCollectionListClickEvent", aid);
    }

    public void onCollectionListTabClickEvent() {
        log("onCollectionListTabClickEvent");
    }

    public void onComingSoonBookClickEvent(long aid) {
        log("onComingSoonBookClickEvent", aid);
    }

    public void onComingSoonItemClickEvent(long subjectId) {
        log("onComingSoonItemClickEvent", subjectId);
    }

    public void onConsumeRecordExposureEvent() {
        log("onConsumeRecordExposureEvent");
    }

    public void onConsumeRecordListTabClickEvent() {
        log("onConsumeRecordListTabClickEvent");
    }

    public void onExitAppDialogEvent() {
        log("onExitAppDialogEvent");
    }

    public void onFavorListClickEvent(long aid) {
        log("onFavorListClickEvent", aid);
    }

    public void onFavorListTabClickEvent() {
        log("onFavorListTabClickEvent");
    }

    public void onGridListNewExposureEvent(long ottCategoryId) {
        log("onGridListNewExposureEvent", ottCategoryId);
    }

    public void onGridListNewFilterViewExposureEvent(long ottCategoryId) {
        log("onGridListNewFilterViewExposureEvent", ottCategoryId);
    }

    public void onGridListNewFilterViewItemClickEvent(String filter) {
        log("onGridListNewFilterViewItemClickEvent", filter);
    }

    public void onGridListNewSubTabClickEvent(long subCategoryId) {
        log("onGridListNewSubTabClickEvent", subCategoryId);
    }

    public void onGridListNewSubTabViewItemClickEvent(int dataType, long id) {
        log("onGridListNewSubTabViewItemClickEvent", dataType, id);
    }

    public void onGridTagListClickEvent(String event, long labelId) {
        log("onGridTagListClickEvent", event, labelId);
    }

    public void onGridTagListNewTagViewExposureEvent(long ottCodeId) {
        log("onGridTagListNewTagViewExposureEvent", ottCodeId);
    }

    public void onGridVideoListClickEvent(String event, long ottCategoryId, long id) {
        log("onGridVideoListClickEvent", event, ottCategoryId, id);
    }

    public void onGridVideoListExposureEvent(long ottCategoryId) {
        log("onGridVideoListExposureEvent", ottCategoryId);
    }

    public void onGridVideoListFilterWindowClickEvent(long ottCategoryId, int filter0, int filter1, int filter2, int filter3) {
        log("onGridVideoListFilterWindowClickEvent", ottCategoryId, filter0, filter1, filter2, filter3);
    }

    public void onGridVideoListFilterWindowExposureEvent(long ottCategoryId) {
        log("onGridVideoListFilterWindowExposureEvent", ottCategoryId);
    }

    public void onGridVideoListSlidingMenuClickEvent(String event, long ottCategoryId, long subCategoryId) {
        log("onGridVideoListSlidingMenuClickEvent", event, ottCategoryId, subCategoryId);
    }

    public void onGridVideoListSlidingMenuExposureEvent(long ottCategoryId) {
        log("onGridVideoListSlidingMenuExposureEvent", ottCategoryId);
    }

    public void onHistoryDeleteItemEvent(int dataType, long id) {
        log("onHistoryDeleteItemEvent", dataType, id);
    }

    public void onHistoryListClickEvent(int dataType, long id) {
        log("onHistoryListClickEvent", dataType, id);
    }

    public void onHistoryListTabClickEvent() {
        log("onHistoryListTabClickEvent");
    }

    public void onHomeDeskManagerClickEvent() {
        log("onHomeDeskManagerClickEvent");
    }

    public void onHomeExposureEvent() {
        log("onHomeExposureEvent");
    }

    public void onHomeWeatherClickEvent(String cityId) {
        log("onHomeWeatherClickEvent", cityId);
    }

    public void onHomeWeatherExposureEvent() {
        log("onHomeWeatherExposureEvent");
    }

    public void onLabelGridListExposureEvent() {
        log("onLabelGridListExposureEvent");
    }

    public void onLabelGridListItemClickEvent(long labelId) {
        log("onLabelGridListItemClickEvent", labelId);
    }

    public void onListUserRelatedActivityExposureEvent() {
        log("onListUserRelatedActivityExposureEvent");
    }

    public void onMessageExposureEvent() {
        log("onMessageExposureEvent");
    }

    public void onMyUserBuyBtnClickEvent(String type) {
        log("onMyUserBuyBtnClickEvent", type);
    }

    public void onMyUserExposureEvent() {
        log("onMyUserExposureEvent");
    }

    public void onMyUserListTabClickEvent() {
        log("onMyUserListTabClickEvent");
    }

    public void onMyUserLoginBtnClickEvent(String type) {
        log("onMyUserLoginBtnClickEvent", type);
    }

    public void onOttCatogryExposureEvent(long id, String name) {
        log("onOttCatogryExposureEvent", id, name);
    }

    public void onPersonalRecommendListClickEvent(long aid) {
        log("onPersonalRecommendListClickEvent", aid);
    }

    public void onProducerVideoListClickEvent(long producerId, long cateCode, long id) {
        log("onProducerVideoListClickEvent", producerId, cateCode, id);
    }

    public void onSearchExposureEvent() {
        log("onSearchExposureEvent");
    }

    public void onSearchResultExposureEvent() {
        log("onSearchResultExposureEvent");
    }

    public void onSelectSearchResultButtonEvent(int index, String name) {
        log("onSelectSearchResultButtonEvent", index, name);
    }

    public void onTagVideoListClickEvent(long labelId, long aid, long cateCode) {
        log("onTagVideoListClickEvent", labelId, aid, cateCode);
    }

    public void onTagVideoListExposureEvent(long labelId) {
        log("onTagVideoListExposureEvent", labelId);
    }

    public void onTopBarExposureEvent() {
        log("onTopBarExposureEvent");
    }

    public void onTopBarMemberClickEvent(int parentIndex) {
        log("onTopBarMemberClickEvent", parentIndex);
    }

    public void onTopBarMessageClickEvent() {
        log("onTopBarMessageClickEvent");
    }

    public void onTopBarSearchClickEvent(int parentIndex) {
        log("onTopBarSearchClickEvent", parentIndex);
    }

    public void onTopBarUserViewClickEvent(int parentIndex) {
        log("onTopBarUserViewClickEvent", parentIndex);
    }

    public void onUserRelatedLoginBtnClickEvent(int parentTag) {
        log("onUserRelatedLoginBtnClickEvent", parentTag);
    }

    public void onVipRecommendListClickEvent(long aid) {
        log("onVipRecommendListClickEvent", aid);
    }

    public void onVipRecommendListExposureEvent() {
        log("onVipRecommendListExposureEvent");
    }

    public void onWeatherLocationExposureEvent() {
        log("onWeatherLocationExposureEvent");
    }

    public void onWeatherLocationUpdateEvent(String oldCityId, String newCityId) {
        log("onWeatherLocationUpdateEvent", oldCityId, newCityId);
    }
}

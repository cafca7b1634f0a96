/*
 * Loads home tab groups from the network and has the view display them. The same group data is
 * used to reconcile the user's tabs and to produce rotating tab batches, and three tab lists are
 * saved as JSON through TableManagerInfoHelper. syncSelectedList and getAutoChangedData both read
 * mDataList, so they return null until requestTableManagerGroupList has stored a non-empty
 * response. getAutoChangedData builds its sorted and special lists lazily and steps through them
 * with two cursors that persist across calls. getTabList and cacheCtnList read and write the cache
 * slots named by the INDEX_* constants.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ChannelList;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.utils.TableManagerInfoHelper;
import com.cybenia.tv.vod.view.TableManagerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Presenter that serves as Model cooperating with NetworkApi Class to require and process data.
 * It is responsible for getting and processing network data of TableManagerFragment.
 *
 */

public class TableManagerPresenterImpl {

    /**
     * Must be set before a non-empty response arrives, because onNext calls it without a null
     * check.
     */
    private TableManagerView mTableManagerView;

    /**
     * The latest non-empty group list. An empty or failed response leaves the earlier value in
     * place.
     */
    private List<ChannelList.DataBean> mDataList;
    private Gson mGson;

    //Save tabs
    private List<HomeTab.TabItem> mSortedTabList = new ArrayList<>();
    /**
     * Taken from the group whose order is 3. It is replaced on rebuild, while the sorted list is
     * cleared and refilled.
     */
    private List<HomeTab.TabItem> mSpecialTabList = new ArrayList<>();

    //Current tabs cached
    private TableManagerInfoHelper mTableManagerInfoHelper;

    /**
     * Cursor giving the start index of the next sorted batch. mSpecialTag is the index of the next
     * special tab. Neither is reset when the lists are rebuilt.
     */
    private int mSortedTag;
    private int mSpecialTag;

    private static final int AUTO_CHANGE_SIZE = 5;

    /**
     * Cache slot keys. Any other value makes getTabList return an empty list and makes
     * cacheCtnList do nothing.
     */
    public static final int INDEX_DEFAULT_TAB = 1;
    public static final int INDEX_FORCED_TAB = 2;
    public static final int INDEX_OPTIONAL_TAB = 3;

    public TableManagerPresenterImpl(Context context) {

        mTableManagerInfoHelper = new TableManagerInfoHelper(context);
        mGson = new Gson();
    }

    public void setTableManagerView(TableManagerView tableManagerView) {
        this.mTableManagerView = tableManagerView;
    }


    public void requestTableManagerGroupList(int type) {
        NetworkApi.requestChannelList(type, new Observer<ChannelList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ChannelList value) {

                AppLogger.d("requestTableManagerGroupList(): onNext()");

                // A null or empty response is only logged. The view is not told about it.
                if (value != null && value.getData() != null && value.getData().size() > 0) {
                    mDataList = value.getData();
                    //Display UI
                    mTableManagerView.displayTableManagerView(value.getData());
                } else {
                    AppLogger.d("requestTableManagerGroupList(): Empty data");
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestTableManagerGroupList(): onError()");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sync local data into UI data;
     * @param destList
     */
    public List<HomeTab.TabItem> syncSelectedList(List<HomeTab.TabItem> destList) {

        List<HomeTab.TabItem> tmpAllTabList;

        // Returns null until group data has been loaded.
        if (mDataList == null || mDataList.size() <= 0) {
            return null;
        }
        //Get all tabs to compare
        tmpAllTabList = new ArrayList<>();
        ChannelList.DataBean tmpData;
        for (Iterator<ChannelList.DataBean> iterator = mDataList.iterator(); iterator.hasNext(); ) {
            tmpData = iterator.next();
            // Groups with order 0 are left out of the comparison, so a tab found only in such a
            // group is removed.
            if (tmpData == null || tmpData.getOrder() == 0) {
                continue;
            }
            tmpAllTabList.addAll(tmpData.getChannelLists());
        }

        List<HomeTab.TabItem> removeList = new ArrayList<>();
        for (int i = 0; i < destList.size(); i++) {
            long firstId = destList.get(i).id;
            int firstType = destList.get(i).type;
            int firstOttCategoryId = destList.get(i).ottCategoryId;
            int firstSubClassifyId = destList.get(i).subClassifyId;
            for (int j = 0; j < tmpAllTabList.size(); j++) {
                // A tab is kept if any entry matches all four fields: id, type, ottCategoryId and
                // subClassifyId. If the scan reaches the last entry without a match, the tab is
                // queued for removal; for example, dest id 7 type 1 against an entry with id 7
                // type 2 is removed. If the compared list is empty, nothing is removed.
                if (firstId == tmpAllTabList.get(j).id
                        && firstType == tmpAllTabList.get(j).type
                        && firstOttCategoryId == tmpAllTabList.get(j).ottCategoryId
                        && firstSubClassifyId == tmpAllTabList.get(j).subClassifyId) {
                    break;
                } else if (j == tmpAllTabList.size() - 1) {
                    if (firstId != tmpAllTabList.get(j).id
                            || firstType != tmpAllTabList.get(j).type
                            || firstOttCategoryId != tmpAllTabList.get(j).ottCategoryId
                            || firstSubClassifyId != tmpAllTabList.get(j).subClassifyId) {
                        removeList.add(destList.get(i));
                    }
                }
            }
        }

        // Removal waits until after the scan so the outer loop's indexes stay valid. destList is
        // changed in place and also returned.
        for (HomeTab.TabItem tmpTab : removeList) {
            destList.remove(tmpTab);
        }

        return destList;
    }

    /**
     * Get the next 5 sorted tabs and one special tab
     * @return
     */
    public List<HomeTab.TabItem> getAutoChangedData() {

        // The lists are rebuilt whenever either one is empty.
        if (mSortedTabList.size() <= 0 || mSpecialTabList.size() <= 0) {
            sortTabLists();
        }

        List<HomeTab.TabItem> changeList = null;
        List<HomeTab.TabItem> tmpList;

        // If either list is still empty (no data loaded, or no group with order 3), the method
        // returns null.
        if (mSpecialTabList != null
                && mSpecialTabList.size() > 0
                && mSortedTabList != null
                && mSortedTabList.size() > 0) {
            changeList = new ArrayList<>();
            // Each call takes five sorted tabs and wraps around at the end. With 12 tabs, cursor 0
            // gives [0,5) and the cursor becomes 5; cursor 5 gives [5,10) and the cursor becomes
            // 10; cursor 10 gives [10,12) plus [0,3) and the cursor becomes 3. When a batch ends
            // exactly at the end of the list, the cursor resets to 0.
            if (mSortedTag + AUTO_CHANGE_SIZE < mSortedTabList.size()) {
                changeList.addAll(mSortedTabList.subList(mSortedTag, mSortedTag + AUTO_CHANGE_SIZE));
                mSortedTag += AUTO_CHANGE_SIZE;
            } else if (mSortedTag + AUTO_CHANGE_SIZE == mSortedTabList.size()) {
                changeList.addAll(mSortedTabList.subList(mSortedTag, mSortedTag + AUTO_CHANGE_SIZE));
                mSortedTag = 0;
            } else {
                tmpList = mSortedTabList.subList(mSortedTag, mSortedTabList.size());
                changeList.addAll(tmpList);
                // The min caps the wrap at the list size. With 2 tabs and cursor 0, the result is
                // [0,2) followed by [0,2) again, and the cursor becomes 2.
                int wrapCount = Math.min(AUTO_CHANGE_SIZE - tmpList.size(), mSortedTabList.size());
                changeList.addAll(mSortedTabList.subList(0, wrapCount));
                mSortedTag = wrapCount;
            }

            // One special tab is added per call. When the cursor equals the list size, it returns
            // to index 0.
            if (mSpecialTag < mSpecialTabList.size()) {
                changeList.add(mSpecialTabList.get(mSpecialTag));
                mSpecialTag ++;
            } else if (mSpecialTag == mSpecialTabList.size()){
                mSpecialTag = 0;
                changeList.add(mSpecialTabList.get(mSpecialTag));
                mSpecialTag ++;
            }
        }

        return changeList;
    }

    /**
     * Parses the cached JSON string for the given slot into tab items. Converting it to an array
     * and deserializing each element happen inside the try, so on failure the items parsed up to
     * that point are returned.
     */
    public List<HomeTab.TabItem> getTabList(int tabIndex) {
        List<HomeTab.TabItem> tabItemList = new ArrayList<>();
        JsonElement jsonElement = null;
        JsonParser jsonParser = new JsonParser();
        switch (tabIndex) {
            case INDEX_DEFAULT_TAB:
                jsonElement = jsonParser.parse(mTableManagerInfoHelper.getDefaultTabs());
                break;
            case INDEX_FORCED_TAB:
                jsonElement = jsonParser.parse(mTableManagerInfoHelper.getForcedTabs());
                break;
            case INDEX_OPTIONAL_TAB:
                jsonElement = jsonParser.parse(mTableManagerInfoHelper.getOptionalTabs());
                break;
            default:
                break;
        }

        try {
            JsonArray jsonArray = null;
            if (jsonElement != null) {
                jsonArray = jsonElement.getAsJsonArray();
            }

            if (null != jsonArray && jsonArray.size() > 0) {
                for (JsonElement tmpElement : jsonArray) {
                    if (tmpElement != null) {
                        HomeTab.TabItem tabItem = mGson.fromJson(tmpElement, HomeTab.TabItem.class);
                        tabItemList.add(tabItem);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.e("Failed to parse json when getTabList()");

        }
        return tabItemList;
    }

    public void cacheCtnList(List<HomeTab.TabItem> list, int tabIndex) {
        // A null or empty list clears the slot instead of storing "[]".
        if (list == null || list.size() <= 0) {
            switch (tabIndex) {
                case INDEX_DEFAULT_TAB:
                    mTableManagerInfoHelper.clearDefaultTabs();
                    break;
                case INDEX_FORCED_TAB:
                    mTableManagerInfoHelper.clearForcedTabs();
                    break;
                case INDEX_OPTIONAL_TAB:
                    mTableManagerInfoHelper.clearOptionalTabs();
                    break;
            }
            return;
        }
        switch (tabIndex) {
            case INDEX_DEFAULT_TAB:
                mTableManagerInfoHelper.putDefaultTabs(mGson.toJson(list));
                break;
            case INDEX_FORCED_TAB:
                mTableManagerInfoHelper.putForcedTabs(mGson.toJson(list));
                break;
            case INDEX_OPTIONAL_TAB:
                // Only the optional slot drops null or nameless tabs before saving. The default
                // and forced lists are stored as given.
                List<HomeTab.TabItem> optionalList = new ArrayList<>();
                for (HomeTab.TabItem tmpTab : list) {
                    if (tmpTab == null || TextUtils.isEmpty(tmpTab.name)) {
                        continue;
                    }
                    optionalList.add(tmpTab);
                }
                mTableManagerInfoHelper.putOptionalTabs(mGson.toJson(optionalList));
                break;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////  Private methods    ////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    private void sortTabLists() {
        // With no group data, both lists keep their previous contents.
        if (mDataList == null || mDataList.size() <= 0) return;
        mSortedTabList.clear();

        ChannelList.DataBean tmpData;
        for (Iterator<ChannelList.DataBean> iterator = mDataList.iterator(); iterator.hasNext(); ) {
            tmpData = iterator.next();
            if (tmpData == null || tmpData.getOrder() == 0) {
                continue;
            }
            // The group with order 3 supplies the special list; if there are several, the last one
            // wins. Every other group with a non-zero order is merged into the sorted list.
            if (tmpData.getOrder() == 3) {
                mSpecialTabList = tmpData.getChannelLists();
                // HomeTab.TabItem serves as the Comparator that sets the order.
                Collections.sort(mSpecialTabList, new HomeTab.TabItem());
            } else {
                // Groups are appended to mSortedTabList, which is cleared before each rebuild.
                mSortedTabList.addAll(tmpData.getChannelLists());
            }
        }

        // The merged list is sorted once, after every group has been added.
        Collections.sort(mSortedTabList, new HomeTab.TabItem());
    }

}

/*
 * Builds a horizontal row of columns for one home channel, each column pairing a recommendation
 * poster with a label tile. The first resume reads the newest play history from the database and
 * fetches the channel's recommend data, reusing cached HomeData at position 0. It takes a label id
 * from the first entry of type "0", requests a page of labels, and setUI inflates one column per
 * item, capped at labels plus one; the last label tile switches pages. Later resumes compare the
 * play history and either rebuild the columns or refresh them in place. While the fragment is
 * resumed, UpdateHandler re-requests the current label page after each getUpdateDelay() interval.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.model.HomeLabel;
import com.cybenia.tv.vod.model.HomeRecommend;
import com.cybenia.tv.vod.ui.HomeLabelItemView;
import com.cybenia.tv.vod.ui.LabelScaleFocusChangeListener;
import com.cybenia.tv.vod.ui.RecommendItemView;
import com.cybenia.tv.vod.ui.ScaleFocusChangeListener;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeWithLabelLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @Description: 首页推荐栏目Fragment<br>
 * @Title: HomeRecommendFragment
 * @Package com.cybenia.tv.vod.fragment
 */
public class HomeRecommendFragment extends HomeWithScrollFragment {

    private static final String TAG = "HomeRecommendFragment";
    //initial load of the UI
    private static final int INIT = 0;
    //refresh of the labels only
    private static final int UPDATE_LABEL = 1;
    //rebuild of the UI after the play history changed
    private static final int UPDATE_HISTORY = 2;

    /**
     * Each child is one column inflated from home_recommend_item, holding a vg_vertical_big_poster
     * and a vg_label view; only an UPDATE_HISTORY rebuild removes children before adding new ones.
     */
    private HomeWithLabelLayout mHomeWithLabelLayout;
    //焦点框控件
    private FocusBorderView mFocusBorderView;
    //true until the first onResume after the view is created, which loads the full data
    private boolean mIsFirst;
    /**
     * Set in onResume and cleared in onPause; UpdateHandler reposts its timer only while this is
     * true.
     */
    private boolean mNeedUpdate = false;

    /**
     * Column i shows item i, or item i-1 when a play history occupies column 0.
     */
    private List<HomeRecommend.HomeRecommendItem> mHomeRecommendItemList;
    /**
     * Newest play history seen so far; later resumes compare it with the database to see whether a
     * history appeared, disappeared or changed.
     */
    private PlayHistory mPlayHistory;
    private PlayHistoryService mPlayHistoryService;
    private UpdateHandler mUpdateHandler;//标签定时刷新handler
    /**
     * One listener is shared by every label tile and draws the focus border set in onCreateView.
     */
    private ScaleFocusChangeListener mScaleFocusListener;

    /**
     * Labels of the current page; column i shows label i, except the last column, which is the
     * page-switch tile.
     */
    private List<HomeLabel.HomeLabelItem> mLabelItemList;
    /**
     * Taken from the first recommend entry of type "0" and sent with every label request.
     */
    private long mLabelId;
    /**
     * 1-based page number; switchLabel advances it and wraps back to 1.
     */
    private int mCurrentLabelPage;
    private int mTotalLabelPage;
    /**
     * Number of labels requested per page, kept at column count minus one so that the labels plus
     * the switch tile fill every column. Example: 5 recommend items plus a history make 6 columns,
     * so 5 labels are requested.
     */
    private int mLabelPageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mIsFirst = true;
        mPlayHistoryService = new PlayHistoryService(getActivity());
        mUpdateHandler = new UpdateHandler(this);
        mScaleFocusListener =  new LabelScaleFocusChangeListener();

        setUpdateDelay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_with_label, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mHomeWithLabelLayout = (HomeWithLabelLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        mScaleFocusListener.setFocusBorderView(mFocusBorderView);
        mCurrentLabelPage = 1;
        // A freshly inflated layout has no columns, so the next onResume must do a full load
        // instead of an in-place update.
        mIsFirst = true;

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        // The first resume passes false and loads everything; later resumes pass true and only
        // reconcile play history and labels.
        getPlayHistory(!mIsFirst);
        if(mIsFirst){
            mIsFirst = false;
        }
        mNeedUpdate = true;
        // Starts the label refresh loop; UpdateHandler reposts this message itself while
        // mNeedUpdate stays true.
        mUpdateHandler.sendEmptyMessageDelayed(UPDATE_LABEL, getUpdateDelay());
        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
        mNeedUpdate = false;
        // Clearing the flag and every queued message stops the refresh loop; a label request
        // already sent can still complete.
        mUpdateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        super.onDestroy();
        mUpdateHandler.removeCallbacksAndMessages(null);

    }


    /**
     * When isUpdate is false, this starts the full load through getRecommendData. When it is true,
     * it reconciles the stored history with the newest database entry. The first entry of
     * getPlayHistoryFromDB(-1) is treated as the current history.
     */
    private void getPlayHistory(boolean isUpdate) {
        if (mPosition == 0 && !isUpdate) {
            Logger.d(TAG, "getPlayHistory from HomeData");
            List<PlayHistory> playHistoryList = mPlayHistoryService.getPlayHistoryFromDB(-1);
            if (playHistoryList != null && playHistoryList.size() > 0) {
                mPlayHistory = playHistoryList.get(0);
            }
            getRecommendData();
        } else {
            List<PlayHistory> playHistoryList = mPlayHistoryService.getPlayHistoryFromDB(-1);
            PlayHistory currentHistory = null;
            if (playHistoryList != null && playHistoryList.size() > 0) {
                currentHistory = playHistoryList.get(0);
            }
            if (isUpdate) {
                // The history disappeared, so the row loses its history column and one fewer label
                // is needed. Example: 6 columns with a page size of 5 become 5 columns with a page
                // size of 4, and the row is rebuilt.
                if(currentHistory == null && mPlayHistory != null){
                    mLabelPageSize--;
                    mPlayHistory= currentHistory;
                    getLabelData(mLabelId, mCurrentLabelPage, mLabelPageSize, UPDATE_HISTORY);
                } else if(currentHistory != null && mPlayHistory == null){
                    mLabelPageSize++;
                    mPlayHistory= currentHistory;
                    getLabelData(mLabelId, mCurrentLabelPage, mLabelPageSize, UPDATE_HISTORY);
                } else if(currentHistory != null && mPlayHistory != null){
                    mPlayHistory = currentHistory;
                    updateHistoryUI();
                    getLabelData(mLabelId, mCurrentLabelPage, mLabelPageSize, UPDATE_LABEL);
                } else {
                    getLabelData(mLabelId, mCurrentLabelPage, mLabelPageSize, UPDATE_LABEL);
                }

            } else {
                mPlayHistory = currentHistory;
                getRecommendData();

            }
        }
    }

    /**
     * Position 0 uses recommend data prefetched into HomeData; other positions request the channel
     * URL. On a network error setUI(INIT) runs with no recommend list, which gives zero columns
     * and the error view.
     */
    private void getRecommendData() {
        if (mPosition == 0 && HomeData.getInstance().getHomeRecommend() != null) {
            Logger.d(TAG, "getRecommendData from HomeData");
            afterGetRecommendData(HomeData.getInstance().getHomeRecommend());
        } else {
            GsonRequest<HomeRecommend> gsonRequest = new GsonRequest<HomeRecommend>(
                    Request.Method.GET,
                    UrlWrapper.getHomeChannelUrl(mChannelId),
                    HomeRecommend.class,
                    new Response.Listener<HomeRecommend>() {
                        @Override
                        public void onResponse(HomeRecommend homeRecommend) {
                            afterGetRecommendData(homeRecommend);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d(TAG, "getRecommendData, onErrorResponse, error = " + error);
                            setUI(INIT);
                        }
                    });
            VolleySingleton.getInstance().addToRequestQueue(gsonRequest);
        }
    }

    /**
     * At least two columns are needed, one for content and one for the switch tile. Example: 1
     * recommend item and no history give itemSize 1, so the error UI is shown. Otherwise the label
     * page size becomes itemSize - 1.
     */
    private void afterGetRecommendData(HomeRecommend response) {
        if (response == null) {
            setUI(INIT);
        } else {
            mHomeRecommendItemList = getRecommendItemList(response);
            int recommendSize = mHomeRecommendItemList == null ? 0 : mHomeRecommendItemList.size();
            int itemSize = recommendSize + (mPlayHistory == null ? 0 : 1);
            if (itemSize > 1) {
                mLabelPageSize = itemSize - 1;
                if(!getLabelData(response)){
                    setUI(INIT);
                }
            } else {
                setUI(INIT);
            }
        }
    }

    /**
     * Uses only the first entry whose type is "0"; returns false when there is none, and the
     * caller then shows the error UI. At position 0 cached label data skips the request.
     */
    private boolean getLabelData(HomeRecommend response) {
        if (response != null && response.data != null){
            for (int i = 0; i < response.data.size(); i++) {
                if ("0".equals(response.data.get(i).type)) {
                    mLabelId = response.data.get(i).id;
                    if (mPosition == 0 && HomeData.getInstance().getHomeLabel() != null) {
                        Logger.d(TAG, "getLabelData from HomeData");
                        afterGetLabelData(HomeData.getInstance().getHomeLabel(), INIT);
                    } else {
                        getLabelData(mLabelId, mCurrentLabelPage, mLabelPageSize, INIT);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The updateType travels with the request into afterGetLabelData; a network error is forwarded
     * as a null response with the same type.
     */
    private void getLabelData(long id, int page, int size, int updateType) {
        GsonRequest<HomeLabel> gsonRequest = new GsonRequest<HomeLabel>(
                Request.Method.GET,
                UrlWrapper.getHomeLabelUrl(id, page, size),
                HomeLabel.class,
                new Response.Listener<HomeLabel>() {
                    @Override
                    public void onResponse(HomeLabel homeLabel) {
                        afterGetLabelData(homeLabel,updateType);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d(TAG, "getLabelData, onErrorResponse, error = " + error);
                        afterGetLabelData(null,updateType);
                    }
                });
        VolleySingleton.getInstance().addToRequestQueue(gsonRequest);
    }

    /**
     * For INIT and UPDATE_HISTORY, setUI always runs, so a failed label request still builds the
     * row from the labels already held. For UPDATE_LABEL the tiles are rewritten only when the new
     * list is at least as long as the current one. Example: 5 labels shown and 3 returned means
     * the response is ignored.
     */
    private void afterGetLabelData(HomeLabel response, int updateType) {
        switch (updateType){
            case INIT:
            case UPDATE_HISTORY:
                if(response == null){
                    setUI(updateType);
                } else{
                    mLabelItemList = getLabelItemList(response);
                    mTotalLabelPage = getTotalLabelPage(response, mLabelPageSize);
                    setUI(updateType);
                }
                break;
            case UPDATE_LABEL:
                List<HomeLabel.HomeLabelItem> labelItemList = getLabelItemList(response);
                if(labelItemList != null && mLabelItemList != null
                        && labelItemList.size() >= mLabelItemList.size()){
                    mLabelItemList = labelItemList;
                    updateLabelUI();
                }
                break;
            default:
                break;

        }
    }

    /**
     * A static class with a weak reference, so queued messages do not keep the fragment alive;
     * once the fragment is collected, messages are dropped.
     */
    private static class UpdateHandler extends Handler {

        private WeakReference<HomeRecommendFragment> fragmentWeakReference;

        public UpdateHandler(HomeRecommendFragment fragment){
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeRecommendFragment fragment = fragmentWeakReference.get();
            if(fragment != null){
                switch (msg.what){
                    case UPDATE_LABEL:
                        // Each tick re-requests the current page, so the label contents can change
                        // while the page number stays the same.
                        fragment.getLabelData(
                                fragment.mLabelId,
                                fragment.mCurrentLabelPage,
                                fragment.mLabelPageSize,
                                UPDATE_LABEL);
                        if(fragment.mNeedUpdate){
                            sendEmptyMessageDelayed(UPDATE_LABEL, fragment.getUpdateDelay());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Advances the page and wraps to 1 after the last page. Example: with 3 pages, clicks go
     * 1→2→3→1. A current page above the total is left unchanged. Each call also reports the switch
     * click through RequestManager.
     */
    private void switchLabel(){
        if (mLabelItemList != null && mLabelItemList.size() > 0) {
            if (mCurrentLabelPage < mTotalLabelPage) {
                mCurrentLabelPage++;
            } else if (mCurrentLabelPage == mTotalLabelPage) {
                mCurrentLabelPage = 1;
            }
            getLabelData(mLabelId, mCurrentLabelPage, mLabelPageSize, UPDATE_LABEL);
            RequestManager.getInstance().onClickLabelSwitch(mChannelId);
        }
    }

    /**
     * Skips the last child, the switch tile, and fills the first min(labels, children - 1) tiles
     * in place without re-inflating.
     */
    private void updateLabelUI() {
        if (getActivity() != null && mLabelItemList != null && mLabelItemList.size() != 0) {
            int size = Math.min(mLabelItemList.size(), mHomeWithLabelLayout.getChildCount() - 1);
            for (int i = 0; i < size; i++) {
                HomeLabelItemView labelItemView = (HomeLabelItemView) mHomeWithLabelLayout.getChildAt(i).findViewById(R.id.vg_label);
                labelItemView.setHomeLabelData(mLabelItemList.get(i));
            }
        }
    }

    /**
     * Only column 0 can hold the history poster, so only that column is updated.
     */
    private void updateHistoryUI() {
        if (getActivity() != null && mHomeWithLabelLayout != null && mHomeWithLabelLayout.getChildAt(0) != null) {
            RecommendItemView verticalPosterVG = (RecommendItemView) mHomeWithLabelLayout.getChildAt(0).findViewById(R.id.vg_vertical_big_poster);
            if (verticalPosterVG != null) {
                verticalPosterVG.setPlayHistoryData(mPlayHistory, mChannelId);
            }
        }
    }

    private void setUI(int updateType) {
        if (getActivity() == null) {
            Logger.w(TAG, "getActivity is null!!!");
            return;
        }
        if (updateType == INIT) {
            HomeData.getInstance().clearData();
        }
        hideLoadingView();

        int size;
        // The column count is the smaller of content items and labels plus the switch tile.
        // Example: 6 items and 4 labels give 5 columns. If either list is missing, size is 0.
        if(mHomeRecommendItemList != null && mLabelItemList != null){
            int itemSize = (mHomeRecommendItemList.size() + (mPlayHistory == null ? 0 : 1));
            int labelSize = (mLabelItemList.size() + 1);
            size = Math.min(itemSize, labelSize);
        } else {
            size = 0;
        }


        Logger.d(TAG, "setUI, updateType = " + updateType + ", size = " + size);
        // Fewer than two columns leaves no label besides the switch tile, so the row is hidden and
        // the error text shown; a label refresh never does this.
        if (size < 2 && updateType != UPDATE_LABEL) {
            mHorizontalScrollView.setVisibility(View.GONE);
            showErrorTV();
        }

        int mainIndex = -1, minorIndex = -1;

        // Before an UPDATE_HISTORY rebuild, the column index and child index of the focused view
        // are saved so that focus can be restored on the new columns.
        if (updateType == UPDATE_HISTORY && size > 1) {
            View focusedChild = mHomeWithLabelLayout.findFocus();
            if(focusedChild != null){
                for (int i = 0; i < mHomeWithLabelLayout.getChildCount(); i++) {
                    View childView = mHomeWithLabelLayout.getChildAt(i);
                    if (childView instanceof ViewGroup) {
                        for (int j = 0; j < ((ViewGroup) childView).getChildCount(); j++) {
                            View child = ((ViewGroup) childView).getChildAt(j);
                            if (focusedChild.equals(child)) {
                                mainIndex = i;
                                minorIndex = j;
                                break;
                            }
                        }
                    }
                }
            }
            // Only this path clears the layout; INIT relies on the layout being empty from
            // onCreateView.
            mHomeWithLabelLayout.removeAllViews();
        }

        if (size > 1) {
            for (int i = 0; i < size; i++) {
                final ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.home_recommend_item, mHomeWithLabelLayout , false);

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
                // The first column gets the outer left margin, the last gets the item margin plus
                // an outer right margin, and the others get only the item margin.
                if (i == 0) {
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.home_fragment_margin_left);
                } else {
                    if (i == size - 1) {
                        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.home_fragment_item_margin_left);
                        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.home_fragment_margin_left);
                    } else {
                        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.home_fragment_item_margin_left);
                    }
                }

                mHomeWithLabelLayout.addItemView(viewGroup, layoutParams);

                //填充推荐数据
                RecommendItemView verticalPosterVG = (RecommendItemView) viewGroup.findViewById(R.id.vg_vertical_big_poster);
                verticalPosterVG.setFocusBorderView(mFocusBorderView);


                // With a history, column 0 shows it and recommendIndex becomes -1 there, so no
                // recommend item is set; column 1 then shows item 0.
                if(i == 0 && mPlayHistory != null){
                    verticalPosterVG.setPlayHistoryData(mPlayHistory, mChannelId);
                }

                int recommendIndex = (mPlayHistory == null ? i : i - 1);
                if(recommendIndex >= 0 && mHomeRecommendItemList != null) {
                    verticalPosterVG.setRecommendData(mHomeRecommendItemList.get(recommendIndex), mChannelId, recommendIndex);
                }

                //填充标签
                final int labelIndex = i;
                final int itemCount = size;

                HomeLabelItemView labelItemView = (HomeLabelItemView) viewGroup.findViewById(R.id.vg_label);
                labelItemView.setFocusable(true);
                labelItemView.setBackgroundResource(R.drawable.recommend_item_selector);
                labelItemView.setOnFocusChangeListener(mScaleFocusListener);
                // The last column's label slot becomes the page-switch tile instead of showing a
                // label.
                if (labelIndex == size - 1) {
                    labelItemView.setLabelChange();
                } else {
                    labelItemView.setHomeLabelData(mLabelItemList.get(labelIndex));
                }
                labelItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (labelIndex == itemCount - 1) {
                            switchLabel();

                        } else {
                            ActivityLauncher.startListVideoActivity(
                                    getActivity(),
                                    mChannelId,
                                    mLabelItemList.get(labelIndex).id,
                                    labelIndex);
                        }
                    }
                });
            }
        }

        // Only the initial build at the first content position reports a view to
        // showActivityContent: the first child of column 0, or null when no columns were built.
        if (updateType == INIT && mPosition == mFirstContentPos) {
            View view = null;
            if (size > 1 ) {
                view =((ViewGroup) mHomeWithLabelLayout.getChildAt(0)).getChildAt(0);
            }
            showActivityContent(view);
        }

        // Focus returns to the saved position, clamped to the new counts. Example: focus in column
        // 5 of a row that now has 5 columns goes to column 4.
        if (updateType == UPDATE_HISTORY && mainIndex != -1 && minorIndex != -1) {
            if(mainIndex >= mHomeWithLabelLayout.getChildCount()){
                mainIndex = mHomeWithLabelLayout.getChildCount() - 1;
            }
            View targetView = mHomeWithLabelLayout.getChildAt(mainIndex);
            if (targetView instanceof ViewGroup) {
                if(minorIndex >= ((ViewGroup) targetView).getChildCount()){
                    minorIndex = ((ViewGroup) targetView).getChildCount() - 1;
                }
                ((ViewGroup) targetView).getChildAt(minorIndex).requestFocus();
            }
        }
    }
}

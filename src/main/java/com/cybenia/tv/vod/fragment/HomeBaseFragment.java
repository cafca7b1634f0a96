/*
 * Shared base for the home tab fragments. onCreate reads the tab's parameters from the arguments
 * bundle, and onViewCreated looks up optional loading and error views inside mRootView before
 * making the first lazyLoad call. lazyLoad is called again each time setUserVisibleHint reports
 * the page visible, so subclasses read the isPrepared, isVisible and isUpdate flags to decide
 * whether to fetch. The class also offers helpers that pick content out of recommend and label
 * responses and work out label page counts.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.model.HomeLabel;
import com.cybenia.tv.vod.model.HomeRecommend;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeBaseFragment extends BaseFragment {

    protected long mChannelId;
    protected int mPosition;
    protected int mTabType;
    protected int mFirstContentPos;
    protected int mOttCategoryId;
    protected long mCateCode;
    protected int mSubClassifyId;
    protected View mRootView;
    protected LoadingView mLoadingView;
    protected TextView mErrorTV;
    protected boolean mIsFirst;
    protected boolean isUpdate;
    protected boolean isPrepared;
    protected boolean isInited;
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays true only until the first onPause, so subclasses can tell the first resume from a
        // return to the screen.
        mIsFirst = true;
        // getArguments() must be non-null here; any key missing from the bundle reads as 0.
        mChannelId = getArguments().getLong("id");
        mPosition = getArguments().getInt("position");
        mFirstContentPos = getArguments().getInt("firstContentPos");
        mTabType = getArguments().getInt("type");
        mOttCategoryId = getArguments().getInt("ottCategoryId");
        mCateCode = getArguments().getLong("cateCode");
        mSubClassifyId = getArguments().getInt("subClassifyId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lookups run only if the subclass set mRootView in onCreateView; otherwise the views
        // stay null and the show/hide helpers below do nothing.
        initLoadingView();
        initErrorTV();
        // Set before lazyLoad so that its first call can see that the views exist; isInited is
        // never cleared again.
        isPrepared = true;
        isInited = true;
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsFirst = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the super call this equals isVisibleToUser. This method can run before
        // onViewCreated, so lazyLoad may be reached before the views exist, which is why
        // subclasses check isPrepared.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void lazyLoad(){

    }

    protected void onInvisible() {

    }

    public void onPageScrollStateStopped(){}

    private long updateDelay;

    protected void setUpdateDelay() {
        Random r = new Random();
        // Adds a random extra of 0 to 9999 ms to one minute; for example, nextInt 12345 gives
        // 2345, so updateDelay is 62345 ms.
        int delay = Math.abs(r.nextInt()) % 10000;
        updateDelay = 60 * 1000 + delay;
    }

    /**
     * Returns 0 until setUpdateDelay has run.
     */
    protected long getUpdateDelay() {
        return updateDelay;
    }

    /**
     * Acts only while the host HomeActivity still reports its first flag. The first fragment to
     * call it takes focus on v, reveals the activity content and clears the flag, so later calls
     * do nothing.
     */
    protected void showActivityContent(View v) {
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity == null)
            return;
        if (activity.isFirst()) {
            if (v != null && v.isFocusable()) {
                v.requestFocus();
            }
            activity.setContentVisible();
            activity.setFirst(false);
        }
    }

    private void initLoadingView() {
        if (mRootView != null) {
            mLoadingView = (LoadingView) mRootView.findViewById(R.id.loading_view);
        }
    }

    private void initErrorTV() {
        if (mRootView != null) {
            mErrorTV = (TextView) mRootView.findViewById(R.id.error_tv);
        }
    }

    protected void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.show();
        }
    }

    protected void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    protected void showErrorTV() {
        showErrorTV(getString(R.string.home_loading_error));
    }

    protected void showErrorTV(String error) {
        if (mErrorTV != null) {
            mErrorTV.setText(error);
            mErrorTV.setVisibility(View.VISIBLE);
        }
    }

    protected void hideErrorTV() {
        if (mErrorTV != null) {
            mErrorTV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the contents of the first data block whose type is "1", or null when there is no
     * such block or homeRecommend is empty.
     */
    protected List<HomeRecommend.HomeRecommendItem> getRecommendItemList(HomeRecommend homeRecommend) {
        List<HomeRecommend.HomeRecommendItem> contentItems = null;
        if (homeRecommend != null && homeRecommend.data != null) {
            for (int i = 0; i < homeRecommend.data.size(); i++) {
                HomeRecommend.HomeRecommendData homeRecommendData = homeRecommend.data.get(i);
                if (homeRecommendData != null && "1".equals(homeRecommendData.type)) {
                    contentItems = homeRecommendData.contents;
                    break;
                }
            }
        }

        return contentItems;
    }

    protected List<HomeLabel.HomeLabelItem> getLabelItemList(HomeLabel homeLabel) {
        ArrayList<HomeLabel.HomeLabelItem> labelItems = null;
        if (homeLabel != null && homeLabel.data != null) {
            labelItems = homeLabel.data.result;
        }
        return labelItems;
    }

    /**
     * Ceiling division of the label count by PAGE_SIZE; for example, 25 labels at 10 per page
     * gives 2 with remainder 5, so 3 pages. PAGE_SIZE must not be zero.
     */
    protected int getTotalLabelPage(HomeLabel homeLabel, final int PAGE_SIZE) {
        int result = 0;
        if (homeLabel != null && homeLabel.data != null) {
            int totalLabelAlbums = homeLabel.data.count;
            result = totalLabelAlbums / PAGE_SIZE;
            if (totalLabelAlbums % PAGE_SIZE != 0) {
                result++;
            }
        }

        return result;
    }

    /**
     * Returns the first item whose string type parses to the given int. An item that is null or
     * has a non-numeric type is logged and skipped.
     */
    protected HomeRecommend.HomeRecommendItem findRecommendItemByType(
            List<HomeRecommend.HomeRecommendItem> list, int type) {
        if (list != null) {
            int itemType;
            for (int i = 0; i < list.size(); i++) {
                try {
                    itemType = Integer.parseInt(list.get(i).type);
                    if (itemType == type) {
                        return list.get(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}

/*
 * Shows the logged-in user's consume records in a vertical list inside ListUserRelatedActivity, as
 * the section whose left tag is 6. onCreateView binds the views and the adapter, then initData
 * shows the loading view and calls requestConsumeRecord. A logged-in user's records lead to the
 * list, an empty result to the empty view, and an error to the error view. A logged-out user gets
 * the empty view with a button and no record request. Both empty cases also load a VIP
 * recommendation list into the empty view. Every display method and network callback returns early
 * unless tag 6 is selected, so a late response cannot change the screen after the user has moved
 * to another section.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.adapter.ConsumeRecordAdapter;
import com.cybenia.tv.vod.adapter.HistoryFavorCollectionRecordAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.model.ConsumeRecord;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.MyEmptyView;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 消费记录
 */
public class ConsumeRecordFragment extends BaseFragment implements HistoryFavorCollectionRecordAdapter.FocusController {
    private CustomLinearRecyclerView mConsumeRecordRecyclerView;
    private ConsumeRecordAdapter mConsumeRecordAdapter;
    /**
     * Null until a non-empty response arrives; it is handed to the adapter in
     * displayConsumeRecordView.
     */
    private List<ConsumeRecord.DataEntity.ContentEntity> mConsumeRecordList;
    private LinearLayout mErrorView;
    private LoadingView mLoadingView;
    private LinearLayout mConsumeRecordHeader;
    private LinearLayout mConsumeRecordView;
    private MyEmptyView mEmptyView;
    private List<ListAlbumModel> mVipRecommendList;
    private ListUserRelatedActivity mActivity;
    private LoginUserInformationHelper mHelper;
    private FocusBorderView mFocusBorderView;
    private CustomLinearLayoutManager mLayoutManager;
    /**
     * Collects every network subscription so onDestroy can dispose them together; clear() disposes
     * them but still accepts later additions.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_consume_record, container, false);
        initView(rootView);
        initData();
        // Reports an exposure each time the view is created, not only once per fragment.
        RequestManager.getInstance().onConsumeRecordExposureEvent();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing first stops pending callbacks from running against the fields that are nulled
        // below.
        mCompositeDisposable.clear();
        if (mConsumeRecordList != null) {
            mConsumeRecordList.clear();
            mConsumeRecordList = null;
        }

        if (mVipRecommendList != null) {
            mVipRecommendList.clear();
            mVipRecommendList = null;
        }

        if (mConsumeRecordAdapter != null) {
            mConsumeRecordAdapter.releaseAll();
            mConsumeRecordAdapter = null;
        }

        mActivity = null;
        mHelper = null;
    }

    /**
     * focusLeftItem()方法是焦点处在了ConsumeRecordFragment的RecyclerView内，按左键走到左侧列表
     */
    @Override
    public void onFocusSelected(int position) {
        ((ListUserRelatedActivity) getActivity()).focusLeftItem(position);
    }

    /**
     * 走到当前界面后，选中右边第一个入口
     */
    public void requestFocusAtPos(int pos) {
        // Negative positions are ignored. If there is no laid-out child at pos, for example
        // because the empty view is showing instead of the list, focus goes to the empty view.
        if (pos >= 0) {
            if (mConsumeRecordRecyclerView == null
                    || mConsumeRecordRecyclerView.getChildAt(pos) == null) {
                if (mEmptyView != null)
                    mEmptyView.focusAtPos();
            } else {
                // Focus goes to the first completely visible item whatever pos was; with pos 0 and
                // three visible rows, the first fully visible row gets focus.
                RecyclerView.ViewHolder vh = mConsumeRecordRecyclerView
                        .findViewHolderForAdapterPosition(mLayoutManager
                                .findFirstCompletelyVisibleItemPosition());
                // findFirstCompletelyVisibleItemPosition returns NO_POSITION when no row is fully
                // visible, and the lookup then yields null, so nothing gets focus.
                if (vh != null)
                    vh.itemView.requestFocus();
            }
        }
    }

    private void initView(View rootView) {
        this.mConsumeRecordView = (LinearLayout) rootView.findViewById(R.id.layout_consume_record);
        this.mConsumeRecordHeader = (LinearLayout) rootView.findViewById(R.id.layout_cr_header);
        mFocusBorderView = (FocusBorderView) rootView.findViewById(R.id.focus_border_view);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        mErrorView = (LinearLayout) rootView.findViewById(R.id.err_view);
        mEmptyView = (MyEmptyView) rootView.findViewById(R.id.layout_my_empty_view);
        // Uses the same value 6 that the display methods compare with the activity's left selected
        // tag.
        mEmptyView.setParentTag(6);
        mEmptyView.setFocusBorderView(mFocusBorderView);
        mEmptyView.setFocusController(this);
        mConsumeRecordRecyclerView = (CustomLinearRecyclerView) rootView.findViewById(R.id.crv_consume_record);
        // Moves the focus border after scrolling stops; see FinishScrollListener.
        mConsumeRecordRecyclerView.setOnScrollListener(new FinishScrollListener());
        // Kept in a field so requestFocusAtPos can ask which rows are visible.
        mLayoutManager = new CustomLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mConsumeRecordRecyclerView.setLayoutManager(mLayoutManager);
        mConsumeRecordAdapter = new ConsumeRecordAdapter(getContext(), mConsumeRecordRecyclerView);
        mConsumeRecordAdapter.setFocusBorderView(mFocusBorderView);
        // The adapter reports focus leaving the list through onFocusSelected, which passes it to
        // the activity's left list.
        mConsumeRecordAdapter.setFocusController(this);
        mConsumeRecordRecyclerView.setAdapter(mConsumeRecordAdapter);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The activity and the login helper are looked up once and reused if initData is called
        // again.
        if (mActivity == null) {
            mActivity = (ListUserRelatedActivity) getActivity();
        }
        // Must follow the activity lookup, because the tag check in showLoadingView returns early
        // while mActivity is null.
        showLoadingView();
        if (mHelper == null) {
            mHelper = LoginUserInformationHelper.getHelper(getContext());
        }

        // Must follow the helper lookup, since requestConsumeRecord reads mHelper without a null
        // check.
        requestConsumeRecord();
    }

    /**
     * Logged in but with no records: the empty view is shown without its button, and
     * recommendations are requested to fill it.
     */
    private void displayEmptyView() {
        if (mActivity == null || mActivity.getLeftSelectedTag() != 6)
            return;
        mConsumeRecordView.setVisibility(View.GONE);
        mConsumeRecordHeader.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setBtnVisibility(false);
        mLoadingView.setVisibility(View.GONE);
        requestVipRecommendList();
    }

    private void displayErrorView() {
        if (mActivity == null || mActivity.getLeftSelectedTag() != 6)
            return;
        mErrorView.setVisibility(View.VISIBLE);
        mConsumeRecordView.setVisibility(View.GONE);
        mConsumeRecordHeader.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void displayConsumeRecordView() {
        if (mActivity == null || mActivity.getLeftSelectedTag() != 6)
            return;
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        // The adapter gets the stored list and is told to redraw before the list container becomes
        // visible.
        mConsumeRecordAdapter.setDataSource(mConsumeRecordList);
        mConsumeRecordAdapter.notifyDataSetChanged();
        mConsumeRecordHeader.setVisibility(View.VISIBLE);
        mConsumeRecordView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        if (mActivity == null || mActivity.getLeftSelectedTag() != 6)
            return;
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mConsumeRecordView.setVisibility(View.GONE);
        mConsumeRecordHeader.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showUnloginView() {
        if (mActivity == null || mActivity.getLeftSelectedTag() != 6)
            return;
        mLoadingView.setVisibility(View.GONE);
        mConsumeRecordView.setVisibility(View.GONE);
        mConsumeRecordHeader.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Logged out: unlike the empty-records case, the empty view's button is shown and its
        // listener is set.
        mEmptyView.setBtnVisibility(true);
        mEmptyView.setBtnListener(1);
        requestVipRecommendList();
    }

    private void hideLoadingView() {
        // Unlike the other display methods, this one has no tag check and always hides the loading
        // view.
        mLoadingView.setVisibility(View.GONE);
    }

    private void requestConsumeRecord() {
        // Login state is read at request time; a logged-out user gets the logged-out view and no
        // network call.
        if (mHelper.getIsLogin()) {
            NetworkApi.getUserConsumeRecord(mHelper.getLoginPassport(), mHelper.getLoginToken(), -1L, 0, 0,
                    1000, new Observer<ConsumeRecord>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Adding each subscription lets onDestroy cancel a request that is
                            // still running.
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(ConsumeRecord consumeRecord) {
                            // Returns only when the activity is attached and shows another
                            // section; with no activity attached it continues, and the display
                            // methods then check the stored mActivity.
                            if (getActivity() != null && ((ListUserRelatedActivity) getActivity()).getLeftSelectedTag() != 6) {
                                return;
                            }
                            hideLoadingView();
                            // A null response, null data, null content or a zero-size list all
                            // count as no records.
                            if (consumeRecord == null || consumeRecord.getData() == null
                                    || consumeRecord.getData().getContent() == null
                                    || consumeRecord.getData().getContent().size() <= 0) {
                                displayEmptyView();
                            } else {
                                mConsumeRecordList = consumeRecord.getData().getContent();
                                displayConsumeRecordView();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLogger.e("requestConsumeRecord onError(): " + e.getMessage());
                            // Errors in another section are only logged; in this section they
                            // switch to the error view.
                            if (getActivity() != null && ((ListUserRelatedActivity) getActivity()).getLeftSelectedTag() != 6) {
                                return;
                            }
                            displayErrorView();
                        }

                        @Override
                        public void onComplete() {
                            AppLogger.d("requestConsumeRecord onComplete()");
                        }
                    });
        } else {
            showUnloginView();
        }
    }

    private void requestVipRecommendList() {
        NetworkApi.getVideoList(5, 1, new Observer<VideoGridListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(VideoGridListBean videoGridListBean) {
                AppLogger.d("requestVipRecommendList onNext()");
                if (getActivity() != null && ((ListUserRelatedActivity) getActivity()).getLeftSelectedTag() != 6) {
                    return;
                }
                // Only a non-empty result replaces the list; otherwise the empty view stays
                // without recommendations.
                if (videoGridListBean != null && videoGridListBean.data != null && videoGridListBean.data.result.size() > 0) {
                    mVipRecommendList = videoGridListBean.data.result;
                    updateVipRecommendListView();
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("requestVipRecommendList onError():" + e.getMessage());
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestVipRecommendList onComplete()");
            }
        });
    }

    private void updateVipRecommendListView() {
        if (mActivity != null) {
            if (mActivity.getLeftSelectedTag() == 6) {
                // The list is passed to the empty view only while tag 6 is selected, but the
                // exposure event below is reported whenever the activity is set.
                mEmptyView.setListView(mVipRecommendList);
            }
            RequestManager.getInstance().onVipRecommendListExposureEvent();
        }
    }

    private class FinishScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Acts only once scrolling has fully stopped, when the focused row has reached its
            // final place.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mFocusBorderView != null
                        && mConsumeRecordRecyclerView != null
                        && mConsumeRecordRecyclerView.getFocusedChild() != null) {
                    // getFocusedChild returns the direct child that holds focus, so its holder is
                    // the row the border should follow.
                    RecyclerView.ViewHolder vh = mConsumeRecordRecyclerView
                            .getChildViewHolder(mConsumeRecordRecyclerView
                                    .getFocusedChild());
                    if (vh != null && vh.itemView != null) {
                        // Moves the border onto the focused row, which has changed position during
                        // the scroll.
                        mFocusBorderView.setFocusView(vh.itemView);
                        mFocusBorderView.setScaleUp(1.0f);
                    }
                }
            }
        }
    }

}

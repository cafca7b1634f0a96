/*
 * Shows one of four user record lists in a grid and switches between loading, error, empty and
 * list views. changeTab picks the list from the activity's left tag: a cached list is shown at
 * once, otherwise the loading view appears and the presenter is asked for it. The presenter
 * answers through the HfcRecordView callbacks, which store the list and draw it only if its tag
 * still equals mLeftTag and the view exists. mAdapter is non-null only between onCreateView and
 * onDestroyView, so callbacks outside that window only update the cache. setFocusBorderView has to
 * run before onCreateView.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.adapter.HistoryFavorCollectionRecordAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.BookedRecord;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.model.VideoFavorListBean;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.presenter.HfcRecordViewPresenterImpl;
import com.cybenia.tv.vod.view.ClearDialog;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.HfcRecordView;
import com.cybenia.tv.vod.widget.MyEmptyView;

import java.util.List;

/**
 * Right-hand grid of ListUserRelatedActivity for play history (tag 2), chase collection (3),
 * bookings (4) and likes (5). Each list is kept once loaded until resetCachedListData, a clear or
 * another login.
 * MENU opens the clear dialog, BACK leaves delete mode.
 */
public class HistoryFavorCollectionFragment extends BaseFragment implements HfcRecordView,
        HistoryFavorCollectionRecordAdapter.FocusController {

    /**
     * Tags mirror the activity's list indexes so tags from the activity and from presenter
     * callbacks compare directly with mLeftTag.
     */
    private static final int TAG_HISTORY = ListUserRelatedActivity.LIST_INDEX_HISTORY;
    private static final int TAG_COLLECTION = ListUserRelatedActivity.LIST_INDEX_COLLECTION;
    private static final int TAG_BOOKED = ListUserRelatedActivity.LIST_INDEX_BOOKED;
    private static final int TAG_FAVOR = ListUserRelatedActivity.LIST_INDEX_FAVOR;

    private RecyclerView mRecyclerView;
    private CustomGridLayoutManager mLayoutManager;
    private HistoryFavorCollectionRecordAdapter mAdapter;
    private LoadingView mLoadingView;
    private LinearLayout mErrorView;
    private MyEmptyView mEmptyView;
    private View mMenuTipView;
    private ClearDialog mClearDialog;
    /**
     * Handed to the adapter and empty view in onCreateView, so it must be set before then; a later
     * setFocusBorderView only reaches FinishScrollListener, which reads this field each time.
     */
    private FocusBorderView mFocusBorderView;

    private HfcRecordViewPresenterImpl mPresenter;
    private LoginUserInformationHelper mHelper;

    /**
     * The list selected on the left; callbacks carrying another tag are dropped so a late reply
     * for a list the user left cannot replace the one on screen.
     */
    private int mLeftTag;
    /**
     * Outlives onDestroyView and is pushed into the new adapter in onCreateView.
     */
    private boolean mIsDeleteMode;
    /**
     * Fetched once through the presenter and reused by later empty booking views.
     */
    private String mSubjectId;
    /**
     * Passport of the user the cached lists belong to, or "" when logged out; changeTab compares
     * it with the current user.
     */
    private String mCachedUser;

    /**
     * Cached lists: null means not loaded or cleared, so changeTab requests it; an empty list
     * means loaded and leads to the empty view without a new request.
     */
    private List<PlayHistory> mHistoryList;
    private List<AlbumInfo.DataEntity> mCollectionList;
    private List<BookedRecord.DataBean> mBookedList;
    private List<VideoFavorListBean.DataEntity.ResultEntity> mFavorList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = LoginUserInformationHelper.getHelper(getContext());
        // Presenter is wired here because onCreate runs before onCreateView, where changeTab may
        // already send requests.
        mPresenter = new HfcRecordViewPresenterImpl(getContext());
        mPresenter.setHfcRecordView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_favor_collection, container, false);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        mErrorView = (LinearLayout) rootView.findViewById(R.id.err_view);
        mMenuTipView = rootView.findViewById(R.id.tv_hfc_menu_tip);
        mEmptyView = (MyEmptyView) rootView.findViewById(R.id.layout_my_empty_view);
        mEmptyView.setFocusBorderView(mFocusBorderView);
        mEmptyView.setFocusController(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_hfc_record);
        mLayoutManager = new CustomGridLayoutManager(getContext(), ListUserRelatedActivity.SPAN_COUNT);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new FinishScrollListener());
        mAdapter = new HistoryFavorCollectionRecordAdapter(this, mRecyclerView);
        mAdapter.setFocusBorderView(mFocusBorderView);
        mAdapter.setOnFocusSelected(this);
        // Restores delete mode into the fresh adapter, since mIsDeleteMode survives a destroyed
        // view.
        mAdapter.isShowDeleteView(mIsDeleteMode);
        mRecyclerView.setAdapter(mAdapter);
        // First load happens here rather than in onCreate because changeTab returns early while
        // mAdapter is null.
        changeTab(((ListUserRelatedActivity) getActivity()).getLeftSelectedTag());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to this screen, the history record the adapter marks as selected is requested
        // again by its key; updateHistoryItemView is the callback that takes a single record and
        // moves it to the front.
        if (mAdapter != null && mLeftTag == TAG_HISTORY && mAdapter.getSelectedHistory() != null) {
            PlayHistory history = mAdapter.getSelectedHistory();
            mPresenter.requestHistoryItemById(history.getDataType(), getHistoryItemId(history));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mClearDialog != null && mClearDialog.isShowing()) {
            mClearDialog.dismiss();
        }
        mClearDialog = null;
        // Nulling the adapter marks the view as gone; every callback checks it before touching
        // views.
        mAdapter = null;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public HfcRecordViewPresenterImpl getHfcRecordViewPresenterImpl() {
        return mPresenter;
    }

    /**
     * Only drops the cache; the next changeTab for each list sends a new request. The screen
     * itself is not redrawn.
     */
    public void resetCachedListData() {
        mHistoryList = null;
        mCollectionList = null;
        mBookedList = null;
        mFavorList = null;
    }

    /**
     * MENU opens the clear dialog on a deletable list; BACK leaves delete mode. Returns whether
     * the key was used.
     */
    public boolean updateRecordItemView(boolean isMenu) {
        if (mAdapter == null) {
            return false;
        }
        if (isMenu) {
            // The likes list has no clear dialog, so MENU is not consumed there.
            if (mLeftTag != TAG_HISTORY && mLeftTag != TAG_COLLECTION && mLeftTag != TAG_BOOKED) {
                return false;
            }
            // Keeps a second dialog from opening over one already showing; MENU is still reported
            // as used.
            if (mClearDialog == null || !mClearDialog.isShowing()) {
                showClearDialog();
            }
            return true;
        } else if (mIsDeleteMode) {
            updateDeleteView(false);
            return true;
        }
        return false;
    }

    /**
     * Sets the flag and adapter mode without redrawing; updateDeleteView adds the redraw.
     */
    public void isDeleteItem(boolean isDelete) {
        mIsDeleteMode = isDelete;
        if (mAdapter != null) {
            mAdapter.isShowDeleteView(isDelete);
        }
    }

    public void updateDeleteView(boolean show) {
        // Work happens only on a real change; show is passed as the payload, so RecyclerView
        // delivers it to the payload variant of onBindViewHolder for every row.
        if (mIsDeleteMode != show) {
            isDeleteItem(show);
            if (mAdapter != null) {
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount(), show);
            }
        }
    }

    public void focusChildViewAtPos() {
        if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE && mAdapter.getItemCount() > 0) {
            RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(
                    Math.max(0, mLayoutManager.findFirstCompletelyVisibleItemPosition()));
            if (vh != null) {
                vh.itemView.requestFocus();
            }
        } else if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.focusAtPos();
        }
    }

    public void changeTab(int tag) {
        mLeftTag = tag;
        if (mAdapter == null) {
            return;
        }
        // Logged-out use is keyed as "", so logging in or switching accounts drops the lists of
        // the previous user before any is shown.
        String user = mHelper.getIsLogin() ? mHelper.getLoginPassport() : "";
        if (!user.equals(mCachedUser)) {
            resetCachedListData();
            mCachedUser = user;
        }
        mAdapter.setLeftTag(tag);
        switch (tag) {
            case TAG_HISTORY:
                if (mHistoryList != null) {
                    displayRecordView(TAG_HISTORY, mHistoryList);
                } else {
                    showLoadingView();
                    mPresenter.requestHistoryList(true);
                }
                break;
            case TAG_COLLECTION:
                // Collection needs login: logged out goes straight to the empty view with its
                // login button and no request.
                if (!mHelper.getIsLogin()) {
                    displayEmptyView(TAG_COLLECTION);
                } else if (mCollectionList != null) {
                    displayRecordView(TAG_COLLECTION, mCollectionList);
                } else {
                    showLoadingView();
                    mPresenter.requestCollectionList(mHelper.getLoginPassport());
                }
                break;
            case TAG_BOOKED:
                // Bookings follow the same login rule as collection.
                if (!mHelper.getIsLogin()) {
                    displayEmptyView(TAG_BOOKED);
                } else if (mBookedList != null) {
                    displayRecordView(TAG_BOOKED, mBookedList);
                } else {
                    showLoadingView();
                    mPresenter.requestBookedVideoList(mHelper.getLoginPassport());
                }
                break;
            case TAG_FAVOR:
                // Likes work logged out too: the device gid is sent with false as the second
                // argument instead of the passport with true.
                if (mFavorList != null) {
                    displayRecordView(TAG_FAVOR, mFavorList);
                } else {
                    showLoadingView();
                    if (mHelper.getIsLogin()) {
                        mPresenter.requestFavorList(mHelper.getLoginPassport(), true);
                    } else {
                        mPresenter.requestFavorList(DeviceConstant.getGid(getContext()), false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty view of a list with its button: log in when logged out, the coming-soon
     * subject on an empty booking list. Personal recommendations fill its row.
     */
    public void displayEmptyView(int tag) {
        // Ignores stale calls for another tag and calls after the view is gone.
        if (mAdapter == null || tag != mLeftTag) {
            return;
        }
        // An empty list cannot stay in delete mode, so BACK is no longer consumed here.
        isDeleteItem(false);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mMenuTipView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setParentTag(tag);
        boolean isLogin = mHelper.getIsLogin();
        // Login wins over the booking button: logged out on bookings gives the login button,
        // logged in with no bookings gives the coming-soon button, and likes never get a login
        // button.
        if (!isLogin && tag != TAG_FAVOR) {
            mEmptyView.setBtnVisibility(true);
            mEmptyView.setBtnText(getString(R.string.txt_fragment_hfc_login_btn));
            mEmptyView.setBtnListener(MyEmptyView.TAG_LOGIN);
        } else if (tag == TAG_BOOKED) {
            mEmptyView.setBtnVisibility(true);
            mEmptyView.setBtnText(getString(R.string.txt_fragment_hfc_coming_soon_btn));
            mEmptyView.setBtnListener(MyEmptyView.TAG_COMING_SOON);
            // The subject id is requested only while unknown; otherwise the cached id is applied
            // again right away.
            if (TextUtils.isEmpty(mSubjectId)) {
                mPresenter.requestSubjectId();
            } else {
                setSubjectIdInfo(mSubjectId);
            }
        } else {
            mEmptyView.setBtnVisibility(false);
        }
        // The tag goes out as a string title; updatePersonalRecommendView matches that title
        // against mLeftTag.
        mPresenter.requestPersonalRecommendList(String.valueOf(tag));
    }

    private void displayRecordView(int tag, List<?> dataList) {
        if (tag != mLeftTag || mAdapter == null) {
            return;
        }
        // A loaded but empty list falls back to the empty view; for example an empty cached
        // mHistoryList shows it without a new request.
        if (dataList == null || dataList.size() <= 0) {
            displayEmptyView(tag);
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        // The menu tip is hidden on likes because MENU does nothing there.
        mMenuTipView.setVisibility(tag == TAG_FAVOR ? View.GONE : View.VISIBLE);
        mAdapter.setDataSource(dataList);
        mAdapter.notifyDataSetChanged();
        // Each display starts at the top row.
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mMenuTipView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showClearDialog() {
        mClearDialog = new ClearDialog(getContext());
        mClearDialog.show();
        // With no rows on screen the dialog only informs; only its neutral button is wired, to
        // close it.
        if (mRecyclerView.getVisibility() != View.VISIBLE || mAdapter.getItemCount() <= 0) {
            mClearDialog.setTitle(getString(R.string.txt_fragment_hfc_clear_empty));
            mClearDialog.setClearNetualListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearDialog.dismiss();
                }
            });
            return;
        }
        mClearDialog.setClearItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearDialog.dismiss();
                // Clear item enters delete mode, then moves focus into the grid when it is
                // elsewhere so a row can be picked.
                updateDeleteView(true);
                if (!mRecyclerView.hasFocus()) {
                    focusChildViewAtPos();
                }
            }
        });
        mClearDialog.setClearAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearDialog.dismiss();
                // Clear all leaves delete mode and nulls the cached list before the presenter
                // clears the server or local data, so the next changeTab requests it again.
                isDeleteItem(false);
                switch (mLeftTag) {
                    case TAG_HISTORY:
                        mHistoryList = null;
                        mPresenter.clearAllHistoryData();
                        break;
                    case TAG_COLLECTION:
                        mCollectionList = null;
                        mPresenter.clearAllCollectionData(mHelper.getLoginPassport());
                        break;
                    case TAG_BOOKED:
                        mBookedList = null;
                        mPresenter.clearAllBookedRecord(mHelper.getLoginPassport());
                        break;
                }
            }
        });
    }

    private int getHistoryItemId(PlayHistory history) {
        // Records of data type 0 are keyed by album id, all others by video id; onResume and
        // updateHistoryItemView both use this key so the same records match.
        return history.getDataType() == 0 ? history.getAlbumId() : history.getVideoId();
    }

    @Override
    public void onFocusSelected(int tag) {
        // getActivity is null once the fragment is detached, so activity calls are skipped then.
        if (getActivity() != null) {
            ((ListUserRelatedActivity) getActivity()).focusLeftItem(tag);
        }
    }

    @Override
    public void showParentLoadingView() {
        if (getActivity() != null) {
            ((ListUserRelatedActivity) getActivity()).showParentLoadingView();
        }
    }

    @Override
    public void hideParentLoadingView() {
        if (getActivity() != null) {
            ((ListUserRelatedActivity) getActivity()).hideParentLoadingView();
        }
    }

    @Override
    public void showChildErrorView(int tag) {
        if (mAdapter == null || tag != mLeftTag) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mMenuTipView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateHistoryRecordView(List<PlayHistory> playHistoryList) {
        mHistoryList = playHistoryList;
        displayRecordView(TAG_HISTORY, mHistoryList);
    }

    @Override
    public void updateHistoryRecordView(int aid) {
        // Single-item results go to the adapter only while their list is on screen; the cached
        // list is not changed here.
        if (mAdapter != null && mLeftTag == TAG_HISTORY) {
            mAdapter.updateHistoryRecordView(aid);
        }
    }

    @Override
    public void updateHistoryRecordFailedView(int aid) {
        if (mAdapter != null && mLeftTag == TAG_HISTORY) {
            mAdapter.updateHistoryRecordFailedView(aid);
        }
    }

    @Override
    public void updateHistoryItemView(PlayHistory historyBean) {
        // Without a cached history list there is nothing to merge the single record into.
        if (mHistoryList == null || historyBean == null) {
            return;
        }
        int itemId = getHistoryItemId(historyBean);
        // Removes only the first record with the same key, then inserts the new one at index 0, so
        // a known record moves to the top and an unknown one makes the list one longer.
        for (int i = 0; i < mHistoryList.size(); i++) {
            if (getHistoryItemId(mHistoryList.get(i)) == itemId) {
                mHistoryList.remove(i);
                break;
            }
        }
        mHistoryList.add(0, historyBean);
        // The list is updated even when history is not shown; only the redraw waits for that tab.
        if (mAdapter != null && mLeftTag == TAG_HISTORY) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCollectionRecordView(List<AlbumInfo.DataEntity> data) {
        mCollectionList = data;
        displayRecordView(TAG_COLLECTION, mCollectionList);
    }

    @Override
    public void updateCollectionRecordView(int aid) {
        if (mAdapter != null && mLeftTag == TAG_COLLECTION) {
            mAdapter.updateCollectionRecordView(aid);
        }
    }

    @Override
    public void updateCollectionRecordFailedView(int aid) {
        if (mAdapter != null && mLeftTag == TAG_COLLECTION) {
            mAdapter.updateCollectionRecordFailedView(aid);
        }
    }

    @Override
    public void updateFavorRecordView(List<VideoFavorListBean.DataEntity.ResultEntity> favorListBeanList) {
        mFavorList = favorListBeanList;
        displayRecordView(TAG_FAVOR, mFavorList);
    }

    @Override
    public void updateBookedRecordView(List<BookedRecord.DataBean> bookedRecordBeanList) {
        mBookedList = bookedRecordBeanList;
        displayRecordView(TAG_BOOKED, mBookedList);
    }

    @Override
    public void updateBookedRecordView(String aid) {
        if (mAdapter != null && mLeftTag == TAG_BOOKED) {
            // Booking callbacks carry the id as a string, converted to int for the adapter.
            mAdapter.updateBookedRecordView(Integer.parseInt(aid));
        }
    }

    @Override
    public void updateBookedRecordFailedView(String aid) {
        if (mAdapter != null && mLeftTag == TAG_BOOKED) {
            mAdapter.updateBookedRecordFailedView(Integer.parseInt(aid));
        }
    }

    @Override
    public void updatePersonalRecommendView(String title, List<VideoDetailRecommend.DataEntity> data) {
        // Applied only when the title matches the current tag and the empty view is still visible,
        // since the list may have loaded in the meantime.
        if (mAdapter == null || !String.valueOf(mLeftTag).equals(title)) {
            return;
        }
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setListView(data);
        }
    }

    @Override
    public void setSubjectIdInfo(String id) {
        // The id is stored even without a view or when it is not a number; a parse failure is only
        // logged.
        mSubjectId = id;
        if (mEmptyView != null) {
            try {
                mEmptyView.setSubjectId(Integer.parseInt(id));
            } catch (NumberFormatException e) {
                AppLogger.e("setSubjectIdInfo(): " + e);
            }
        }
    }

    private class FinishScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // After a scroll settles, the border is moved onto the focused row, whose position
            // changed during the scroll; nothing happens if no child has focus.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mFocusBorderView != null
                    && recyclerView.getFocusedChild() != null) {
                mFocusBorderView.setFocusView(recyclerView.getFocusedChild());
            }
        }
    }
}

/*
 * Shows one section of a vertically scrolling, focus-driven list of video items and keeps its
 * highlight, focus border and "playing" marks in step with scrolling. The arguments packed by
 * newInstance are read back in onCreateView, which builds the list, wires the adapter to the focus
 * border and list view, and starts a network request whose result fills the adapter. The host
 * drives the fragment through scrollTo, scrollToPlayingPosition, setPlayingPosition and the
 * selection methods. These set scroll flags and target indices that TempletOnScrollListener reads
 * when scrolling changes state, so a scroll begun in one call is finished in the listener.
 */
package com.cybenia.tv.vod.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.TempletItemAdapter;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TempletFragment extends BaseFragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String ARG_SUB_CATECODE = "sub_catecode";
    private static final String ARG_SUM_NUMBER = "sum_number";
    private static final String ARG_IS_PGC = "is_pgc";

    private int number;
    private int sumNumber;
    private int subCateCode;
    private boolean mIsPgc = true;

    private View root;
    private FocusBorderView focusBorderView;
    private CustomLinearRecyclerView customLinearRecyclerView;
    private CustomLinearLayoutManager customLinearLayoutManager;
    private TempletItemAdapter templetItemAdapter;
    private TempletItemAdapter.OnKeyChange mOnKeyChange;
    private Observable mObservable;
    private Disposable mDisposable;

    /**
     * Arguments go through the Bundle rather than fields so they can be read back in onCreateView.
     * Note the order: sumNumber is the first parameter but sectionNumber is the second.
     */
    public static TempletFragment newInstance(int sumNumber, int sectionNumber, int subCateCode, boolean isPgc) {
        TempletFragment fragment = new TempletFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putInt(ARG_SUB_CATECODE, subCateCode);
        args.putInt(ARG_SUM_NUMBER, sumNumber);
        args.putBoolean(ARG_IS_PGC, isPgc);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, because the listener is handed to the adapter only when
     * the adapter is built there; setting it later does not reach an existing adapter.
     */
    public void setOnkeyChange(TempletItemAdapter.OnKeyChange onkeyChange) {
        mOnKeyChange = onkeyChange;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        number = getArguments().getInt(ARG_SECTION_NUMBER);
        sumNumber = getArguments().getInt(ARG_SUM_NUMBER);
        subCateCode = getArguments().getInt(ARG_SUB_CATECODE);
        mIsPgc = getArguments().getBoolean(ARG_IS_PGC);
        // Any device whose model string is not exactly "MiTV" gets the default layout. The same
        // check later skips moving the focus border on "MiTV".
        if (!Util.getSystemModel().equals("MiTV")) {
            root = inflater.inflate(R.layout.fragment_templet, container, false);
        } else {
            root = inflater.inflate(R.layout.fragment_templet_xiaomi, container, false);
        }
        focusBorderView = (FocusBorderView) root.findViewById(R.id.fragment_item_focus);
        customLinearRecyclerView = (CustomLinearRecyclerView) root.findViewById(R.id.list);
        customLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap equal to the y40 dimension below every item, including the last one.
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.y40);
            }
        });
        // Both padding arguments are twice the y158 dimension.
        customLinearLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.y158) * 2, getResources().getDimensionPixelSize(R.dimen.y158) * 2);
        templetItemAdapter = new TempletItemAdapter(getActivity(), number, sumNumber, mIsPgc);
        templetItemAdapter.setOnKeyChange(mOnKeyChange);
        templetItemAdapter.setFocusBorderView(focusBorderView);
        templetItemAdapter.setCustomLinearRecyclerView(customLinearRecyclerView);
        customLinearRecyclerView.setLayoutManager(customLinearLayoutManager);
        customLinearRecyclerView.setAdapter(templetItemAdapter);
        // setOnScrollListener replaces any earlier listener instead of adding one, so
        // TempletOnScrollListener is the only one.
        customLinearRecyclerView.setOnScrollListener(new TempletOnScrollListener());
        requestVideoGridList(subCateCode);
        RequestManager.getInstance();
        RequestManager.onEvent("6_templet_videlist", "100001", "" + subCateCode, null, null, null, null);

        return root;
    }

    /**
     * Any earlier subscription is disposed first, so a response to an older request cannot
     * overwrite the list after a newer one starts. Only the first page of 15 items is fetched,
     * from the PGC list when mIsPgc is set and from the regular menu list otherwise.
     */
    public void requestVideoGridList(int subCateCode) {
        if (mObservable != null) {
            mObservable.unsubscribeOn(Schedulers.io());
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mObservable = NetworkApi.getVideoList(mIsPgc ? UrlWrapper.getPgcListForMenu(subCateCode, 15, 1) : UrlWrapper.getVideoListForMenu(subCateCode, 15, 1), new Observer<VideoGridListBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The disposable is kept so that a later call, or onDestroy, can cancel this
                // request.
                mDisposable = d;
            }

            @Override
            public void onNext(VideoGridListBean value) {
                AppLogger.d("requestVideoGridList() onNext()");
                // The list is replaced only when the response, its extend part and its data part
                // are all non-null. Otherwise the old list stays and nothing is reported beyond
                // the log.
                if (value != null && value.extend != null && value.data != null) {
                    templetItemAdapter.setmListData(value.data.result);
                    templetItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the list keeps whatever it showed before.
                AppLogger.d("requestVideoGridList() onError(), e == " + e);
            }

            @Override
            public void onComplete() {
                AppLogger.d("requestVideoGridList() onComplete()");
            }
        });
    }


    public void setSelected() {
        templetItemAdapter.setSelected();
    }

    public void clearSelected() {
        templetItemAdapter.clearSelected();
    }

    public void scrollToTop() {
        customLinearRecyclerView.scrollToPosition(0);
    }

    /**
     * Clears mIsNeedScroll so the scroll listener only moves the focus border and does not force
     * selection. Positions 0 and 1 scroll to themselves, and later positions scroll two rows
     * earlier so the item sits lower on screen. Near the end it scrolls to the last item instead.
     * With 20 items, a playing item at 10 scrolls to 8, and one at 17 (greater than 16) scrolls to
     * 19. mScrollToPosition takes the playing position even when it is -1.
     */
    public void scrollToPlayingPosition() {
        mIsNeedScroll = false;
        if (templetItemAdapter.getPlayingItemPosition() != -1) {
            if (templetItemAdapter.getPlayingItemPosition() > 1) {
                if (templetItemAdapter.getPlayingItemPosition() > templetItemAdapter.getItemCount() - 4) {
                    smoothMoveToPosition(customLinearRecyclerView, templetItemAdapter.getItemCount() - 1);
                } else {
                    smoothMoveToPosition(customLinearRecyclerView, templetItemAdapter.getPlayingItemPosition() - 2);
                }
            } else {
                smoothMoveToPosition(customLinearRecyclerView, templetItemAdapter.getPlayingItemPosition());
            }
        }
        mScrollToPosition = templetItemAdapter.getPlayingItemPosition();
    }

    /**
     * Visible bounds come from the first and last attached child views, so the result depends on
     * what is laid out at the moment of the call.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前
            int movePosition = position - firstItem;
            // Converts the adapter position into a child index. Scrolling by that child's top
            // offset brings its top to the top of the list.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // smoothScrollBy来滑动到指定位置
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后，则先调用smoothScrollToPosition再记录要跳转的位置做平滑滚动
            mRecyclerView.smoothScrollToPosition(position);
            // The target is not laid out yet, so it is stored with a flag. On the next
            // scroll-state change the listener calls this method again, and by then the target
            // should fall into the visible range.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * An inner class, so it reads and clears the fragment's scroll flags and targets directly.
     */
    class TempletOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Holders are re-bound while scrolling, so the last-played and playing items are
            // restyled each time they are found attached. The not-playing style is applied first,
            // so the playing style wins when both indices name the same item.
            if (templetItemAdapter.mLastPlayingSelected != -1 && customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mLastPlayingSelected) != null && customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mLastPlayingSelected).itemView != null) {
                templetItemAdapter.setNotPlayingUI((TempletItemAdapter.TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mLastPlayingSelected));
            }
            if (templetItemAdapter.mPlayingSelected != -1 && customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mPlayingSelected) != null && customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mPlayingSelected).itemView != null) {
                templetItemAdapter.setPlayingUI((TempletItemAdapter.TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mPlayingSelected));
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            AppLogger.d(newState + "," + mIsNeedScroll);
            // Runs the second pass queued by smoothMoveToPosition for targets beyond the visible
            // range. The flag is cleared first so that pass runs only once.
            if (mShouldScroll) {
                mShouldScroll = false;
                smoothMoveToPosition(customLinearRecyclerView, mToPosition);
            }
            if (mIsNeedScroll) {
                // While a scrollTo jump is active, the target is re-selected on every state
                // change. Focus is moved only once the list is idle.
                templetItemAdapter.setSelected(mScrollToPosition);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Restores the focusability that scrollTo blocked during the scroll, so the
                    // target row can take focus.
                    customLinearRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    AppLogger.d("scrolltoposition end" + customLinearLayoutManager.findLastVisibleItemPosition());
                    if (customLinearRecyclerView.getLayoutManager().findViewByPosition(mScrollToPosition) != null) {
                        customLinearRecyclerView.getLayoutManager().findViewByPosition(mScrollToPosition).requestFocus();
                        if (!Util.getSystemModel().equals("MiTV")) {
                            focusBorderView.setFocusView(customLinearRecyclerView.getLayoutManager().findViewByPosition(mScrollToPosition));
                        }
                    }
                }
            } else {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppLogger.d(number + "");
                    // Without a forced jump, the border only follows whichever child already holds
                    // focus once scrolling stops.
                    if (customLinearRecyclerView.getFocusedChild() != null) {
                        customLinearRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        if (!Util.getSystemModel().equals("MiTV")) {
                            focusBorderView.setFocusView(customLinearRecyclerView.getChildViewHolder(customLinearRecyclerView.getFocusedChild()).itemView);
                        }
                    }
                }
            }
        }
    }

    /**
     * mIsNeedScroll is set by scrollTo and cleared by scrollToPlayingPosition. mShouldScroll and
     * mToPosition carry the queued second pass of smoothMoveToPosition. mScrollToPosition is the
     * row to focus after a jump.
     */
    private boolean mIsNeedScroll;
    private boolean mShouldScroll;
    private int mToPosition;
    private int mScrollToPosition;

    public void scrollTo(boolean isNeedScroll, int scrollToPosition) {
        mIsNeedScroll = isNeedScroll;
        // Only the sign of scrollToPosition matters: a positive value targets the last item and
        // anything else targets the first. With 15 items, scrollTo(true, 3) targets 14.
        mScrollToPosition = scrollToPosition > 0 ? customLinearRecyclerView.getAdapter().getItemCount() - 1 : 0;
        if (isNeedScroll) {
            AppLogger.d("scrolltoposition start");
            customLinearRecyclerView.smoothScrollToPosition(mScrollToPosition);
            // Children cannot take focus while the list scrolls, so key focus cannot jump to rows
            // passing by.
            customLinearRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // When the target edge item is already visible, focus is re-enabled at once instead of
            // waiting for the idle state in the listener.
            if (mScrollToPosition > 0 && customLinearLayoutManager.findLastVisibleItemPosition() == templetItemAdapter.getItemCount() - 1) {
                customLinearRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            if (mScrollToPosition == 0 && customLinearLayoutManager.findFirstVisibleItemPosition() == 0) {
                customLinearRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }
    }


    /**
     * Returns false when position is past the last index. For example, with 15 items a position of
     * 15 or more is refused. Otherwise the adapter handles the focus move.
     */
    public boolean requestNextPosition(int position) {
        if (position > templetItemAdapter.getItemCount() - 1)
            return false;
        templetItemAdapter.requestNextFocus(position);
        return true;
    }

    public void setPlayingPage(int page) {
        templetItemAdapter.setmPlayingPage(page);
    }

    /**
     * A negative pos clears the playing mark. The visible holder is restyled, or the whole list is
     * rebound if that holder is not on screen. Both indices then take pos. For a non-negative pos,
     * the previous playing index moves to mLastPlayingSelected and pos becomes mPlayingSelected.
     */
    public void setPlayingPosition(int pos) {
        AppLogger.d(pos + "," + templetItemAdapter.mPlayingSelected + "," + templetItemAdapter.mLastPlayingSelected);
        if (pos < 0) {
            if (customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mPlayingSelected) != null) {
                templetItemAdapter.setNotPlayingUI((TempletItemAdapter.TempletItemHolder) customLinearRecyclerView.findViewHolderForAdapterPosition(templetItemAdapter.mPlayingSelected));
            } else {
                templetItemAdapter.notifyDataSetChanged();
            }
            templetItemAdapter.mPlayingSelected = pos;
            templetItemAdapter.mLastPlayingSelected = pos;
        } else {
            templetItemAdapter.mLastPlayingSelected = templetItemAdapter.mPlayingSelected;
            templetItemAdapter.mPlayingSelected = pos;
        }
    }

    /**
     * Drops the key listener and cancels any pending list request so its callback cannot update
     * the adapter after destruction. The adapter then releases its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setOnkeyChange(null);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        templetItemAdapter.releaseAll();
    }
}

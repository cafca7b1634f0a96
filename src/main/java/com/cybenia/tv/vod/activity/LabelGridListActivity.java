/*
 * Shows a six-column TV grid of videos for one category and filter, read from intent extras, and
 * steers D-pad focus through it. onCreate and onNewIntent read the extras, then call initView to
 * bind views and listeners and initData to build the adapter and a presenter that requests the
 * first page. The presenter reports back through updateLabelGridListView, addVideoItems,
 * addVideoItemsError or displayErrorView. The scroll listener requests more data near the end of
 * the list, and isEnableScrollListener lets only one such request run until a callback reopens it.
 * The remembered column, current line, last focused position and long-press flag are shared by the
 * key handlers, the scroll listener and the global focus listener to keep focus and the border
 * highlight on the grid.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.LabelGridListAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.presenter.LabelGridListPresenterImpl;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerViewNew;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.LabelGridListView;
import com.cybenia.tv.vod.widget.TopBar;

public class LabelGridListActivity extends SkinBaseActivity implements LabelGridListView, TopBar.TopBarFocusController, ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Columns per row, used both for the grid layout manager and for all row and column arithmetic
     * (row = position / 6, column = position % 6).
     */
    private static final int SPAN_COUNT = 6;
    private LoadingView mLoadingView;
    private TopBar top_bar;
    private TextView tv_label_title, tv_label_curr_line, tv_label_sum_line;
    private CustomRecyclerViewNew rv_label_video;
    private CustomGridLayoutManager mLayoutManager;
    private LabelGridListAdapter mAdapter;
    private RelativeLayout layout_label_grid_list;
    private FocusBorderView mFocusView;
    /**
     * mColumnNum is the column focus should keep when moving down, mCurrLineNum is the zero-based
     * row of the focused item, and mLastFocusedViewPos is the adapter position of the last focused
     * grid child, used to recover focus when it is lost.
     */
    private int mColumnNum, mCurrLineNum, mLastFocusedViewPos;
    /**
     * isEnableScrollListener gates load-more requests; isLongPressed is set while Down is held, is
     * passed to the presenter and is cleared when scrolling goes idle.
     */
    private boolean isEnableScrollListener, isLongPressed;
    private LabelGridListPresenterImpl mPresenterImpl;
    private String mFilterStr, mFilterValue;
    private int mCateCode;
    private LinearLayout mErrorView;
    private RecyclerView.ItemDecoration mItemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_grid_list);
        // Missing extras give a category code of 0 and null filter strings; initView shows an
        // empty title when the filter value is empty.
        mCateCode = getIntent().getIntExtra("video_cate_code", 0);
        mFilterStr = getIntent().getStringExtra("video_filter");
        mFilterValue = getIntent().getStringExtra("video_filter_value");

        initView();
        initData();
        RequestManager.getInstance().onLabelGridListExposureEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTopBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        top_bar = null;
        if (mAdapter != null) {
            mAdapter.releaseAll();
            mAdapter = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity may be reused, so the new extras are read and both init methods run again;
        // initView removes the old item decoration and focus listener before adding new ones, and
        // initData replaces the adapter and presenter.
        mCateCode = intent.getIntExtra("video_cate_code", 0);
        mFilterStr = intent.getStringExtra("video_filter");
        mFilterValue = intent.getStringExtra("video_filter_value");

        initView();
        initData();
        RequestManager.getInstance().onLabelGridListExposureEvent();
    }

    @Override
    public void updateLabelGridListView(VideoGridListBean.DataEntity data) {
        // Responses arriving after onDestroy has cleared the adapter are ignored.
        if (mAdapter != null) {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            layout_label_grid_list.setVisibility(View.VISIBLE);

            if (data != null && data.result != null && data.result.size() > 0) {
                mAdapter.setDataSource(data.result);
                mAdapter.notifyDataSetChanged();
                // The total row count is the ceiling of data.count / 6, taken from the reported
                // total rather than this page's size: 13 gives 2 with remainder 1, so "3行"; 12
                // gives "2行".
                tv_label_sum_line.setText(data.count % SPAN_COUNT == 0 ?
                        (data.count / SPAN_COUNT) + "行" : (data.count / SPAN_COUNT + 1) + "行");
                // Reopens the load-more gate that the scroll listener closed before requesting.
                isEnableScrollListener = true;
            } else {
                displayErrorView();
            }
            RequestManager.getInstance().onTopBarExposureEvent();
        }
    }

    @Override
    public void displayErrorView() {
        mLoadingView.setVisibility(View.GONE);
        layout_label_grid_list.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }


    @Override
    public void addVideoItems(VideoGridListBean.DataEntity data) {
        if (mAdapter != null) {
            // The gate is reopened only when count is above 0, so a response with count 0 leaves
            // further load-more requests off.
            if (data != null && data.count > 0) {
                isEnableScrollListener = true;
                if (data.result != null && data.result.size() > 0
                        && rv_label_video != null && mAdapter != null) {
                    mAdapter.addItems(data.result);
                }
            }
        }
    }


    @Override
    public void addVideoItemsError() {
        // Reopening the gate on failure lets the next scroll retry the request.
        isEnableScrollListener = true;
        ToastUtils.showToast(this, "获取新数据失败，请稍后重试！");
    }

    @Override
    public boolean onFocusDown() {
        boolean isHandled = false;
        if (rv_label_video != null) {
            RecyclerView.ViewHolder viewHolder = rv_label_video.findViewHolderForAdapterPosition(0);
            if (viewHolder != null && viewHolder.itemView != null) {
                viewHolder.itemView.requestFocus();
                top_bar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//Keep focus out of TopBar
                mColumnNum = 0;
                isHandled = true;
            }
        }
        return isHandled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only reacts while focus is on a direct child of the grid; a repeat count above 1 means
        // Down is being held, and the flag stays set until the scroll listener sees the idle
        // state.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && rv_label_video.indexOfChild(getCurrentFocus()) >= 0) {
            if (event.getRepeatCount() > 1 && !isLongPressed) {
                isLongPressed = true;
                top_bar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//Block Down event to top_bar
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // Back is handled on key up and simply finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isHandled = true;
        } else {
            isHandled = super.onKeyUp(keyCode, event);
        }
        return isHandled;
    }

    private void initView() {
        mErrorView = (LinearLayout) findViewById(R.id.err_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mFocusView = (FocusBorderView) findViewById(R.id.focus_border_view);
        layout_label_grid_list = (RelativeLayout) findViewById(R.id.layout_label_grid_list);
        top_bar = (TopBar) findViewById(R.id.top_bar);
        tv_label_title = (TextView) findViewById(R.id.tv_label_title);
        tv_label_title.setText(TextUtils.isEmpty(mFilterValue) ? "" : mFilterValue);
        tv_label_curr_line = (TextView) findViewById(R.id.tv_label_curr_line);
        tv_label_sum_line = (TextView) findViewById(R.id.tv_label_sum_line);
        rv_label_video = (CustomRecyclerViewNew) findViewById(R.id.rv_label_video);
        // Each item gets a bottom offset of dimen y15, and the grid gets top and bottom padding.
        mLayoutManager = new CustomGridLayoutManager(this, SPAN_COUNT);
        rv_label_video.setLayoutManager(mLayoutManager);
        rv_label_video.setOnScrollListener(new LabelVideoOnScrollListener());
        if (mItemDecoration != null) {
            rv_label_video.removeItemDecoration(mItemDecoration);
        }
        mItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = LabelGridListActivity.this.getResources().getDimensionPixelSize(R.dimen.y15);
            }
        };
        rv_label_video.addItemDecoration(mItemDecoration);
        rv_label_video.setPadding(0, getResources().getDimensionPixelSize(R.dimen.y10), 0, getResources().getDimensionPixelSize(R.dimen.y6));

        top_bar.setTopBarFocusListener(this);
        // Removing before adding keeps a single registration when onNewIntent runs initView again.
        layout_label_grid_list.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        layout_label_grid_list.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    private void initData() {
        mAdapter = new LabelGridListAdapter(this, rv_label_video);
        mAdapter.setFocusView(mFocusView);
        rv_label_video.setAdapter(mAdapter);
        mPresenterImpl = new LabelGridListPresenterImpl(mCateCode, mFilterStr);
        mPresenterImpl.setView(this);
        mPresenterImpl.requestVideoData(false);
    }

    private void updateTopBar() {
        top_bar.updateUserView();
        top_bar.updateVipImage();
        top_bar.updateVipText();
        top_bar.updateMessageView();
    }

    private class LabelVideoOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //append data
            if (isEnableScrollListener) {
                // The +1 turns the last visible index into a count: with index 40 this gives 41,
                // and since 41 + 19 >= count, a request fires once the adapter holds 60 items or
                // fewer.
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition() + 1;
                int modelsCount = mAdapter.getItemCount();
                if (lastVisibleItemPosition + 19 >= modelsCount) {//计划提前20条列表数据进行加载更多处理
                    // The gate is closed before requesting so continued scrolling does not send
                    // duplicate requests.
                    isEnableScrollListener = false;
                    mPresenterImpl.requestMoreVideoData(isLongPressed);
                }

                if (rv_label_video.getFocusedChild() == null) {
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Once scrolling stops, focus is restored if no grid child holds it; otherwise images
            // are loaded, the column is checked, the border is drawn, the long-press state ends
            // and the line indicator is updated.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
                if (rv_label_video != null && mFocusView != null && mAdapter != null) {
                    if (rv_label_video.getFocusedChild() == null) {
                        // Focus returns to the remembered row and column, e.g. row 3, column 2
                        // gives position 3 * 6 + 2 = 20.
                        int focusPos = mColumnNum + mCurrLineNum * SPAN_COUNT;
                        RecyclerView.ViewHolder viewHolder = rv_label_video.findViewHolderForAdapterPosition(focusPos);
                        if (viewHolder != null && viewHolder.itemView != null) {
                            viewHolder.itemView.requestFocus();
                        }

                    } else {
                        if (mAdapter != null) {
                            mAdapter.loadImage();
                        }

                        RecyclerView.ViewHolder viewHolder = rv_label_video.getChildViewHolder(rv_label_video.getFocusedChild());
                        // The border is moved only when checkColumnNum keeps the current item;
                        // when it redirects focus to another column, the border is skipped here.
                        // The animator scales the item by 1.07 over 100 ms.
                        if (checkColumnNum(rv_label_video.getChildAdapterPosition(rv_label_video.getFocusedChild())) &&
                                viewHolder != null && viewHolder.itemView != null) {
                            mFocusView.setFocusView(viewHolder.itemView);
                            FocusUtil.setFocusAnimator(viewHolder.itemView, mFocusView, 1.07f, 100);
                        }

                        //LongPressed to normal
                        if (isLongPressed) {
                            isLongPressed = false;
                            // Restores TopBar's ability to take focus, which onKeyDown blocked
                            // during the long press.
                            top_bar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                        }

                        setCurrLine(true, rv_label_video.getChildAdapterPosition(viewHolder.itemView));
                    }
                }
            }
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // A null new focus means no view in the window holds focus, for example when the focused
        // item scrolled away. The grid scrolls one row below the last focused position and focuses
        // it, or falls back to the last position itself if that row is not laid out yet.
        if (newFocus == null) {
            rv_label_video.smoothScrollToPosition(mLastFocusedViewPos + SPAN_COUNT);
            RecyclerView.ViewHolder viewHolder = rv_label_video.findViewHolderForAdapterPosition(mLastFocusedViewPos + SPAN_COUNT);
            if (viewHolder != null && viewHolder.itemView != null) {
                viewHolder.itemView.requestFocus();
            } else {
                viewHolder = rv_label_video.findViewHolderForAdapterPosition(mLastFocusedViewPos);
                if (viewHolder != null && viewHolder.itemView != null) {
                    viewHolder.itemView.requestFocus();
                }
            }
        } else if (newFocus.getParent() instanceof RecyclerView) {
            // Only views whose parent is a RecyclerView update the remembered position.
            mLastFocusedViewPos = rv_label_video.getChildAdapterPosition(newFocus);
        }
    }

    /**
     * Shows the one-based row of focusedPos followed by "/", with only the slash colored. For
     * position 13 it shows "3/" and sets mCurrLineNum to 2. A negative position changes nothing,
     * and isVisible false clears the text and resets the line to 0.
     */
    public void setCurrLine(boolean isVisible, int focusedPos) {
        if (!isVisible) {
            tv_label_curr_line.setText("");
            tv_label_curr_line.setVisibility(View.INVISIBLE);
            mCurrLineNum = 0;
        } else if (focusedPos >= 0) {
            String txt = String.valueOf(focusedPos / SPAN_COUNT + 1) + "/";
            SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_filter_item_text_color_normal)),
                    txt.length() - 1, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_label_curr_line.setText(ssb);
            tv_label_curr_line.setVisibility(View.VISIBLE);
            mCurrLineNum = focusedPos / SPAN_COUNT;
        }
    }

    /**
     * Descendant focus is re-enabled first because onFocusDown and long presses leave TopBar
     * blocking its children.
     */
    public void focusOnTopBar() {
        if (top_bar != null) {
            top_bar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            top_bar.focusChildView(0);
        }
    }

    /**
     * After a Down key, and when the position is not the last item, focus that landed in a column
     * other than the remembered one is moved along the same row. Position 15 is column 3, so with
     * remembered column 1 it goes to 15 / 6 * 6 + 1 = 13. Returns false whenever it redirects,
     * even if the target holder is not found, and true otherwise.
     */
    public boolean checkColumnNum(int position) {
        if (mAdapter.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && position < mAdapter.getItemCount() - 1) {
            int columnNum = position % SPAN_COUNT;
            if (columnNum != mColumnNum) {
                int targetPos = position / SPAN_COUNT * SPAN_COUNT + mColumnNum;
                RecyclerView.ViewHolder viewHolder = rv_label_video.findViewHolderForAdapterPosition(targetPos);
                if (viewHolder != null && viewHolder.itemView != null) {
                    viewHolder.itemView.requestFocus();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the column that checkColumnNum and the idle focus restore align to.
     */
    public void setColumnNum(int columnNum) {
        mColumnNum = columnNum;
    }
}

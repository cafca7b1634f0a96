/*
 * Runs a TV-style category browser: a left menu of subcategories with a filter entry, an optional
 * horizontal tag header, a paged video grid on the right and a filter popup. Intent extras
 * configure a presenter that requests the left menu, the filter options and the header tags.
 * Results come back through the view callbacks, which switch between the page loading, error and
 * grid states. A handler debounces refreshes and either reloads by subcategory or applies the
 * current filter values. Focus moves between the top bar, the left side, the header and the grid
 * using shared flags, the remembered column and row, and locks on descendant focusability.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.FilterItemAdapter;
import com.cybenia.tv.vod.adapter.GridListLeftAdapterNew;
import com.cybenia.tv.vod.adapter.GridListTagAdapterNew;
import com.cybenia.tv.vod.adapter.GridListVideoAdapterNew;
import com.cybenia.tv.vod.adapter.NewFilterAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.presenter.GridListVideoPresenterImplNew;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.CustomRecyclerViewNew;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.GridListViewNew;
import com.cybenia.tv.vod.widget.TopBar;
import com.valsaro.base.config.DeviceConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid view list.
 */
public class GridListActivityNew extends SkinBaseActivity implements GridListViewNew, GridListLeftAdapterNew.IGridListLeftListener, TopBar.TopBarFocusController, FilterItemAdapter.SelectItemChangeCallback, ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * The only message MyHandler handles. Every sender removes a pending one first, so at most one
     * refresh is queued, and tab switches within 500 ms collapse into a single request.
     */
    private static final int MSG_REFRESH = 1;
    /**
     * Grid column count when the video_type extra is nonzero. It is also used to turn an adapter
     * position into a row, for example position 9 gives row 9 / 4 = 2.
     */
    public static final int SPAN_PGC = 4;
    /**
     * Grid column count when video_type is 0, for example 23 items fill 5 rows with the last row
     * partly empty.
     */
    public static final int SPAN_VRS = 5;
    /*  title view   */
    private TopBar top_bar;   //顶部bar
    private ImageView iv_filter;
    private TextView tv_filter;
    /**
     * Its selected flag marks the filter entry as the left-side choice that owns the current grid.
     * The focus listener in initView skips reloading when focus returns to a selected entry.
     */
    private RelativeLayout layout_filter;

    /*   left view   */
    private CustomLinearRecyclerView mLeftList;
    /**
     * Vertical manager for the left menu, given y80 custom padding at both ends in initView.
     */
    private CustomLinearLayoutManager mLeftListLayoutManager;
    /**
     * A selected position of -1 is treated throughout as the filter entry being the current
     * left-side choice. Positions of 0 or more are rows of this list.
     */
    private GridListLeftAdapterNew mGridListLeftAdapter;

    /*   right three view     */
    private TextView tv_grid_type;
    /**
     * Lives inside mChildErrorView and shows either the data_empty string or the presenter's error
     * text.
     */
    private TextView tv_error_hint;
    private TextView tv_grid_curr_line;     //当前行数
    private TextView tv_grid_sum_line;     //总行数
    private TextView tv_grid_divider;
    private RelativeLayout mGridView;          //表示父级的封装层，切换成loading、errorView时候控制显示页不显示
    private CustomRecyclerViewNew mGridList;        //表示右侧VRS、PGC数据列表
    private LinearLayout mErrorView; //父级无数据的时候的errorView
    private LoadingView mLoadingView;  //父级loading的view
    private LoadingView mChildLoadingView;     //mGridList的loading
    private LinearLayout mChildErrorView;    //mGridList的errer
    private CustomLinearRecyclerView mHeaderList;  //数据列表加头
    /**
     * Created lazily the first time the header is shown, then kept and set horizontal on each grid
     * update.
     */
    private CustomLinearLayoutManager mHeaderLayoutManager;
    private GridListTagAdapterNew mGridListHeaderAdapter;
    private CustomGridLayoutManager mGridListLayoutManager; //表示右侧焦点滚动和定位

    /*grid list data adapter*/
    private GridListVideoAdapterNew mGridListAdapter;
    /*Grid list Presenter*/
    private GridListVideoPresenterImplNew mPresenterImpl;

    /**
     * Created in initData, or lazily by the filter focus listener, and set to null in onDestroy.
     * updateLeftListView checks for null so late presenter callbacks do nothing.
     */
    private MyHandler mHandler;

    /**
     * Built once by displayFilterWindow and reused. onNewIntent sets it to null so the popup is
     * rebuilt with the new category's options.
     */
    private PopupWindow mFilterWindow;  //过滤PopupWindow

    /**
     * Adapter position of the last focused grid cell. onGlobalFocusChanged adds one row to it when
     * focus is lost, and setCurrLineTxt recomputes it from row and column.
     */
    private int mLastFocusedViewPos;
    private int mCateCodeFirst; //一级分类Id
    private int mOttCategoryId;  //本页唯一Id(可重复传入，重新加载数据)
    /**
     * 0 selects the SPAN_VRS layout and item style; any other value selects SPAN_PGC.
     */
    private int mVideoType;
    /**
     * Zero-based row of the focused grid item, written by setCurrLineTxt and reset to 0 when the
     * indicator is hidden. Together with mColumnNum it rebuilds the focus position after a long
     * press.
     */
    private int mCurrLineNum;
    /**
     * Set when DOWN is held inside the grid. Other areas stay unfocusable until scrolling settles,
     * and the flag is passed along with every data request.
     */
    private boolean isLongPressed;
    /**
     * Read from the intent; cleared once a filter is applied so the tag header is no longer shown.
     */
    private boolean isShowHeader;
    private int mSubCategoryId; //本页可传入的具体的子分类Id
    /**
     * Border drawn around the focused item, shared with the grid and header adapters.
     */
    private FocusBorderView mFocusView;
    /**
     * Set by onNewIntent so the next focus on layout_filter reloads data even though the entry is
     * still marked selected.
     */
    private boolean isReloadData;
    /**
     * Gates load-more in FinishScrollListener. It is cleared when a request is sent and set again
     * when a page or a page error arrives, so only one load-more request is outstanding.
     */
    private boolean isEnableScrollListener;
    /**
     * False from a tab change until grid data arrives, so RIGHT cannot move focus into a grid that
     * is about to be replaced.
     */
    private boolean isEnabledMoveToRight;
    private boolean isFilter;   //是否需要过滤数据
    /**
     * Suppresses the sub-tab click event for the first refresh of the page.
     */
    private boolean isFirstEnter = true;
    private boolean mRefreshWhenFilter;   //过滤切换时标志，用于控制过滤的子标签切换的去重逻辑
    private int mLeftFocusedViewBeforeFilter;  //本页没有点击过滤弹出PopupWindow之前左侧焦点所选中的View
    private int mColumnNum;   //当前焦点所在的列
    /**
     * Option index chosen for each filter row in the popup. A non-empty list combined with
     * mSubCategoryId 0 makes MSG_REFRESH reload through the filter.
     */
    private List<Integer> mPreFilterValue;
    /**
     * Whether the presenter delivered at least one header tag; the header is shown only when this
     * is true.
     */
    private boolean isGotHeaderData;
    /**
     * Whether focus reached the top bar from the filter entry or the left list (true) or from the
     * right side (false). onFocusDown uses it to decide where DOWN returns.
     */
    private boolean isFromLeft = true;
    /**
     * Stops the grid and header item decorations from being added a second time when onNewIntent
     * runs initView again.
     */
    private boolean isDecorationAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_grid_new);
        // When cate_id is missing this defaults to Integer.MAX_VALUE. The value goes to the
        // presenter and to every exposure event.
        mOttCategoryId = getIntent().getIntExtra("cate_id", Integer.MAX_VALUE);
        mCateCodeFirst = getIntent().getIntExtra("catecode_first", 0);
        mVideoType = getIntent().getIntExtra("video_type", 0);
        isShowHeader = getIntent().getBooleanExtra("cate_show_header", false);
        mSubCategoryId = getIntent().getIntExtra("subcate", 0);
        // initView must come first: initData shows the loading view and attaches the scroll
        // listener to views found there.
        initView();
        initData();
        //上报Exposure表单
        int sourceid = getIntent().getIntExtra("source_id", 0);
        // Only source_id 1 refreshes the stored partner number and platform code, and it does so
        // before the exposure event is sent.
        if (sourceid == 1) {
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
            DeviceConstants.getInstance().updatePlatformCode(Util.getPlatformCode2(this));
        }
        RequestManager.getInstance().onGridListNewExposureEvent(mOttCategoryId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same extras as onCreate are read again, and the whole page is rebuilt for the new
        // category.
        mOttCategoryId = intent.getIntExtra("cate_id", Integer.MAX_VALUE);
        mCateCodeFirst = intent.getIntExtra("catecode_first", 0);
        mVideoType = intent.getIntExtra("video_type", 0);
        isShowHeader = intent.getBooleanExtra("cate_show_header", false);
        mSubCategoryId = intent.getIntExtra("subcate", 0);
        // Forces layout_filter's focus listener to request fresh data the next time it gains
        // focus.
        isReloadData = true;
        initView();
        initData();
        mRefreshWhenFilter = false;
        // Drops the old popup so its filter rows are rebuilt from the new presenter's filter list.
        mFilterWindow = null;
        // initData has just created an empty list here, so in practice this empties the filter
        // selections carried over from the previous category.
        if (mPreFilterValue == null) {
            mPreFilterValue = new ArrayList<>();
        } else {
            mPreFilterValue.clear();
        }
        //上报Exposure表单
        int sourceid = intent.getIntExtra("source_id", 0);
        if (sourceid == 1) {
            DeviceConstants.getInstance().updatePartnerNo(String.valueOf(Util.getPartnerNo2(this)));
            DeviceConstants.getInstance().updatePlatformCode(Util.getPlatformCode2(this));
        }
        RequestManager.getInstance().onGridListNewExposureEvent(mOttCategoryId);
    }

    @Override
    protected void onResume() {
        // Refreshes the user, VIP and message parts of the top bar each time the page returns to
        // the foreground.
        super.onResume();
        updateTopBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreFilterValue != null) {
            mPreFilterValue.clear();
            mPreFilterValue = null;
        }
        // Each adapter releases its resources before the field is set to null, so later callbacks
        // that check these fields return early.
        if (mGridListAdapter != null) {
            mGridListAdapter.releaseAll();
            mGridListAdapter = null;
        }

        if (mGridListHeaderAdapter != null) {
            mGridListHeaderAdapter.releaseAll();
            mGridListHeaderAdapter = null;
        }

        if (mGridListLeftAdapter != null) {
            mGridListLeftAdapter.releaseAll();
            mGridListLeftAdapter = null;
        }

        if (mHandler != null) {
            // Removing pending messages means a debounced refresh cannot reach the presenter after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        top_bar = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count above 1 means at least the third down event of a held key. The lock
        // applies only when the focused view is a direct child of the grid, and it is taken once
        // until scrolling goes idle.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            //列表内长按向下键时，标记为长按并锁定其他区域的焦点
            if (event.getRepeatCount() > 1) {
                if (mGridList.indexOfChild(getCurrentFocus()) >= 0) {
                    if (!isLongPressed) {
                        isLongPressed = true;
                        setViewFocusability(false);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU opens the filter popup, or passes the key on if the popup is already showing. BACK
        // closes the popup if it is showing, otherwise it finishes the activity. Apart from the
        // MENU-while-showing case, both keys return true; other keys keep the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {    //过滤
            if (mFilterWindow != null && mFilterWindow.isShowing()) {
                result = super.onKeyDown(keyCode, event);
            } else {
                displayFilterWindow(mPresenterImpl.getFilterList());
                hideFocusViewWhenFilter(); //点击过滤PopupWindow隐藏焦点框
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFilterWindow != null && mFilterWindow.isShowing()) {
                dismissPopUpWindow();
            } else {
                finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void updateLeftListView(List<MenuListBean.MenuDate> menuDataList) {
        // Returns early once destroyed. A non-empty menu sets the title from its first entry and
        // sends an immediate, undelayed refresh for the current mSubCategoryId before the adapter
        // gets the list.
        if (mGridListLeftAdapter == null || mHandler == null) return;
        if (menuDataList != null && menuDataList.size() > 0) {
            tv_grid_type.setText(menuDataList.get(0).categoryName);
            mHandler.removeMessages(MSG_REFRESH);
            mHandler.sendEmptyMessage(MSG_REFRESH);
        }
        if (mLeftList != null && mGridListLeftAdapter != null) {
            mGridListLeftAdapter.setDataList(menuDataList);
            mGridListLeftAdapter.notifyDataSetChanged();
        }
        /*对具体的subTab需求进行判断左侧List的选中焦点*/
        if (mSubCategoryId != 0) {
            // Maps the requested subcategory to a left-list position one below its menu index.
            // With ids [10,20,30] and subcate 30 at index 2, position 1 is selected. Index 0, or
            // an id that is not found, leaves -1 and focuses the filter entry. A single-entry menu
            // keeps index 0.
            int selectedPos = -1;
            for (MenuListBean.MenuDate tmpData : menuDataList) {
                if (tmpData.id == mSubCategoryId) {
                    if (menuDataList.size() > 1) {
                        selectedPos = menuDataList.indexOf(tmpData) == 0 ? -1 : menuDataList.indexOf(tmpData) - 1;
                    } else {
                        selectedPos = menuDataList.indexOf(tmpData);
                    }
                    break;
                }
            }
            if (selectedPos == -1) {
                layout_filter.requestFocus();
                return;
            }
            // Scrolls first so the row can be laid out, then records the selection in the adapter.
            mLeftList.scrollToPosition(selectedPos);
            mGridListLeftAdapter.setSelectedPos(selectedPos);
        } else {
            layout_filter.requestFocus();
        }
    }

    @Override
    public void displayLeftErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
    }

    @Override
    public void updateGridListView(VideoGridListBean.DataEntity dataEntity) {
        // Called by the presenter with the first page for the current tab or filter.
        if (mGridListAdapter == null) return;
        // A visible page loading view means this is the first grid data since the page opened, so
        // the grid wrapper replaces it.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {  //left load data error loading
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
        // Data is present, so RIGHT from the left side may now move focus into the grid or header.
        isEnabledMoveToRight = true;
        mChildLoadingView.setVisibility(View.GONE);
        //判断是否加载tag，仅走一级分类下的第一个tab显示tag栏
        if (isShowHeader && isGotHeaderData
                && mGridListLeftAdapter.getSelectedPos() == -1) {
            // The header appears only when enabled, tags were received, and the left selection is
            // -1, meaning the filter entry owns the grid.
            mHeaderList.setVisibility(View.VISIBLE);
            if (mGridListHeaderAdapter != null) {
                mGridListHeaderAdapter.setFocusView(mFocusView);
                mHeaderList.setAdapter(mGridListHeaderAdapter);
            }

            if (mHeaderLayoutManager == null) {
                mHeaderLayoutManager = new CustomLinearLayoutManager(this);
            }
            mHeaderLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mHeaderList.setLayoutManager(mHeaderLayoutManager);
        } else {
            mHeaderList.setVisibility(View.GONE);
        }
        // A null or empty page shows the child error with the data_empty text. The grid stays
        // hidden from the loading state.
        if (dataEntity == null || dataEntity.result == null || dataEntity.result.size() <= 0) {
            mChildErrorView.setVisibility(View.VISIBLE);
            tv_error_hint.setText(getResources().getString(R.string.data_empty));
        } else {
            /*每次的数据请求，判断列表是否在顶部，不在将其滚动到顶部*/
            if (mGridListLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                // Each new first page starts at the top, so the row indicator and the focus
                // tracking begin at row 0.
                mGridList.smoothScrollToPosition(0);
            }
            mChildErrorView.setVisibility(View.GONE);
            mGridList.setVisibility(View.VISIBLE);
            // Rows are ceil(count / columns) using dataEntity.count, not the size of this page.
            // For example, count 23 with 5 columns gives 23 / 5 + 1 = 5 rows, and count 20 with 4
            // columns gives exactly 5.
            if (dataEntity.count > 0) {
                mGridListAdapter.setDataSource(dataEntity.result);
                mGridList.setAdapter(mGridListAdapter);
                tv_grid_sum_line.setVisibility(View.VISIBLE);
                if (mVideoType == 0) {
                    tv_grid_sum_line.setText(dataEntity.count % SPAN_VRS == 0 ?
                            dataEntity.count / SPAN_VRS + "行" :
                            dataEntity.count / SPAN_VRS + 1 + "行");
                } else {
                    tv_grid_sum_line.setText(dataEntity.count % SPAN_PGC == 0 ?
                            dataEntity.count / SPAN_PGC + "行" :
                            dataEntity.count / SPAN_PGC + 1 + "行");
                }
                // Only a positive count re-enables load-more. Otherwise scrolling never asks for
                // further pages.
                isEnableScrollListener = true;
            }
        }
    }

    @Override
    public void displayGridListErrorView(String exception) {
        mChildErrorView.setVisibility(View.VISIBLE);
        tv_error_hint.setText(exception);
        mGridList.setVisibility(View.GONE);
        mHeaderList.setVisibility(View.GONE);
        mChildLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void displayGridListLoadingView() {
        // Clears both row counters while a new first page loads, so stale row numbers from the
        // previous tab are not shown.
        tv_grid_sum_line.setText("");
        tv_grid_sum_line.setVisibility(View.INVISIBLE);
        tv_grid_divider.setVisibility(View.INVISIBLE);
        tv_grid_curr_line.setText("");
        tv_grid_curr_line.setVisibility(View.INVISIBLE);
        mChildLoadingView.setVisibility(View.VISIBLE);
        mChildErrorView.setVisibility(View.GONE);
        mGridList.setVisibility(View.GONE);
        mHeaderList.setVisibility(View.GONE);
    }

    @Override
    public void addGridListItems(VideoGridListBean.DataEntity dataEntity) {
        if (mGridListAdapter == null) return;
        if (dataEntity != null && dataEntity.count > 0) {
            isEnableScrollListener = true;
            if (dataEntity.result != null && dataEntity.result.size() > 0) {
                if (mGridList == null || mGridListAdapter == null) return;
                mGridListAdapter.addItems(dataEntity.result);
            }
        }
    }

    @Override
    public void addGridListItemsError() {
        // Re-enables load-more so the next scroll retries the same page.
        isEnableScrollListener = true;
        ToastUtils.showToast(GridListActivityNew.this, "获取新数据失败，请稍后重试！");
    }

    /*切换左侧Tab时，延时请求对应子分类的数据*/
    @Override
    public void onChangedTabListener(int subCateId) {
        // Negative ids are ignored. The delayed message means only the tab the user stops on is
        // requested, and RIGHT stays blocked until its data arrives.
        if (subCateId >= 0) {
            isEnabledMoveToRight = false;
            mSubCategoryId = subCateId;
            mHandler.removeMessages(MSG_REFRESH);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        }
    }

    @Override
    public boolean onFocusDown() {
        boolean result = true;
        View focusedView = getCurrentFocus();
        if (top_bar.getChildViewIndex(focusedView) != -1) {
            if (isFromLeft) {
                setLeftSelectedPos();
            } else {
                if (!focusRightView()) {
                    int selectedPos = mGridListLeftAdapter.getSelectedPos();
                    if (selectedPos < 0 || selectedPos >= mGridListLeftAdapter.getItemCount()) {
                        layout_filter.requestFocus();
                    } else {
                        if (mLeftList.findViewHolderForAdapterPosition(selectedPos) != null
                                && mLeftList.findViewHolderForAdapterPosition(selectedPos).itemView != null) {
                            mLeftList.findViewHolderForAdapterPosition(selectedPos)
                                    .itemView
                                    .requestFocus();
                            setViewFocusability(false);
                            // A column reset means the next grid entry starts from column 0.
                            mColumnNum = 0;
                        }
                    }
                }
            }
            isFromLeft = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onSelectChange() {
        if (mFilterWindow != null && mFilterWindow.isShowing()) {
            RecyclerView recyclerView = (RecyclerView) mFilterWindow
                    .getContentView()
                    .findViewById(R.id.listview);
            NewFilterAdapter adapter = (NewFilterAdapter) recyclerView.getAdapter();
            List<Integer> filterValue = new ArrayList<>();
            // Reads the selection of each row from the view holding adapter row i. A row that is
            // not laid out keeps the presenter's value.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    // Requires the presenter's filter value list to have an entry for each popup
                    // row.
                    filterValue.add(mPresenterImpl.getFilterValue().get(i));
                    continue;
                }
                filterValue.add(((FilterItemAdapter) ((RecyclerView) holder.itemView
                        .findViewById(R.id.filter_content))
                        .getAdapter())
                        .getSelectPos());
            }
            mPreFilterValue.clear();
            mPreFilterValue.addAll(filterValue);
            updateFilterValueResult();
            if (mLeftFocusedViewBeforeFilter >= 0
                    && mLeftList != null
                    && mLeftList.findViewHolderForAdapterPosition(mLeftFocusedViewBeforeFilter) != null
                    && mLeftList.findViewHolderForAdapterPosition(mLeftFocusedViewBeforeFilter).itemView != null) {
                mLeftList.findViewHolderForAdapterPosition(mLeftFocusedViewBeforeFilter).itemView.setSelected(false); //取消选中状态
            }
            layout_filter.setSelected(true);
        }
    }

    /**
     * Called by the presenter with the tag data shown in the header list.
     *
     * @param labelItemArrayList
     */
    @Override
    public void setGridListHeaderData(ArrayList<AllLabel.LabelItem> labelItemArrayList) {
        // The header adapter is created once and reused. A null or empty list clears
        // isGotHeaderData so the header stays hidden.
        if (labelItemArrayList != null && labelItemArrayList.size() > 0) {
            isGotHeaderData = true;
            if (mGridListHeaderAdapter == null) {
                mGridListHeaderAdapter = new GridListTagAdapterNew(this, mHeaderList);
            }
            mGridListHeaderAdapter.setLabelList(labelItemArrayList);
        } else {
            isGotHeaderData = false;
        }
    }

    @Override
    public void catchGridListHeaderDataError() {
        // A failed tag request hides the header for later grid updates.
        isGotHeaderData = false;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        int spanCount;
        if (mVideoType == 0) {
            spanCount = SPAN_VRS;
        } else {
            spanCount = SPAN_PGC;
        }
        if (newFocus == null) {
            mGridList.smoothScrollToPosition(mLastFocusedViewPos + spanCount);
            RecyclerView.ViewHolder viewHolder = mGridList.findViewHolderForAdapterPosition(mLastFocusedViewPos + spanCount);
            if (viewHolder == null || viewHolder.itemView == null) return;
            viewHolder.itemView.requestFocus();
        } else {
            if (newFocus.getParent() instanceof RecyclerView) {
                mLastFocusedViewPos = mGridList.getChildAdapterPosition(newFocus);
            }
        }
    }

    /**
     * 点击过滤按钮事件
     */
    public void displayFilterWindow(List<FilterBean.DataEntity> dataEntity) {
        if (dataEntity != null && dataEntity.size() > 0) {
            isFilter = false;
            if (mFilterWindow == null) {  //每次进出该页面第一次点击会进行初始化，进行初始化数据为空。
                View contentView = LayoutInflater.from(GridListActivityNew.this)
                        .inflate(R.layout.dialog_filter, null);
                final RecyclerView filterList = (RecyclerView) contentView.findViewById(R.id.listview);//父布局
                filterList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);  // 设置FOCUS_AFTER_DESCENDANTS防止此listview抢走焦点
                filterList.setLayoutManager(new LinearLayoutManager(GridListActivityNew.this, LinearLayoutManager.VERTICAL, false));
                filterList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.y24);
                    }
                });
                FocusBorderView focusView = (FocusBorderView) contentView.findViewById(R.id.focus_border_view);
                NewFilterAdapter filterAdapter = new NewFilterAdapter(GridListActivityNew.this);
                filterAdapter.setFocusView(focusView);
                // Initial row selections come from the presenter's current values, so reopening
                // shows the last applied filter.
                List<Integer> filterValue = mPresenterImpl.getFilterValue();
                filterAdapter.add(dataEntity);
                filterAdapter.addValueList(filterValue);
                filterAdapter.setOnSelectChangeListener(this);
                filterList.setAdapter(filterAdapter);
                // Fewer than 5 rows size the popup to fit: for 3 rows that is 4 * y54 + 41 + 3 *
                // y24 + y50. From 5 rows on, the height stays at the 5-row size.
                int filterHeight;
                if (dataEntity.size() < 5) {  //当数据小于5的时候需要动态计算dialog高度
                    filterHeight = (dataEntity.size() + 1) * getResources().getDimensionPixelSize(R.dimen.y54) +
                            41 +
                            dataEntity.size() * getResources().getDimensionPixelSize(R.dimen.y24) +
                            getResources().getDimensionPixelSize(R.dimen.y50);
                } else {
                    filterHeight = 6 * getResources().getDimensionPixelSize(R.dimen.y54) +
                            41 +
                            5 * getResources().getDimensionPixelSize(R.dimen.y24) +
                            getResources().getDimensionPixelSize(R.dimen.y50);
                }
                // A focusable popup takes key events, so BACK and DPAD go to its rows while it is
                // open.
                mFilterWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                        filterHeight, true);
                mFilterWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.episode_dialog_bg));
                mFilterWindow.setTouchable(true);
                mFilterWindow.setFocusable(true);
                mFilterWindow.setOutsideTouchable(true);
                mFilterWindow.setAnimationStyle(R.style.DialogAnimation);
                mFilterWindow.setContentView(contentView);
                // Every dismissal, by BACK or by an outside touch, goes through
                // reworkFocusViewAfterFilter to place focus again.
                mFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        reworkFocusViewAfterFilter();
                    }
                });
            }
            // The popup is anchored to the bottom-left of the window, and an exposure event is
            // sent each time it is shown.
            mFilterWindow.showAtLocation((View) findViewById(R.id.layout_grid_view), Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            RequestManager.getInstance().onGridListNewFilterViewExposureEvent(mOttCategoryId);
        }
    }

    /**
     * 关闭过滤选择窗口
     */
    public void dismissPopUpWindow() {
        // Dismissal fires the listener set in displayFilterWindow, which restores focus.
        if (mFilterWindow != null && mFilterWindow.isShowing()) {
            mFilterWindow.dismiss();
        }
    }

    /**
     * 判断来自左侧列表还是右侧(头部显示tag，或直接显示数据列表)
     *
     * @param isFromLeft
     */
    public void setFocusRoute(boolean isFromLeft) {
        // Stores where the next DOWN from the top bar should return; see onFocusDown.
        this.isFromLeft = isFromLeft;
    }

    public boolean focusRightView() {
        // Unlocks all areas first, then focuses the first header tag, or the first fully visible
        // grid item, and locks the other areas again. Returns false, with everything left
        // focusable, when grid data has not arrived or the target holder is not bound.
        boolean result = false;
        setViewFocusability(true);
        if (isEnabledMoveToRight) {
            if (mHeaderList != null && mHeaderList.getVisibility() == View.VISIBLE) {
                mHeaderList.getChildAt(0).requestFocus();
                setViewFocusability(false);
                result = true;
            } else {
                if (mGridList != null && mGridList.getVisibility() == View.VISIBLE) {
                    if (mGridList == null || mGridListLayoutManager == null) return result;
                    int index = mGridListLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (mGridList.findViewHolderForAdapterPosition(index) == null || mGridList.findViewHolderForAdapterPosition(index).itemView == null)
                        return result;
                    mGridList.findViewHolderForAdapterPosition(index).itemView.requestFocus();
                    setViewFocusability(false);
                    result = true;
                }
            }
        }
        return result;
    }

    public boolean displayHeaderView(boolean isFocus) {
        // Uses the same condition as updateGridListView, optionally focuses the first tag, and
        // hides the row indicator because the header has no row number. Returns whether the header
        // applies.
        boolean result = false;
        if (isShowHeader && isGotHeaderData && mHeaderList != null && mGridListLeftAdapter.getSelectedPos() == -1) {  //首页"全部"显示
            mHeaderList.setVisibility(View.VISIBLE);
            if (isFocus && mHeaderList.getChildAt(0) != null)
                mHeaderList.getChildAt(0).requestFocus();
            setCurrLineTxt(false, -1); //移到头部不对左上方行数进行显示
            result = true;
        }
        return result;
    }

    public void setCurrLineTxt(boolean isVisible, int focusedPos) {
        // Hidden mode clears the text and resets the row to 0. Visible mode ignores positions
        // whose holder is not bound. For example, 5 columns and position 12 show "3", store row 2,
        // and set mLastFocusedViewPos to 2 * 5 + mColumnNum.
        if (!isVisible) {
            tv_grid_curr_line.setText("");
            tv_grid_divider.setVisibility(View.GONE);
            tv_grid_curr_line.setVisibility(View.GONE);
            this.mCurrLineNum = 0;
        } else {
            if (mGridList == null || mGridListLayoutManager == null || focusedPos < 0
                    || mGridList.findViewHolderForAdapterPosition(focusedPos) == null
                    || mGridList.findViewHolderForAdapterPosition(focusedPos).itemView == null) {
                return;
            }
            int spanCount = mGridListLayoutManager.getSpanCount();
            tv_grid_curr_line.setText(String.valueOf(focusedPos / spanCount + 1));
            tv_grid_divider.setVisibility(View.VISIBLE);
            tv_grid_curr_line.setVisibility(View.VISIBLE);
            mCurrLineNum = focusedPos / spanCount;
            mLastFocusedViewPos = mCurrLineNum * (mVideoType == 0 ? SPAN_VRS : SPAN_PGC) + mColumnNum;
        }
    }

    public void setLeftSelectedPos() {
        // Unlocks all areas and resets the column, then focuses the filter entry for selection -1,
        // or else the selected left row if it is bound.
        if (mLeftList == null || mGridListLeftAdapter == null) return;
        setViewFocusability(true);
        mColumnNum = 0;
        if (mGridListLeftAdapter.getSelectedPos() == -1) {
            layout_filter.requestFocus();
        } else {
            if (mLeftList.findViewHolderForAdapterPosition(mGridListLeftAdapter.getSelectedPos()) == null
                    || mLeftList.findViewHolderForAdapterPosition(mGridListLeftAdapter.getSelectedPos()).itemView == null)
                return;
            mLeftList.findViewHolderForAdapterPosition(mGridListLeftAdapter.getSelectedPos())
                    .itemView
                    .requestFocus();
        }
    }

    public void focusOnTopBar() { //这里放开focusable属性
        // Unlocking comes first because blocked top bar descendants could not take focus.
        if (top_bar != null) {
            setViewFocusability(true);
            top_bar.focusChildView(0);
        }
    }

    public boolean checkColumnNum(int position) {
        // Only applies after a DOWN key on an item other than the last. If the new item's column
        // differs from the remembered one, focus jumps to the remembered column in the same row
        // and false is returned. For example, with 5 columns, mColumnNum 3 and position 11, focus
        // goes to 10 + 3 = 13.
        if (mGridListAdapter.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && position < mGridListAdapter.getItemCount() - 1) {
            int columnCount;
            if (mVideoType == 0) {
                columnCount = SPAN_VRS;
            } else {
                columnCount = SPAN_PGC;
            }
            int columnNum = position % columnCount;
            if (columnNum != mColumnNum) {     //焦点列与记录的列不一致时，移到同一行的记录列
                int targetPos = position / columnCount * columnCount + mColumnNum;
                RecyclerView.ViewHolder viewHolder = mGridList.findViewHolderForAdapterPosition(targetPos);
                if (viewHolder != null && viewHolder.itemView != null)
                    viewHolder.itemView.requestFocus();
                return false;
            }
            return true;
        }
        return true;
    }

    public void setColumnNum(int columnNum) {
        // Remembers the column the user chose, so later DOWN moves can keep to it.
        mColumnNum = columnNum;
    }

    private void initView() {
        // Runs from both onCreate and onNewIntent, so each listener and decoration here must
        // tolerate a second run.
        top_bar = (TopBar) findViewById(R.id.top_bar);
        layout_filter = (RelativeLayout) findViewById(R.id.layout_filter);
        mGridView = (RelativeLayout) findViewById(R.id.layout_grid_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = (LinearLayout) findViewById(R.id.err_view);
        mChildLoadingView = (LoadingView) findViewById(R.id.layout_child_loading_view);
        mChildErrorView = (LinearLayout) findViewById(R.id.layout_child_error_view);
        mLeftList = (CustomLinearRecyclerView) findViewById(R.id.rv_grid_left_list);
        mHeaderList = (CustomLinearRecyclerView) findViewById(R.id.rv_grid_header);
        mGridList = (CustomRecyclerViewNew) findViewById(R.id.rv_grid_list);
        mFocusView = (FocusBorderView) findViewById(R.id.focus_border_view);
        tv_grid_curr_line = (TextView) findViewById(R.id.tv_grid_curr_line);
        tv_grid_sum_line = (TextView) findViewById(R.id.tv_grid_sum_line);
        tv_grid_divider = (TextView) findViewById(R.id.tv_grid_divider);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        tv_grid_type = (TextView) findViewById(R.id.tv_grid_type);
        tv_error_hint = (TextView) mChildErrorView.findViewById(R.id.error_hint);
        // Removing before adding keeps this activity registered only once after onNewIntent.
        mGridView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        mGridView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        top_bar.setTopBarFocusListener(this);
        layout_filter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {  //过滤view获取焦点，判断是否为重新获取焦点，如果是重新获取焦点默认选中第一个
                    tv_filter.setTextColor(getResources().getColor(R.color.txt_grid_left_focused));
                    iv_filter.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_grid_list_filter_focused));
                    // Reloads when the left adapter is missing, when the entry is not already
                    // marked selected, or after a new intent. A selected entry means focus is
                    // returning to the choice that already owns the grid.
                    if (mGridListLeftAdapter == null || !v.isSelected() || isReloadData) {
                        isReloadData = false;
                        mSubCategoryId = 0;  //置0，以便正常重新请求数据
                        if (mHandler == null) {
                            mHandler = new MyHandler();
                        }
                        mHandler.removeMessages(MSG_REFRESH);
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
                    }
                    v.setSelected(false);                                        //获取焦点之后，取消选中状态
                } else {
                    tv_filter.setTextColor(getResources().getColor(R.color.txt_grid_left_normal));
                    iv_filter.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_grid_list_filter_normal));
                }
            }
        });
        layout_filter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // UP marks the entry selected and sets isFromLeft, so DOWN from the top bar
                    // lands back here without a reload.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        isFromLeft = true;
                        v.setSelected(true);
                        top_bar.focusChildView(0);
                        result = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // The entry stays marked selected only if focus actually moved into the
                        // header or grid.
                        v.setSelected(focusRightView());
                        result = true;
                    }
                }
                return result;
            }
        });
        layout_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same path as the MENU key: open the popup, then keep the current left choice
                // highlighted while focus is hidden.
                displayFilterWindow(mPresenterImpl.getFilterList());
                hideFocusViewWhenFilter(); //点击过滤PopupWindow隐藏焦点框
            }
        });
        mLeftListLayoutManager = new CustomLinearLayoutManager(this);
        mLeftListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLeftList.setLayoutManager(mLeftListLayoutManager);
        mLeftListLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.y80),
                getResources().getDimensionPixelSize(R.dimen.y80));
        mGridListLeftAdapter = new GridListLeftAdapterNew(this, mLeftList);
        mLeftList.setAdapter(mGridListLeftAdapter);
        mGridListLeftAdapter.setGridListLeftListener(this);
        // mVideoType is already set from the intent at this point, so the column count matches the
        // item style passed to the adapter below.
        if (mVideoType == 0) {
            mGridListLayoutManager = new CustomGridLayoutManager(this, SPAN_VRS);
        } else {
            mGridListLayoutManager = new CustomGridLayoutManager(this, SPAN_PGC);
        }
        // With no view cache, rows that scroll off go to the recycled pool and are rebound when
        // they come back.
        mGridList.setItemViewCacheSize(0);
        mGridList.setPadding(0, getResources().getDimensionPixelSize(R.dimen.y10), 0, getResources().getDimensionPixelSize(R.dimen.y6));
        mGridList.setLayoutManager(mGridListLayoutManager);
        // VRS items get a fixed x20 right gap. PGC spreads the width left after x20 and four x322
        // cards over three gaps. For example, width 1600 with dimensions of 20 and 322 gives (1600
        // - 20 - 1288) / 3 = 97.
        if (!isDecorationAdded)
        mGridList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (mVideoType == 0) {
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.x20);
                } else {
                    outRect.right = (mGridList.getWidth() - getResources().getDimensionPixelSize(R.dimen.x20) - getResources().getDimensionPixelSize(R.dimen.x322) * 4) / 3;
                }
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.y15);
            }
        });
        mGridList.setOnTouchListener(new View.OnTouchListener() { //当快速按下滑动时，避免焦点View在unfocus的时候没有隐藏
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (mGridList != null) {
                        View focusedView = mGridView.getFocusedChild();
                        if (mFocusView != null && focusedView != null) {
                            mFocusView.setUnFocusView(focusedView);
                            FocusUtil.setUnFocusAnimator(focusedView, 100);
                        }
                    }
                }
                // Returning false lets the RecyclerView still handle the scroll gesture.
                return false;
            }
        });
        //子gridList的适配器
        mGridListAdapter = new GridListVideoAdapterNew(this, mGridList, mVideoType == 0 ? false : true);
        mGridList.setAdapter(mGridListAdapter);
        mGridListAdapter.setFocusView(mFocusView);
        mHeaderList.setPadding(0, getResources().getDimensionPixelSize(R.dimen.y20), 0, 0);
        if (!isDecorationAdded)
        mHeaderList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first three laid-out children (index below SPAN_VRS - 2) get the
                // PGC-style gap, so the tags line up with four grid columns. The index is the
                // child index, not the adapter position.
                if (parent.indexOfChild(view) < (SPAN_VRS - 2)) {
                    outRect.right = (mHeaderList.getWidth() - getResources().getDimensionPixelSize(R.dimen.x20) - getResources().getDimensionPixelSize(R.dimen.x322) * 4) / 3;
                }
            }
        });
        isDecorationAdded = true;
    }

    private void initData() {
        // The page loading view stays until the presenter answers. The three requests report back
        // through updateLeftListView, the filter list held by the presenter, and
        // setGridListHeaderData.
        displayLoadingView();
        mHandler = new MyHandler();
        mPreFilterValue = new ArrayList<>();
        mRefreshWhenFilter = false;
        mGridList.setOnScrollListener(new FinishScrollListener());
        mPresenterImpl = new GridListVideoPresenterImplNew(this, this, mVideoType, mCateCodeFirst, mOttCategoryId);
        mPresenterImpl.requestLeftList();
        mPresenterImpl.requestFilterList();
        mPresenterImpl.requestHeaderList();
    }

    private void updateTopBar() {
        // Re-reads the login, VIP and message state each time the page resumes.
        top_bar.updateUserView();
        top_bar.updateVipImage();
        top_bar.updateVipText();
        top_bar.updateMessageView();
    }

    private void displayLoadingView() {
        // Whole-page loading state shown while the left menu is requested.
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);
    }

    private void updateFilterValueResult() {
        // A reload happens when the selections differ from the applied ones, or when
        // mRefreshWhenFilter is set by a MSG_REFRESH, since the grid may be showing subcategory
        // data instead of filter results. A reload switches paging to the filter query and hides
        // the tag header.
        if (((mPreFilterValue.size() > 0) && !mPreFilterValue.equals(mPresenterImpl.getFilterValue())) | mRefreshWhenFilter) {
            mPresenterImpl.updateFilterValue(mPreFilterValue);
            updateGridListViewWithFilter();
            isFilter = true;
            isShowHeader = false;//过滤后不再显示头部tag栏
        } else {
            isFilter = false;
        }
    }

    /**
     * 根据过滤值重新加载数据
     */
    private void updateGridListViewWithFilter() {
        // Builds the query from each row's chosen option. For rows with aliases a and b and chosen
        // keys x and y, the query is "&a=x&b=y" and the logged value is "a=x;b=y;". It requires at
        // least one value per filter row and indexes within each row's cateValues.
        List<FilterBean.DataEntity> filterData = mPresenterImpl.getFilterList();
        List<Integer> filterValue = mPresenterImpl.getFilterValue();
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder filterSb = new StringBuilder();
        if (filterData != null && filterData.size() > 0 && filterValue.size() > 0) {
            for (int i = 0; i < filterData.size(); i++) {
                int index = filterValue.get(i);
                stringBuilder
                        .append("&")
                        .append(filterData.get(i).alias)
                        .append("=")
                        .append(filterData.get(i).cateValues.get(index).searchKey);
                filterSb
                        .append(filterData.get(i).alias)
                        .append("=")
                        .append(filterData.get(i).cateValues.get(index).searchKey)
                        .append(";");
            }
            mPresenterImpl.requestVideoGridListByFilter(stringBuilder.toString(), isLongPressed);
            RequestManager.getInstance().onGridListNewFilterViewItemClickEvent(filterSb.toString());
        }
    }

    /**
     * 点击过滤PopupWindow隐藏焦点框
     */
    private void hideFocusViewWhenFilter() {
        // Saves the left selection so closing the popup without a change can return focus there,
        // then marks that choice selected so it stays highlighted while focus sits on the title.
        mLeftFocusedViewBeforeFilter = mGridListLeftAdapter.getSelectedPos();
        tv_grid_type.requestFocus();    //让焦点遍历到tv_grid_type，防止逻辑混乱
        if (mGridListLeftAdapter != null) {
            int selectedPos = mGridListLeftAdapter.getSelectedPos();
            if (selectedPos == -1) {
                layout_filter.setSelected(true);
            } else if (mLeftList != null
                    && mLeftList.findViewHolderForAdapterPosition(selectedPos) != null
                    && mLeftList.findViewHolderForAdapterPosition(selectedPos).itemView != null) {
                mLeftList.findViewHolderForAdapterPosition(selectedPos).itemView.setSelected(true); //设置选中状态
            }
        }
    }

    /**
     * filter dialog关闭时候。修复焦点逻辑
     */
    public void reworkFocusViewAfterFilter() {
        // After a filter is applied, focus goes to the grid, or to the filter entry if that fails.
        // The left selection becomes -1, since the filter entry now owns the grid. Without a
        // change, focus returns to the saved left row or the filter entry.
        if (isFilter) {
            if (!focusRightView()) {
                layout_filter.requestFocus();
            }
            mGridListLeftAdapter.setSelectedPos(-1);
        } else {
            /*PopupWindow消失的时候，遍历焦点到过滤之前点击的Left列表*/
            if (mLeftFocusedViewBeforeFilter == -1) {
                layout_filter.requestFocus();
            } else {
                if (mLeftList != null && mLeftList.findViewHolderForAdapterPosition(mLeftFocusedViewBeforeFilter) != null
                        && mLeftList.findViewHolderForAdapterPosition(mLeftFocusedViewBeforeFilter).itemView != null) {
                    mLeftList.findViewHolderForAdapterPosition(mLeftFocusedViewBeforeFilter).itemView.requestFocus();
                }
            }
        }
    }

    /**
     * 切换顶部栏、左侧列表、过滤按钮及标题的可获焦状态
     */
    private void setViewFocusability(boolean isFocusable) {
        // Locking blocks the top bar and left list descendants and makes the filter entry and
        // title unfocusable, so grid navigation, including a held DOWN, cannot escape to them.
        if (isFocusable) {
            top_bar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            mLeftList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            layout_filter.setFocusable(true);
            tv_grid_type.setFocusable(true);
        } else {
            top_bar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mLeftList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            layout_filter.setFocusable(false);
            tv_grid_type.setFocusable(false);
        }
    }

    /**
     * Drives paging and, once scrolling stops, the focus border, column correction and image
     * loading for the grid.
     */
    private class FinishScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isEnableScrollListener) {
                // Requests the next page when fewer than 21 items remain past the last visible
                // one, the same margin for both layouts. For example, with 60 items and the last
                // visible at 38, 39 + 21 = 60 triggers a request. Load-more is turned off until
                // the reply arrives.
                int lastVisibleItemPosition = mGridListLayoutManager.findLastVisibleItemPosition() + 1;
                int modelsCount = mGridListAdapter.getItemCount();
                if (lastVisibleItemPosition + (mVideoType == 0 ? SPAN_VRS * 4 + 1 : 20 + 1) >= modelsCount) {
                    isEnableScrollListener = false;
                    if (isFilter) {
                        mPresenterImpl.requestMoreVideoDataByFilter(isLongPressed);
                    } else {
                        mPresenterImpl.requestMoreVideoData(null, mSubCategoryId, isLongPressed);
                    }
                }
                if (mGridList.getFocusedChild() == null) {
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only when scrolling settles. After a long press that left no focused child,
            // focus is rebuilt from mCurrLineNum * columns + mColumnNum. Otherwise images load,
            // the column is corrected, and the border and 1.07 scale are applied to a focused item
            // at or after the first fully visible position.
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null
                    && mGridList != null && mFocusView != null) {
                View focusedView = mGridList.getFocusedChild();
                if (isLongPressed && focusedView == null) { //长按滚动停止后恢复焦点
                    int columnNum = mColumnNum;
                    int currLineNum = mCurrLineNum;
                    int focusPos = columnNum + currLineNum * (mVideoType == 0 ? SPAN_VRS : SPAN_PGC);
                    RecyclerView.ViewHolder viewHolder = mGridList.findViewHolderForAdapterPosition(focusPos);
                    if (viewHolder != null && viewHolder.itemView != null)
                        viewHolder.itemView.requestFocus();
                } else {
                    if (mGridListAdapter != null) {
                        mGridListAdapter.loadImage();       //滚动之后加载图片
                    }
                    if (focusedView != null) {
                        RecyclerView.ViewHolder viewHolder = mGridList.getChildViewHolder(focusedView);
                        int firstPos = mGridListLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (checkColumnNum(mGridList.getChildAdapterPosition(mGridList.getFocusedChild()))) {
                            if (viewHolder != null && viewHolder.itemView != null) {
                                int focusedPos = mGridList.getChildAdapterPosition(viewHolder.itemView);
                                if (focusedPos >= firstPos) {
                                    mFocusView.setFocusView(viewHolder.itemView);
                                    FocusUtil.setFocusAnimator(viewHolder.itemView, mFocusView, 1.07F, 100);
                                    // PGC items also get the adapter's per-position focus
                                    // handling.
                                    if (mVideoType != 0) {
                                        mGridListAdapter.focusOnPgcViewByPos(mGridList.getChildAdapterPosition(viewHolder.itemView));
                                    }
                                }
                            }
                        }
                        // The row indicator follows the focused item even when the column
                        // correction moved focus away.
                        setCurrLineTxt(true, mGridList.getChildAdapterPosition(viewHolder.itemView));
                    }
                    // Ends the long-press lock only in this branch, after focus has settled on a
                    // visible child.
                    if (isLongPressed) {
                        isLongPressed = false;
                        setViewFocusability(true);
                    }
                }
            }
        }
    }

    /**
     * Handles only MSG_REFRESH. It marks that a refresh happened, so the next popup change
     * reloads, and it turns load-more off until the first page arrives.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_REFRESH:
                    mRefreshWhenFilter = true;
                    isEnableScrollListener = false;
                    // Subcategory 0 with stored filter selections reapplies the filter; every
                    // other case requests the grid for mSubCategoryId.
                    if (mSubCategoryId == 0 && (mPreFilterValue != null && mPreFilterValue.size() > 0)) {
                        mPresenterImpl.updateFilterValue(mPreFilterValue);
                        updateGridListViewWithFilter();
                    } else {
                        mPresenterImpl.requestVideoGridList(mSubCategoryId, isLongPressed);
                    }
                    // Only the first refresh after the activity is created skips the sub-tab click
                    // event.
                    if (isFirstEnter) {
                        isFirstEnter = false;
                    } else {
                        RequestManager.getInstance().onGridListNewSubTabClickEvent(mSubCategoryId);
                    }
                    break;
            }
        }
    }
}

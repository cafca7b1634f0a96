/*
 * Shows a D-pad-driven grid of videos for one category, with an optional horizontal header row
 * above it, a sliding side menu of subcategories, and a bottom popup of filter wheels. A presenter
 * does the fetching and calls back through the GridListView methods (add, setHeader, showLoading,
 * hideLoading, onError, setCount, updateCountText) to fill the adapters and switch between the
 * loading, error and content views. Subcategory picks from the menu are debounced through the
 * handler and then reload the list. Filter picks are read from the wheels into mPreFilterValue,
 * turned into a query string and handed to the presenter. mShowHeader decides where focus lands
 * and is cleared by every reload, while mVideoType chooses a 3- or 5-column grid; onNewIntent
 * reuses the same views and presenter for a new category.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.FilterAdapter;
import com.cybenia.tv.vod.adapter.GridListHeaderAdapter;
import com.cybenia.tv.vod.adapter.GridListVideoAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.fragment.MenuListFragment;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.model.DividerItemDecoration;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.model.ListAlbumModel;
import com.cybenia.tv.vod.model.MenuListBeam;
import com.cybenia.tv.vod.presenter.GridListVideoPresenterImpl;
import com.cybenia.tv.vod.view.BaseItemDecoration;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerView;
import com.cybenia.tv.vod.view.GridListView;
import com.cybenia.tv.vod.widget.CustomWheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GridListActivity extends SlidingFragmentActivity implements GridListView,
        SlidingMenu.OnCloseListener, SlidingMenu.OnOpenListener, SlidingMenu.OnOpenedListener,
        SlidingMenu.OnClosedListener, CustomWheelView.OnScrollListener, CustomWheelView.OnExitListener {
    private static final String TAG = "GridListActivity";
    /**
     * The only message MyHandler acts on; it carries a debounced subcategory pick from
     * updateGridListView.
     */
    private static final int MSG_REFRESH = 1;

    private CustomRecyclerView mRecyclerView;
    private GridListVideoAdapter mListAdapter;
    private GridListVideoPresenterImpl mListPresenter;

    private CustomRecyclerView mHeaderRecyclerView;
    private GridListHeaderAdapter mHeaderListAdapter;

    private CustomGridLayoutManager mLayoutManager;
    private LinearLayoutManager mHeaderLayoutManager;

    private HeaderKeyEventAnimationCallback mHeaderAnimationCallback;
    private ListKeyEventAnimationCallback mListAnimationCallback;


    private View mParentView;
    private View mErrorView;
    private TextView mErrorText;

    private LoadingView mLoadingView;
    private View mShowMoreView;

    private TextView mSubCategoryView;
    private TextView mCategoryView;

    /**
     * Category id from the "cate_id" extra, or Integer.MAX_VALUE when the extra is absent; it is
     * passed to the adapters, the presenter and every RequestManager event.
     */
    private int mOttCategoryId;
    /**
     * Non-zero selects the 3-column layout and the VR spacing in resetRecyclerViewParams, and 3
     * per row in updateCountText; zero selects 5 columns.
     */
    private int mVideoType;
    /**
     * Set by a debounced subcategory refresh so that the next updateFilterValueResult reapplies
     * the filter even when the wheel values have not changed; cleared once it has been used.
     */
    private boolean mRefreshWhenFilter;

    /**
     * True while the header row is the focus target; reload, updateSubcategory, updateFilter and
     * onHeaderError all set it false, after which focus falls back to the grid.
     */
    private boolean mShowHeader;

    /**
     * Wheel indices, one per filter column, read from the popup in onExit and onChanged; they are
     * compared with the presenter's values before being applied.
     */
    private List<Integer> mPreFilterValue;

    private MyHandler mHandler;

    private View mMenuHintView;
    private TextView mCountText;
    /**
     * Total item count from setCount; updateCountText uses it to compute the number of rows.
     */
    private int mListCount = 0;
    private MenuListFragment mMenuFragment;
    private RecyclerView.ItemDecoration mVRItemDecoration;
    private RecyclerView.ItemDecoration mNormalItemDecoration;

    /**
     * Non-null only while the filter popup exists; the dismiss listener and onExit both reset it
     * to null.
     */
    private PopupWindow mFilterWindow;
    private MenuFragmentDismissListener mMenuDismissListener;

    /**
     * Set when a filter has just been applied, so that the next menu opening resets the menu focus
     * instead of requesting it.
     */
    private boolean mSlidingMenuResetToFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_grid);
        mHandler = new MyHandler(this);
        Intent intent = getIntent();
        // The defaults apply when the caller leaves out an extra: Integer.MAX_VALUE for the
        // category and 0 (normal layout) for the video type.
        mOttCategoryId = intent.getIntExtra("cate_id", Integer.MAX_VALUE);
        mVideoType = intent.getIntExtra("video_type", 0);
        if (mPreFilterValue == null) {
            mPreFilterValue = new ArrayList<>();
        }
        mRefreshWhenFilter = false;
        mSlidingMenuResetToFilter = false;

        mShowHeader = getIntent().getBooleanExtra("cate_show_header", false);
        RequestManager.getInstance().onGridVideoListExposureEvent(mOttCategoryId);
        // The order matters: initView looks up the views that initializeCollectionView and
        // resetRecyclerViewParams use, and initSlidingMenu creates mMenuFragment, which
        // onNewIntent and the menu callbacks require.
        initView();
        initializeCollectionView();
        initSlidingMenu ();
    }

    private void initView() {
        mShowMoreView = findViewById(R.id.show_menu);

        mCategoryView = ((TextView) (findViewById(R.id.category_title)));

        StringBuilder title = new StringBuilder();
        title.append(getIntent().getStringExtra("cate_name"));
        // Only a title that begins with "全部" loses its first two characters; the same title
        // appears unchanged when that prefix is elsewhere. A null "cate_name" is appended as the
        // text "null".
        if (title.indexOf("全部") == 0) {
            title.delete(0, 2);
        }
        mCategoryView.setText(title.toString());

        mSubCategoryView = (TextView) findViewById(R.id.list_sub_cat);

        mParentView = findViewById(R.id.parent);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mErrorText = (TextView) findViewById(R.id.error_hint);

        mCountText = (TextView) findViewById(R.id.grid_list_count);
        mMenuHintView = findViewById(R.id.grid_list_hint);

        mHeaderRecyclerView = (CustomRecyclerView) findViewById(R.id.list_header);
        mHeaderRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        mRecyclerView = (CustomRecyclerView) findViewById(R.id.list);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // With no cache of detached item views, items that scroll back into view are re-bound
        // through the adapter.
        mRecyclerView.setItemViewCacheSize(0);
    }

    private void initializeCollectionView() {
        mHeaderListAdapter = new GridListHeaderAdapter(mHeaderRecyclerView, this);
        mHeaderListAdapter.updateOttCateCode(mOttCategoryId);
        mHeaderLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mHeaderAnimationCallback = new HeaderKeyEventAnimationCallback();

        // The grid takes default focus only when there is no header row.
        mListAdapter = new GridListVideoAdapter(!mShowHeader, mOttCategoryId, this);

        int vr_right = getResources().getDimensionPixelSize(R.dimen.x13), vr_bottom = getResources().getDimensionPixelSize(R.dimen.y33);
        mVRItemDecoration = new DividerItemDecoration(0, 0, vr_right, vr_bottom);
        int normal_right = getResources().getDimensionPixelSize(R.dimen.x53), normal_bottom = getResources().getDimensionPixelSize(R.dimen.y35);
        mNormalItemDecoration = new DividerItemDecoration(0, 0, normal_right, normal_bottom);
        // Builds mLayoutManager for the current mVideoType; this has to happen before the manager
        // is set on mRecyclerView further down.
        resetRecyclerViewParams();

        // The presenter receives the category, the header flag and the video type, and from
        // setView on it reports back to this activity as its GridListView.
        mListPresenter = new GridListVideoPresenterImpl(mOttCategoryId, mShowHeader, mVideoType);
        mListAnimationCallback = new ListKeyEventAnimationCallback();

        mListPresenter.setView(this);

        mHeaderRecyclerView.setHasFixedSize(true);
        mHeaderRecyclerView.setAdapter(mHeaderListAdapter);
        mHeaderRecyclerView.addItemDecoration(new BaseItemDecoration(0));
        mHeaderRecyclerView.setLayoutManager(mHeaderLayoutManager);
        mHeaderRecyclerView.setKeyEventAnimationCallback(mHeaderAnimationCallback);

        // Exactly one of the two lists starts out selected: the header at position 0 and the grid
        // at -1 in header mode, or the reverse when there is no header.
        if (!mShowHeader) {
            mHeaderRecyclerView.setVisibility(View.GONE);
            mCountText.setText("");
            mHeaderListAdapter.setSelctedPosition(-1);
            mListAdapter.setSelctedPosition(0);
        } else {
            mHeaderRecyclerView.setVisibility(View.VISIBLE);
            mCountText.setVisibility(View.INVISIBLE);
            mHeaderListAdapter.setSelctedPosition(0);
            mListAdapter.setSelctedPosition(-1);
        }

        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setKeyEventAnimationCallback(mListAnimationCallback);
    }

    private void initSlidingMenu () {
        // The menu fragment goes into the behind view, and this activity listens for all four open
        // and close callbacks so it can move focus and toggle the hint views.
        setBehindContentView(R.layout.menu_frame);
        mMenuFragment = new MenuListFragment();
        mMenuDismissListener = new MenuFragmentDismissListener();
        mMenuFragment.setDismissListener(mMenuDismissListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment).commit();

        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        getSlidingMenu().setShadowDrawable(R.drawable.all_label_item_bg);
        // The behind offset is given as a dimension resource, so the menu covers the screen width
        // minus that offset.
        getSlidingMenu().setBehindOffsetRes(R.dimen.x1520);

        getSlidingMenu().setOnOpenedListener(this);
        getSlidingMenu().setOnClosedListener(this);

        getSlidingMenu().setOnOpenListener(this);
        getSlidingMenu().setOnCloseListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the later getIntent() calls below read the new extras.
        setIntent(intent);
        mListCount = 0;

        // Any filter indices that are still pending belong to the old category and are discarded.
        if (mPreFilterValue == null)
            mPreFilterValue = new ArrayList<>();
        else
            mPreFilterValue.clear();

        mOttCategoryId = intent.getIntExtra("cate_id", Integer.MAX_VALUE);

        mVideoType = getIntent().getIntExtra("video_type", 0);
        TextView txtTitle = ((TextView) (findViewById(R.id.category_title)));
        txtTitle.setText(intent.getStringExtra("cate_name"));

        RequestManager.getInstance().onGridVideoListExposureEvent(mOttCategoryId);

        StringBuilder title = new StringBuilder(getIntent().getStringExtra("cate_name"));
        if(title.indexOf("全部") == 0){
            title.delete(0, 2);
        }
        mCategoryView.setText(title.toString());

        // The menu fragment, both adapters and the presenter are reset in place rather than
        // rebuilt, so every piece of per-category state must be reset here.
        mMenuFragment.resetSelectPos();

        mRefreshWhenFilter = false;
        mSlidingMenuResetToFilter = false;

        mShowHeader = intent.getBooleanExtra("cate_show_header", false);

        // The subtitle goes back to the unfiltered label for the new category.
        mSubCategoryView.setText("（全部）");

        mHeaderListAdapter.setDefaultFocusablity(true);
        mHeaderListAdapter.setSelctedPosition(0);
        mHeaderListAdapter.updateContext(this);
        mHeaderListAdapter.updateOttCateCode(mOttCategoryId);

        mListAdapter.setDefaultFocusablity(!mShowHeader);
        mListAdapter.clearList();
        // mVideoType may have changed, so the column count and the spacing are rebuilt, and the
        // new layout manager has to be attached again on the next line.
        resetRecyclerViewParams();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mListAdapter.updateOttCatecode(mOttCategoryId);

        mHeaderListAdapter.clearList();

        if (!mShowHeader) {
            mHeaderRecyclerView.setVisibility(View.GONE);
            mCountText.setText("");
            mHeaderListAdapter.setSelctedPosition(-1);
            mListAdapter.setSelctedPosition(0);
        } else {
            mHeaderRecyclerView.setVisibility(View.VISIBLE);
            mCountText.setVisibility(View.INVISIBLE);
            mHeaderListAdapter.setSelctedPosition(0);
            mListAdapter.setSelctedPosition(-1);
        }

        mListPresenter.setOttCategory(mOttCategoryId);
        mListPresenter.setShowHeader(mShowHeader);
        mListPresenter.setPgc(mVideoType);
        // Starts the fetch for the new category with the settings just applied.
        mListPresenter.resetRequestAllDate();
    }

    /**
     * Uses 3 columns and the VR spacing when mVideoType is non-zero, otherwise 5 columns and the
     * normal spacing, and moves the menu hint by a matching right margin. Both decorations are
     * removed before one is added, so repeated calls never stack spacing. The new layout manager
     * is not attached here; callers set it on mRecyclerView.
     */
    private void resetRecyclerViewParams() {
        mListAdapter.setVR(mVideoType);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuHintView.getLayoutParams();
        if (mVideoType != 0) {
            mLayoutManager = new CustomGridLayoutManager(this, 3);
            mRecyclerView.removeItemDecoration(mVRItemDecoration);
            mRecyclerView.removeItemDecoration(mNormalItemDecoration);
            mRecyclerView.addItemDecoration(mVRItemDecoration);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.x105);
        } else {
            mLayoutManager = new CustomGridLayoutManager(this, 5);
            mRecyclerView.removeItemDecoration(mVRItemDecoration);
            mRecyclerView.removeItemDecoration(mNormalItemDecoration);
            mRecyclerView.addItemDecoration(mNormalItemDecoration);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.x145);
        }
        mMenuHintView.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any debounced subcategory refresh that is still pending, so a pick made just
        // before the pause is never applied.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs the menu click, switches the presenter's request to the chosen subcategory and reloads.
     */
    public void updateSubcategory(int subcategory) {
        mShowHeader = false;
        RequestManager.getInstance().onGridVideoListSlidingMenuClickEvent("5_list_video_sub_item", mOttCategoryId, subcategory);
        mListPresenter.setUrlTypeSubcategory(subcategory);
        reload();
    }

    /**
     * Also selects the first grid item and tells the menu fragment that a filter refresh is under
     * way.
     */
    public void updateFilter(String str) {
        mShowHeader = false;

        mListAdapter.setSelctedPosition(0);

        mListPresenter.setUrlTypeFilter(str);

        mMenuFragment.setFitlerRefresh(true);

        reload();
    }

    /**
     * Hides the header if it is showing, then asks the presenter to run a request with the URL
     * type that was last set.
     */
    private void reload() {
        mShowHeader = false;

        if (mHeaderRecyclerView.getVisibility() == View.VISIBLE) {
            hideHeaderAnimation();
        }
        mListPresenter.searchForCharacters();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // While the side menu is open, RIGHT or CENTER closes it with animation and consumes
            // the key; otherwise the key is handled normally.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (getSlidingMenu().isMenuShowing()) {
                    getSlidingMenu().toggle(true);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;

            // MENU hands the key on while the filter popup is showing, opens the popup when the
            // presenter has at least one filter column, and otherwise falls through to default
            // handling.
            case KeyEvent.KEYCODE_MENU:
                if (mFilterWindow != null && mFilterWindow.isShowing()) {
                    super.onKeyDown(keyCode, event);
                    if (getSlidingMenu().isMenuShowing()) {
                        getSlidingMenu().toggle(true);
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else if (mListPresenter != null
                        && mListPresenter.getFilterData() != null
                        && mListPresenter.getFilterData().size() > 0) {
                    showFilterWindow();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void hideMenu(){
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().toggle(true);
        }
    }

    /**
     * Debounces subcategory picks. Each call cancels any pending MSG_REFRESH and posts a new one
     * 300 ms later, so moving quickly through the menu applies only the last pick. If the subtitle
     * already reads "（subtitle）" the pending message is cancelled and nothing is posted.
     */
    public void updateGridListView(int subcategory, String subtitle) {
        if (mSubCategoryView.getText().equals("（" + subtitle + "）")) {
            mHandler.removeMessages(MSG_REFRESH);
            return;
        }
        mShowHeader = false;
        Message msg = new Message();
        msg.what = MSG_REFRESH;
        Bundle data = new Bundle();
        data.putString("subTitle", subtitle);
        data.putInt("subcategory", subcategory);
        msg.setData(data);

        mHandler.removeMessages(MSG_REFRESH);
        mHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * Closes the side menu without animation, then builds a horizontal list of filter wheels
     * seeded with the presenter's columns and their current indices.
     */
    public void showFilterWindow() {
        if (getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().toggle(false);
        }

        RequestManager.getInstance().onGridVideoListFilterWindowExposureEvent(mOttCategoryId);
        View popWnd = LayoutInflater.from(this).inflate(R.layout.dialog_filter, null);
        // The grid gives up default focus while the popup is open; onExit gives it back.
        mListAdapter.setDefaultFocusablity(false);

        RecyclerView listview = (RecyclerView) popWnd.findViewById(R.id.listview);
        listview.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        listview.setLayoutManager(horizontalLayoutManager);
        int margin = getResources().getDimensionPixelSize(R.dimen.x48);
        listview.addItemDecoration(new BaseItemDecoration(margin));

        FilterAdapter adapter = new FilterAdapter(this);

        List<FilterBean.DataEntity> cate = mListPresenter.getFilterData();
        List<Integer> values = mListPresenter.getFilterValue();
        adapter.add(cate);
        adapter.addValueList(values);

        listview.setAdapter(adapter);
        // With fewer than six columns the list is centred with a left margin. For example, if x348
        // resolved to 348 px, x48 to 48 px and the screen were 1920 px wide, then 3 columns give
        // 3*348-48 = 996 and a margin of (1920-996)/2 = 462.
        if (cate.size() < 6) {
            margin = getResources().getDimensionPixelSize(R.dimen.x348) * cate.size() - getResources().getDimensionPixelSize(R.dimen.x48);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            margin = (screenWidth - margin) / 2;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listview.getLayoutParams();
            params.leftMargin = margin;
            listview.setLayoutParams(params);
        }

        // The popup is focusable so the wheels receive the D-pad keys; it spans the full width at
        // height y450 and is anchored to the bottom left of the parent view.
        mFilterWindow = new PopupWindow(popWnd, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.y450), true);
        mFilterWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.episode_dialog_bg));
        mFilterWindow.setTouchable(true);
        mFilterWindow.setFocusable(true);
        mFilterWindow.setOutsideTouchable(true);

        mFilterWindow.setAnimationStyle(R.style.DialogAnimation);
        mFilterWindow.setContentView(popWnd);
        mFilterWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // On dismissal the "show more" hint comes back and focus returns to the first visible
        // header item in header mode, otherwise to the first visible grid item.
        mFilterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowMoreView.setVisibility(View.VISIBLE);
                mFilterWindow = null;
                if (mShowHeader && mHeaderRecyclerView.getVisibility() == View.VISIBLE) {
                    if (mHeaderRecyclerView.getChildAt(0) != null)
                        mHeaderRecyclerView.getChildAt(0).requestFocus();
                } else {
                    if (mRecyclerView.getChildAt(0) != null)
                        mRecyclerView.getChildAt(0).requestFocus();
                }
            }
        });
        // Applies any wheel values recorded by an earlier onExit, so a filter chosen before the
        // popup was last closed takes effect when it is next opened.
        updateFilterValueResult();
    }

    /**
     * Turns the presenter's columns and their selected indices into a query of "&alias=searchKey"
     * pairs and a subtitle listing the selected values that are not "全部". For example, columns
     * with aliases a and b at indices whose searchKeys are 1 and 2 give "&a=1&b=2". It returns
     * early when there are no columns or no values.
     */
    public void updateGridListViewWithFilter() {
        List<FilterBean.DataEntity> data = mListPresenter.getFilterData();
        List<Integer> value = mListPresenter.getFilterValue();
        StringBuilder valueTmp = new StringBuilder();
        StringBuilder titleTmp = new StringBuilder();
        boolean isDataNull = data.size() <= 0;
        boolean isValueNull = value.size() <= 0;
        if (isDataNull | isValueNull) {
            return;
        }

        titleTmp.append("（");
        for (int i = 0; i < data.size(); i++) {
            // Each value is an index into that column's cateValues.
            int valueTmpFlag = value.get(i);
            valueTmp.append("&").append(data.get(i).alias)
                    .append("=").append(data.get(i).cateValues.get(valueTmpFlag).searchKey);
            if (!data.get(i).cateValues.get(valueTmpFlag).cateValue
                    .equals("全部")) {
                titleTmp.append(data.get(i).cateValues.get(valueTmpFlag).cateValue).append(" ");
            }
        }
        // Must be set before updateFilter so that the next onOpen resets the menu focus.
        mSlidingMenuResetToFilter = true;
        updateFilter(valueTmp.toString());
        // Drops the trailing separator; when every column is "全部" nothing was appended and the
        // subtitle becomes "（）".
        if (titleTmp.charAt(titleTmp.length() - 1) == ' ') {
            titleTmp.deleteCharAt(titleTmp.length() - 1);
        }
        titleTmp.append("）");
        mSubCategoryView.setText(titleTmp.toString());

        int n = data.size();
        // Logs at most the first four column indices, with -1 for each column that does not exist.
        int filter0 = n > 0 ? value.get(0) : -1, filter1 = n > 1 ? value.get(1) : -1;
        int filter2 = n > 2 ? value.get(2) : -1, filter3 = n > 3 ? value.get(3) : -1;
        RequestManager.getInstance().onGridVideoListFilterWindowClickEvent(mOttCategoryId, filter0, filter1, filter2, filter3);
    }

    /**
     * Applies mPreFilterValue only when it is non-empty and differs from the presenter's values,
     * or when a subcategory refresh has set mRefreshWhenFilter. Both operands are always
     * evaluated, and the flag is cleared before the presenter receives the values and the query is
     * rebuilt.
     */
    private void updateFilterValueResult() {
        if ((mPreFilterValue.size() > 0
                && !mPreFilterValue.equals(mListPresenter.getFilterValue()))
                | mRefreshWhenFilter) {
            mRefreshWhenFilter = false;
            mListPresenter.updateFilterValue(mPreFilterValue);
            updateGridListViewWithFilter();
        }
    }

    @Override
    public void onExit() {
        if (mFilterWindow != null && mFilterWindow.isShowing()) {
            // Column i is read from the view holding adapter column i; a column that is not laid
            // out keeps the presenter's value. The values are only recorded here; they are applied
            // the next time the filter window opens.
            RecyclerView listView = (RecyclerView) mFilterWindow.getContentView().findViewById(R.id.listview);
            FilterAdapter adapter = (FilterAdapter) listView.getAdapter();
            List<Integer> data = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(i);
                data.add(holder != null ? ((CustomWheelView) holder.itemView).getCurrentItem()
                        : mListPresenter.getFilterValue().get(i));
            }
            mPreFilterValue.clear();
            mPreFilterValue.addAll(data);
            mListAdapter.setDefaultFocusablity(true);
            mFilterWindow.dismiss();
            mFilterWindow = null;
        }
    }

    @Override
    public void onChanged() {
        if (mFilterWindow != null && mFilterWindow.isShowing()) {
            RecyclerView listView = (RecyclerView) mFilterWindow.getContentView().findViewById(R.id.listview);
            FilterAdapter adapter = (FilterAdapter) listView.getAdapter();
            List<Integer> data = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Same per-column rule as onExit. Unlike onExit, each wheel change is applied at
                // once through updateFilterValueResult.
                RecyclerView.ViewHolder holder = listView.findViewHolderForAdapterPosition(i);
                data.add(holder != null ? ((CustomWheelView) holder.itemView).getCurrentItem()
                        : mListPresenter.getFilterValue().get(i));
            }
            mPreFilterValue.clear();
            mPreFilterValue.addAll(data);
            updateFilterValueResult();
        }
    }

    /**
     * Fires as the side menu starts opening: the grid hints are hidden, the grid gives up default
     * focus and the menu data is refreshed.
     */
    @Override
    public void onOpen() {
        mShowMoreView.setVisibility(View.INVISIBLE);
        mCountText.setVisibility(View.INVISIBLE);
        mListAdapter.setDefaultFocusablity(false);
        mMenuFragment.updateMenuDate();
        // After a filter has been applied, the menu focus is reset and every pending handler
        // message is dropped, so a debounced subcategory refresh cannot overwrite the filter;
        // otherwise focus simply moves into the menu.
        if (mSlidingMenuResetToFilter) {
            mSlidingMenuResetToFilter = false;
            mMenuFragment.resetFocus();
            mHandler.removeCallbacksAndMessages(null);
        } else {
            getSlidingMenu().requestFocus();
            mMenuFragment.requestFocus();
        }
        RequestManager.getInstance().onGridVideoListClickEvent("5_list_video_sub", mOttCategoryId, -1);
        RequestManager.getInstance().onGridVideoListSlidingMenuExposureEvent(mOttCategoryId);
    }

    @Override
    public void onOpened() {
    }

    /**
     * Focus goes to the first visible header item in header mode, otherwise to the first visible
     * grid item, and the grid's default focusability is set to match.
     */
    @Override
    public void onClose() {
        mMenuFragment.lostFocus();

        if (mShowHeader && mHeaderRecyclerView.getVisibility() == View.VISIBLE) {
            mListAdapter.setDefaultFocusablity(false);
            if (mHeaderRecyclerView.getChildAt(0) != null)
                mHeaderRecyclerView.getChildAt(0).requestFocus();
        } else {
            mListAdapter.setDefaultFocusablity(true);
            if (mRecyclerView.getChildAt(0) != null)
                mRecyclerView.getChildAt(0).requestFocus();
        }
    }

    @Override
    public void onClosed() {
        mShowMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the menu fragment close the side menu, with animation, only when it is showing.
     */
    public class MenuFragmentDismissListener implements MenuListFragment.FragmentDismissListener {
        @Override
        public void dismissFragment() {
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().toggle(true);
            }
        }
    }

    @Override
    public void add(List<ListAlbumModel> data) {
        mListAdapter.add(data);
    }

    @Override
    public void setHeader(ArrayList<AllLabel.LabelItem> item) {
        // An empty or null header list switches the screen to grid-only mode through
        // onHeaderError.
        if (item != null && item.size() > 0) {
            mHeaderListAdapter.add(item);
        } else {
            onHeaderError();
        }
    }

    @Override
    public void setSlidingMenu(List<MenuListBeam.MenuDate> table) {
        mMenuFragment.updateMenuDate(table, mOttCategoryId);
    }

    @Override
    public void setFilter(ArrayList<FilterBean.DataEntity> dataInfo) {
    }

    /**
     * The grid is emptied and the paging listener detached, so the empty list cannot trigger
     * another load while the request is running.
     */
    @Override
    public void showLoading() {
        mListAdapter.clearList();
        disableLastItemViewListener();
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mParentView.setVisibility(View.VISIBLE);
        // Paging resumes only once content is visible again.
        activateLastItemViewListener();
    }

    @Override
    public void activateLastItemViewListener() {
        mRecyclerView.setOnScrollListener(new FinishScrollListener());
    }

    @Override
    public void disableLastItemViewListener() {
        mRecyclerView.setOnScrollListener(null);
    }

    @Override
    public void onError(boolean isFilter) {
        mLoadingView.setVisibility(View.GONE);
        if (isFilter) {
            mErrorText.setText(getText(R.string.data_err_filter));
        } else {
            mErrorText.setText(getText(R.string.data_err));
        }
        mErrorView.setVisibility(View.VISIBLE);
        mParentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Falls back to grid-only mode and focuses grid item 0 when its view is already laid out.
     */
    @Override
    public void onHeaderError() {
        mShowHeader = false;
        hideHeaderAnimation();
        mListAdapter.setSelctedPosition(0);
        mListAdapter.setDefaultFocusablity(true);
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null && holder.itemView != null) {
            holder.itemView.requestFocus();
        }
    }

    @Override
    public void onSlidingMenuError() {
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public class ListKeyEventAnimationCallback implements CustomRecyclerView.KeyEventAnimationCallback {

        @Override
        public boolean onKeyEvent(KeyEvent event, CustomRecyclerView recyclerView) {
            boolean isDone = false;
            //press key UP
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && recyclerView.getChildAdapterPosition(mRecyclerView.getFocusedChild()) <= 4
                    && mShowHeader) {
                showHeaderAnimation();
                return true;
            }
            return isDone;
        }
    }

    public class HeaderKeyEventAnimationCallback implements CustomRecyclerView.KeyEventAnimationCallback {

        @Override
        public boolean onKeyEvent(KeyEvent event, CustomRecyclerView recyclerView) {
            boolean isDone = false;
            //press key DOWN
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && recyclerView.getChildAdapterPosition(mHeaderRecyclerView.getFocusedChild()) ==
                    mHeaderRecyclerView.getAdapter().getItemCount() - 1)) {
                hideHeaderAnimation();
                return true;
            }
            return isDone;
        }
    }

    private class FinishScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Asks the presenter for more once the visible end is within 6 items of the end of the
            // list. For example, with 40 items and item 33 as the last visible one, 34 + 6 = 40 >=
            // 40 triggers the load.
            int lastPosition = mLayoutManager.findLastVisibleItemPosition();
            lastPosition += 1;
            int count = mListAdapter.getItemCount();
            if (lastPosition + 6 >= count) {
                mListPresenter.onLastItemViewed();
            }
            if (((mRecyclerView.getFocusedChild()) == null)) {
            }
        }
    }

    private class MyHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the activity reachable; a message is
         * ignored once the activity is gone.
         */
        private final WeakReference<GridListActivity> mActivity;

        public MyHandler(GridListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GridListActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        // Setting this makes the subcategory reload also reapply the current
                        // filter the next time updateFilterValueResult runs.
                        mRefreshWhenFilter = true;
                        mSubCategoryView.setText("（" + msg.getData().getString("subTitle") + "）");

                        updateSubcategory(msg.getData().getInt("subcategory"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void hideHeaderAnimation() {
        mCountText.setText("");
        mHeaderRecyclerView.setVisibility(View.GONE);
    }

    private void showHeaderAnimation() {
        mCountText.setText("");
        mCountText.setVisibility(View.INVISIBLE);
        mHeaderRecyclerView.setVisibility(View.VISIBLE);
        mHeaderRecyclerView.requestFocus();
    }

    /**
     * Shows the focused row as "row/total行", computed from the focused position Pos and the stored
     * total, and only when there are more than two rows (over 6 items for 3 columns, over 10 for
     * 5). For example, with 5 columns, 23 items and Pos 7: 7/5+1 = 2 and 22/5+1 = 5, giving
     * "2/5行".
     */
    @Override
    public void updateCountText(int Pos) {
        if(mVideoType != 0){
            if(mListCount > 6){
                StringBuilder tempString = new StringBuilder();
                tempString.append(Pos / 3 + 1).append("/").append((mListCount - 1) / 3 + 1).append("行");
                mCountText.setText(tempString.toString());
                mCountText.setVisibility(View.VISIBLE);
            } else {
                mCountText.setVisibility(View.INVISIBLE);
            }
        } else {
            if(mListCount > 10){
                StringBuilder tempString = new StringBuilder();
                tempString.append(Pos / 5 + 1).append("/").append((mListCount -  1) / 5 + 1).append("行");
                mCountText.setText(tempString.toString());
                mCountText.setVisibility(View.VISIBLE);
            } else {
                mCountText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setCount(int count){
        mListCount = count;
        mCountText.setVisibility(View.INVISIBLE);
    }
}

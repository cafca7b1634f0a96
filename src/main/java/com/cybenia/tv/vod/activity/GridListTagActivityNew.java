/*
 * Two-pane all-tags screen driven by GridListTagPresenterImplNew: the left list holds an all-tags
 * entry plus the categories that have labels, and the right grid holds the chosen category's tags
 * in four columns. Startup asks the presenter for the left list. displayLeftListView fills it and
 * selects the first entry, and onChangedTabListener stores each chosen category id and requests
 * its tags. The first page replaces the grid through displayTagView and later pages append through
 * addTagItems. isEnableScrollListener is cleared while a page is requested and set again when one
 * arrives. Focus moving down from the top bar goes to the left list or the grid according to
 * isFromLeft.
 */
package com.cybenia.tv.vod.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.GridListLeftAdapterNew;
import com.cybenia.tv.vod.adapter.GridListTagAdapterNew;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;
import com.cybenia.tv.vod.presenter.GridListTagPresenterImplNew;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.CustomRecyclerViewNew;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.GridListTagViewNew;
import com.cybenia.tv.vod.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * All tags: the ott categories on the left and the tags (labels) of the chosen category in a grid,
 * loaded page by page as the focus nears the end. A tag opens its video list.
 */
public class GridListTagActivityNew extends SkinBaseActivity implements GridListTagViewNew,
        GridListLeftAdapterNew.IGridListLeftListener, TopBar.TopBarFocusController {

    /**
     * Four tags per row, so the page-ahead threshold of two rows is eight tags.
     */
    private static final int SPAN_COUNT = 4;

    private TopBar mTopBar;
    private LoadingView mLoadingView;
    private View mErrorView;
    private View mContentView;
    private LoadingView mTagLoadingView;
    private View mTagErrorView;
    private TextView mTagErrorHint;
    private FocusBorderView mFocusView;
    private CustomLinearRecyclerView mLeftList;
    private CustomRecyclerViewNew mTagList;
    private CustomGridLayoutManager mTagLayoutManager;
    private GridListLeftAdapterNew mLeftAdapter;
    private GridListTagAdapterNew mTagAdapter;
    private GridListTagPresenterImplNew mPresenter;

    /**
     * Category shown in the grid, -1 for all tags; the scroll listener requests further pages for
     * it.
     */
    private int mOttCategoryId;
    /**
     * When true, focus coming down from the top bar goes to the left list; focusTagList clears it
     * once the grid takes focus, and setFocusRoute sets it from outside.
     */
    private boolean isFromLeft = true;
    private boolean isEnableScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_list_tag_new);
        initView();
        mPresenter = new GridListTagPresenterImplNew(this);
        mPresenter.setGridListTagView(this);
        mPresenter.requestLeftList();
        // Logs the page view event.
        RequestManager.getInstance().onEvent("6_list_labels", "100001", null, null, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The top bar's user, VIP and message views are refreshed each time the activity comes
        // back to the front.
        mTopBar.updateUserView();
        mTopBar.updateVipImage();
        mTopBar.updateVipText();
        mTopBar.updateMessageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each adapter is released and dropped after the base teardown; the null checks keep this
        // to one release per adapter.
        if (mLeftAdapter != null) {
            mLeftAdapter.releaseAll();
            mLeftAdapter = null;
        }
        if (mTagAdapter != null) {
            mTagAdapter.releaseAll();
            mTagAdapter = null;
        }
    }

    private void initView() {
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mContentView = findViewById(R.id.parent);
        mTagLoadingView = (LoadingView) findViewById(R.id.layout_child_loading_view);
        mTagErrorView = findViewById(R.id.layout_child_error_view);
        mTagErrorHint = (TextView) mTagErrorView.findViewById(R.id.error_hint);
        mFocusView = (FocusBorderView) findViewById(R.id.focus_border_view);
        mLeftList = (CustomLinearRecyclerView) findViewById(R.id.rv_grid_left_list);
        mTagList = (CustomRecyclerViewNew) findViewById(R.id.rv_tag_list);
        mTopBar.setTopBarFocusListener(this);

        CustomLinearLayoutManager leftLayoutManager = new CustomLinearLayoutManager(this);
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passes y80 as both custom padding values of the left list.
        leftLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.y80),
                getResources().getDimensionPixelSize(R.dimen.y80));
        mLeftList.setLayoutManager(leftLayoutManager);
        mLeftAdapter = new GridListLeftAdapterNew(this, mLeftList);
        mLeftAdapter.setGridListLeftListener(this);
        mLeftList.setAdapter(mLeftAdapter);

        mTagLayoutManager = new CustomGridLayoutManager(this, SPAN_COUNT);
        mTagList.setLayoutManager(mTagLayoutManager);
        mTagList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mTagList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each tag gets an x20 gap on its right and a y20 gap below.
                outRect.right = getResources().getDimensionPixelSize(R.dimen.x20);
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.y20);
            }
        });
        mTagAdapter = new GridListTagAdapterNew(this, mTagList);
        mTagAdapter.setFocusView(mFocusView);
        mTagList.setAdapter(mTagAdapter);
        mTagList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 40 tags, a last visible index of 32 gives 32 + 8 = 40 and triggers a
                // request. The flag is cleared before the request, so later scroll events wait
                // until addTagItems sets it again.
                if (isEnableScrollListener
                        && mTagLayoutManager.findLastVisibleItemPosition() + 2 * SPAN_COUNT >= mTagAdapter.getItemCount()) {
                    isEnableScrollListener = false;
                    mPresenter.requestMoreTagListData(mOttCategoryId);
                }
            }
        });
    }

    /**
     * The left list starts with the all-tags entry (id -1), followed by the categories that have
     * tags.
     */
    @Override
    public void displayLeftListView(List<GridListTagMenuModel.DataEntity> dataEntities) {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        GridListTagMenuModel.DataEntity all = new GridListTagMenuModel.DataEntity();
        all.id = -1;
        all.name = getString(R.string.all_tags);
        List<GridListTagMenuModel.DataEntity> menu = new ArrayList<>();
        menu.add(all);
        for (GridListTagMenuModel.DataEntity entity : dataEntities) {
            // A category is kept only when ishave_label is non-empty and is neither the text null
            // nor 0, so a missing value, "null" and "0" all drop it.
            if (!TextUtils.isEmpty(entity.ishave_label) && !"null".equals(entity.ishave_label) && !"0".equals(entity.ishave_label)) {
                menu.add(entity);
            }
        }
        dataEntities = menu;
        mLeftAdapter.setDataList(dataEntities);
        // Position 0, the all-tags entry, is selected and its tags are requested at once, so the
        // grid starts on all tags.
        mLeftAdapter.setSelectedPos(0);
        mLeftAdapter.notifyDataSetChanged();
        onChangedTabListener(dataEntities.get(0).id);
    }

    @Override
    public void displayParentErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayTagLoadingView() {
        // Paging stops while a category loads; the INVISIBLE grid keeps its space, and
        // focusTagList refuses it.
        isEnableScrollListener = false;
        mTagList.setVisibility(View.INVISIBLE);
        mTagErrorView.setVisibility(View.GONE);
        mTagLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayTagView(AllLabel.DataEntity data) {
        mTagLoadingView.setVisibility(View.GONE);
        mTagErrorView.setVisibility(View.GONE);
        mTagList.setVisibility(View.VISIBLE);
        // A new category replaces the list and returns to the top before paging is allowed again.
        mTagAdapter.setLabelList(data.result);
        mTagList.scrollToPosition(0);
        isEnableScrollListener = true;
    }

    @Override
    public void displayTagErrorView(String error) {
        mTagLoadingView.setVisibility(View.GONE);
        mTagList.setVisibility(View.INVISIBLE);
        // The error text passed in is shown as it is.
        mTagErrorHint.setText(error);
        mTagErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addTagItems(AllLabel.DataEntity data) {
        // Appending turns the scroll listener back on for the next page.
        mTagAdapter.addLabelList(data.result);
        isEnableScrollListener = true;
    }

    @Override
    public void onChangedTabListener(int id) {
        // Stored first, so later pages come from the same category.
        mOttCategoryId = id;
        mPresenter.requestTagList(id);
        // Logs the tab change with the category id.
        RequestManager.getInstance().onEvent("6_list_labels", "6_list_labels_tab", String.valueOf(id), null, null, null, null);
    }

    /**
     * Moves focus into the tag grid, to its first fully shown tag; false when there is none.
     */
    public boolean focusTagList() {
        // While loading or showing an error the grid is not VISIBLE and cannot take focus.
        if (mTagList.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Math.max turns the -1 returned when no tag is fully shown into position 0.
        RecyclerView.ViewHolder holder = mTagList.findViewHolderForAdapterPosition(
                Math.max(0, mTagLayoutManager.findFirstCompletelyVisibleItemPosition()));
        if (holder == null) {
            return false;
        }
        // From now on a move down from the top bar returns to the grid.
        isFromLeft = false;
        return holder.itemView.requestFocus();
    }

    public void setFocusRoute(boolean isFromLeft) {
        this.isFromLeft = isFromLeft;
    }

    @Override
    public boolean onFocusDown() {
        // -1 means focus is not in the top bar, so the key is left to default handling.
        if (mTopBar.getChildViewIndex(getCurrentFocus()) == -1) {
            return false;
        }
        // The left list is tried when the route says so or when the grid refuses focus; the key
        // counts as handled either way.
        if (isFromLeft || !focusTagList()) {
            focusLeftList();
        }
        return true;
    }

    /**
     * Moves focus to the selected entry of the left list; false when it is not laid out.
     */
    public boolean focusLeftList() {
        // Only a laid-out holder can take focus, so a selection scrolled out of view returns
        // false.
        RecyclerView.ViewHolder holder = mLeftList.findViewHolderForAdapterPosition(mLeftAdapter.getSelectedPos());
        return holder != null && holder.itemView.requestFocus();
    }
}

/*
 * Acts as the view for GridListTagPresenterImpl, with a tag menu fragment beside a five-column
 * grid of tags. Choosing all tags or a category sets the presenter's request type, empties the
 * grid and starts a new search. The grid is then updated through the view methods here
 * (showLoading, add, setCount, hideLoading, onError). A scroll listener asks for more tags as the
 * end nears, but only while isEnableScrollListener is on. Focus passes from menu to grid through
 * dismissFragment and back through the LEFT key in dispatchKeyEvent.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.GridListHeaderAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.fragment.TagMenuListFragment;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;
import com.cybenia.tv.vod.presenter.GridListTagPresenterImpl;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerView;
import com.cybenia.tv.vod.view.GridListTagView;

import java.util.List;

/**
 * The older all-tags screen: the tag menu (all tags, then the ott categories that have tags) on
 * the left and the chosen category's tags in a grid, loaded page by page.
 */
public class GridListTagActivity extends BaseFragmentActivity implements GridListTagView,
        TagMenuListFragment.TagFragmentDismissListener {

    /**
     * Five tags per row; it also sets the two-row page-ahead threshold and the first-column test
     * in dispatchKeyEvent.
     */
    private static final int SPAN_COUNT = 5;

    private TagMenuListFragment mMenuFragment;
    private CustomRecyclerView mRecyclerView;
    private CustomGridLayoutManager mLayoutManager;
    private GridListHeaderAdapter mAdapter;
    private GridListTagPresenterImpl mPresenter;
    private LoadingView mLoadingView;
    private View mErrorView;
    private TextView mTitleView;
    private TextView mCountView;
    /**
     * Total from setCount, kept as the denominator for updateCountText.
     */
    private int mCount;
    /**
     * Gates the scroll listener's page requests; showLoading clears it and hideLoading sets it.
     */
    private boolean isEnableScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_list_tag);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mTitleView = (TextView) findViewById(R.id.title);
        mCountView = (TextView) findViewById(R.id.tv_count);
        mRecyclerView = (CustomRecyclerView) findViewById(R.id.list);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mLayoutManager = new CustomGridLayoutManager(this, SPAN_COUNT);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GridListHeaderAdapter(mRecyclerView, this, this);
        mAdapter.setDefaultFocusablity(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with 40 tags loaded the request fires once the last visible index
                // reaches 30, since 30 + 2 * 5 = 40. Nothing in this listener clears the flag, so
                // it stays on until showLoading or disableLastItemViewListener runs.
                if (isEnableScrollListener
                        && mLayoutManager.findLastVisibleItemPosition() + 2 * SPAN_COUNT >= mAdapter.getItemCount()) {
                    mPresenter.onLastItemViewed();
                }
            }
        });

        mMenuFragment = new TagMenuListFragment();
        // The menu fragment calls dismissFragment here when it hands focus to the grid.
        mMenuFragment.setDismissListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment).commit();

        mPresenter = new GridListTagPresenterImpl();
        mPresenter.setView(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onViewDestroy();
        super.onDestroy();
    }

    public void updateGridListViewAll() {
        mTitleView.setText(R.string.all_tags);
        // The request type changes before reload, so the new search runs for all tags.
        mPresenter.resetUrlTypeToAll();
        reload();
    }

    public void updateGridListViewWithOttCategory(int ottCategoryId, String name) {
        mTitleView.setText(name);
        mPresenter.setUrlTypeOttcategory(ottCategoryId);
        reload();
    }

    private void reload() {
        // The grid is emptied first, so the new category's tags do not append to the previous
        // ones.
        mAdapter.clearList();
        mPresenter.searchForCharacters();
    }

    @Override
    public void add(List<AllLabel.LabelItem> list) {
        mAdapter.add(list);
    }

    @Override
    public void disableLastItemViewListener() {
        isEnableScrollListener = false;
    }

    @Override
    public void activateLastItemViewListener() {
        isEnableScrollListener = true;
    }

    @Override
    public void onError() {
        mLoadingView.setVisibility(View.GONE);
        // INVISIBLE keeps the grid's layout space while the error view shows.
        mRecyclerView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Paging is allowed again once a load has finished.
        activateLastItemViewListener();
    }

    @Override
    public void showLoading() {
        // Clearing the flag first stops a scroll during the load from asking for another page.
        disableLastItemViewListener();
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addMenu(List<GridListTagMenuModel.DataEntity> dataEntities) {
        mMenuFragment.updateMenuDate(dataEntities);
        // Focus starts in the menu once it has entries.
        mMenuFragment.requestFocus();
    }

    @Override
    public void setCount(int count) {
        mCount = count;
        mCountView.setText(getString(R.string.tag_count, count));
    }

    @Override
    public void onMenuError() {
        mMenuFragment.onMenuError();
    }

    @Override
    public GridListHeaderAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void updateCountText(int number) {
        // The position is zero-based, so focusing index 0 out of 25 tags shows 1/25.
        mCountView.setText((number + 1) + "/" + mCount);
    }

    /**
     * LEFT from the grid's first column gives focus back to the menu, which then follows it again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Adapter position modulo 5 is zero in the first column, so positions 0, 5 and 10 qualify;
        // returning true consumes the key, so the grid does not move focus itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && mRecyclerView.getFocusedChild() != null
                && mRecyclerView.getChildAdapterPosition(mRecyclerView.getFocusedChild()) % SPAN_COUNT == 0) {
            mMenuFragment.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The menu hands focus to the tag grid.
     */
    @Override
    public void dismissFragment() {
        // findFirstCompletelyVisibleItemPosition returns -1 when no tag is fully shown, and
        // Math.max then falls back to position 0.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(
                Math.max(0, mLayoutManager.findFirstCompletelyVisibleItemPosition()));
        // A null holder means that tag is not laid out, and the menu keeps focus.
        if (holder != null) {
            mMenuFragment.lostFocus();
            holder.itemView.requestFocus();
        }
    }
}

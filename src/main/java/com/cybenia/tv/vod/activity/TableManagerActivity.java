/*
 * Builds and saves the home tab row. onCreate asks the presenter for the tab groups of the channel
 * list id passed in the intent. displayTableManagerView splits the order-0 groups into locked tabs
 * and the My tab (type 1), and showTabs rebuilds mTabList as locked tabs, then optional tabs, then
 * My. The adapter holds that same list object, so every rebuild clears and refills it and then
 * calls notifyDataSetChanged. Confirm cuts the optional range back out of mTabList, caches the
 * forced and optional lists through the presenter, posts a DeskManagerEvent and finishes.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.TableManagerTopAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.ChannelList;
import com.cybenia.tv.vod.lib.model.DeskManagerEvent;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.presenter.TableManagerPresenterImpl;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.TableManagerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desk manager: the home tab row as it will be, with the server's fixed (forced) tabs first, the
 * chosen optional tabs after them and the "My" tab last. The optional tabs can be reordered in
 * place, swapped for another batch, and saved; Home then rebuilds its tabs.
 */
public class TableManagerActivity extends BaseActivity implements TableManagerView {

    /**
     * Tab type that marks the My tab; a forced tab of this type is taken out of the locked run and
     * kept last.
     */
    private static final int MY_TAB_TYPE = 1;

    private View mContentView;
    private View mErrorView;
    private LoadingView mLoadingView;
    private CustomLinearRecyclerView mTopList;
    private TableManagerTopAdapter mTopAdapter;
    private TextView mChangeButton;
    private TextView mConfirmButton;
    private TableManagerPresenterImpl mPresenter;

    /**
     * Every tab from the order-0 groups, My tab included; on confirm it is cached whole as the
     * forced list.
     */
    private List<HomeTab.TabItem> mForcedTabs = new ArrayList<>();
    /**
     * The forced tabs other than the My tab, in server order. They lead mTabList, so their count
     * is the index where the optional tabs start.
     */
    private List<HomeTab.TabItem> mLockedTabs = new ArrayList<>();
    /**
     * Null when no forced tab has type 1; then mTabList has no trailing My tab.
     */
    private HomeTab.TabItem mMyTab;
    /**
     * Given to the adapter once in initView and never replaced, only cleared and refilled, so the
     * adapter always sees the current row.
     */
    private List<HomeTab.TabItem> mTabList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_manager);
        initView();
        mPresenter = new TableManagerPresenterImpl(this);
        mPresenter.setTableManagerView(this);
        // Defaults to 0 when the extra is missing; the result arrives later in
        // displayTableManagerView.
        mPresenter.requestTableManagerGroupList(getIntent().getIntExtra("channel_list_id", 0));
        RequestManager.getInstance().onEvent("6_desk_manager", "100001", null, null, null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTopAdapter != null) {
            mTopAdapter.releaseAll();
            mTopAdapter = null;
        }
    }

    private void initView() {
        mContentView = findViewById(R.id.parent);
        mErrorView = findViewById(R.id.err_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mTopList = (CustomLinearRecyclerView) findViewById(R.id.rv_table_manager_top);
        mChangeButton = (TextView) findViewById(R.id.btn_table_manager_change);
        mConfirmButton = (TextView) findViewById(R.id.btn_table_manager_confirm);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.x130),
                getResources().getDimensionPixelSize(R.dimen.x130));
        mTopList.setLayoutManager(layoutManager);
        mTopAdapter = new TableManagerTopAdapter(this, mTopList);
        mTopAdapter.setDataSource(mTabList);
        // The adapter also serves as the list's child drawing-order callback.
        mTopList.setChildDrawingOrderCallback(mTopAdapter);
        mTopList.setAdapter(mTopAdapter);

        View.OnKeyListener buttonKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of DPAD_UP is consumed, and it moves focus back into the tab
                // row; other keys keep their default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    mTopAdapter.focusOnChildView();
                    return true;
                }
                return false;
            }
        };
        mChangeButton.setOnKeyListener(buttonKeyListener);
        mConfirmButton.setOnKeyListener(buttonKeyListener);
        mChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<HomeTab.TabItem> changed = mPresenter.getAutoChangedData();
                // A null or empty batch leaves the current row unchanged; the click is logged
                // either way.
                if (changed != null && changed.size() > 0) {
                    showTabs(changed);
                }
                RequestManager.getInstance().onEvent("6_desk_manager", "6_desk_manager_change", null, null, null, null, null);
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs before finish(), so the row is cached and Home is told to rebuild
                // even though the screen closes right after.
                saveTabs();
                RequestManager.getInstance().onEvent("6_desk_manager", "6_desk_manager_confirm", null, null, null, null, null);
                finish();
            }
        });
    }

    /**
     * Groups of order 0 are the fixed tabs. The saved optional tabs the server still offers are shown;
     * without any, the first automatic batch.
     */
    @Override
    public void displayTableManagerView(List<ChannelList.DataBean> dataList) {
        // Everything is reset first so that a second result does not stack its tabs on top of the
        // first.
        mForcedTabs.clear();
        mLockedTabs.clear();
        mMyTab = null;
        for (ChannelList.DataBean group : dataList) {
            // Null groups and groups without a channel list are skipped; only order 0 counts as
            // forced.
            if (group != null && group.getOrder() == 0 && group.getChannelLists() != null) {
                mForcedTabs.addAll(group.getChannelLists());
            }
        }
        // If more than one forced tab has type 1, the last one becomes mMyTab and the earlier ones
        // appear nowhere in the row.
        for (HomeTab.TabItem tab : mForcedTabs) {
            if (tab.type == MY_TAB_TYPE) {
                mMyTab = tab;
            } else {
                mLockedTabs.add(tab);
            }
        }
        // The cached optional list goes through syncSelectedList first. If that gives null or
        // empty, the first automatic batch is used, and if that is null too, the row shows only
        // the locked tabs and My.
        List<HomeTab.TabItem> optional = mPresenter.syncSelectedList(mPresenter.getTabList(TableManagerPresenterImpl.INDEX_OPTIONAL_TAB));
        if (optional == null || optional.size() == 0) {
            optional = mPresenter.getAutoChangedData();
        }
        showTabs(optional == null ? new ArrayList<HomeTab.TabItem>() : optional);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // Index mLockedTabs.size() is the first optional tab (or My when there are none), so focus
        // and scroll land on the first tab the user can move. Example: with 3 locked tabs, focus
        // goes to index 3.
        mTopAdapter.requestChildFocus(mLockedTabs.size());
        mTopList.scrollToPosition(mLockedTabs.size());
    }

    /**
     * Index getForcedItemSum() - 1 is the first tab that can be moved; the last tab (My) stays put.
     */
    public int getForcedItemSum() {
        // Example: 3 locked tabs give 4, so index 3, the first optional tab, is the first movable
        // one. The + 1 counts the My tab whether or not mMyTab is set.
        return mLockedTabs.size() + 1;
    }

    public void btnRequestFocus() {
        mChangeButton.requestFocus();
    }

    private void showTabs(List<HomeTab.TabItem> optional) {
        mTopAdapter.disableSwiped();
        mTabList.clear();
        mTabList.addAll(mLockedTabs);
        mTabList.addAll(optional);
        // Without a My tab the row ends with the last optional tab; saveTabs makes the same check.
        if (mMyTab != null) {
            mTabList.add(mMyTab);
        }
        mTopAdapter.notifyDataSetChanged();
    }

    private void saveTabs() {
        // Example: 3 locked tabs, 5 optional tabs and My give size 9 and end 8, so subList(3, 8)
        // is exactly the 5 optional tabs in their current order.
        int end = mTabList.size() - (mMyTab != null ? 1 : 0);
        // Copied into a new list because subList is a view on mTabList, which showTabs clears.
        List<HomeTab.TabItem> optional = new ArrayList<>(mTabList.subList(mLockedTabs.size(), end));
        mPresenter.cacheCtnList(mForcedTabs, TableManagerPresenterImpl.INDEX_FORCED_TAB);
        mPresenter.cacheCtnList(optional, TableManagerPresenterImpl.INDEX_OPTIONAL_TAB);
        // Posted only after both lists are cached.
        EventBus.getDefault().post(new DeskManagerEvent());
    }
}

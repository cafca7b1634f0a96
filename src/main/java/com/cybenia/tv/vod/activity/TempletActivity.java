/*
 * Runs a two-pane browsing screen: a vertical label list on the left and a vertical pager of
 * content pages, with a small-screen player and a description panel. TempletPresenterImpl is built
 * with this activity as its TempletView. Through that interface, addLeftData fills both adapters
 * from one menu list and hideLoading reveals the layout. Page changes in the pager move the
 * left-list highlight, which is tracked in mOldPage and reapplied after the list stops scrolling.
 * The public methods setPage, selectRightLabel, selectMiddleItem and setPlayerUIAndPlay are not
 * called within this class, but both adapters are given a reference to this activity. When
 * playback completes, the pager adapter is asked to advance to the next item.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.TempletLeftAdapter;
import com.cybenia.tv.vod.adapter.TempletPagerAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.base.BaseFragmentActivity;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.MenuListBean;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.lib.widgets.VerticalViewPager;
import com.cybenia.tv.vod.presenter.TempletPresenter;
import com.cybenia.tv.vod.presenter.TempletPresenterImpl;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.SimplifyScaleScreenView;
import com.cybenia.tv.vod.view.TempletView;

import java.util.List;

public class TempletActivity extends BaseFragmentActivity implements TempletView {
    private LoadingView mLoadingView;
    /**
     * Set to true in onPause when the player is stopped, and cleared in onResume.
     */
    private boolean mIsSleep = false;
    private CustomLinearRecyclerView mLeftListView;
    private VerticalViewPager mVerticalViewPager;
    private RelativeLayout mRoot;
    private SimplifyScaleScreenView mScreenView;
    private RelativeLayout mLabelRoot, mDescRoot;
    private FrameLayout mLoadingBackground;
    private TextView mPageTitleTV;
    private TextView mTitle, mScore, mType, mYear, mTypeDesc, mTip, mActor, mDirector;
    /**
     * Index of the page, and of the matching left label, that is currently highlighted.
     * onPageSelected uses it to remove the old highlight. The scroll listener uses it to reapply
     * the highlight once scrolling ends, because views bound during a scroll do not carry the
     * selected state.
     */
    private int mOldPage = 0;
    private FocusBorderView mFocusBorderView;
    private View mScreenViewFocus;

    private TempletPagerAdapter mTempletPagerAdapter;
    private TempletLeftAdapter mTempletLeftAdapter;
    private TempletPresenter mTempletPresenter;

    private CustomLinearLayoutManager mLinearLayoutManager;
    private String mTitleString;
    /**
     * Holds Integer.MAX_VALUE when the intent has no "cate_id" extra. The value goes to the
     * presenter and to the page-view event.
     */
    private int mOttCategoryId;
    /**
     * Any nonzero "video_type" extra counts as true. This flag chooses the pager adapter's mode
     * and the branch taken in setPlayerUIAndPlay.
     */
    private boolean mIsPgc;
    /**
     * Set to true by selectRightLabel and reset to false on every page selection. While it is
     * true, setPage does not call scrollToTop.
     */
    private boolean mIsRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templet);
        // The extras are read before initView and initData because initData uses the title, the
        // category id and the pgc flag.
        mTitleString = getIntent().getStringExtra("album_title");
        mOttCategoryId = getIntent().getIntExtra("cate_id", Integer.MAX_VALUE);
        mIsPgc = getIntent().getIntExtra("video_type", 0) != 0;

        // initView must run first, since initData dereferences every view field that it looks up.
        initView();
        initData();

        // Logs the screen-open event, with the category id and the pgc flag passed as strings.
        RequestManager.getInstance()
                .onEvent("6_templet",
                        "100001",
                        mOttCategoryId + "",
                        mIsPgc + "",
                        null,
                        null,
                        null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsSleep) {
            mIsSleep = false;
        }
    }

    //init ui component
    private void initView() {
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mRoot = (RelativeLayout) findViewById(R.id.cs_root);
        mLeftListView = (CustomLinearRecyclerView) findViewById(R.id.cs_videolist);
        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.pager);

        mFocusBorderView = (FocusBorderView) findViewById(R.id.fragment_item_focus);
        mScreenViewFocus = findViewById(R.id.cs_focus_view);
        mScreenView = (SimplifyScaleScreenView) findViewById(R.id.cs_videoview);
        mLoadingBackground = (FrameLayout) findViewById(R.id.loading_background);
        mLabelRoot = (RelativeLayout) findViewById(R.id.label_root);
        mDescRoot = (RelativeLayout) findViewById(R.id.desc_root);
        //title
        mPageTitleTV = (TextView) findViewById(R.id.cs);
        //desc
        mTitle = (TextView) findViewById(R.id.cs_title);
        mScore = (TextView) findViewById(R.id.cs_score);
        mType = (TextView) findViewById(R.id.cs_type);
        mYear = (TextView) findViewById(R.id.cs_year);
        mTypeDesc = (TextView) findViewById(R.id.cs_type_desc);
        mTip = (TextView) findViewById(R.id.cs_tip);
        //pgc, actor and director
        mActor = (TextView) findViewById(R.id.cs_actor);
        mDirector = (TextView) findViewById(R.id.cs_director);

    }

    private void initData() {
        mPageTitleTV.setText(mTitleString);

        // The presenter receives this activity as its TempletView, so its results come back
        // through hideLoading, addLeftData and the other interface methods.
        mTempletPresenter = new TempletPresenterImpl(this, mOttCategoryId);

        mLinearLayoutManager = new CustomLinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTempletLeftAdapter = new TempletLeftAdapter(this);
        mTempletLeftAdapter.setmFocusBorderView(mFocusBorderView);
        mTempletLeftAdapter.setmCustomLinearRecyclerView(mLeftListView);

        mLeftListView.setLayoutManager(mLinearLayoutManager);
        mLeftListView.setAdapter(mTempletLeftAdapter);
        // The start and end custom paddings are each three times the y110 dimension. This matches
        // the three-item lookahead used in onPageSelected.
        mLinearLayoutManager.setCustomPadding(3 * (getResources().getDimensionPixelSize(R.dimen.y110)),
                3 * (getResources().getDimensionPixelSize(R.dimen.y110)));

        // A ViewPager keeps this many pages on each side of the current one, so with 255 the page
        // fragments are in practice never torn down while paging.
        mVerticalViewPager.setOffscreenPageLimit(255);
        mTempletPagerAdapter = new TempletPagerAdapter(getSupportFragmentManager(), mIsPgc);
        mTempletPagerAdapter.setFocusBorderView(mFocusBorderView);
        mTempletPagerAdapter.setmContext(this);
        mTempletPagerAdapter.setmVerticalViewPager(mVerticalViewPager);
        mVerticalViewPager.setAdapter(mTempletPagerAdapter);
        // In the embedded preview, the detail and full-screen controls are hidden.
        mScreenView.setDetailVis(View.GONE);
        mScreenView.setFullScreenVis(View.GONE);
        mScreenView.setCirculate(false);
        mLeftListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, the focus border is moved to whichever child now holds
                // focus, and the highlight is reapplied to the mOldPage label if its view is
                // bound.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(mLeftListView.getFocusedChild()!=null){
                        mFocusBorderView.setFocusView(mLeftListView.getChildViewHolder(mLeftListView.getFocusedChild()).itemView);

                    }
                    if (mLeftListView.findViewHolderForAdapterPosition(mOldPage) != null) {
                        mLeftListView.findViewHolderForAdapterPosition(mOldPage).itemView.setSelected(true);
                        ((TempletLeftAdapter.TempletViewHolder) mLeftListView.findViewHolderForAdapterPosition(mOldPage)).textView.setTextColor(getResources().getColor(R.color.txt_grid_left_focused));
                    }
                }
            }
        });
        mScreenViewFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The invisible focus view over the player stands in for it. When it gains focus,
                // the tip is shown above the other views and the focus border is drawn around it.
                if (hasFocus) {
                    mTip.setVisibility(View.VISIBLE);
                    mTip.bringToFront();
                    mFocusBorderView.setFocusView(v);
                } else {
                    mTip.setVisibility(View.GONE);
                    mFocusBorderView.setUnFocusView(v);
                }
            }
        });
        mScreenViewFocus.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right hands the selection to the pager's currently playing item. Up and down are
                // consumed so focus stays on the player. Other keys, and key-up events, return
                // false and take the normal path.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mScreenViewFocus.setSelected(false);
                        mTempletPagerAdapter.setCurrentPlaytingSelected();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
        mScreenViewFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to full screen and brings the player to the front so it covers the
                // other views. From then on, dispatchKeyEvent routes keys to the player first.
                mScreenView.setFullScreen(true);
                mScreenView.bringToFront();
                RequestManager.getInstance()
                        .onEvent("6_templet",
                                "6_templet_fullscreen",
                                null,
                                null,
                                null,
                                null,
                                null);
            }
        });

        mScreenView.setSimplifyPlayerCallback(new SimplifyScaleScreenView.SimplifyPlayerCallback() {
            @Override
            public void onPlayed() {

            }

            @Override
            public void onPlayCompleted() {
                // After stopping, the adapter is asked to move to the next item. A false result
                // means there is none, so the completion view is shown instead.
                mScreenView.stopPlay();
                if (!mTempletPagerAdapter.getNextPos()) {
                    mScreenView.showComplete();
                }
            }

            @Override
            public void onChangeToSmallScreen() {
                // Leaving full screen restores the order of views: the focus view and then the tip
                // are put back above the player, and the pager returns to the page that is
                // playing.
                mScreenViewFocus.bringToFront();
                mTip.bringToFront();
                mTempletPagerAdapter.moveToPlaytingPage();
            }
        });

        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                AppLogger.d(position + "," + positionOffset + "," + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                AppLogger.d(position + "");
                // Deselect the previous label, then select the new one or scroll the list so it comes into view
                if (mLeftListView.findViewHolderForAdapterPosition(mOldPage) != null) {
                    mLeftListView.findViewHolderForAdapterPosition(mOldPage).itemView.setSelected(false);
                    ((TempletLeftAdapter.TempletViewHolder) mLeftListView.findViewHolderForAdapterPosition(mOldPage)).textView.setTextColor(getResources().getColor(R.color.txt_grid_left_normal));
                }
                // Example: with 10 labels and position 5, if the holder for 8 is not bound, 5 < 7,
                // so the list scrolls to 8. The highlight is then applied by the scroll listener
                // through mOldPage. With position 8, 8 < 7 is false, so no scroll happens and
                // label 8 is highlighted directly if it is bound.
                if (mLeftListView.findViewHolderForAdapterPosition(position + 3) == null) {
                    if (position < mTempletLeftAdapter.getItemCount() - 3) {
                        mLeftListView.smoothScrollToPosition(position + 3);
                    } else if (mLeftListView.findViewHolderForAdapterPosition(position) != null) {
                        mLeftListView.findViewHolderForAdapterPosition(position).itemView.setSelected(true);
                        ((TempletLeftAdapter.TempletViewHolder) mLeftListView.findViewHolderForAdapterPosition(position)).textView.setTextColor(getResources().getColor(R.color.txt_grid_left_focused));
                    }
                } else if (mLeftListView.findViewHolderForAdapterPosition(position) != null) {
                    mLeftListView.findViewHolderForAdapterPosition(position).itemView.setSelected(true);
                    ((TempletLeftAdapter.TempletViewHolder) mLeftListView.findViewHolderForAdapterPosition(position)).textView.setTextColor(getResources().getColor(R.color.txt_grid_left_focused));
                }
                // mOldPage must be updated here, before the smooth scroll ends, so that the idle
                // callback highlights the new label and not the old one.
                mOldPage = position;
                mIsRight = false;
                // The pager adapter is told the new page so it can clear the previous selection
                // state.
                mTempletPagerAdapter.clearSelected(position);
                mTempletPagerAdapter.setmPage(mOldPage);
                RequestManager.getInstance()
                        .onEvent("6_templet_tag",
                                "6_templet_tag_click",
                                position + "",
                                null,
                                null,
                                null,
                                null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLogger.d(state + "");
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the player is full screen, it gets the first chance at every key. Only keys it
        // does not handle reach the normal dispatch, where the focus listeners live.
        if (findViewById(R.id.cs_videoview) != null && ((SimplifyScaleScreenView) findViewById(R.id.cs_videoview)).isFullScreen()) {
            boolean result = ((SimplifyScaleScreenView) findViewById(R.id.cs_videoview)).dispatchKeyEvent(event);
            if (result) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hideLoading() {
        // Swaps the loading view and its background for the main layout.
        mLoadingView.setVisibility(View.GONE);
        mRoot.setVisibility(View.VISIBLE);
        mLoadingBackground.setVisibility(View.GONE);
    }

    @Override
    public void addLeftData(List<MenuListBean.MenuDate> menuDataList) {
        // Both adapters share the same list, and both are refreshed before the label column's
        // visibility is decided.
        mTempletLeftAdapter.setmMenuDataList(menuDataList);
        mTempletPagerAdapter.setMenuDataList(menuDataList);
        mTempletPagerAdapter.notifyDataSetChanged();
        mTempletLeftAdapter.notifyDataSetChanged();
        // With exactly one menu entry, the label column is hidden. selectRightLabel then does
        // nothing, and the tag event is not logged. An empty list is not size 1, so it still logs.
        if (menuDataList.size() == 1) {
            mLabelRoot.setVisibility(View.GONE);
        } else {
            RequestManager.getInstance()
                    .onEvent("6_templet_tag",
                            "100001",
                            null,
                            null,
                            null,
                            null,
                            null);
        }
    }

    @Override
    public void addRightData(VideoGridListBean.DataEntity dataEntity) {
    }

    @Override
    public void onLeftError() {

    }

    @Override
    public void onRightError() {

    }

    public void setPage(int page) {
        // onPageSelected clears mIsRight, so scrollToTop is skipped only while no new page has
        // been selected since selectRightLabel set the flag.
        mVerticalViewPager.setCurrentItem(page);
        if (!mIsRight) {
            mTempletPagerAdapter.scrollToTop(page);
        }

    }

    public void selectRightLabel(int pageMiddle) {
        // Acts only when the label column is shown. It marks the move as coming from the right
        // pane and requests focus on the label at pageMiddle.
        if (mLabelRoot.getVisibility() != View.GONE) {
            mIsRight = true;
            RecyclerView.ViewHolder holder = mLeftListView.findViewHolderForAdapterPosition(pageMiddle);
            holder.itemView.requestFocus();
        }
    }

    public void selectMiddleItem(int page) {
        // Passes the selection for this page straight to the pager adapter.
        mTempletPagerAdapter.setSelected(page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScreenView != null) {
            mIsSleep = true;
            // Playback is stopped whenever the activity leaves the foreground. Nothing restarts it
            // in onResume.
            mScreenView.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTempletPagerAdapter != null) {
        }
        if (mTempletLeftAdapter != null) {
            // The left adapter releases its resources, and the field is cleared so no reference
            // outlives the activity.
            mTempletLeftAdapter.releaseAll();
            mTempletLeftAdapter = null;
        }
    }

    /**
     * set left focused fragment player params and play, then set ui
     */
    public void setPlayerUIAndPlay(ListAlbumModel itemModel) {
        // The first item to play also ends the loading state.
        hideLoading();
        // Pgc items play by videoId, passed as both ids with type 2, and hide the description
        // panel. The two text fields show the user name and a formatted play count in place of
        // actor and director.
        if (mIsPgc) {
            RequestManager.getInstance()
                    .onEvent("6_templet",
                            "6_templet_videolist_click",
                            itemModel.videoId + "",
                            itemModel.videoId + "",
                            2 + "",
                            null,
                            null);
            mDescRoot.setVisibility(View.GONE);
            mScreenView.setPlayParamsAndPlay(itemModel.videoId, itemModel.videoId, 2);
            AppLogger.d(itemModel.videoId + "," + itemModel.videoId);
            mTitle.setText(itemModel.videoTitle);
            mActor.setText("出品人：" + itemModel.userName);
            mDirector.setText(FormatUtils.formatCount(itemModel.playCount) + "人看过");
        } else {
            RequestManager.getInstance()
                    .onEvent("6_templet",
                            "6_templet_videolist_click",
                            itemModel.id + "",
                            itemModel.tvVerId + "",
                            0 + "",
                            null,
                            null);
            mDescRoot.setVisibility(View.VISIBLE);
            // Other items play by id and tvVerId with type 0 and show the full description panel.
            mScreenView.setPlayParamsAndPlay(itemModel.id, itemModel.tvVerId, 0);
            AppLogger.d(itemModel.id + "," + itemModel.tvVerId);
            mTitle.setText(itemModel.tvName);
            // Only when scoreSource equals "1" is score shown. In every other case, including null
            // or empty, doubanScore is shown.
            mScore.setText(!TextUtils.isEmpty(itemModel.scoreSource)
                    && (itemModel.scoreSource.equals("1")) ? itemModel.score : itemModel.doubanScore);
            mType.setText(itemModel.areaName);
            mYear.setText(itemModel.tvYear + "");
            StringBuffer typeSb = new StringBuffer();

            // Each comma-separated genre is followed by three spaces, so "a,b" becomes "a   b   ".
            for (String genreNameStr : itemModel.genreName.split(",")) {
                typeSb.append(genreNameStr + "   ");
            }
            mTypeDesc.setText(typeSb);

            // The row is hidden when act is null or holds one of the placeholder strings checked
            // here. Otherwise each comma-separated name is appended after the prefix, three spaces
            // apart.
            if (itemModel.act == null || itemModel.act.equals("null") || itemModel.act.equals("无") || itemModel.act.equals("未知")) {
                mActor.setVisibility(View.GONE);
            } else {
                mActor.setVisibility(View.VISIBLE);
                StringBuffer actSb = new StringBuffer("主演：");
                for (String actStr : itemModel.act.split(",")) {
                    actSb.append(actStr + "   ");
                }
                mActor.setText(actSb.toString());
            }
            // Director follows the same rule as act: the row is hidden for null or a placeholder
            // value, and otherwise each name is appended after the prefix with three spaces.
            if (itemModel.director == null || itemModel.director.equals("null") || itemModel.director.equals("无") || itemModel.director.equals("未知")) {
                mDirector.setVisibility(View.GONE);
            } else {
                mDirector.setVisibility(View.VISIBLE);
                StringBuffer dirSb = new StringBuffer("导演：");
                for (String dirStr : itemModel.director.split(",")) {
                    dirSb.append(dirStr + "   ");
                }
                mDirector.setText(dirSb);
            }
        }
    }
}

/*
 * Runs a remote-control search screen: on-screen letter buttons build a query of up to ten
 * characters, and each typed letter, or each deletion that leaves text, fires three Volley
 * searches for stars, videos and VR items. Before any results arrive, the screen shows a
 * recommendation fragment plus hot drama, hot movie and hot VR rows, which are requested once from
 * onCreate. Once any search returns items, setVisibility swaps those for the result grids. After
 * every response, mIsHaveStarData, mIsHaveVideoData and mIsHaveVrData are combined into
 * mIsSearching, so the mode follows the latest answer of all three. Key flags set in
 * dispatchKeyEvent steer onScrollChanged, which nudges the scroll view near its top and bottom.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.SearchAlbumAdapter;
import com.cybenia.tv.vod.adapter.SearchHotMovieAdapter;
import com.cybenia.tv.vod.adapter.SearchHotVrAdapter;
import com.cybenia.tv.vod.adapter.SearchStarAdapter;
import com.cybenia.tv.vod.adapter.SearchVrAdapter;
import com.cybenia.tv.vod.customview.CustomScrollView;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.fragment.SearchHistoryFragment;
import com.cybenia.tv.vod.fragment.SearchRecommendFragment;
import com.cybenia.tv.vod.interfaces.ScrollViewListener;
import com.cybenia.tv.vod.lib.base.BaseFragmentActivity;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.model.DividerItemDecoration;
import com.cybenia.tv.vod.lib.model.HotSearch;
import com.cybenia.tv.vod.lib.model.HotSearchPgcVideoList;
import com.cybenia.tv.vod.lib.model.SearchAlbum;
import com.cybenia.tv.vod.lib.model.SearchVr;
import com.cybenia.tv.vod.lib.model.Star;
import com.cybenia.tv.vod.view.BaseItemDecoration;
import com.cybenia.tv.vod.view.CustomGridLayoutManager;

import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener,ScrollViewListener,View.OnFocusChangeListener {

    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Upper bound on mKey's length; a letter press at this length shows a toast instead of
     * appending.
     */
    private static final int INPUT_MAX_NUMBER = 10;

    /**
     * Grid span for the star results, so five stars fill one row.
     */
    private static final int STAR_COLUMN_COUNT = 5;

    /**
     * Span shared by the video and VR grids and the divisor for their row counts; it is also
     * passed to the hot VR URL.
     */
    private static final int VIDEO_COLUMN_COUNT = 4;

    /**
     * Raw pixel height given to the star list when its existing adapter is refilled, except on the
     * rk3368-box device, which uses a dimension resource.
     */
    private static final int STAR_ROW_HEIGHT = 246;

    /**
     * Raw pixel height per VR row, multiplied by the row count in setSearchVrLayoutParams, so one
     * row gives 304 px.
     */
    private static final int VR_ROW_HEIGHT = 304;

    /**
     * Raw pixel height per video row; 9 albums give 3 rows and a 1440 px list.
     */
    private static final int VIDEO_ROW_HEIGHT = 480;

    /**
     * Cap on items shown in the hot rows and the VR result grid; longer lists are cut with
     * subList(0, 4).
     */
    private static final int MAX_SHOW_COUNT = 4;

    /**
     * Focusable containers of the history, clear and delete buttons; onClick dispatches on their
     * ids, and onFocusChange swaps the icons in the ImageViews below.
     */
    private FrameLayout mSearchHistoryContainer;

    private FrameLayout mClearContainer;

    private FrameLayout mDeleteContainer;

    private ImageView mSearchHistory;

    private ImageView mClear;

    private ImageView mDelete;

    /**
     * Made visible by setVisibility(false), and hidden in result mode and by leaveResultMode;
     * onScrollChanged branches on its visibility.
     */
    private TextView mNoSearchResultTip;

    /**
     * Tabs and lists come in pairs, and setVisibility toggles each tab together with its
     * RecyclerView.
     */
    private LinearLayout mStarTab;

    /**
     * Receives the star and publisher counts built in getSearchStar.
     */
    private TextView mStarTabTitle;

    private LinearLayout mVideoTab;

    private TextView mVideoTabTitle;

    private LinearLayout mVrTab;

    private TextView mVrTabTitle;

    private LinearLayout mHotDramaTab;

    private LinearLayout mHotMovieTab;

    private LinearLayout mHotVrTab;

    private RecyclerView mStarRecyclerView;

    private RecyclerView mVideoRecyclerView;

    private RecyclerView mVrRecyclerView;

    private RecyclerView mHotDramaRecyclerView;

    private RecyclerView mHotMovieRecyclerView;

    private RecyclerView mHotVrRecyclerView;

    /**
     * Each result list gets its adapter and grid layout manager on the first response that reaches
     * its setSearch...Result method; later responses refill the existing adapter.
     */
    private SearchStarAdapter mStarAdapter;

    private SearchAlbumAdapter mVideoAdapter;

    private SearchVrAdapter mVrAdapter;

    private SearchHotMovieAdapter mHotDramaAdapter;

    private SearchHotMovieAdapter mHotMovieAdapter;

    private SearchHotVrAdapter mHotVrAdapter;

    private CustomGridLayoutManager mStarGridLayoutMgr;

    private CustomGridLayoutManager mVideoGridLayoutMgr;

    private CustomGridLayoutManager mVrGridLayoutMgr;

    private LinearLayoutManager mHotDramaLayoutMgr;

    private LinearLayoutManager mHotMovieLayoutMgr;

    private LinearLayoutManager mHotVrLayoutMgr;

    /**
     * Reports scroll changes to onScrollChanged through setScrollViewListener.
     */
    private CustomScrollView mScrollView;

    /**
     * Both fragments are looked up by id from the layout. The history fragment starts hidden and
     * is toggled by the history button, while the recommend fragment follows result mode.
     */
    private SearchHistoryFragment mHistoryFragment;

    private SearchRecommendFragment mRecommendFragment;

    private FragmentManager mFragmentMgr;

    /**
     * Display only: its text is set from mKey or cleared in resetInput, and the shown code never
     * reads it back.
     */
    private EditText mInput;

    /**
     * Hidden when the hot VR response arrives with a body or fails, or when result mode is
     * entered; the hot drama and movie responses do not hide it.
     */
    private LoadingView mLoadingView;

    /**
     * Query typed so far, with uppercased letters appended one by one; it is the only source for
     * the text in mInput and for the search keys.
     */
    private StringBuilder mKey = new StringBuilder("");

    /**
     * Mirrors whether the history fragment is shown; it starts false to match initFragment hiding
     * the fragment.
     */
    private boolean mIsShowSearchHistory;

    /**
     * True while any of the three result flags is set; it is recomputed in every search response
     * and forced false by leaveResultMode.
     */
    private boolean mIsSearching;

    /**
     * Hot VR request, issued once from initData and cancelled in onDestroy.
     */
    private Request<HotSearchPgcVideoList> mGsonRequest1;

    /**
     * The movie category and its retries are assigned here, so it holds the most recently issued
     * movie request.
     */
    private Request<HotSearch> mGsonRequest2;

    /**
     * The drama category and its retries are assigned here.
     */
    private Request<HotSearch> mGsonRequest6;

    /**
     * The three search requests are cancelled and replaced on each new query, so only the latest
     * query of each kind can deliver a response.
     */
    private Request<Star> mGsonRequest3;

    private Request<SearchVr> mGsonRequest4;

    private Request<SearchAlbum> mGsonRequest5;

    /**
     * Per-kind result flags: set true by a non-empty list and false by an empty list or an
     * unexpected status; a failed request leaves them unchanged.
     */
    private boolean mIsHaveStarData;

    private boolean mIsHaveVideoData;

    private boolean mIsHaveVrData;

    /**
     * Decides whether setVisibility(false) shows the hot VR row.
     */
    private boolean mIsHaveHotVrData;

    /**
     * Retry counters: mTryCount1 counts retries for category 100 (hot movies) and mTryCount2 for
     * category 101 (hot dramas).
     */
    private int mTryCount1 = 0;

    private int mTryCount2 = 0;

    /**
     * Both flags are set in dispatchKeyEvent before the event is passed on, and read in
     * onScrollChanged to tell a down-key scroll from any other scroll.
     */
    private boolean mIsScrollingByDown;

    private boolean mIsScrollingByHori;

    /**
     * Created in onCreate on the main thread, so it posts to the main looper; used to defer the
     * history-button scroll.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mHandler = new Handler();

        // initView must run first, because the hint setup in initData and the response handlers
        // use the views it looks up. initFragment supplies the fragment manager and fragments that
        // setVisibility and onScrollChanged use.
        initView();
        initData();
        initFragment();

        // Records a page event under the 5_search group.
        RequestManager.getInstance().onEvent("5_search", "100001", null, null, null, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every outstanding request and drops its reference, so no Volley listener
        // delivers to the destroyed activity's views.
        if (mGsonRequest1 != null) {
            mGsonRequest1.cancel();
            mGsonRequest1 = null;
        }
        if (mGsonRequest2 != null) {
            mGsonRequest2.cancel();
            mGsonRequest2 = null;
        }
        if (mGsonRequest6 != null) {
            mGsonRequest6.cancel();
            mGsonRequest6 = null;
        }
        if (mGsonRequest3 != null) {
            mGsonRequest3.cancel();
            mGsonRequest3 = null;
        }
        if (mGsonRequest4 != null) {
            mGsonRequest4.cancel();
            mGsonRequest4 = null;
        }
        if (mGsonRequest5 != null) {
            mGsonRequest5.cancel();
            mGsonRequest5 = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reusing the activity for a new intent empties the query, restores the hint and puts
        // focus on button_a; the result mode and in-flight searches are not touched here.
        if (mKey != null && mKey.length() > 0) {
            mKey.delete(0, mKey.length());
        }
        resetInput();
        findViewById(R.id.button_a).requestFocus();
        // Stores the new intent so later getIntent calls return it instead of the launching
        // intent.
        setIntent(intent);
    }

    //记录上下左右移动
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press of DPAD_DOWN counts as downward; its release and every other key clear
        // the flag.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            mIsScrollingByDown = true;
        } else {
            mIsScrollingByDown = false;
        }
        // Left and right are flagged on both press and release; onScrollChanged returns early on
        // them in one of its four cases.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            mIsScrollingByHori = true;
        } else {
            mIsScrollingByHori = false;
        }
        // Always passes the event on, so focus navigation itself is unchanged.
        return super.dispatchKeyEvent(event);
    }

    /** Cancels the in-flight searches, so no late response switches back to result mode. */
    private void leaveResultMode() {
        if (mGsonRequest3 != null) {
            mGsonRequest3.cancel();
        }
        if (mGsonRequest4 != null) {
            mGsonRequest4.cancel();
        }
        if (mGsonRequest5 != null) {
            mGsonRequest5.cancel();
        }
        // With mIsSearching false, setVisibility brings back the recommendation and the hot rows
        // and hides all result lists.
        mIsSearching = false;
        setVisibility(mIsSearching);
        // setVisibility(false) has just made the tip visible; hiding it here means a cleared query
        // shows the hot content without the no-result tip.
        mNoSearchResultTip.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A、B等按钮点击处理
        if (v.getId() == R.id.button_search_history_container) {
            // The same button both shows and hides the history fragment.
            mIsShowSearchHistory = mIsShowSearchHistory ? false : true;

            if (mIsShowSearchHistory) {
                mFragmentMgr.beginTransaction().show(mHistoryFragment).commit();
            } else {
                mFragmentMgr.beginTransaction().hide(mHistoryFragment).commit();
            }
            //滚到顶部后获取焦点
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs from the posted task after this click handler has returned, so the
                    // fragment change is queued first: fullScroll jumps up, smoothScrollTo pins y
                    // to 0, and focus then returns to the history button.
                    mScrollView.fullScroll(View.FOCUS_UP);
                    mScrollView.smoothScrollTo(mScrollView.getScrollX(), 0);
                    mSearchHistoryContainer.requestFocus();
                }
            });

            RequestManager.getInstance().onEvent("5_search", "5_search_history_btn_click", null, null, null, null, null);
        } else if (v.getId() == R.id.button_clear_container) {
            // The field is rewritten only when there is text, but leaveResultMode runs even on an
            // empty query.
            if (mKey != null && mKey.length() > 0) {
                mKey.delete(0, mKey.length());
                mInput.setText(mKey);
            }
            leaveResultMode();

            RequestManager.getInstance().onEvent("5_search", "5_search_empty_btn_click", null, null, null, null, null);
        } else if (v.getId() == R.id.button_delete_container) {
            // On an empty query only the event below is sent; otherwise one character is dropped
            // from the end and the caret moves to the end.
            if (mKey != null && mKey.length() > 0) {
                mKey.deleteCharAt(mKey.length() - 1);
                mInput.setText(mKey);
                mInput.setSelection(mKey.length());
                // With text left, the three searches rerun for the shorter key, so AB becomes A
                // and A is searched; removing the last character leaves result mode instead of
                // searching an empty key.
                if (mKey != null && mKey.length() > 0) {
                    getSearchVideo(mKey.toString());
                    getSearchStar(mKey.toString());
                    getSearchVr(mKey.toString());
                } else {
                    leaveResultMode();
                }
            }

            RequestManager.getInstance().onEvent("5_search", "5_search_delete_btn_click", null, null, null, null, null);
        } else {
            // Any other clicked view is treated as a letter key; its label is trimmed and
            // uppercased, so a label of "a " appends "A".
            TextView letter = (TextView) v;
            String key = letter.getText().toString().trim().toUpperCase();
            // At 10 characters the press only shows a toast. Each accepted letter fires all three
            // searches with the full key, and each search cancels its own previous request.
            if (mKey != null && mKey.length() < INPUT_MAX_NUMBER) {
                mKey.append(key);
                mInput.setText(mKey);
                mInput.setSelection(mKey.length());
                getSearchVideo(mKey.toString());
                getSearchStar(mKey.toString());
                getSearchVr(mKey.toString());
            } else {
                String toastTip = getApplicationContext().getResources().getString(R.string.txt_activity_search_content_not_too_long_tip);
                ToastUtils.showToast2(this, toastTip);
            }
            // The event name carries the pressed label, for example 5_search_A_click, and is sent
            // even when the toast was shown.
            RequestManager.getInstance().onEvent("5_search", "5_search_" + key + "_click", null, null, null, null, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps each button's icon between its focus and default drawables; views other than the
        // three containers are ignored.
        if (hasFocus) {
            if (v == mSearchHistoryContainer) {
                mSearchHistory.setImageResource(R.drawable.ic_search_history_focus);
            } else if (v == mClearContainer) {
                mClear.setImageResource(R.drawable.ic_clear_focus);
            } else if (v == mDeleteContainer) {
                mDelete.setImageResource(R.drawable.ic_delete_focus);
            }
        } else {
            if (v == mSearchHistoryContainer) {
                mSearchHistory.setImageResource(R.drawable.ic_search_history_default);
            } else if (v == mClearContainer) {
                mClear.setImageResource(R.drawable.ic_clear_default);
            } else if (v == mDeleteContainer) {
                mDelete.setImageResource(R.drawable.ic_delete_default);
            }
        }
    }

    private void initHotVrData(List<HotSearchPgcVideoList.DataEntity.ResultEntity> hotVrList) {
        // Called from the hot VR response with at most four items. Unlike the drama and movie
        // rows, it makes its own row and tab visible and hides the loading view.
        mHotVrAdapter = new SearchHotVrAdapter(this, hotVrList);
        mHotVrLayoutMgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        int itemSpace = getResources().getDimensionPixelSize(R.dimen.x32);
        mHotVrRecyclerView.addItemDecoration(new BaseItemDecoration(itemSpace));
        mHotVrRecyclerView.setAdapter(mHotVrAdapter);
        // FOCUS_AFTER_DESCENDANTS lets D-pad focus land on the item views, and the list takes
        // focus only if none of them wants it; every list here uses the same setting.
        mHotVrRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
        // size, so it can skip a full relayout on those changes.
        mHotVrRecyclerView.setHasFixedSize(true);
        mHotVrRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHotVrRecyclerView.setLayoutManager(mHotVrLayoutMgr);
        mHotVrRecyclerView.setVisibility(View.VISIBLE);
        mHotVrTab.setVisibility(View.VISIBLE);

        mLoadingView.hide();
    }

    private void initHotDramaData(List<HotSearch.DataEntity> hotDramaList) {
        // Builds the hot drama row with the same horizontal setup; visibility is left to
        // setVisibility.
        mHotDramaAdapter = new SearchHotMovieAdapter(this, hotDramaList);
        mHotDramaLayoutMgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        int itemSpace = getResources().getDimensionPixelSize(R.dimen.x32);
        mHotDramaRecyclerView.addItemDecoration(new BaseItemDecoration(itemSpace));
        mHotDramaRecyclerView.setAdapter(mHotDramaAdapter);
        mHotDramaRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mHotDramaRecyclerView.setHasFixedSize(true);
        mHotDramaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHotDramaRecyclerView.setLayoutManager(mHotDramaLayoutMgr);
    }

    private void initHotMovieData(List<HotSearch.DataEntity> hotMovieList) {
        // Mirror of initHotDramaData for the category 100 list.
        mHotMovieAdapter = new SearchHotMovieAdapter(this, hotMovieList);
        mHotMovieLayoutMgr = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        int itemSpace = getResources().getDimensionPixelSize(R.dimen.x32);
        mHotMovieRecyclerView.addItemDecoration(new BaseItemDecoration(itemSpace));
        mHotMovieRecyclerView.setAdapter(mHotMovieAdapter);
        mHotMovieRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mHotMovieRecyclerView.setHasFixedSize(true);
        mHotMovieRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mHotMovieRecyclerView.setLayoutManager(mHotMovieLayoutMgr);
    }

    private void initView() {
        mInput = (EditText) findViewById(R.id.search_input);
        mSearchHistoryContainer = (FrameLayout) findViewById(R.id.button_search_history_container);
        mClearContainer = (FrameLayout) findViewById(R.id.button_clear_container);
        mDeleteContainer = (FrameLayout) findViewById(R.id.button_delete_container);
        mSearchHistory = (ImageView) findViewById(R.id.button_search_history);
        mClear = (ImageView) findViewById(R.id.button_clear);
        mDelete = (ImageView) findViewById(R.id.button_delete);
        mNoSearchResultTip = (TextView) findViewById(R.id.no_search_result_tip);
        mStarTabTitle = (TextView) findViewById(R.id.search_result_star_tab_title);
        mVideoTabTitle = (TextView) findViewById(R.id.search_result_video_tab_title);
        mVrTabTitle = (TextView) findViewById(R.id.search_result_vr_tab_title);
        mHotDramaTab = (LinearLayout) findViewById(R.id.search_hot_drama_tab);
        mHotMovieTab = (LinearLayout) findViewById(R.id.search_hot_movie_tab);
        mHotVrTab = (LinearLayout) findViewById(R.id.search_hot_vr_tab);
        mStarTab = (LinearLayout) findViewById(R.id.search_result_star_tab);
        mVideoTab = (LinearLayout) findViewById(R.id.search_result_video_tab);
        mVrTab = (LinearLayout) findViewById(R.id.search_result_vr_tab);
        mHotDramaRecyclerView = (RecyclerView) findViewById(R.id.search_hot_drama_list);
        mHotMovieRecyclerView = (RecyclerView) findViewById(R.id.search_hot_movie_list);
        mHotVrRecyclerView = (RecyclerView) findViewById(R.id.search_hot_vr_list);
        mStarRecyclerView = (RecyclerView) findViewById(R.id.search_result_star_list);
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.search_result_video_list);
        mVrRecyclerView = (RecyclerView) findViewById(R.id.search_result_vr_list);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mScrollView = (CustomScrollView) findViewById(R.id.scroll_view);

        // On the device named rk3368-box, the star and VR lists take their heights from the y242
        // and y295 dimension resources; the same device split reappears in getSearchStar and
        // setSearchVrLayoutParams.
        if(Util.getDeviceName().equalsIgnoreCase("rk3368-box")) {
            LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.y242));
            mStarRecyclerView.setLayoutParams(starLayoutParams);

            LinearLayout.LayoutParams vrLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.y295));
            mVrRecyclerView.setLayoutParams(vrLayoutParams);
        }

        mScrollView.setSmoothScrollingEnabled(true);

        // Initial focus goes to button_a, so the remote starts on the letter keys.
        findViewById(R.id.button_a).requestFocus();

        // Runs after all lookups because setListener dereferences the scroll view and the three
        // containers.
        setListener();
    }

    private void setListener() {
        mScrollView.setScrollViewListener(this);
        mSearchHistoryContainer.setOnFocusChangeListener(this);
        mClearContainer.setOnFocusChangeListener(this);
        mDeleteContainer.setOnFocusChangeListener(this);
    }

    private void initData() {
        initInputHint();

        // Requests category 101 (hot drama), then 100 (hot movie), then hot VR; the three are
        // queued without waiting on each other, and each fills its own row when it answers.
        getHotSearch(101);
        getHotSearch(100);

        getHotSearchVr();
    }

    private void initInputHint() {
        SpannableString ss = new SpannableString(getApplicationContext().getResources().getString(R.string.txt_activity_search_edit_hint));
        // Spans the whole hint with an AbsoluteSizeSpan built from the x20 dimension, so the hint
        // gets its own size regardless of the EditText's text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.x20), true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInput.setHint(new SpannedString(ss));
    }

    /**
     * Clears the field and reapplies the spanned hint; mKey has to be emptied separately, as
     * onNewIntent does.
     */
    private void resetInput() {
        initInputHint();
        mInput.setText("");
    }

    private void initFragment() {
        mFragmentMgr = getSupportFragmentManager();
        mHistoryFragment = (SearchHistoryFragment) mFragmentMgr.findFragmentById(R.id.search_history_fragment);
        mRecommendFragment = (SearchRecommendFragment) mFragmentMgr.findFragmentById(R.id.search_recommend_fragment);

        // Hidden at start to match mIsShowSearchHistory being false; the recommend fragment stays
        // as the layout shows it.
        mFragmentMgr.beginTransaction().hide(mHistoryFragment).commit();
    }

    // show or hide content
    private void setVisibility(boolean isSearching) {
        // When true, result mode hides the tip, the recommendation and all hot rows, then shows
        // each result pair only if its flag is set. When false, it shows the tip, the
        // recommendation and the drama and movie rows, shows the hot VR row only with data, and
        // hides all results.
        if (isSearching) {
            mNoSearchResultTip.setVisibility(View.GONE);
            // commitAllowingStateLoss, unlike commit, does not throw when the activity state is
            // already saved, which a network callback can follow.
            mFragmentMgr.beginTransaction().hide(mRecommendFragment).commitAllowingStateLoss();

            mHotVrTab.setVisibility(View.GONE);
            mHotDramaTab.setVisibility(View.GONE);
            mHotMovieTab.setVisibility(View.GONE);

            mHotVrRecyclerView.setVisibility(View.GONE);
            mHotDramaRecyclerView.setVisibility(View.GONE);
            mHotMovieRecyclerView.setVisibility(View.GONE);
            if (mIsHaveStarData) {
                mStarTab.setVisibility(View.VISIBLE);
                mStarRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mStarTab.setVisibility(View.GONE);
                mStarRecyclerView.setVisibility(View.GONE);
            }
            if (mIsHaveVrData) {
                mVrTab.setVisibility(View.VISIBLE);
                mVrRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mVrTab.setVisibility(View.GONE);
                mVrRecyclerView.setVisibility(View.GONE);
            }
            if (mIsHaveVideoData) {
                mVideoTab.setVisibility(View.VISIBLE);
                mVideoRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mVideoTab.setVisibility(View.GONE);
                mVideoRecyclerView.setVisibility(View.GONE);
            }

            // Only result mode hides the loading view here; the other branch leaves that to the
            // hot VR response.
            mLoadingView.hide();
        } else {
            mNoSearchResultTip.setVisibility(View.VISIBLE);
            mFragmentMgr.beginTransaction().show(mRecommendFragment).commitAllowingStateLoss();

            if(mIsHaveHotVrData) {
                mHotVrTab.setVisibility(View.VISIBLE);
                mHotVrRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mHotVrTab.setVisibility(View.GONE);
                mHotVrRecyclerView.setVisibility(View.GONE);
            }

            mHotDramaTab.setVisibility(View.VISIBLE);
            mHotMovieTab.setVisibility(View.VISIBLE);

            mHotDramaRecyclerView.setVisibility(View.VISIBLE);
            mHotMovieRecyclerView.setVisibility(View.VISIBLE);

            mStarTab.setVisibility(View.GONE);
            mVrTab.setVisibility(View.GONE);
            mVideoTab.setVisibility(View.GONE);

            mStarRecyclerView.setVisibility(View.GONE);
            mVrRecyclerView.setVisibility(View.GONE);
            mVideoRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setSearchStarResult(List<Star.StarData.StarItem> starItemList) {
        // First-time star grid with five columns and a DividerItemDecoration built from x40 and
        // y10 spacing; later responses refill this adapter through setStarList.
        mStarAdapter = new SearchStarAdapter(this, mStarRecyclerView, starItemList);
        mStarGridLayoutMgr = new CustomGridLayoutManager(this, STAR_COLUMN_COUNT);

        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.x40);
        int verticalSpace1 = getResources().getDimensionPixelSize(R.dimen.y10);
        int verticalSpace2 = getResources().getDimensionPixelSize(R.dimen.y10);
        mStarRecyclerView.addItemDecoration(new DividerItemDecoration(horizontalSpace, verticalSpace1, horizontalSpace, verticalSpace2));
        mStarRecyclerView.setAdapter(mStarAdapter);
        mStarRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mStarRecyclerView.setHasFixedSize(true);
        mStarRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mStarRecyclerView.setLayoutManager(mStarGridLayoutMgr);
    }

    private void setSearchVrResult(List<SearchVr.SearchVrData.SearchVrItem> searchVrList) {
        // First-time VR grid with VIDEO_COLUMN_COUNT columns; when the first response is empty, a
        // null list is passed through unchanged.
        mVrAdapter = new SearchVrAdapter(this, searchVrList);
        mVrGridLayoutMgr = new CustomGridLayoutManager(this, VIDEO_COLUMN_COUNT);

        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.x34);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.y20);
        mVrRecyclerView.addItemDecoration(new DividerItemDecoration(horizontalSpace, 0, 0, verticalSpace));
        mVrRecyclerView.setAdapter(mVrAdapter);
        mVrRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mVrRecyclerView.setHasFixedSize(true);
        mVrRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mVrRecyclerView.setLayoutManager(mVrGridLayoutMgr);
    }

    private void setSearchVideoResult(List<SearchAlbum.SearchAlbumData.SearchAlbumItem> searchAlbumsList) {
        // First-time video grid, set up like the VR grid but with x32 horizontal spacing.
        mVideoAdapter = new SearchAlbumAdapter(this, searchAlbumsList);
        mVideoGridLayoutMgr = new CustomGridLayoutManager(this, VIDEO_COLUMN_COUNT);

        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.x32);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.y20);
        mVideoRecyclerView.addItemDecoration(new DividerItemDecoration(horizontalSpace, 0, 0, verticalSpace));
        mVideoRecyclerView.setAdapter(mVideoAdapter);
        mVideoRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mVideoRecyclerView.setHasFixedSize(true);
        mVideoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mVideoRecyclerView.setLayoutManager(mVideoGridLayoutMgr);
    }

    private void setSearchVrLayoutParams(List<SearchVr.SearchVrData.SearchVrItem> vrList){
        int row;
        // A null or empty list returns without touching the height, so the previous height stays.
        if (vrList == null || vrList.size() == 0) {
            return;
        }
        // Ceiling of size over 4. The only caller passes at most MAX_SHOW_COUNT items, so row is 1
        // for every list shown.
        if (vrList.size() % VIDEO_COLUMN_COUNT == 0) {
            row = vrList.size() / VIDEO_COLUMN_COUNT;
        } else {
            row = vrList.size() / VIDEO_COLUMN_COUNT + 1;
        }
        // On rk3368-box, the y295 dimension is multiplied by the rows; other devices use
        // VR_ROW_HEIGHT raw pixels, so one row gives 304 px.
        if(Util.getDeviceName().equalsIgnoreCase("rk3368-box")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.y295) * row);
            mVrRecyclerView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    VR_ROW_HEIGHT * row);
            mVrRecyclerView.setLayoutParams(layoutParams);
        }

    }

    private void setSearchVideoLayoutParams(List<SearchAlbum.SearchAlbumData.SearchAlbumItem> albumList){
        int row;
        if (albumList == null || albumList.size() == 0) {
            return;
        }
        // Same ceiling division, but album lists are not capped: 9 albums give 9/4+1 = 3 rows, and
        // there is no device-specific case.
        if (albumList.size() % VIDEO_COLUMN_COUNT == 0) {
            row = albumList.size() / VIDEO_COLUMN_COUNT;
        } else {
            row = albumList.size() / VIDEO_COLUMN_COUNT + 1;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VIDEO_ROW_HEIGHT * row);
        mVideoRecyclerView.setLayoutParams(layoutParams);
    }

    private void getHotSearchVr() {
        // Asks UrlWrapper for the hot VR list with the arguments 1 and VIDEO_COLUMN_COUNT.
        mGsonRequest1 = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getHotSearchPgcVideoListUrl(1, VIDEO_COLUMN_COUNT),
                HotSearchPgcVideoList.class, new Response.Listener<HotSearchPgcVideoList>() {
            @Override
            public void onResponse(HotSearchPgcVideoList entity) {
                if (entity != null) {
                    HotSearchPgcVideoList.DataEntity dataEntity = entity.getData();
                    int status = entity.getStatus();
                    // Only status 0 with a data object counts. An empty list, another status or an
                    // error marks no hot VR data and hides the loading view; a null entity changes
                    // nothing.
                    if (status == 0 && dataEntity != null) {
                        List<HotSearchPgcVideoList.DataEntity.ResultEntity> vrList = dataEntity.getResult();
                        if (vrList != null && vrList.size() > 0) {
                            mIsHaveHotVrData = true;
                            // Trims to MAX_SHOW_COUNT with subList, a view backed by the response
                            // list.
                            if (vrList.size() > MAX_SHOW_COUNT) {
                                initHotVrData(vrList.subList(0, MAX_SHOW_COUNT));
                            } else {
                                initHotVrData(vrList);
                            }
                        } else {
                            mIsHaveHotVrData = false;
                            mLoadingView.hide();
                        }
                    } else {
                        mIsHaveHotVrData = false;
                        mLoadingView.hide();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIsHaveHotVrData = false;
                mLoadingView.hide();
            }
        });

        VolleySingleton.getInstance().addToRequestQueue(mGsonRequest1);
    }

    //热门电影和热门电视剧
    private void getHotSearch(final int cateCode) {
        // Builds one request per category code, with "now" as the second URL argument; the
        // listeners learn the category from the final cateCode.
        Request<HotSearch> request = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getHotSearchUrl(cateCode, "now"), HotSearch.class, new Response.Listener<HotSearch>() {
            @Override
            public void onResponse(HotSearch entity) {
                if (entity != null) {
                    List<HotSearch.DataEntity> hotList = entity.getData();
                    int status = entity.getStatus();
                    // Only status 500 with a non-empty list fills a row: 100 goes to the movie
                    // row, 101 to the drama row, and other codes are ignored. A null body or
                    // another status leaves the row empty without a retry.
                    if (status == 500 && hotList != null && hotList.size() > 0) {
                        if (cateCode == 100) {
                            if (hotList.size() > MAX_SHOW_COUNT) {
                                initHotMovieData(hotList.subList(0, MAX_SHOW_COUNT));
                            } else {
                                initHotMovieData(hotList);
                            }
                        } else if (cateCode == 101) {
                            if(hotList.size() > MAX_SHOW_COUNT) {
                                initHotDramaData(hotList.subList(0, MAX_SHOW_COUNT));
                            } else {
                                initHotDramaData(hotList);
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error retries the category by calling this method again, which overwrites
                // mGsonRequest2 or mGsonRequest6. Errors at counts 0 and 1 retry, and the third
                // error finds 2 and stops, so a category is requested at most three times.
                if(cateCode == 100) {
                    if(mTryCount1 < 2) {
                        getHotSearch(100);
                        mTryCount1++;
                    }
                } else if(cateCode == 101) {
                    if(mTryCount2 < 2) {
                        getHotSearch(101);
                        mTryCount2++;
                    }
                }
            }
        });

        // Any code other than 101 is stored as the movie request.
        if (cateCode == 101) {
            mGsonRequest6 = request;
        } else {
            mGsonRequest2 = request;
        }
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private void getSearchStar(String key) {
        // Cancels the previous star query first, so a slower answer for an older key cannot
        // overwrite the newer one.
        if (mGsonRequest3 != null) {
            mGsonRequest3.cancel();
        }

        mGsonRequest3 = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getSearchStarUrl(DeviceConstant.getInstance().getGID(), key, 1),
                Star.class, new Response.Listener<Star>() {
            @Override
            public void onResponse(Star starList) {
                if (starList != null) {
                    Star.StarData data = starList.getData();
                    // Status 200 with data is the success case. A null body is ignored entirely,
                    // while any other status counts as no stars.
                    if (starList.getStatus() == 200 && data != null) {
                        List<Star.StarData.StarItem> starItemList = data.getStars();
                        if (starItemList != null && starItemList.size() > 0) {
                            mIsHaveStarData = true;
                            // Recomputes the mode from all three flags, so stars alone are enough
                            // for result mode while the other flags keep their last answers.
                            mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;
                            //是否已经包含发布者数据
                            boolean isCarryPublisherData = false;
                            // Items whose getIsPgc is true count as publishers and the rest as
                            // stars. With 6 items of which 2 are publishers, the title reads star
                            // label（4）/ publisher label（2）; with only publishers, just the
                            // publisher part; with none, star label（6）.
                            int publisherStarCount = 0;
                            int count = starItemList.size();
                            for (int i = 0; i < count; i++) {
                                Star.StarData.StarItem item = starItemList.get(i);
                                if (item.getIsPgc()) {
                                    isCarryPublisherData = true;
                                    publisherStarCount++;
                                }
                            }
                            if (isCarryPublisherData) {
                                int starCount = count - publisherStarCount;
                                if (starCount > 0) {
                                    mStarTabTitle.setText(getString(R.string.txt_activity_search_star) + "（" + starCount + "）/ " + getString(R.string.txt_activity_search_publisher) + "（" + publisherStarCount + "）");
                                } else {
                                    mStarTabTitle.setText(getString(R.string.txt_activity_search_publisher) + "（" + publisherStarCount + "）");
                                }
                            } else {
                                mStarTabTitle.setText(getString(R.string.txt_activity_search_star) + "（" + count + "）");
                            }

                            //超过5项时在末尾追加"更多"项
                            if (starItemList.size() > 5) {
                                Star.StarData.StarItem item = new Star.StarData.StarItem(getResources().getString(R.string.txt_activity_search_more));
                                starItemList.add(item);
                            }

                            // The reuse path refills the adapter and sets a one-row height: y242
                            // on rk3368-box, otherwise STAR_ROW_HEIGHT. The first response instead
                            // builds the grid and keeps the height set by initView or the layout.
                            if (mStarAdapter != null) {
                                mStarAdapter.setStarList(starItemList);

                                if(Util.getDeviceName().equalsIgnoreCase("rk3368-box")) {
                                    mStarRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            getApplicationContext().getResources().getDimensionPixelSize(R.dimen.y242)));
                                } else {
                                    mStarRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, STAR_ROW_HEIGHT));
                                }
                            } else {
                                setSearchStarResult(starItemList);
                            }
                            setVisibility(mIsSearching);
                        } else {
                            // An empty star list clears only the star flag and leaves the adapter
                            // as it is; result mode holds while video or VR still have data.
                            mIsHaveStarData = false;
                            mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;
                            setVisibility(mIsSearching);
                        }
                    }else{
                        mIsHaveStarData = false;
                        mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;
                        setVisibility(mIsSearching);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A failure changes no flags or views, so the screen keeps whatever the previous
            // answers produced.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        VolleySingleton.getInstance().addToRequestQueue(mGsonRequest3);

    }

    private void getSearchVr(String key) {
        // Same cancel-and-replace as getSearchStar; the URL carries the key, 1, 20 and the device
        // GID.
        if (mGsonRequest4 != null) {
            mGsonRequest4.cancel();
        }
        mGsonRequest4 = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getSearchVrUrl(key, 1, 20, DeviceConstant.getInstance().getGID())
                , SearchVr.class, new Response.Listener<SearchVr>() {
            @Override
            public void onResponse(SearchVr vrList) {
                if (vrList != null) {
                    SearchVr.SearchVrData data = vrList.getData();
                    if(vrList.getStatus() == 200 && data != null) {
                        List<SearchVr.SearchVrData.SearchVrItem> vrItemList = data.getAlbums();
                        if (vrItemList != null && vrItemList.size() > 0) {
                            mIsHaveVrData = true;
                            mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;
                            int count;
                            List<SearchVr.SearchVrData.SearchVrItem> album;
                            // Shows at most MAX_SHOW_COUNT items, and the title counts only the
                            // shown items, so 12 hits read （4）.
                            if (vrItemList.size() > MAX_SHOW_COUNT) {
                                album = vrItemList.subList(0, MAX_SHOW_COUNT);
                                count = MAX_SHOW_COUNT;
                            } else {
                                album = vrItemList;
                                count = vrItemList.size();
                            }

                            mVrTabTitle.setText(getString(R.string.txt_activity_search_vr) + "（" + count + "）");

                            // The height is set from the capped list before the adapter changes.
                            setSearchVrLayoutParams(album);

                            // An existing adapter gets the new list plus notifyDataSetChanged;
                            // otherwise the grid is built once.
                            if(mVrAdapter != null) {
                                mVrAdapter.setList(album);
                                mVrAdapter.notifyDataSetChanged();
                            } else {
                                setSearchVrResult(album);
                            }
                            setVisibility(mIsSearching);
                        } else {
                            mIsHaveVrData = false;
                            mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;

                            // An empty answer also empties the grid: the adapter receives null, or
                            // is first created with null.
                            if(mVrAdapter != null) {
                                mVrAdapter.setList(null);
                                mVrAdapter.notifyDataSetChanged();
                            } else {
                                setSearchVrResult(null);
                            }
                            setVisibility(mIsSearching);
                        }
                    }else{
                        // An unexpected status clears the VR flag but leaves the grid's contents
                        // as they were.
                        mIsHaveVrData = false;
                        mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;
                        setVisibility(mIsSearching);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        VolleySingleton.getInstance().addToRequestQueue(mGsonRequest4);
    }

    private void getSearchVideo(String key) {
        // Same cancel-and-replace; this URL carries only the device GID and the key.
        if (mGsonRequest5 != null) {
            mGsonRequest5.cancel();
        }

        mGsonRequest5 = new GsonRequest<>(Request.Method.GET,
                UrlWrapper.getSearchAlbumUrl(DeviceConstant.getInstance().getGID(), key),
                SearchAlbum.class, new Response.Listener<SearchAlbum>() {
            @Override
            public void onResponse(SearchAlbum albumList) {
                if (albumList != null) {
                    SearchAlbum.SearchAlbumData data = albumList.getData();
                    if(albumList.getStatus() == 200 && data != null) {
                        List<SearchAlbum.SearchAlbumData.SearchAlbumItem> albums = data.getAlbums();
                        if (albums != null && albums.size() > 0) {
                            mIsHaveVideoData = true;
                            mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;

                            // The title shows the full album count and the list is not capped, so
                            // every album gets a cell and setSearchVideoLayoutParams sizes all its
                            // rows.
                            mVideoTabTitle.setText(getString(R.string.txt_activity_search_album) + "（" + albums.size() + "）");

                            setSearchVideoLayoutParams(albums);

                            if(mVideoAdapter != null) {
                                mVideoAdapter.setAlbumList(albums);
                                mVideoAdapter.notifyDataSetChanged();
                            } else {
                                setSearchVideoResult(albums);
                            }
                            setVisibility(mIsSearching);
                        } else {
                            mIsHaveVideoData = false;
                            mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;

                            // An empty answer clears the grid with a null list, as on the VR path.
                            if(mVideoAdapter != null) {
                                mVideoAdapter.setAlbumList(null);
                                mVideoAdapter.notifyDataSetChanged();
                            } else {
                                setSearchVideoResult(null);
                            }
                            setVisibility(mIsSearching);
                        }
                    }else{
                        // An unexpected status clears the video flag without touching the grid.
                        mIsHaveVideoData = false;
                        mIsSearching = mIsHaveStarData || mIsHaveVideoData || mIsHaveVrData ? true : false;
                        setVisibility(mIsSearching);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        VolleySingleton.getInstance().addToRequestQueue(mGsonRequest5);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy) {
        // Logs the position and the scroll view's heights on every scroll change.
        Logger.d(TAG, "x = " + scrollX);
        Logger.d(TAG, "y = " + scrollY);
        Logger.d(TAG, "mScrollView.getMeasuredHeight() = " + mScrollView.getMeasuredHeight() +
                ", mScrollView.getHeight() = " + mScrollView.getHeight() + ", mScrollView.getScrollY() = " +
                mScrollView.getScrollY()+ ", mScrollView.getChildAt(0).getMeasuredHeight() = "+mScrollView.getChildAt(0).getMeasuredHeight());

        // Four cases come from two tests: whether the no-result tip is visible, and whether the
        // history fragment and its tip are both visible. Each case applies the same down rule and
        // an up rule with its own snap limit of 965, 525, 684 or 238 px.
        TextView searchHistoryTip = mHistoryFragment.getSearchHistoryTip();
        if (mNoSearchResultTip.getVisibility() == View.VISIBLE) {
            if (mHistoryFragment.isVisible() && searchHistoryTip != null && searchHistoryTip.getVisibility() == View.VISIBLE) {
                //左右滚动就不再向下滚动了
                if(mIsScrollingByHori) {
                    return;
                }
                //向下滚动，接近底部时多滚128像素
                if(mIsScrollingByDown) {
                    // Remaining distance is content height minus viewport height plus scrollY.
                    // With content 2000, viewport 1080 and scrollY 800, 120 is left, which is at
                    // most 128, so the view scrolls on to 928; at scrollY 700 the gap is 220 and
                    // the view is re-aimed at its current y.
                    if(mScrollView.getChildAt(0).getMeasuredHeight() - (mScrollView.getHeight() + mScrollView.getScrollY()) <= 128) {
                        mScrollView.smoothScrollTo(scrollX, scrollY+128);
                    }
                    else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
                //向上滚动
                else {
                    // Any scroll not caused by a DPAD_DOWN press lands here, including touch and
                    // up-key scrolls; at scrollY 965 or less the view snaps to the top, so 900
                    // goes to 0.
                    if (mScrollView.getScrollY() <= 965) {
                        mScrollView.smoothScrollTo(scrollX, 0);
                    } else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
            } else {
                //向下滚动，接近底部时多滚128像素
                if(mIsScrollingByDown) {
                    if(mScrollView.getChildAt(0).getMeasuredHeight() - (mScrollView.getHeight() + mScrollView.getScrollY()) <= 128) {
                        mScrollView.smoothScrollTo(scrollX, scrollY+128);
                    }
                    else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
                //向上滚动
                else {
                    // Same rules as above, with a lower snap limit of 525 px.
                    if (mScrollView.getScrollY() <= 525) {
                        mScrollView.smoothScrollTo(scrollX, 0);
                    } else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
            }
        } else {
            // With the tip hidden, the history-visible case snaps at 684 px, and horizontal keys
            // are not filtered.
            if (mHistoryFragment.isVisible() && searchHistoryTip != null && searchHistoryTip.getVisibility() == View.VISIBLE) {
                //向下滚动，接近底部时多滚128像素
                if(mIsScrollingByDown) {
                    if(mScrollView.getChildAt(0).getMeasuredHeight() - (mScrollView.getHeight() + mScrollView.getScrollY()) <= 128) {
                        mScrollView.smoothScrollTo(scrollX, scrollY+128);
                    }
                    else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
                //向上滚动
                else {
                    if (mScrollView.getScrollY() <= 684) {
                        mScrollView.smoothScrollTo(scrollX, 0);
                    } else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
            } else {
                //向下滚动，接近底部时多滚128像素
                if(mIsScrollingByDown) {
                    if(mScrollView.getChildAt(0).getMeasuredHeight() - (mScrollView.getHeight() + mScrollView.getScrollY()) <= 128) {
                        mScrollView.smoothScrollTo(scrollX, scrollY+128);
                    }
                    else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
                //向上滚动
                else {
                    // With neither the tip nor the history list showing, scrolls of 238 px or less
                    // snap back to the top.
                    if (mScrollView.getScrollY() <= 238) {
                        mScrollView.smoothScrollTo(scrollX, 0);
                    } else {
                        mScrollView.smoothScrollTo(scrollX, scrollY);
                    }
                }
            }
        }
    }
}

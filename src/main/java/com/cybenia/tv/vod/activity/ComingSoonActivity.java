/*
 * Shows one subject page of upcoming titles: a vertical list of items beside a small preview
 * player that plays the selected title, with that title's details shown next to it. onCreate reads
 * the subject id and asks the presenter to load the data, and the ComingSoonView callbacks
 * addComingSoonData, onError and hideLoading switch between the loading, error and content views.
 * Each item carries a JSON parameter string that Gson parses into a ComingSoonParameterModel.
 * setUI fills the text views from it, records the index in mPlayPos and starts playback. When a
 * clip ends, the player callback advances mPlayPos cyclically; onPause stops playback and onResume
 * restarts the item at mPlayPos.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.ComingSoonAdapter;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.model.ComingSoonModel;
import com.cybenia.tv.vod.lib.model.ComingSoonParameterModel;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.presenter.ComingSoonPresenterImpl;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.ComingSoonView;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomLinearRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.SimplifyScaleScreenView;

/**
 * @desc 即将上线专题单独页面
 */

public class ComingSoonActivity extends BaseActivity implements ComingSoonView {

    /**
     * Index into the subject list of the item loaded in the player. setUI sets it, getNextPos
     * advances it, and onResume reads it to restart the same item.
     */
    private int mPlayPos = 0;
    /**
     * Stays 0 when the intent is null or lacks the extra. It is passed both to the presenter's
     * load call and to the page event.
     */
    private int mSubjectId;

    private CustomLinearRecyclerView mVideoListView;
    private ComingSoonAdapter mComingSoonAdapter;
    private CustomLinearLayoutManager mLayoutManager;
    private SimplifyScaleScreenView mScreenView;
    private LoadingView mLoadingView;
    private View mErrorView;
    private View mScreenViewFocus;
    private TextView mTitle;
    private TextView mScore;
    private TextView mType;
    private TextView mYear;
    private TextView mTypeDesc;
    private TextView mActor;
    private TextView mDirector;
    private TextView mTip;
    private FocusBorderView mFocusBorderView;

    /**
     * Shared parser created in initData, before anything parses an item's parameter string.
     */
    private Gson gson;
    private RelativeLayout mRoot;

    /**
     * Holds only data that passed the checks in addComingSoonData. While it is null, onResume does
     * not restart playback.
     */
    private ComingSoonModel mComingData;
    private ComingSoonPresenterImpl mPresenterImpl;
    /**
     * Set in onPause right after stopping the player, so onResume knows to restart it; onResume
     * then clears it.
     */
    private boolean mIsSleep = false;
    private LoginUserInformationHelper mHelper;

    /**
     * Time in milliseconds of the last key-down that dispatchKeyEvent let through.
     */
    private long lastTimeMillis;
    private boolean isFirst = true;
    /**
     * When false, the next idle scroll with a focused child skips moving the focus border and only
     * turns this back on. It is set from outside through setEnableScrollListener.
     */
    private boolean isEnableScrollListener = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comingsoon);

        if (getIntent() != null) {
            mSubjectId = getIntent().getIntExtra("subject_id", 0);
        }

        // The id is read before initData because initData passes it to the presenter's load call.
        initData();
        initUI();
        showLoading();

        //coming soon page log
        RequestManager.getInstance().onEvent("6_coming", "100001", mSubjectId + "", null, null, null, null);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only after a pause and once data exists. It re-parses the item at mPlayPos and
        // plays it by its album and version ids. An item without an album id is not played, but
        // the flag is cleared either way.
        if (mIsSleep && mComingData != null) {
            ComingSoonParameterModel mComingParameterData = gson.fromJson(mComingData.getData().getResult()
                    .getSubjectInfos().get(mPlayPos).getParameter(), ComingSoonParameterModel.class);
            if (mComingParameterData.getAlbumId() != null) {
                // Both ids arrive as strings; Integer.parseInt throws NumberFormatException on
                // non-numeric text.
                mScreenView.setPlayParamsAndPlay(Integer.parseInt(mComingParameterData.getAlbumId()),
                        Integer.parseInt(mComingParameterData.getTvVerId()), 0);
            }
            mIsSleep = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the player is full screen it gets each key first. Only when it returns false does
        // the event go on to the throttling and normal dispatch below.
        if (findViewById(R.id.cs_videoview) != null && ((SimplifyScaleScreenView) findViewById(R.id.cs_videoview)).isFullScreen()) {
            boolean flag = ((SimplifyScaleScreenView) findViewById(R.id.cs_videoview)).dispatchKeyEvent(event);
            if (flag) {
                return true;
            }
        }

        //防止帧溢出 两次按键的时间间隔为300ms
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press (repeat count 0) always passes and restarts the timer, and key-up
            // events are never throttled. Auto-repeats pass only when at least 300 ms have passed
            // since the last event let through. For example, with repeats at 400, 450 … 700 ms
            // after a press at 0, the repeat at 400 passes, those up to 650 are dropped, and 700
            // passes.
            if (event.getRepeatCount() == 0) {
                lastTimeMillis = System.currentTimeMillis();
            } else {

                if (System.currentTimeMillis() - lastTimeMillis < 300) {
                    return true;
                } else {
                    lastTimeMillis = System.currentTimeMillis();
                }

            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        // The content root stays hidden only when onError runs; showLoading leaves it as it is.
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void addComingSoonData(ComingSoonModel soonData) {
        // Accepts the data only when every level down to a non-empty subject list is non-null;
        // anything else shows the error view. Item 0 is shown and played, passing mPlayPos, which
        // is 0 until playback has moved on.
        if (soonData != null && soonData.getData() != null && soonData.getData().getResult() != null &&
                soonData.getData().getResult().getSubjectInfos() != null && soonData.getData().getResult()
                .getSubjectInfos().size() > 0) {
            ComingSoonParameterModel mComingParameterData = gson.fromJson(soonData.getData().getResult()
                    .getSubjectInfos().get(0).getParameter(), ComingSoonParameterModel.class);
            setUI(soonData.getData().getResult().getSubjectInfos().get(0), mComingParameterData, mPlayPos, false);
            mComingSoonAdapter.setComingData(soonData);
            mComingSoonAdapter.notifyDataSetChanged();
            mComingData = soonData;
        } else {
            // The adapter and mComingData are left unchanged here, so earlier data, if any, stays
            // in place.
            onError();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mIsSleep is set only when the player exists, so onResume never restarts a player that
        // was never created.
        if (mScreenView != null) {
            mIsSleep = true;
            mScreenView.stopPlay();
        }
    }

    @Override
    public void onError() {
        // Takes the player out of full screen before hiding the root that holds the list and
        // player, then shows the error view.
        if (mScreenView != null) {
            mScreenView.setFullScreen(false);
        }
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mRoot.setVisibility(View.GONE);
    }

    private void initUI() {
        mScreenView = (SimplifyScaleScreenView) findViewById(R.id.cs_videoview);
        mVideoListView = (CustomLinearRecyclerView) findViewById(R.id.cs_videolist);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.err_view);
        mScreenViewFocus = findViewById(R.id.cs_focus_view);
        mRoot = (RelativeLayout) findViewById(R.id.cs_root);
        mTitle = (TextView) findViewById(R.id.cs_title);
        mScore = (TextView) findViewById(R.id.cs_score);
        mType = (TextView) findViewById(R.id.cs_type);
        mYear = (TextView) findViewById(R.id.cs_year);
        mTypeDesc = (TextView) findViewById(R.id.cs_type_desc);
        mTip = (TextView) findViewById(R.id.cs_tip);
        mActor = (TextView) findViewById(R.id.cs_actor);
        mDirector = (TextView) findViewById(R.id.cs_director);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.fragment_item_focus);
        // The player's detail and full-screen controls are hidden, leaving the overlay click below
        // as the way into full screen.
        mScreenView.setDetailVis(View.GONE);
        mScreenView.setFullScreenVis(View.GONE);
        mScreenView.setCirculate(false);
        mScreenView.setSimplifyPlayerCallback(new SimplifyScaleScreenView.SimplifyPlayerCallback() {
            @Override
            public void onPlayed() {
            }

            @Override
            public void onPlayCompleted() {
                // Moves on to the next item with an album id, wrapping to the first after the last,
                // and plays it.
                getNextPos();
                mScreenView.stopPlay();
                // A local Gson is created here rather than using the field. When the next item has
                // no album id, the method calls itself to advance again before anything is shown.
                Gson gson = new Gson();
                ComingSoonParameterModel mComingParameterData = gson.fromJson(mComingData.getData().getResult()
                        .getSubjectInfos().get(mPlayPos).getParameter(), ComingSoonParameterModel.class);
                if (mComingParameterData.getAlbumId() == null) {
                    onPlayCompleted();
                    return;
                }
                setUI(mComingData.getData().getResult()
                        .getSubjectInfos().get(mPlayPos), mComingParameterData, mPlayPos, false);
                // In full screen the list's last button index is reset to -1 and the list redrawn,
                // as also happens on returning to the small screen.
                if (mScreenView.isFullScreen()) {
                    mComingSoonAdapter.setLastBtnIndex(-1);
                    mComingSoonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChangeToSmallScreen() {
                // The player was raised to the front when it went full screen, so the focus
                // overlay and tip are raised again here to sit above it.
                mScreenViewFocus.bringToFront();
                mTip.bringToFront();
                mComingSoonAdapter.setLastBtnIndex(-1);
                mComingSoonAdapter.notifyDataSetChanged();
            }
        });

        mScreenViewFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the overlay that sits over the player makes the player full screen and
                // raises it above the other views, then logs the event.
                mScreenView.setFullScreen(true);
                mScreenView.bringToFront();
                //coming soon page log
                RequestManager.getInstance().onEvent("6_coming", "6_coming_fullscreen", null, null, null, null, null);
            }
        });

        mScreenViewFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tip and the shared focus border follow the overlay's focus: both are shown
                // on gain and removed on loss.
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
        // right moves focus to the list, up and down are swallowed
        mScreenViewFocus.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // The overlay's selected state is cleared before focus is handed to the
                        // adapter.
                        mScreenViewFocus.setSelected(false);
                        mComingSoonAdapter.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                // Left, other keys and all key-up events fall through to default handling.
                return false;
            }
        });

        mVideoListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On every scroll step, the dot of the adapter's mLastPos item is deselected and
                // that of mCurrentPos is selected. An item without a bound view holder, such as
                // one scrolled off screen, is skipped because findViewHolderForAdapterPosition
                // returns null for it.
                if (recyclerView.findViewHolderForAdapterPosition(mComingSoonAdapter.mLastPos) != null && recyclerView.findViewHolderForAdapterPosition(mComingSoonAdapter.mLastPos).itemView != null) {
                    recyclerView.findViewHolderForAdapterPosition(mComingSoonAdapter.mLastPos).itemView.findViewById(R.id.cs_item_dot).setSelected(false);
                }
                if (recyclerView.findViewHolderForAdapterPosition(mComingSoonAdapter.mCurrentPos) != null && recyclerView.findViewHolderForAdapterPosition(mComingSoonAdapter.mCurrentPos).itemView != null) {
                    recyclerView.findViewHolderForAdapterPosition(mComingSoonAdapter.mCurrentPos).itemView.findViewById(R.id.cs_item_dot).setSelected(true);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with a focused child, the focus border moves to that
                // child's cs_item_focus view and is animated at scale 1.0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
                    if (mVideoListView.getFocusedChild() != null) {
                        if (!isEnableScrollListener) {
                            isEnableScrollListener = true;
                        } else {
                            RecyclerView.ViewHolder viewHolder = mVideoListView.getChildViewHolder(mVideoListView.getFocusedChild());
                            if (viewHolder != null && viewHolder.itemView != null && mFocusBorderView != null) {
                                mFocusBorderView.setFocusView(viewHolder.itemView.findViewById(R.id.cs_item_focus));
                                FocusUtil.setFocusAnimator(viewHolder.itemView.findViewById(R.id.cs_item_focus), mFocusBorderView, 1.0F);
                            }
                        }
                    }
                }
            }
        });

        // The adapter gets the list view and this activity, and shares the same focus border used
        // by the player overlay.
        mComingSoonAdapter = new ComingSoonAdapter(mVideoListView, this);
        mComingSoonAdapter.setFocusView(mFocusBorderView);
        mLayoutManager = new CustomLinearLayoutManager(this);
        mLayoutManager.setCustomPadding(getResources().getDimensionPixelSize(R.dimen.y176) * 2, getResources().getDimensionPixelSize(R.dimen.y176) * 2);
        mLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        mVideoListView.setLayoutManager(mLayoutManager);
        mVideoListView.setAdapter(mComingSoonAdapter);
        mVideoListView.setFocusable(false);
    }

    /**
     * Only shows the loading view. hideLoading and onError later switch the root and error views.
     */
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * isClick only decides whether a click event is logged. Without an album id the method returns
     * before anything changes, so the text, mPlayPos and playback stay on the previous item.
     */
    public void setUI(ComingSoonModel.DataBean.ResultBean.SubjectInfosBean model, ComingSoonParameterModel parameterModel, int pos,
                      boolean isClick) {
        if (isClick) {
            //coming soon page log
            RequestManager.getInstance().onEvent("6_coming", "6_coming_btn_click", parameterModel.getAlbumId(),
                    parameterModel.getTvVerId(), null, null, null);
        }
        if(parameterModel.getAlbumId()==null){
            return;
        }
        mTitle.setText(model.getName());
        mScore.setText(parameterModel.getScore());
        mType.setText(parameterModel.getAreaName());
        mYear.setText(parameterModel.getTvYear());
        // The buffer collects the genres and is then replaced for the actor and director lines.
        // Each comma-separated entry is followed by three spaces; for example, "a,b" becomes "a
        // b   ".
        StringBuffer sb = new StringBuffer();
        if (parameterModel.getGenreName() == null) {
            mTypeDesc.setVisibility(View.GONE);
        } else {
            mTypeDesc.setVisibility(View.VISIBLE);
            for (String s : parameterModel.getGenreName().split(",")) {
                sb.append(s + "   ");
            }
            mTypeDesc.setText(sb);
        }
        // The actor line is hidden when the value is null, the literal text "null", or either of
        // two fixed strings. Otherwise it is written after a fixed label, in the same way as the
        // genres.
        if (parameterModel.getAct() == null || parameterModel.getAct().equals("null") ||
                parameterModel.getAct().equals("\u65e0") ||
                parameterModel.getAct().equals("\u672a\u77e5")) {
            mActor.setVisibility(View.GONE);
        } else {
            mActor.setVisibility(View.VISIBLE);
            sb = new StringBuffer("\u4e3b\u6f14\uff1a");
            for (String s : parameterModel.getAct().split(",")) {
                sb.append(s + "   ");
            }
            mActor.setText(sb.toString());
        }
        // Director values are filtered against the same set of strings as actors and get their own
        // fixed label.
        if (parameterModel.getDirector() == null || parameterModel.getDirector().equals("null") ||
                parameterModel.getDirector().equals("\u65e0") ||
                parameterModel.getDirector().equals("\u672a\u77e5")) {
            mDirector.setVisibility(View.GONE);
        } else {
            mDirector.setVisibility(View.VISIBLE);
            sb = new StringBuffer("\u5bfc\u6f14\uff1a");
            for (String s : parameterModel.getDirector().split(",")) {
                sb.append(s + "   ");
            }
            mDirector.setText(sb);
        }

        // The position is recorded only after the details are shown. The adapter's current
        // position then drives which dot the scroll listener selects.
        mPlayPos = pos;
        mComingSoonAdapter.setCurrentPos(mPlayPos);
        mScreenView.setPlayParamsAndPlay(Integer.parseInt(parameterModel.getAlbumId()),
                Integer.parseInt(parameterModel.getTvVerId()), 0);
    }

    public void setEnableScrollListener(boolean enableScrollListener) {
        isEnableScrollListener = enableScrollListener;
    }

    /**
     * Cycles through the list: with three items, 2 goes to 3 and wraps to 0. While mComingData is
     * null it only increments.
     */
    private void getNextPos() {
        mPlayPos++;
        if (mComingData != null && mPlayPos >= mComingData.getData().getResult().getSubjectInfos().size()) {
            mPlayPos = 0;
        }
    }

    /**
     * Creates the parser before any item is parsed. The presenter gets this activity as its view
     * and loads by subject id and the login passport from the helper.
     */
    private void initData() {
        gson = new Gson();
        mHelper = LoginUserInformationHelper.getHelper(this);
        mPresenterImpl = new ComingSoonPresenterImpl(this);
        mPresenterImpl.loadComingSoonModel(mSubjectId, mHelper.getLoginPassport());
    }
}

/*
 * Base fragment for one page of an episode picker. It reads the page's inclusive range
 * (mStart..mEnd), sort order, album id and current episode from its arguments. It attaches focus,
 * key and click handling to each child of mRootView and tracks which child is marked as playing.
 * Subclasses inflate mRootView, call initUI, then fetch data and pass it through afterGetData into
 * their setUI override. Child index and episode order always follow one rule: when mSortOrder is
 * 1, child i holds order mStart + i, otherwise mEnd - i. The host supplies the focus border, tab
 * view and points view through setters, and a click starts full-screen playback on the activity's
 * player view.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ScaleScreenView;
import com.cybenia.tv.vod.widget.EpisodeHorzTabView;
import com.cybenia.tv.vod.widget.PlayingView;
import com.cybenia.tv.vod.widget.ScrollingTextView;

import java.util.List;

public class EpisodeBaseFragmentNew extends BaseFragment implements View.OnKeyListener, View.OnClickListener {
    protected int mType;
    /**
     * Episode count of the whole album; onKey compares item orders against 1 and this value to
     * find the album's two ends.
     */
    protected int mTotalCount;
    /**
     * First and last episode order on this page, both inclusive; together with mSortOrder they fix
     * which child shows which episode.
     */
    protected int mStart;
    protected int mEnd;
    /**
     * 1 maps child i to order mStart + i; any other value maps child i to mEnd - i.
     */
    protected int mSortOrder;
    protected int mAid;
    protected int mVid;
    /**
     * 0 makes playback use the album id mAid; any other value uses each video's own id.
     */
    protected int mDataType;
    protected int mCateCode;
    protected int mVideoOrder;//可能会别外部改变
    protected boolean mIsTrailerAlbum;//是否为预告类专辑
    /**
     * Whether the episode at mVideoOrder should be drawn as selected when the page binds its data.
     */
    protected boolean mEpisodeIsSelected = false;
    protected boolean mNeedLoad;

    protected ViewGroup mRootView;
    protected TextView mEpisodePoints;
    protected FocusBorderView mFocusBorderView;

    /**
     * Play indicator of the child last marked as playing; setUserVisibleHint shows or hides it.
     */
    protected PlayingView mPlayingView;

    /**
     * Tab strip that takes focus when DPAD_DOWN is pressed on an item; null leaves DOWN to the
     * framework.
     */
    protected EpisodeHorzTabView mTabView;

    protected boolean mIsInitFromPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every value comes from the arguments Bundle, so an absent key reads as 0 or false; the
        // arguments must be set before the fragment is created.
        mTotalCount = getArguments().getInt("totalCount");
        mStart = getArguments().getInt("start");
        mEnd = getArguments().getInt("end");
        mSortOrder = getArguments().getInt("sortOrder");
        mAid = getArguments().getInt("aid");
        mVid = getArguments().getInt("vid");
        mDataType = getArguments().getInt("dataType");
        mType = getArguments().getInt("type");
        mCateCode = getArguments().getInt("cateCode");
        mVideoOrder = getArguments().getInt("videoOrder");
        mNeedLoad = getArguments().getBoolean("needLoad");
        mEpisodeIsSelected = getArguments().getBoolean("episodeSelected");
    }

    /**
     * Must run after mRootView is inflated and before data is bound. Each direct child is treated
     * as an item ViewGroup and gets the focus listener plus this fragment's key and click
     * handlers. Children beyond the page size are then hidden.
     */
    protected void initUI() {
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);
            // Items get a rounded-corner background only on devices reporting this one
            // manufacturer name.
            if (Util.getManufactureName().equalsIgnoreCase("Rockchip")) {
                viewGroup.setBackgroundResource(R.drawable.episode_vrs_item_corner);
            }
            viewGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus starts the marquee on whichever title views the item has and
                    // moves the focus border onto it with a 500 ms animation. Losing focus
                    // reverses both, so long titles end in an ellipsis again.
                    if (hasFocus) {
                        if (v.findViewById(R.id.episode_tvsubname) != null) {
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname)).setSelfFocus(true);
                        }
                        if (v.findViewById(R.id.episode_pgc_tv) != null) {
                            ((ScrollingTextView) v.findViewById(R.id.episode_pgc_tv)).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            ((ScrollingTextView) v.findViewById(R.id.episode_pgc_tv)).setSelfFocus(true);
                        }
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, mFocusBorderView, 1.0f, 500);
                        }
                    } else {
                        if (v.findViewById(R.id.episode_tvsubname) != null) {
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname)).setSelfFocus(false);
                            ((ScrollingTextView) v.findViewById(R.id.episode_tvsubname)).setEllipsize(TextUtils.TruncateAt.END);
                        }
                        if (v.findViewById(R.id.episode_pgc_tv) != null) {
                            ((ScrollingTextView) v.findViewById(R.id.episode_pgc_tv)).setSelfFocus(false);
                            ((ScrollingTextView) v.findViewById(R.id.episode_pgc_tv)).setEllipsize(TextUtils.TruncateAt.END);
                        }
                        if (mFocusBorderView != null) {
                            mFocusBorderView.setUnFocusView(v);
                            FocusUtil.setUnFocusAnimator(v, 500);
                        }
                    }
                }
            });
            viewGroup.setOnKeyListener(this);
            viewGroup.setOnClickListener(this);
        }
        // Page size from the inclusive range. For example, mStart 7 and mEnd 8 give 2, so children
        // 2 and up are set GONE.
        int dataSize = mEnd - mStart + 1;
        if (dataSize < mRootView.getChildCount()) {
            for (int i = dataSize; i < mRootView.getChildCount(); i++) {
                View subView = mRootView.getChildAt(i);
                subView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the result when the fragment is detached, since binding and clicks rely on the
     * activity. A null video list leaves the page unbound.
     */
    protected void afterGetData(EpisodeVideos episodeVideos) {
        if (getActivity() == null) {
            return;
        }
        if (episodeVideos.videos != null) {
            setUI(episodeVideos.videos);
        }
    }

    /**
     * Hook for subclasses to bind fetched videos to the children; empty here.
     */
    protected void setUI(List<EpisodeVideos.Video> videoList) {

    }

    public void setTabView(EpisodeHorzTabView tabView) {
        mTabView = tabView;
    }

    /**
     * Focuses the last child. The log line reads mFocusBorderView, so setFocusBorderView must be
     * called first.
     */
    public void focusMoveToUp() {
        if (mRootView != null) {
            View view = mRootView.getChildAt(mRootView.getChildCount() - 1);
            AppLogger.d("focusView=" + mFocusBorderView.getFocusView());
            view.requestFocus();
        }
    }

    /**
     * Focuses the first child, with the same need for mFocusBorderView to be set first.
     */
    public void focusMoveToDown() {
        if (mRootView != null) {
            View view = mRootView.getChildAt(0);
            AppLogger.d("focusView=" + mFocusBorderView.getFocusView());
            view.requestFocus();
        }
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setEpisodePoints(TextView textView) {
        mEpisodePoints = textView;
    }

    /**
     * Focus preference: for a trailer page with isHigh, the fourth child if it exists and is
     * visible; otherwise the first selected child; otherwise child 0.
     */
    public void setFragmentFocus(boolean isHigh) {
        if (mRootView != null) {
            if (isHigh && (this instanceof EpisodeTrailerFragment) && mRootView.getChildCount() > 3 && mRootView.getChildAt(3).getVisibility() == View.VISIBLE) {
                mRootView.getChildAt(3).requestFocus();
            } else {
                for (int i = 0; i < mRootView.getChildCount(); i++) {
                    if (mRootView.getChildAt(i).isSelected()) {
                        mRootView.getChildAt(i).requestFocus();
                        return;
                    }
                }
                mRootView.getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * True when any of the first index children holds focus; for example, index 3 checks children
     * 0 to 2. index must not exceed the child count.
     */
    public boolean isFirstLineHasFocus(int index) {
        for (int i = 0; i < index; i++) {
            if (mRootView.getChildAt(i).hasFocus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the selected state and hides the play indicator on every selected child, without
     * touching mVideoOrder.
     */
    public void setItemUnSelect() {
        if (mRootView != null) {
            for (int i = 0; i < mRootView.getChildCount(); i++) {
                if (mRootView.getChildAt(i).isSelected()) {
                    mRootView.getChildAt(i).setSelected(false);
                    PlayingView sideBarPlayingView = (PlayingView) mRootView.getChildAt(i).findViewById(R.id.on_play_icon);
                    if (sideBarPlayingView != null) {
                        sideBarPlayingView.hide();
                    }
                }
            }
        }
    }

    /**
     * Moves the playing mark to videoOrder. Orders outside mStart..mEnd are ignored, so only the
     * page that owns the episode reacts. Example with mSortOrder not 1, mStart 4 and mEnd 6: old
     * order 6 maps to child 0 and is cleared, and new order 5 maps to child 6 - 5 = 1 and is
     * selected.
     */
    public void setItemSelect(int videoOrder, boolean isHasFocus) {
        if (videoOrder < mStart || videoOrder > mEnd) {
            return;
        }
        // The old child is cleared only when the order changes, so reselecting the current episode
        // keeps its mark.
        if (videoOrder != mVideoOrder) {
            int oldItemIndex = -1;
            if (mSortOrder == 1) {
                oldItemIndex = mVideoOrder - mStart;
            } else {
                oldItemIndex = mEnd - mVideoOrder;
            }
            // mVideoOrder can be changed from outside and may lie off this page, giving an index
            // outside the children; such an index is skipped.
            if (oldItemIndex >= 0 && oldItemIndex < mRootView.getChildCount()) {
                ViewGroup oldChildView = (ViewGroup) mRootView.getChildAt(oldItemIndex);
                if (oldChildView != null) {
                    oldChildView.setSelected(false);
                    PlayingView oldPlayingView = (PlayingView) oldChildView.findViewById(R.id.on_play_icon);
                    if (oldPlayingView != null) {
                        oldPlayingView.hide();
                    }
                }
            }
        }

        int currentItemIndex = -1;
        if (mSortOrder == 1) {
            currentItemIndex = videoOrder - mStart;
        } else {
            currentItemIndex = mEnd - videoOrder;
        }
        if (currentItemIndex >= 0 && currentItemIndex < mRootView.getChildCount()) {
            ViewGroup newChildView = (ViewGroup) mRootView.getChildAt(currentItemIndex);
            if (newChildView != null) {
                newChildView.setSelected(true);
                mPlayingView = (PlayingView) newChildView.findViewById(R.id.on_play_icon);
                if (mPlayingView != null) {
                    mPlayingView.show();
                }
                // Focus moves only when the caller says so, so a background update does not take
                // focus.
                if (isHasFocus) {
                    newChildView.requestFocus();
                }
            }
        }

        // Stored last so the next call can find and clear this child.
        mVideoOrder = videoOrder;
    }

    public void setIsInitFromPlayer(boolean fromPlayer) {
        mIsInitFromPlayer = fromPlayer;
    }

    @Override
    public void onClick(View v) {
        // The item tag decides the action: the offline marker string shows a toast, and any other
        // tag must be the Video bound by setUI.
        Object o = v.getTag();
        if (o == null) {
            return;
        }
        if (o instanceof String && TextUtils.equals((String) o, "episode_is_offline")) {
            ToastUtils.showToast2(getContext(), "该集已下线");
            return;
        }
        EpisodeVideos.Video video = (EpisodeVideos.Video) v.getTag();
        if (video != null) {
            int episodeIndex = video.videoOrder;
            // tvStype 1 is logged as a normal episode click, any other value as a trailer click.
            if (video.tvStype == 1) {
                RequestManager.getInstance().onEvent("6_info", "6_info_episode_normal", String.valueOf(video.id), String.valueOf(video.tvVerId), null, null, null);
            } else {
                RequestManager.getInstance().onEvent("6_info", "6_info_episode_trailer", String.valueOf(video.id), String.valueOf(video.tvVerId), null, null, null);
            }

            // The clicked child is marked first. When it is already the current episode, the order
            // check below skips clearing, so the mark stays.
            v.setSelected(true);
            mPlayingView = (PlayingView) v.findViewById(R.id.on_play_icon);
            if (mPlayingView != null) {
                mPlayingView.show();
            }

            int oldItemIndex = -1;
            if (mSortOrder == 1) {
                oldItemIndex = mVideoOrder - mStart;
            } else {
                oldItemIndex = mEnd - mVideoOrder;
            }

            if (episodeIndex != mVideoOrder && oldItemIndex >= 0 && oldItemIndex < mRootView.getChildCount()) {
                ViewGroup oldChildView = (ViewGroup) mRootView.getChildAt(oldItemIndex);
                if (oldChildView != null) {
                    oldChildView.setSelected(false);
                    PlayingView oldPlayingView = (PlayingView) oldChildView.findViewById(R.id.on_play_icon);
                    if (oldPlayingView != null) {
                        oldPlayingView.hide();
                    }
                }
            }
            mVideoOrder = episodeIndex;

            // Playback needs the activity's player view; without it only the selection changes.
            // The focus border is hidden while playing full screen.
            ScaleScreenView shellSurfaceView = (ScaleScreenView) getActivity().findViewById(R.id.player_view);
            if (shellSurfaceView != null) {
                mFocusBorderView.setVisibility(View.GONE);
                shellSurfaceView.setVisibility(View.VISIBLE);

                if (this instanceof EpisodeTrailerFragment) {
                    shellSurfaceView.setTvIsIntrestEnabled(1);
                } else {
                    shellSurfaceView.setTvIsIntrestEnabled(0);
                }
                // dataType 0 plays by album id with the video's version id; other types play by
                // the video's own id.
                if (mDataType == 0) {
                    shellSurfaceView.setPlayParamsAndPlayToFullscreen(mAid, video.tvVerId, mDataType);
                } else {
                    shellSurfaceView.setPlayParamsAndPlayToFullscreen(video.id, video.tvVerId, mDataType);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles key-down only. LEFT on the item holding the album's first on-screen order and
        // RIGHT on its last are consumed, so focus stops at the ends. For example, with mSortOrder
        // 1 and mStart 1, child 0 is order 1 and LEFT there is swallowed. With another sort order,
        // mEnd - index equal to mTotalCount marks the first on-screen item instead.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (mSortOrder == 1) {
                        if (mStart + mRootView.indexOfChild(v) == 1) {
                            return true;
                        }
                    } else {
                        if (mEnd - mRootView.indexOfChild(v) == mTotalCount) {
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mSortOrder == 1) {
                        if (mStart + mRootView.indexOfChild(v) == mTotalCount) {
                            return true;
                        }
                    } else {
                        if (mEnd - mRootView.indexOfChild(v) == 1) {
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN hands focus to the tab view when one is set.
                    if (mTabView != null) {
                        mTabView.setCurrentTabFocus();
                        return true;
                    }
                    break;
            }
        }
        // Returning false lets the framework move focus normally.
        return false;
    }

    /**
     * Hook for subclasses; empty here.
     */
    public void onPageScrollStateStop() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the play indicator in step with the page's visibility hint; nothing happens before
        // an item has been marked.
        if (mPlayingView != null) {
            if (isVisibleToUser) {
                mPlayingView.show();
            } else {
                mPlayingView.hide();
            }
        }
    }
}

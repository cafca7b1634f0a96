/*
 * Shows a grid of numbered episode buttons for the range mStart..mEnd, filled from one VRS page of
 * 20 videos. onCreateView walks the rows of the layout and collects each button and its badge
 * icon. Each button is tagged with a flat index so that button lists, icon lists and fetched
 * videos line up. setUI labels the buttons in ascending or descending order by mSortOrder and
 * shows the badge for videos flagged tvSetIsFee. Key handling moves focus to the tab view from
 * tags divisible by 4 and blocks down presses near the end of the final range. Clicks open
 * PlayerActivity with an event name chosen by the fee flag.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.data.IGetAllVideos;
import com.cybenia.tv.vod.data.impl.IVrsGetAllVideosImpl;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.EpisodeVideos;

import java.util.ArrayList;
import java.util.List;

public class EpisodeVrsFragment extends EpisodeBaseFragment implements View.OnKeyListener,
        View.OnClickListener {
    private static final String TAG = "EpisodeVrsFragment";

    private List<Button> mViewList;
    private List<ImageView> mIconList;

    private List<EpisodeVideos.Video> mEpisodeVideos;
    /**
     * Read once in onCreateView and reused by getData.
     */
    private int mParterNo;

    public EpisodeVrsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_episode_vrs_layout, container, false);
        mParterNo = Util.getPartnerNo(getContext());
        mViewList = new ArrayList<>();
        mIconList = new ArrayList<>();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                Button episodeBtn = (Button) viewGroup.getChildAt(j).findViewById(R.id.episode_btn);
                ImageView icon = (ImageView) viewGroup.getChildAt(j).findViewById(R.id.episode_btn_logo);
                episodeBtn.setOnKeyListener(this);
                episodeBtn.setOnClickListener(this);
                // Flat index row × row width + column; with 4 buttons per row, row 2 column 1 gets
                // tag 9.
                episodeBtn.setTag(viewGroup.getChildCount() * i + j);
                mViewList.add(episodeBtn);
                mIconList.add(icon);
            }
        }
        initUI();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getData();
    }

    private void initUI() {
        int dataSize = mEnd - mStart + 1;
        if (dataSize < mViewList.size()) {
            for (int i = dataSize; i < mViewList.size(); i++) {
                // The button's parent is hidden, so its badge icon disappears with it.
                View layout = (View) mViewList.get(i).getParent();
                layout.setVisibility(View.GONE);
            }
        }
    }

    private void setUI(List<EpisodeVideos.Video> videos) {
        mEpisodeVideos = videos;
        for (int i = 0; i < videos.size(); i++) {
            int num;
            if (mSortOrder == 1) {
                num = mStart + i;
            } else {
                num = mEnd - i;
            }
            mViewList.get(i).setText(String.valueOf(num));
            // The badge shows only when tvSetIsFee is 1 and is hidden otherwise, which resets any
            // earlier state.
            if (videos.get(i).tvSetIsFee == 1) {
                mIconList.get(i).setVisibility(View.VISIBLE);
            } else {
                mIconList.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void getData() {
        IVrsGetAllVideosImpl iVrsGetAllVideos = new IVrsGetAllVideosImpl(new IGetAllVideos.IGetAllVideosCallback() {
            @Override
            public void onResponse(EpisodeVideos episodeVideos) {
                if (episodeVideos == null || episodeVideos.videos == null) {
                    return;
                }

                afterGetData(episodeVideos);
            }

            @Override
            public void onError(String error) {
                Logger.d(TAG, "loadAblumVideosData error, error = " + error);
            }
        });

        int page;
        if (mSortOrder == 1) {
            // Ascending pages of 20: mStart 21 gives 21 / 20 + 1 = 2.
            page = (mStart / 20) + 1;
        } else {
            // Descending, pages count back from the total: mTotalCount 45 with mEnd 45 gives page
            // 1, and with mEnd 25 gives 20 / 20 + 1 = 2.
            page = (mTotalCount - mEnd)/20 + 1;
        }
        Logger.d(TAG, "page = " + page + ", start = " + mStart + ", end = " + mEnd);

        iVrsGetAllVideos.getAllVideos(mAid, 0, mSortOrder, mParterNo, page, 20);
    }

    private void afterGetData(EpisodeVideos episodeVideos) {
        if (getActivity() != null) {
            if (episodeVideos.videos != null) {
                setUI(episodeVideos.videos);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                int num = (int) v.getTag();
                // With 4 buttons per row, tags divisible by 4 are the first column, so a left
                // press there moves focus to the tab view.
                if (num % 4 == 0) {
                    if (mTabView != null) {
                        mTabView.setCurrentTabFocus();
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if ((mSortOrder == 1 && mEnd == mTotalCount)
                        || (mSortOrder == 0 && mStart == 1)) {

                    int num = (int)v.getTag();
                    // Example: mStart 41 and mEnd 45 give a threshold of 0, so tags 1 to 4 consume
                    // the key and keep focus.
                    if (num > (mEnd - mStart - 4)) {
                        return true; //不让焦点移动
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only buttons carry integer tags here, so other views are ignored.
        if (v instanceof Button) {
            try {
                int pos = (int) v.getTag();
                Logger.d(TAG, "onClick, pos = " + pos);
                EpisodeVideos.Video video = mEpisodeVideos.get(pos);
                if (video != null) {
                    Intent intent = new Intent(getContext(), PlayerActivity.class);
                    intent.putExtra("aid", video.id);
                    intent.putExtra("vid", video.tvVerId);
                    // The video type is fixed to 0 here rather than taken from mVideoType.
                    intent.putExtra("video_type", 0);

                    // The event name records whether the clicked episode is a paid one.
                    if (video.tvSetIsFee == 1) {
                        RequestManager.getInstance().onEvent(
                                "5_info",
                                "5_info_VIPbtnsets", String.valueOf(video.id), String.valueOf(video.tvVerId),
                                null, null, null);
                    } else {
                        RequestManager.getInstance().onEvent(
                                "5_info",
                                "5_info_freebtnsets", String.valueOf(video.id), String.valueOf(video.tvVerId),
                                null, null, null);
                    }

                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setItemFocus(int pos) {
        try {
            if (pos < mStart || pos > mEnd) {
                return;
            }
            if (mViewList != null) {
                int subPos;
                if (mSortOrder == 1) {
                    subPos = pos - mStart;
                } else {
                    // Inverse of the label mapping in setUI: descending with mEnd 40 and pos 37
                    // gives button 3.
                    subPos = mEnd - pos;
                }
                if (subPos < 0 || subPos >= mViewList.size()) {
                    return;
                }
                mViewList.get(subPos).requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

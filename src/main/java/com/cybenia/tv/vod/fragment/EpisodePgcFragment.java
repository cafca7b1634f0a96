/*
 * Shows one page of episode cells for the inherited episode range mStart..mEnd and lets the user
 * focus, navigate and open them. onCreateView collects the root's child groups as cells tagged
 * with their index and hides the cells beyond the range size. onViewCreated then requests a page
 * of 8 videos, from the VRS loader when mVideoType is 0 and from the PGC loader otherwise. The
 * response callback fills the cells through setUI. Each cell index maps to an episode number,
 * ascending (mStart + i) or descending (mEnd - i) depending on mSortOrder, and setItemFocus uses
 * the inverse mapping. A click opens a player activity for that cell's video.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.VrPlayerActivity;
import com.cybenia.tv.vod.data.IGetAllVideos;
import com.cybenia.tv.vod.data.impl.IPgcGetVideosImpl;
import com.cybenia.tv.vod.data.impl.IVrsGetAllVideosImpl;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.EpisodeVideos;

import java.util.ArrayList;
import java.util.List;

public class EpisodePgcFragment extends EpisodeBaseFragment implements View.OnKeyListener, View.OnClickListener {
    private static final String TAG = "EpisodePgcFragment";
    /**
     * Stays null until a response arrives, so a click before then throws inside onClick's try
     * block and is swallowed.
     */
    private List<EpisodeVideos.Video> mEpisodeVideos;

    /**
     * Cells in layout order, so a cell's list index, its tag, and its position in the fetched
     * video list all coincide.
     */
    private List<ViewGroup> mViewList;

    public EpisodePgcFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_episode_pgc_layout, container, false);
        mViewList = new ArrayList<>();
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);
            mViewList.add(viewGroup);
            // onClick uses this tag to index mEpisodeVideos, and onKey uses it to find the last
            // cell.
            viewGroup.setTag(i);
            viewGroup.setOnKeyListener(this);
            viewGroup.setOnClickListener(this);
        }
        initUI();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mVideoType == 0) {
            getVrsData();
        } else {
            getPgcData();
        }
    }

    private void initUI() {
        // The range is inclusive, so mStart 9 and mEnd 12 give 4 items, and cells 4 onwards are
        // hidden.
        int dataSize = mEnd - mStart + 1;
        if (dataSize < mViewList.size()) {
            for (int i = dataSize; i < mViewList.size(); i++) {
                mViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void setUI(List<EpisodeVideos.Video> videos) {
        mEpisodeVideos = videos;
        // Assumes the response holds no more videos than there are cells; the request asks for 8
        // per page.
        for (int i = 0; i < videos.size(); i++) {
            TextView episodeNumTV = (TextView) mViewList.get(i).findViewById(R.id.episode_num_tv);
            TextView descTV = (TextView) mViewList.get(i).findViewById(R.id.desc_tv);
            TextView dateTV = (TextView) mViewList.get(i).findViewById(R.id.date_tv);

            int num;
            // With mStart 9 and mEnd 16, cell 0 shows 9 when ascending and 16 when descending.
            if (mSortOrder == 1) {
                num = mStart + i;
            } else {
                num = mEnd - i;
            }
            episodeNumTV.setText(String.valueOf(num));
            descTV.setText(videos.get(i).tvSubName);
            dateTV.setText(videos.get(i).varietyPeriod);
        }
    }

    private void getPgcData() {
        IPgcGetVideosImpl iPgcGetVideos = new IPgcGetVideosImpl(new IGetAllVideos.IGetAllVideosCallback() {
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
            // Ascending pages of 8: mStart 9 gives 9 / 8 + 1 = 2.
            page = (mStart / 8) + 1;
        } else {
            // Descending, pages count from the last episode, so this is the ceiling of
            // (mTotalCount - mStart + 1) / 8. With mTotalCount 20 and mStart 13, that is 8 / 8 = 1
            // with no remainder, so page 1; with mStart 5, it is 16 / 8 = 2.
            page = (mTotalCount - mStart + 1)/8 + ((mTotalCount - mStart + 1)%8 == 0 ? 0 : 1);
        }
        Logger.d(TAG, "page = " + page + ", start = " + mStart + ", end = " + mEnd);

        // The PGC request is keyed by album and video id.
        iPgcGetVideos.getAllVideos(mAid, mVid, page, 8);
    }

    private void getVrsData() {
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
            page = (mStart / 8) + 1;
        } else {
            page = (mTotalCount - mStart + 1)/8 + ((mTotalCount - mStart + 1)%8 == 0 ? 0 : 1);
        }
        Logger.d(TAG, "page = " + page + ", start = " + mStart + ", end = " + mEnd);

        // The VRS request passes the sort order and partner number, so the server returns the page
        // already in display order.
        iVrsGetAllVideos.getAllVideos(mAid, 0, mSortOrder, Util.getPartnerNo(getContext()), page, 8);
    }

    private void afterGetData(EpisodeVideos episodeVideos) {
        // Skips the update when the fragment has been detached before the asynchronous response
        // arrives.
        if (getActivity() != null) {
            if (episodeVideos.videos != null) {
                setUI(episodeVideos.videos);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Logger.d("event", "fragment, onKey, event = " + event.getAction() + ", keycode = " + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (mTabView != null) {
                    mTabView.setCurrentTabFocus();
                    return true;
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Applies only on the final range in display order: ascending ending at the total,
                // or descending ending at episode 1.
                if ((mSortOrder == 1 && mEnd == mTotalCount)
                        || (mSortOrder == 0 && mStart == 1)) {

                    int num = (int)v.getTag();
                    // The tag mEnd - mStart is the last visible cell; consuming the key keeps
                    // focus there.
                    if(num == (mEnd - mStart)){
                        return true; //不让焦点移动
                    }
                }
            }
        }
        // Unhandled keys fall through to the default focus search.
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            int pos = (int) v.getTag();
            Logger.d(TAG, "onClick, pos = " + pos);
            EpisodeVideos.Video video = mEpisodeVideos.get(pos);
            if (video != null) {
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                intent.putExtra("aid", video.id);
                intent.putExtra("vid", video.tvVerId);
                intent.putExtra("video_type", mVideoType);

                //judge is vr video
                if (video.cateCodeFirst == 213) {
                    intent.setClass(getContext(), VrPlayerActivity.class);
                }

                // The click is reported as a free-episode event carrying the album and version
                // ids.
                RequestManager.getInstance().onEvent(
                        "5_info",
                        "5_info_freebtnsets", String.valueOf(video.id), String.valueOf(video.tvVerId),
                        null, null, null);

                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an episode number, not a cell index, and ignores numbers outside mStart..mEnd.
     */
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
                    // Inverse of setUI: descending with mEnd 16 and pos 14 gives cell 2.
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

/*
 * Pages through a video's episodes in a vertical RecyclerView. init works out the page that holds
 * the playing episode and loads it. Afterwards, focus on the adapter's first row loads the page
 * before and focus on its last row loads the page after, each through loadPage. mFirstPage and
 * mLastPage bound the pages loaded so far. mIsLoading allows one request at a time. Album episodes
 * (videoType 0) and PGC videos come from different fetchers.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.PlayerEpisodeAdapter;
import com.cybenia.tv.vod.data.IGetAllVideos;
import com.cybenia.tv.vod.data.impl.IPgcGetVideosImpl;
import com.cybenia.tv.vod.data.impl.IVrsGetAllVideosImpl;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.model.EpisodeVideos;

/**
 * Episode list of the older players' episode window. It loads the page of PAGE_SIZE episodes
 * holding the playing one, then the page before when the first row takes focus and the page after
 * when the last row does.
 */
public class PlayerEpisodeLayout extends LinearLayout {

    private static final int PAGE_SIZE = 8;
    /**
     * Passed to setData as the sort argument to prepend or append a page; the initial load passes
     * 0, which moves neither bound.
     */
    private static final int SORT_PREPEND = 1;
    private static final int SORT_APPEND = 2;

    private RecyclerView mRecyclerView;
    private PlayerEpisodeAdapter mAdapter;
    private int mAid;
    private int mVid;
    private int mSortOrder;
    private int mVideoType;
    private int mFirstPage;
    private int mLastPage;
    private int mPageCount;
    private boolean mIsLoading;

    public PlayerEpisodeLayout(Context context) {
        this(context, null);
    }

    public PlayerEpisodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_player_episode, this, true);
        mRecyclerView = (RecyclerView) findViewById(R.id.player_episode_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * videoOrder is the playing episode's position in the list order (1-based).
     */
    public void init(int aid, int vid, int sortOrder, int totalCount, int videoType, int videoOrder, int cateCode) {
        mAid = aid;
        mVid = vid;
        mSortOrder = sortOrder;
        mVideoType = videoType;
        // Ceiling division: 20 episodes give 3 pages, and 0 episodes give 0 pages, so no further
        // page is ever requested.
        mPageCount = (totalCount + PAGE_SIZE - 1) / PAGE_SIZE;
        // Pages are 1-based: videoOrder 9 gives (8 / 8) + 1 = 2, videoOrder 8 gives page 1, and 0
        // or less also gives page 1.
        int page = videoOrder > 0 ? (videoOrder - 1) / PAGE_SIZE + 1 : 1;
        mFirstPage = page;
        mLastPage = page;
        mIsLoading = false;
        mAdapter = new PlayerEpisodeAdapter(getContext(), videoType, videoOrder, cateCode);
        mAdapter.setOnEpisodeListener(new PlayerEpisodeAdapter.onEpisodeListener() {
            @Override
            public void onFocusChange(View v, int position, Boolean isFirstItem) {
                // The first row is checked first, so when the list holds a single row that is both
                // first and last, only the earlier page is loaded.
                if (isFirstItem && mFirstPage > 1) {
                    loadPage(mFirstPage - 1, SORT_PREPEND);
                } else if (position == mAdapter.getItemCount() - 1 && mLastPage < mPageCount) {
                    loadPage(mLastPage + 1, SORT_APPEND);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        loadPage(page, 0);
    }

    private void loadPage(final int page, final int sort) {
        // A request made while one is in flight is dropped, not queued; the page comes only from a
        // later focus on that edge row.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        IGetAllVideos.IGetAllVideosCallback callback = new IGetAllVideos.IGetAllVideosCallback() {
            @Override
            public void onResponse(EpisodeVideos episodeVideos) {
                // Cleared before the checks, so an empty response does not block later loads.
                mIsLoading = false;
                if (episodeVideos == null || episodeVideos.videos == null || episodeVideos.videos.size() == 0) {
                    return;
                }
                // The bounds move only after data arrives, so a failed or empty page is requested
                // again on the next edge focus.
                if (sort == SORT_PREPEND) {
                    mFirstPage = page;
                } else if (sort == SORT_APPEND) {
                    mLastPage = page;
                }
                mAdapter.setData(episodeVideos, sort);
            }

            @Override
            public void onError(String error) {
                mIsLoading = false;
                AppLogger.e("PlayerEpisodeLayout loadPage error: " + error);
            }
        };
        // Album episodes use the sort order and partner number; other types fetch by aid and vid.
        if (mVideoType == 0) {
            new IVrsGetAllVideosImpl(callback).getAllVideos(mAid, 0, mSortOrder, Util.getPartnerNo(getContext()), page, PAGE_SIZE);
        } else {
            new IPgcGetVideosImpl(callback).getAllVideos(mAid, mVid, page, PAGE_SIZE);
        }
    }
}

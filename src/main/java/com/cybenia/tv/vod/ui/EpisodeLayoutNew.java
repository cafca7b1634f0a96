/*
 * Shows an episode picker as a tab strip over a pager of episode pages, and builds a new adapter
 * on each initialisation. Each public init method first stores the album data through commonInit,
 * which sets the sort order, the layout type and so the page size. It then picks a start episode
 * from the caller, from the newest play-history entry, or from a default. initLayout clamps that
 * episode, turns it into a one-based page and wires adapter, pager and tabs together. After
 * playback, updateSelectAfterPlay moves the selection mark across the loaded pages and switches
 * tab when the episode lies on another page.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.EpisodeHorzTabAdapter;
import com.cybenia.tv.vod.fragment.EpisodeBaseFragmentNew;
import com.cybenia.tv.vod.fragment.EpisodeTrailerFragment;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.widgets.WrapContentViewPager;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.EpisodeHorzTabView;

import java.util.List;

public class EpisodeLayoutNew extends LinearLayout {

    /**
     * Layout kinds, which set the page size: VRS pages hold 10 episodes, trailer pages 6 and PGC
     * pages 3.
     */
    public static final int EPISODE_TYPE_VRS = 0;
    public static final int EPISODE_TYPE_TRAILER = 1;
    public static final int EPISODE_TYPE_PGC = 2;

    public static final int ASC_SORT_ORDER = 1;    //正序
    public static final int DESC_SORT_ORDER = 0;   //倒序

    private EpisodeTrailerFragment.LoadTrailerDataCallback mLoadTrailerDataCallback;
    private EpisodeHorzTabView mTabView;
    private ViewPager mViewPager;
    private int mAid;
    private int mVid;
    private int mVideoType;
    private int mCateCode;
    private int mTotalCount;
    private int mVideoOrder;
    /**
     * 1 when the list shows trailers, else 0; it is passed to the adapter as is.
     */
    private int mType = 0;
    private int mSortOrder;
    private FocusBorderView mFocusBorderView;
    private TextView mEpisodePoints;
    /**
     * -1 until a layout type is set; getPageSize treats any unknown value like VRS.
     */
    private int mLayoutType = -1;
    private boolean episodeIsSelected = false;

    public static final int VRS_PAGE_SIZE = 10;
    public static final int PGC_PAGE_SIZE = 3;
    public static final int TRAILER_PAGE_SIZE = 6;

    public EpisodeLayoutNew(Context context) {
        super(context);
        initView();
    }

    public EpisodeLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EpisodeLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.episode_layout_new, this, true);
        mTabView = (EpisodeHorzTabView)findViewById(R.id.indicator);
        mTabView.setTabShadowIV((ImageView)findViewById(R.id.indicator_cover));
        // The pager is built in code and inserted at index 0, so it sits above the inflated tab
        // strip, with a left margin from the x30 dimension.
        mViewPager = new WrapContentViewPager(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.x30);
        addView(mViewPager, 0, layoutParams);
    }

    public void setEpisodeType(int episodeType) {
        mLayoutType = episodeType;
    }

    public void setLoadTrailerDataCallback(EpisodeTrailerFragment.LoadTrailerDataCallback callback) {
        mLoadTrailerDataCallback = callback;
    }

    /**
     * A carousel order of -1 means none was given, so the start episode comes from play history.
     * The pager id must be set before initLayout, which reads it to tell whether the picker was
     * opened from the player.
     */
    public void initFromIntroViewHolder(int aid, int vid, int videoType, int cateCode, int albumSortOrder,
                                        int episodeType, boolean isTrailer,int totalCount, int carouselVideoOrder) {
        commonInit(aid, vid, videoType, cateCode, albumSortOrder, episodeType, isTrailer, totalCount);
        mViewPager.setId(R.id.episode_init_from_intro);
        if (carouselVideoOrder == -1) {
            getVideoOrder();
        } else {
            initLayout(carouselVideoOrder);
        }
    }

    /**
     * Same as the method above, except that with no carousel order it starts at the given default
     * order and does not read play history.
     */
    public void initFromIntroViewHolder(int aid, int vid, int videoType, int cateCode, int albumSortOrder,
                                        int episodeType, boolean isTrailer, int totalCount, int carouselVideoOrder, int defaultVideoOrder) {
        commonInit(aid, vid, videoType, cateCode, albumSortOrder, episodeType, isTrailer, totalCount);
        mViewPager.setId(R.id.episode_init_from_intro);
        if (carouselVideoOrder == -1) {
            initLayout(defaultVideoOrder);
        } else {
            initLayout(carouselVideoOrder);
        }
    }

    /**
     * When the album has only trailers, the start comes from play history; otherwise -1 gives the
     * default first or newest episode.
     */
    public void initFromTrailerViewHolder(int aid, int vid, int videoType, int cateCode, int albumSortOrder,
                                          int episodeType, boolean isTrailer,int totalCount, boolean isOnlyHasTrailer) {
        commonInit(aid, vid, videoType, cateCode, albumSortOrder, episodeType, isTrailer, totalCount);
        mViewPager.setId(R.id.episode_init_from_trailer);
        if (isOnlyHasTrailer) {
            getVideoOrder();
        } else {
            initLayout(-1);
        }
    }

    public void initFromMenuView(int aid, int vid, int videoType, int cateCode, int albumSortOrder,
                                 int episodeType, boolean isTrailer,int totalCount, int carouselVideoOrder) {
        commonInit(aid, vid, videoType, cateCode, albumSortOrder, episodeType, isTrailer, totalCount);
        mViewPager.setId(R.id.episode_init_from_player);
        if (carouselVideoOrder == -1) {
            getVideoOrder();
        } else {
            initLayout(carouselVideoOrder);
        }
    }

    /**
     * Must run before initLayout, since the sort order, total count and layout type set here drive
     * page size, clamping and page maths.
     */
    private void commonInit(int aid, int vid, int videoType, int cateCode, int albumSortOrder,
                            int episodeType, boolean isTrailer,int totalCount) {
        mAid = aid;
        mVid = vid;
        mVideoType = videoType;
        mCateCode = cateCode;
        // For a non-zero video type the order depends only on the category: 9999998 gives
        // ascending, anything else descending. For video type 0 the order the backend sends is
        // inverted, e.g. a backend value of 1 (ascending) gives DESC_SORT_ORDER here.
        if (mVideoType != 0) {
            if (mCateCode == 9999998) {
                mSortOrder = ASC_SORT_ORDER;//正序
            }else {
                mSortOrder = DESC_SORT_ORDER;//倒序
            }
        } else {
            if (albumSortOrder == ASC_SORT_ORDER) {//后端返回的排序:正序
                mSortOrder = DESC_SORT_ORDER;
            } else {//后端返回的排序:倒序
                mSortOrder = ASC_SORT_ORDER;
            }
        }
        mTotalCount = totalCount;
        mType = isTrailer ? 1 : 0;
        // Trailer mode wins over the episode type; otherwise episode type 1 means VRS and every
        // other value means PGC.
        if (isTrailer) {
            mLayoutType = EPISODE_TYPE_TRAILER;
        } else {
            if (episodeType == 1) {
                mLayoutType = EPISODE_TYPE_VRS;
            } else {//pgc
                mLayoutType = EPISODE_TYPE_PGC;
            }
        }
    }

    /**
     * Tells the fragment on the current page to set its focus state with false; nothing happens
     * before an adapter is set.
     */
    public void setEpisodeFragmentFoucus() {
        if (mViewPager == null)
            return;
        EpisodeHorzTabAdapter adapter = (EpisodeHorzTabAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            EpisodeBaseFragmentNew fragmentNew = (EpisodeBaseFragmentNew) adapter.getItem(mViewPager.getCurrentItem());
            if (fragmentNew != null) {
                fragmentNew.setFragmentFocus(false);
            }
        }
    }

    public void setEpisodeFoucus() {
        if (mTabView != null)
            mTabView.setCurrentTabFocus();
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setmEpisodePoints(TextView mEpisodePoints) {
        this.mEpisodePoints = mEpisodePoints;
    }

    /**
     * Returns the episode that follows in the current order, or -1 when there is none. With
     * ascending order and 20 episodes, 5 gives 6 and 20 gives -1. With descending order, 5 gives 4
     * and 1 gives -1.
     */
    public int isLastEpisode(int currentEpisode) {
        int nextEpisode = -1;
        if (mSortOrder == ASC_SORT_ORDER) {
            if (currentEpisode >= 1 && currentEpisode <= mTotalCount-1)
                nextEpisode = currentEpisode+1;
        } else {
            if (currentEpisode >= 2 && currentEpisode <= mTotalCount)
                nextEpisode = currentEpisode-1;
        }
        return nextEpisode;
    }

    /**
     * Play history is looked up by album id for video type 0 and by video id otherwise, and only
     * the first entry is used. An empty list, or a null first entry that leaves the order at -1,
     * falls back to the default start.
     */
    private void getVideoOrder() {
        mVideoOrder = -1;//初始化
        PlayHistoryService playHistoryService = new PlayHistoryService(getContext());
        List<PlayHistory> playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType,
                mVideoType == 0 ? mAid : mVid);
        if (playHistoryList != null && playHistoryList.size() > 0) {
            PlayHistory playHistory  = playHistoryList.get(0);
            if (playHistory != null)
                mVideoOrder = playHistory.getVideoOrder();
            initLayout(mVideoOrder);
        } else {
            initLayout(-1);
        }
    }

    /**
     * With -1, a descending list starts at the newest episode (the total count) and an ascending
     * one at episode 1. The clamped order then gives a one-based page, which the adapter and tab
     * strip both receive as a zero-based index. The context must be a FragmentActivity for the
     * fragment manager cast.
     */
    private void initLayout(int sourceVideoOrder) {
        if (sourceVideoOrder == -1) {
            //默认初始化
            if (mSortOrder == DESC_SORT_ORDER) {//从最新一集开始inflate
                sourceVideoOrder = mTotalCount;
            } else {//从第一集开始inflate
                sourceVideoOrder = 1;
            }
        }
        mVideoOrder = correctVideoOrder(sourceVideoOrder);
        EpisodeHorzTabAdapter adapter = new EpisodeHorzTabAdapter(
                ((FragmentActivity) getContext()).getSupportFragmentManager(),
                mTabView, mAid, mVid, mTotalCount, mSortOrder, mLayoutType, getPageSize(),
                mVideoType, mType, mCateCode, mVideoOrder,
                mViewPager.getId() == R.id.episode_init_from_player, mLoadTrailerDataCallback);
        adapter.setEpisodeSelected(episodeIsSelected);
        adapter.setFocusBorderView(mFocusBorderView);
        adapter.setEpisodePoints(mEpisodePoints);
        adapter.setStartItem(calcuStartPage(mVideoOrder) - 1);
        mViewPager.setAdapter(adapter);
        mTabView.setViewPager(mViewPager);
        mTabView.setCurrentItem(calcuStartPage(mVideoOrder) - 1);
        mTabView.setOnPageChangeListener(adapter);
    }

    /**
     * Orders outside 1 to the total count are replaced by the first episode in display order: 1
     * when ascending, the total count when descending. With 12 episodes, ascending order turns 0
     * or 15 into 1 and descending order turns them into 12.
     */
    private int correctVideoOrder(int sourceVideoOrder) {
        int videoOrder;
        if (mSortOrder == ASC_SORT_ORDER) {//正序 由小到大
            if (sourceVideoOrder < 1 || sourceVideoOrder > mTotalCount) {
                videoOrder = 1;
            }else {
                videoOrder = sourceVideoOrder;
            }
        } else {
            if (sourceVideoOrder < 1 || sourceVideoOrder > mTotalCount) {
                videoOrder = mTotalCount;//倒序 由大到小
            }else {
                videoOrder = sourceVideoOrder;
            }
        }
        return videoOrder;
    }

    /**
     * Ascending order is a ceiling division: with page size 10, order 25 gives 2 + 1 = 3 and order
     * 20 gives exactly 2. Descending order counts from the newest episode: with 25 in total, order
     * 25 gives 1, 16 gives 9/10 + 1 = 1 and 15 gives 2. Any result below 1 is raised to 1.
     */
    private int calcuStartPage(int sourceVideoOrder) {
        int page;
        if (mSortOrder == ASC_SORT_ORDER) {//正序 由小到大
            page = sourceVideoOrder / getPageSize() + (sourceVideoOrder % getPageSize() == 0 ? 0 : 1);
        } else {
            page = (mTotalCount - sourceVideoOrder) / getPageSize() + 1;
        }
        if (page < 1)
            page = 1;
        return page;
    }

    public int getPageSize() {
        int pageSize;
        switch (mLayoutType) {
            case EpisodeLayoutNew.EPISODE_TYPE_TRAILER:
                pageSize = TRAILER_PAGE_SIZE;
                break;
            case EpisodeLayoutNew.EPISODE_TYPE_VRS:
                pageSize = VRS_PAGE_SIZE;
                break;
            case EpisodeLayoutNew.EPISODE_TYPE_PGC:
                pageSize = PGC_PAGE_SIZE;
                break;
            default:
                pageSize = VRS_PAGE_SIZE;
                break;
        }
        return pageSize;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public int getEpisodeType() {
        return mLayoutType;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getEpisodeVideoOrder() {
        return mVideoOrder;
    }

    /**
     * True once an album id other than 0 or -1 has been stored by an init method.
     */
    public boolean isInit() {
        return mAid != 0 && mAid != -1;
    }

    /**
     * The order is stored before the range check, so an out-of-range value is kept but changes no
     * view. The current page and its direct neighbours are cleared first, then the adapter gets
     * the new order. The tab switches only when the episode lies on another page, and the mark is
     * set on the page that is current after the switch.
     */
    public void updateSelectAfterPlay(int videoOrder,boolean isSelect) {
        if (isSelect) {
            mVideoOrder = videoOrder;
            if (videoOrder < 0 || videoOrder > mTotalCount)
                return;
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                EpisodeHorzTabAdapter adapter = (EpisodeHorzTabAdapter) mViewPager.getAdapter();
                if (adapter != null)
                    adapter.setEpisodeSelected(true);
                // The neighbour pages are cleared only when those indexes exist, so the first and
                // last pages never ask for position -1 or count.
                if (mViewPager.getCurrentItem()+1 < mViewPager.getAdapter().getCount()) {
                    setFragmentUnSelect(mViewPager.getCurrentItem()+1);
                }
                if (mViewPager.getCurrentItem()-1 > -1) {
                    setFragmentUnSelect(mViewPager.getCurrentItem()-1);
                }
                setFragmentUnSelect(mViewPager.getCurrentItem());
                ((EpisodeHorzTabAdapter) mViewPager.getAdapter()).setVideoOrder(mVideoOrder);
                int page = calcuStartPage(videoOrder);
                if (page -1 == mTabView.getCurrentItemIndex()) {
                    setFragmentSelect(videoOrder);
                } else {
                    mTabView.setCurrentItem(page - 1);
                    setFragmentSelect(videoOrder);
                }
            }
        } else {
            mVideoOrder = -1;
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                EpisodeHorzTabAdapter adapter = (EpisodeHorzTabAdapter) mViewPager.getAdapter();
                if (adapter != null)
                    adapter.setEpisodeSelected(false);
                if (mViewPager.getCurrentItem()+1 < mViewPager.getAdapter().getCount()) {
                    setFragmentUnSelect(mViewPager.getCurrentItem()+1);
                }
                if (mViewPager.getCurrentItem()-1 > -1) {
                    setFragmentUnSelect(mViewPager.getCurrentItem()-1);
                }
                setFragmentUnSelect(mViewPager.getCurrentItem());
            }
        }
    }

    /**
     * The second argument is true only when the pager holds focus and this layout is visible.
     */
    private void setFragmentSelect(int videoOrder) {
        EpisodeHorzTabAdapter adapter = (EpisodeHorzTabAdapter) mViewPager.getAdapter();
        EpisodeBaseFragmentNew fragmentNew = (EpisodeBaseFragmentNew) adapter.getItem(mViewPager.getCurrentItem());
        fragmentNew.setItemSelect(videoOrder, mViewPager.hasFocus()&&getVisibility() == View.VISIBLE);
    }

    private void setFragmentUnSelect(int position) {
        EpisodeHorzTabAdapter adapter = (EpisodeHorzTabAdapter) mViewPager.getAdapter();
        EpisodeBaseFragmentNew fragmentNew = (EpisodeBaseFragmentNew) adapter.getItem(position);
        fragmentNew.setItemUnSelect();
    }

    public View getPagerView() {
        return mViewPager;
    }

    /**
     * Only the trailer layout (page size 6) can answer true: then it is true when the focused view
     * is one of the first three children of its parent. This needs the focus border view to be set
     * and the parent to be a RelativeLayout.
     */
    public boolean canProcessKeyUpExternal() {
        if (getPageSize() == TRAILER_PAGE_SIZE) {
            View view = mFocusBorderView.getFocusView();
            if (view != null && view.getParent() != null) {
                return ((RelativeLayout) view.getParent()).getChildAt(0) == view ||
                        ((RelativeLayout) view.getParent()).getChildAt(1) == view ||
                        ((RelativeLayout) view.getParent()).getChildAt(2) == view;
            }
        }
        return false;
    }

    public int getAid() {
        return mAid;
    }

    public void setEpisodeIsSelected(boolean selected) {
        episodeIsSelected = selected;
    }

}

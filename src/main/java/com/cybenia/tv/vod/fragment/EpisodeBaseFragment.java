package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.cybenia.tv.vod.widget.EpisodeTabView;

/**
 * One page (a range of episodes) of the older detail screen's episode picker. The range and the
 * album come from the arguments EpisodePagerAdapter sets.
 */
public abstract class EpisodeBaseFragment extends Fragment {

    public static final String ARG_START = "start";
    public static final String ARG_END = "end";
    public static final String ARG_SORT_ORDER = "sort_order";
    public static final String ARG_TOTAL_COUNT = "total_count";
    public static final String ARG_AID = "aid";
    public static final String ARG_VID = "vid";
    public static final String ARG_VIDEO_TYPE = "video_type";

    protected ViewGroup mRootView;
    protected EpisodeTabView mTabView;
    protected int mStart;
    protected int mEnd;
    protected int mSortOrder;
    protected int mTotalCount;
    protected int mAid;
    protected int mVid;
    protected int mVideoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mStart = args.getInt(ARG_START);
            mEnd = args.getInt(ARG_END);
            mSortOrder = args.getInt(ARG_SORT_ORDER);
            mTotalCount = args.getInt(ARG_TOTAL_COUNT);
            mAid = args.getInt(ARG_AID);
            mVid = args.getInt(ARG_VID);
            mVideoType = args.getInt(ARG_VIDEO_TYPE);
        }
    }

    public void setTabView(EpisodeTabView tabView) {
        mTabView = tabView;
    }

    /**
     * Focuses the episode with this order when it is on this page.
     */
    public abstract void setItemFocus(int pos);
}

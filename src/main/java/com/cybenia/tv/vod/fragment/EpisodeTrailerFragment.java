/*
 * Shows one page of up to six trailer clips as a grid of poster tiles and handles remote-control
 * navigation inside the grid. Once the view exists, getData works out a page number from the range
 * fields and requests that page. It converts the response and passes it to afterGetData, which
 * leads into setUI, and setUI fills each visible tile by matching episode numbers against the clip
 * list. Each tile's tag ends up as either the matching Video or the string "episode_is_offline",
 * so click and focus handlers must check its type. An optional callback receives the tvVerId of
 * the clip whose order equals mVideoOrder.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.SimpleDisposableObsever;
import com.cybenia.tv.vod.widget.PlayingView;

import java.util.List;

public class EpisodeTrailerFragment extends EpisodeBaseFragmentNew {
    private static final String TAG = EpisodeTrailerFragment.class.getSimpleName();

    /**
     * Set to true as soon as getData starts a request.
     */
    boolean loadData;
    /**
     * Partner number read from Util in onCreateView and sent with the page request.
     */
    private int mParterNo;
    private LoadTrailerDataCallback mLoadTrailerDataCallback;

    public EpisodeTrailerFragment() {
        // Required empty public constructor
    }

    /**
     * Receives the tvVerId of the current clip after a page arrives. It is called once for each
     * clip whose order matches mVideoOrder, so it may not be called at all.
     */
    public interface LoadTrailerDataCallback {
        void onDataLoaded(int tvVerId);
    }

    public void setLoadTrailerDataCallback(LoadTrailerDataCallback loadTrailerDataCallback) {
        mLoadTrailerDataCallback = loadTrailerDataCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_episode_trailer_layout, container,
                false);
        // Read before onViewCreated runs getData, so the request always carries it.
        mParterNo = Util.getPartnerNo(getContext());
        initUI();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, so setUI, reached through afterGetData, can
        // find the tiles.
        getData();
    }

    @Override
    protected void setUI(List<EpisodeVideos.Video> videoList) {
        // Tiles are walked in child order, and the first tile that is not visible ends the loop,
        // so hidden tiles must all come after the visible ones.
        for (int i = 0; i < mRootView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);
            if (viewGroup.getVisibility() != View.VISIBLE) {
                break;
            }

            int num = 0;
            // Episode number for this tile: ascending order counts up from mStart, otherwise down
            // from mEnd. With mStart 7 and mEnd 12, tile 2 is episode 9 ascending or 10
            // descending.
            if (mSortOrder == 1) {
                num = mStart + i;
            } else {
                num = mEnd - i;
            }
            boolean found = false;
            if (videoList != null) {
                // Linear search for the clip whose videoOrder equals the tile's number; the first
                // match wins.
                for (int j = 0, size = videoList.size(); j < size; j++) {
                    if (videoList.get(j).videoOrder == num) {
                        if (viewGroup.findViewById(R.id.trailer_poster) != null) {
                            ((SimpleDraweeView) viewGroup.findViewById(R.id.trailer_poster)).setImageURI(videoList.get(j).videoExtendsPic_160_90);
                        }
                        if (viewGroup.findViewById(R.id.episode_tvsubname) != null) {
                            ((TextView) viewGroup.findViewById(R.id.episode_tvsubname)).setText(videoList.get(j).tvSubName);
                        }
                        if (viewGroup.findViewById(R.id.trailer_length) != null) {
                            ((TextView) viewGroup.findViewById(R.id.trailer_length)).setText(formatVideoLength(videoList.get(j).tvLength));
                        }
                        viewGroup.setTag(videoList.get(j));
                        viewGroup.setEnabled(true);
                        // The tile is marked as playing only when it holds the current clip and
                        // the list was opened from the player or an episode is already selected.
                        if (mVideoOrder == videoList.get(j).videoOrder && (mIsInitFromPlayer || mEpisodeIsSelected)) {
                            mPlayingView = (PlayingView) viewGroup.findViewById(R.id.on_play_icon);
                            if (mPlayingView != null) {
                                mPlayingView.show();
                            }
                            viewGroup.setSelected(true);

                            // Focus moves only if this grid already holds it, so a background page
                            // does not take focus from elsewhere.
                            if (mRootView.hasFocus()) {
                                viewGroup.requestFocus();
                            }
                        }
                        found = true;
                        break;
                    }
                }
            }
            // With no matching clip, the tile shows a fixed placeholder text and its subtitle is
            // disabled. The string tag lets handlers tell the tile apart from a real Video, and
            // the tile stays enabled so focus can still land on it.
            if (!found) {
                if (viewGroup.findViewById(R.id.episode_tvsubname) != null) {
                    ((TextView) viewGroup.findViewById(R.id.episode_tvsubname)).setText("无内容");
                    ((TextView) viewGroup.findViewById(R.id.episode_tvsubname)).setEnabled(false);
                }
                viewGroup.setTag("episode_is_offline");
                viewGroup.setEnabled(true);
            }
        }

    }

    @Override
    public void onPageScrollStateStop() {
    }

    /**
     * Formats seconds as hh:mm:ss with each part padded to two digits. For 3725, sec is 5 and min
     * is 62, which then splits into hour 1 and min 2, giving "01:02:05". Hours above 99 print with
     * more digits.
     */
    private String formatVideoLength(int tvLength) {
        int sec = tvLength % 60;
        int min = tvLength / 60;
        int hour = min / 60;
        min = min % 60;

        StringBuilder stringBuilder = new StringBuilder();
        if (hour <= 9) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hour).append(":");

        if (min <= 9) {
            stringBuilder.append("0");
        }
        stringBuilder.append(min).append(":");

        if (sec <= 9) {
            stringBuilder.append("0");
        }
        stringBuilder.append(sec);

        return stringBuilder.toString();
    }

    private void getData() {
        AppLogger.d("getData");
        loadData = true;
        int pageNo = 0;
        // Pages hold six clips and are numbered from 1. Ascending, mStart 7 gives 7/6+1 = 2;
        // descending, mTotalCount 20 and mEnd 14 give (20-14)/6+1 = 2.
        if (mSortOrder == 1) {
            pageNo = mStart / 6 + 1;
        } else {
            pageNo = (mTotalCount - mEnd) / 6 + 1;
        }

        NetworkApi.getVrsEpisdoeVideosData(mAid, mType, mSortOrder, mParterNo, pageNo, 6, new SimpleDisposableObsever<VrsEpisodeVideos>() {
            @Override
            public void onNext(VrsEpisodeVideos response) {
                // Only a non-null response with status 0 and a non-null converted video list
                // reaches the callback and afterGetData. Any other response leaves the tiles as
                // they are.
                if (response != null && response.status == 0) {
                    EpisodeVideos episodeVideos = VrsEpisodeVideos.vrsConvert2Videos(response.data);
                    if (episodeVideos != null && episodeVideos.videos != null) {
                        //set tv_Ver_id
                        if (mLoadTrailerDataCallback != null && episodeVideos.videos.size() > 0) {
                            for (int i = 0; i < episodeVideos.videos.size(); i++) {
                                if (mVideoOrder == episodeVideos.videos.get(i).videoOrder) {
                                    mLoadTrailerDataCallback.onDataLoaded(episodeVideos.videos.get(i).tvVerId);
                                }
                            }
                        }
                        afterGetData(episodeVideos);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are examined. Returning true consumes the key so focus stays where
        // it is; returning false lets the default focus search move it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int index = mRootView.indexOfChild(v);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right is blocked on the last episode overall. It is also blocked on the
                    // third tile, at the end of the top row, when this page reaches the end of the
                    // list in either sort order.
                    if ((mSortOrder == 1 && mStart + index == mTotalCount) ||
                            (mSortOrder == 0 && mEnd - index == 1) ||
                            (mSortOrder == 1 && mTotalCount == mEnd && index == 2) ||
                            (mSortOrder == 0 && mStart == 1 && index == 2)
                            ) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left is blocked on the first episode overall, or on the first tile when this
                    // page starts the list in either sort order.
                    if ((mSortOrder == 1 && mStart + index == 1) ||
                            (mSortOrder == 0 && mEnd - index == mTotalCount) ||
                            (mSortOrder == 1 && mStart == 1 && index == 0) ||
                            (mSortOrder == 0 && mTotalCount == mEnd && index == 0)) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    // Tiles form rows of three, so index 3 and above are in the bottom row, and Up
                    // moves to the tile directly above at index minus 3.
                    if (index > 2) {
                        mRootView.getChildAt(index - 3).requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // From the bottom row, Down goes to the tab strip if one exists.
                    if (index > 2) {
                        if (mTabView != null) {
                            mTabView.setCurrentTabFocus();
                            return true;
                        }
                    } else {
                        //_3 no child ,_4 have child
                        if (mRootView.getChildAt(3).getVisibility() != View.VISIBLE) {
                            // When the bottom row is empty, Down from the top row goes straight to
                            // the tab strip.
                            if (mTabView != null) {
                                mTabView.setCurrentTabFocus();
                                return true;
                            }
                        } else if (index < 3 && mRootView.getChildAt(4).getVisibility() != View.VISIBLE) {
                            // When the bottom row holds only its first tile, Down from any top
                            // tile lands on that tile instead of running a focus search.
                            mRootView.getChildAt(3).requestFocus();
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }
}

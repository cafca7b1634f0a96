/*
 * Episode page that shows poster tiles. Once the base class has wired the inflated items, it
 * requests one page of three episodes, from the PGC endpoint or the VRS endpoint depending on
 * mDataType. The reply is converted to EpisodeVideos and handed through afterGetData to setUI.
 * setUI binds each child to the episode for its position, sets poster, length, titles and badge,
 * and marks the current episode as playing. Children with no matching episode get the offline tag,
 * which the base click handler turns into a toast.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.model.PgcEpisodeVideos;
import com.cybenia.tv.vod.lib.model.VrsEpisodeVideos;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;
import com.cybenia.tv.vod.widget.PlayingView;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class EpisodePgcFragmentNew extends EpisodeBaseFragmentNew{

    /**
     * Partner number sent with the VRS request.
     */
    private int mParterNo;
    /**
     * Poster size in pixels from dimension resources, used to resize each image.
     */
    private int mWidth;
    private int mHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and sizes must be ready before initUI walks the inflated children; data loading
        // waits for onViewCreated.
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_episode_pgc_layout_new, container, false);
        mParterNo = Util.getPartnerNo(getContext());
        mWidth = getResources().getDimensionPixelSize(R.dimen.x205);
        mHeight = getResources().getDimensionPixelSize(R.dimen.y120);
        initUI();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dataType 0 loads from the VRS endpoint, any other value from the PGC endpoint.
        if (mDataType != 0) {
            getPgcData();
        } else {
            getVrsData();
        }
    }

    @Override
    protected void setUI(List<EpisodeVideos.Video> videoList) {

        for (int i = 0; i < mRootView.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) mRootView.getChildAt(i);

            // Binding stops at the first INVISIBLE child, treating it as the end of the page.
            if (viewGroup.getVisibility() == View.INVISIBLE) {
                break;
            }

            // Episode order this child should show. With mStart 4 and mEnd 6, child 1 is order 5
            // either way; child 0 is 4 when mSortOrder is 1 and 6 otherwise.
            int num = 0;
            if (mSortOrder == 1) {
                num = mStart + i;
            } else {
                num = mEnd - i;
            }
            boolean isGetData = false;

            TextView peroidTextView = (TextView) viewGroup.findViewById(R.id.episode_pgc_tv);
            TextView tvSubNameTextView = (TextView) viewGroup.findViewById(R.id.episode_tvsubname);
            TextView noContentTextView = (TextView) viewGroup.findViewById(R.id.episode_err_tv);
            CornerTagDraweeView postImage = (CornerTagDraweeView) viewGroup.findViewById(R.id.pgc_poster);
            TextView pgc_length = (TextView) viewGroup.findViewById(R.id.pgc_length);
            // Cleared first so that only unmatched children end up with error text.
            noContentTextView.setText("");
            ImageView icon = (ImageView) viewGroup.findViewById(R.id.episode_btn_logo);

            // This branch ignores num: child i simply takes videoList.get(i), so it relies on the
            // reply already being in display order. The sub name view is filled but kept hidden.
            if (mDataType == 0 && mCateCode == 100 && videoList != null && i < videoList.size()) {
                // items are taken by position, the sub name is shown as the title
                isGetData = true;
                EpisodeVideos.Video video = videoList.get(i);
                peroidTextView.setText(video.tvSubName);
                tvSubNameTextView.setText(video.tvSubName);
                tvSubNameTextView.setVisibility(View.INVISIBLE);
                FrescoUtils.setAndResizeImage(postImage, video.videoExtendsPic_160_90, mWidth, mHeight);
                pgc_length.setText(Util.formatVideoLength(video.tvLength));
                // Badge choice: a tvStype other than 1 shows the trailer icon; fee 1 shows the
                // forestall icon when isSyncBroadcast is 1, else the VIP icon; otherwise the
                // feature icon.
                if (video.tvStype != 1) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(R.drawable.episode_item_trailer);
                } else {
                    if (video.tvSetIsFee == 1) {//播放会员专享视频
                        icon.setVisibility(View.VISIBLE);
                        if (video.isSyncBroadcast == 1) {
                            icon.setImageResource(R.drawable.episode_item_forestall);
                        } else {
                            icon.setImageResource(R.drawable.episode_item_vip);
                        }
                    } else {
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageResource(R.drawable.episode_item_feature);
                    }
                }
                viewGroup.setTag(video);
                viewGroup.setEnabled(true);

                // Marks the current episode only when the arguments said an episode is selected;
                // focus follows only if the page already has it.
                if (mVideoOrder == video.videoOrder && mEpisodeIsSelected) {
                    viewGroup.setSelected(true);
                    mPlayingView = (PlayingView) viewGroup.findViewById(R.id.on_play_icon);
                    if (mPlayingView != null) {
                        mPlayingView.show();
                    }
                    if (mRootView.hasFocus()) {
                        viewGroup.requestFocus();
                    }
                }
            } else if (videoList != null) {
                // Other cases search the list for the video whose videoOrder equals num, so
                // missing entries leave gaps instead of shifting later items.
                for (int j = 0; j < videoList.size(); j++) {
                    if (videoList.get(j).videoOrder == num) {
                        isGetData = true;
                        EpisodeVideos.Video video = videoList.get(j);
                        FrescoUtils.setAndResizeImage(postImage, video.videoExtendsPic_160_90, mWidth, mHeight);
                        pgc_length.setText(Util.formatVideoLength(video.tvLength));
                        // For a non-zero dataType the title is an episode-number label, and an
                        // empty sub name leaves the sub name view's text unchanged.
                        if (mDataType != 0) {
                            String videoOrderTitle = video.tvSubName;
                            peroidTextView.setText("第" + num + "集");
                            if (!TextUtils.isEmpty(videoOrderTitle)) {
                                tvSubNameTextView.setText(videoOrderTitle);
                            }
                        } else {
                            // cateCode 106 titles the item by varietyPeriod; other codes use the
                            // episode-number label.
                            switch (mCateCode) {
                                case 106:
                                    peroidTextView.setText(video.varietyPeriod);
                                    tvSubNameTextView.setText(video.tvSubName);
                                    break;
                                default:
                                    peroidTextView.setText("第" + num + "集");
                                    tvSubNameTextView.setText(video.tvSubName);
                                    break;
                            }
                            if (video.tvStype != 1) {
                                icon.setVisibility(View.VISIBLE);
                                icon.setImageResource(R.drawable.episode_item_trailer);
                            } else {
                                if (video.tvSetIsFee == 1) {//播放会员专享视频
                                    icon.setVisibility(View.VISIBLE);
                                    if (video.isSyncBroadcast == 1) {
                                        icon.setImageResource(R.drawable.episode_item_forestall);
                                    } else {
                                        icon.setImageResource(R.drawable.episode_item_vip);
                                    }
                                } else {
                                    // Unlike the position branch, free feature episodes here show
                                    // no badge.
                                    icon.setVisibility(View.GONE);
                                }
                            }
                        }
                        viewGroup.setTag(video);
                        viewGroup.setEnabled(true);

                        if (mVideoOrder == video.videoOrder && mEpisodeIsSelected) {
                            viewGroup.setSelected(true);
                            mPlayingView = (PlayingView) viewGroup.findViewById(R.id.on_play_icon);
                            if (mPlayingView != null) {
                                mPlayingView.show();
                            }
                            if (mRootView.hasFocus()) {
                                viewGroup.requestFocus();
                            }
                        }
                        // The first match wins; later videos with the same order are ignored.
                        break;
                    }
                }
            }
            // No video for this order: the child stays enabled so a click shows the offline toast,
            // and the error label reports missing data.
            if (!isGetData) {
                viewGroup.setTag("episode_is_offline");
                viewGroup.setEnabled(true);
                noContentTextView.setText("数据缺失");
                noContentTextView.setEnabled(false);
            }
        }
    }

    /**
     * Page index for a page size of 3. With mSortOrder 1, mStart 4 gives 4 / 3 + 1 = 2. Otherwise
     * the count from mStart to the album end, total - start + 1, is divided by 3 and rounded up:
     * total 10 with start 5 gives 6, so page 2; start 8 gives 3, so page 1.
     */
    private void getPgcData() {
        int page = 1;
        if (mSortOrder == 1) {
            page = mStart / 3 + 1;
        } else {
            page = (mTotalCount - mStart + 1) / 3 + ((mTotalCount - mStart + 1) % 3 == 0 ? 0 : 1);
        }
        // Only a non-null reply with status 0 and a non-null converted list reaches afterGetData.
        // Errors are just logged, leaving the page unbound.
        NetworkApi.getPgcEpisdoeVideosData(mAid, page, 3, mSortOrder, new DisposableObserver<PgcEpisodeVideos>() {
            @Override
            public void onNext(PgcEpisodeVideos pgcEpisodeVideos) {
                AppLogger.d("Get PGC episode data response: " + (pgcEpisodeVideos == null ? "null" : pgcEpisodeVideos.status));
                if (pgcEpisodeVideos != null && pgcEpisodeVideos.status == 0) {
                    EpisodeVideos episodeVideos = PgcEpisodeVideos.pgcConvert2Videos(pgcEpisodeVideos.data);
                    if (episodeVideos != null && episodeVideos.videos != null) {
                        AppLogger.d("Get PGC episode data: " + episodeVideos.toString());
                        afterGetData(episodeVideos);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.w("Get PGC episode data error!", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getVrsData() {
        int page = 1;
        if (mSortOrder == 1) {
            page = mStart / 3 + 1;
        } else {
            page = (mTotalCount - mStart + 1) / 3 + ((mTotalCount - mStart + 1) % 3 == 0 ? 0 : 1);
        }
        // Same flow as getPgcData but for VRS data; the second argument is fixed at 0 and the
        // partner number is added.
        NetworkApi.getVrsEpisdoeVideosData(mAid, 0, mSortOrder, mParterNo, page, 3, new DisposableObserver<VrsEpisodeVideos>() {
            @Override
            public void onNext(VrsEpisodeVideos vrsEpisodeVideos) {
                AppLogger.d("Get VRS episode data response: " + (vrsEpisodeVideos == null ? "null" : vrsEpisodeVideos.status));
                if (vrsEpisodeVideos != null && vrsEpisodeVideos.status == 0) {
                    EpisodeVideos episodeVideos = VrsEpisodeVideos.vrsConvert2Videos(vrsEpisodeVideos.data);
                    if (episodeVideos != null && episodeVideos.videos != null) {
                        AppLogger.d("Get VRS episode data: " + episodeVideos.toString());
                        afterGetData(episodeVideos);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.w("Get VRS episode data error!", e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

}

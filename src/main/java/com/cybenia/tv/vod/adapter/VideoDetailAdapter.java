/*
 * Drives the vertically stacked rows of a video detail screen: a detail row at position 0, then
 * optional episode, trailer and cast rows, and a recommendation row that is always last. The host
 * feeds data in through the setters (video type, ids, album info, recommendations, trailers,
 * purchase options, carousel state). The setters turn album fields into three presence flags, and
 * getItemCount and getItemViewType read those flags to decide which row sits at which position.
 * Several public methods patch the already-bound detail row in place through the RecyclerView's
 * first attached child instead of rebinding it. Play-history rows read from the local database
 * decide the play button's label and the video id the player starts with, while the detail row's
 * buttons send like and coupon requests through the shared Volley queue.
 */
package com.cybenia.tv.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.VideoDetailActivity;
import com.cybenia.tv.vod.activity.VrPlayerActivity;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.Ticket;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.PostHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.VolleySingleton;
import com.cybenia.tv.vod.lib.widgets.VerticalViewPager;
import com.cybenia.tv.vod.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.FilmCommodities;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.lib.model.TicketUse;
import com.cybenia.tv.vod.model.TrailerVideos;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.ui.EpisodeLayout;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.CustomRecyclerView;
import com.cybenia.tv.vod.view.UpdateDialog;
import com.cybenia.tv.vod.widget.CornerTagImageView;
import com.cybenia.tv.vod.widget.EpisodeTabView;
import com.cybenia.tv.vod.widget.SmallBang;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag used for the debug log lines written while refreshing the user's coupon data.
     */
    private static final String TAG = VideoDetailAdapter.class.getSimpleName();
    /**
     * View-type codes returned by getItemViewType. Position 0 is always ITEM_TYPE_DETAIL and the
     * last position is always ITEM_TYPE_RECOMMEND; the episode, media and actor rows sit between
     * them in that order when present.
     */
    private static final int ITEM_TYPE_DETAIL = 0;
    private static final int ITEM_TYPE_MEDIA = 1;
    private static final int ITEM_TYPE_ACTOR = 2;
    private static final int ITEM_TYPE_RECOMMEND = 3;
    private static final int ITEM_TYPE_EPISODE = 4;

    private Context mContext;
    /**
     * The list this adapter is attached to. changePlayBtn, changeLikeBtn and changeCommodityBtn
     * read its first attached child to reach the detail row without a rebind.
     */
    private RecyclerView mRecyclerView;
    /**
     * Captured in onCreateViewHolder when the episode row is inflated and cleared by clearAllData.
     * It is null until then, so setEpisodeParams and the episode focus jumps do nothing without
     * it.
     */
    private EpisodeLayout mEpisode;
    /**
     * Coupon confirmation dialog opened by the ticket button; the coupon listener dismisses it
     * once redemption succeeds.
     */
    private UpdateDialog updateDialog;

    private AlbumInfo mAlbumInfo;
    private VideoDetailRecommend mRecommend;
    private List<TrailerVideos.Data.Result.Video> mTrailerVideoEntityList;
    /**
     * Purchase options (button list plus user purchase info) shown in the detail row's purchase
     * blocks.
     */
    private FilmCommodities mCommodity;

    /**
     * Video id at the head of the play history when it was last sampled. In carousel mode the play
     * button switches to the continue label only once the head differs from this value.
     */
    private int mHistoryRecord;
    private LoginUserInformationHelper mHelper;
    private PlayHistoryService playHistoryService;
    /**
     * Latest history snapshot for the current album. Entry 0 is treated as the resume point. It is
     * refreshed by setCarouselParams, changePlayBtn and bindDetailViewHolder, and
     * startPlayerActivity reads whatever snapshot was taken last.
     */
    private List<PlayHistory> playHistoryList;
    private int mAid;
    private int mVid;
    /**
     * Set by changePlayBtn when it shows the continue label. While it is false in carousel mode,
     * the play button starts the carousel episode instead of the history entry.
     */
    private boolean mIsContinuePlay;
    private boolean mIsCarousel;
    /**
     * Carousel episode number handed to EpisodeLayout.init; -1 is passed instead when carousel
     * mode is off.
     */
    private int mCarouselEpisode;
    private int mCarouselEpisodeVid;
    /**
     * Pending request to focus the first purchase button. It is consumed (reset to false) the next
     * time changeCommodityBtn reaches a bound detail row.
     */
    private boolean mHasFocus;

    /**
     * Row presence flags set in setContentData and reset by clearAllData. Each flag that is true
     * adds one row to getItemCount and shifts the positions that follow it.
     */
    private boolean mHasEpisode;
    private boolean mHasMedia;
    private boolean mHasActors;
    /**
     * 0 selects the vertical layouts and uses the aid as the album id. Any other value selects the
     * horizontal layouts, uses mVid as the album id and is passed to the player and episode list
     * as 2. setContentData may narrow a non-zero value to 1 or 2.
     */
    private int mVideoType;

    /**
     * Only the application context goes to the login helper and the history service. The given
     * context is kept for inflating and launching, and the detail row casts it to Activity and
     * VideoDetailActivity, so it must be one.
     */
    public VideoDetailAdapter(Context context, RecyclerView recyclerView) {
        super();
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        mHelper = LoginUserInformationHelper.getHelper(mContext.getApplicationContext());
        playHistoryService = new PlayHistoryService(mContext.getApplicationContext());

    }

    /**
     * Stores the album and derives the row flags. Null info or null data leaves the previous flags
     * in place. The refresh is optional, so a caller can store data before the list is shown and
     * trigger one refresh later.
     */
    public void setContentData(AlbumInfo info, boolean isNeedRefresh) {
        mAlbumInfo = info;
        if (info != null && info.getData() != null) {
            // An episode row unless category code is 100; an actor row when the actor list is
            // non-empty; a media row when the album has trailers and the count is not exactly 1,
            // so counts of 0 and 2 both qualify.
            mHasEpisode = info.getData().getCateCode() == 100 ? false : true;
            mHasActors = (info.getData().getActors() == null
                    || info.getData().getActors().size() == 0) ? false : true;
            mHasMedia = (!info.getData().isHasTrailer() || info.getData().getTrailerCount() == 1) ? false : true;
            // A non-zero type is narrowed to 1 for category code 213 and to 2 otherwise. A zero
            // type stays zero, so setVideoType must run before this for the narrowing to apply.
            if (mVideoType != 0) {
                if (mAlbumInfo.getData().getCateCode() == 213) {
                    mVideoType = 1;
                } else {
                    mVideoType = 2;
                }
            }
        }

        if (isNeedRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the recommendation data and refreshes only its row. The recommend row is always
     * last, so the scan finds it whenever the list has its two fixed rows.
     */
    public void setRecommendData(VideoDetailRecommend info) {
        mRecommend = info;
        int pos = getRecommendPos();
        if (pos != -1) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Refreshes only the media row. When mHasMedia is false there is no media position and nothing
     * is notified, but the list is still stored for the preview button and trailer playback.
     */
    public void setAlbumTrailerVideos(List<TrailerVideos.Data.Result.Video> trailerVideoEntityList) {
        mTrailerVideoEntityList = trailerVideoEntityList;
        int pos = getTrailerPos();
        if (pos != -1) {
            notifyItemChanged(pos);
        }
    }

    /**
     * With isNeedRefresh the whole detail row at position 0 is rebound. Otherwise only the
     * purchase blocks are patched on the attached detail view, which leaves the rest of that row
     * and its focus as they are.
     */
    public void setCommodityData(FilmCommodities info, boolean isNeedRefresh) {
        mCommodity = info;
        if (isNeedRefresh) {
            notifyItemChanged(0);
        } else {
            changeCommodityBtn();
        }
    }

    /**
     * Linear scan over the positions using getItemViewType; returns -1 when no row has the type.
     * The position moves with the row flags, so it is looked up on every call and not cached.
     */
    private int getRecommendPos() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == ITEM_TYPE_RECOMMEND) return i;
        }
        return -1;
    }

    /**
     * Same scan for the media row. For example, with an episode row and trailers it returns 2, and
     * without an episode row it returns 1.
     */
    private int getTrailerPos() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == ITEM_TYPE_MEDIA) return i;
        }
        return -1;
    }

    /**
     * Only records the request; the focus move itself happens in changeCommodityBtn.
     */
    public void setCommdityButtonFocus(Boolean focus) {
        mHasFocus = focus;
    }

    public void setAid(int aid) {
        mAid = aid;
    }

    /**
     * Must be set before the rows are created, because onCreateViewHolder, the holder constructors
     * and getAlbumId all read it.
     */
    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public void setVid(int vid) {
        mVid = vid;
    }

    /**
     * Stores the carousel state and samples the current history so that mHistoryRecord marks the
     * head entry at this moment. getAlbumId depends on mVideoType, mAid and mVid, so those setters
     * should run first.
     */
    public void setCarouselParams(boolean carousel, int carouselEpisode, int carouselEpisodeVid) {
        mIsCarousel = carousel;
        mCarouselEpisode = carouselEpisode;
        mCarouselEpisodeVid = carouselEpisodeVid;
        playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType, getAlbumId());
        if (playHistoryList != null && playHistoryList.size() != 0) {
            mHistoryRecord = playHistoryList.get(0).getVideoId();
        }
        // Reset so that in carousel mode the carousel episode plays until changePlayBtn sees a
        // newer history head.
        mIsContinuePlay = false;
    }

    /**
     * Configures the episode list from the album info. It does nothing before album info is set,
     * for category code 100, or before the episode row has been inflated.
     */
    public void setEpisodeParams() {
        if (mAlbumInfo == null || mAlbumInfo.getData().getCateCode() == 100) return;

        int initialVideoId = 0;
        int tvVer = 0;
        // The two ids are swapped by video type: type 0 starts from the tvVerId and keys the list
        // by id, and other types do the reverse.
        if (mVideoType == 0) {
            initialVideoId = mAlbumInfo.getData().getTvVerId();
            tvVer = mAlbumInfo.getData().getId();
        } else {
            initialVideoId = mAlbumInfo.getData().getId();
            tvVer = mAlbumInfo.getData().getTvVerId();
        }

        if (mEpisode != null) {
            int total = 0;
            // A missing or non-numeric latest count is logged and leaves total at 0.
            try {
                total = Integer.parseInt(mAlbumInfo.getData().getLatestVideoCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Boolean isOrder;
            // Ordering flag passed as 1 or 0. Type 0 albums are ordered except for category code
            // 106, and other types are never ordered.
            if (mVideoType == 0) {
                isOrder = mAlbumInfo.getData().getCateCode() == 106 ? false : true;
            } else {
                isOrder = false;
            }
            // Every non-zero video type is collapsed to 2 for the list, and -1 tells it that no
            // carousel episode is selected.
            mEpisode.init(tvVer, initialVideoId, isOrder ? 1 : 0, total, mVideoType == 0 ? 0 : 2, mIsCarousel ? mCarouselEpisode : -1);
        }
    }

    /**
     * Key used for history lookups, nested adapters, requests and analytics: the aid for type 0,
     * the vid otherwise.
     */
    private int getAlbumId() {
        return mVideoType == 0 ? mAid : mVid;
    }

    /**
     * Drops the album, recommendation and purchase data and all row flags, so getItemCount falls
     * back to just the detail and recommend rows. mEpisode is cleared because the episode row view
     * will be created again.
     */
    public void clearAllData() {
        mAlbumInfo = null;
        mRecommend = null;
        mCommodity = null;
        mEpisode = null;
        mHasEpisode = mHasActors = mHasMedia = false;
        notifyDataSetChanged();
    }

    /**
     * Refreshes the play button after returning from playback. It hides the three purchase blocks,
     * reloads history, picks the label, records the new history head, and lets the episode list
     * update its focus. It only acts when the first attached child is the detail row, which is
     * true while the list is scrolled to the top.
     */
    public void changePlayBtn() {
        if (mRecyclerView == null || mRecyclerView.getChildCount() == 0)
            return;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
        if (viewHolder instanceof DetailViewHolder) {
            ((DetailViewHolder) viewHolder).vip_month.setVisibility(View.GONE);
            ((DetailViewHolder) viewHolder).vip_single.setVisibility(View.GONE);
            ((DetailViewHolder) viewHolder).vip_ticket.setVisibility(View.GONE);

            playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType, getAlbumId());
            String play = "";
            // Continue is shown when history exists and, in carousel mode, only when its head
            // differs from mHistoryRecord. Example: carousel opened with head video 10; after
            // video 12 is played the head is 12, and 12 != 10, so the label becomes continue and
            // the next play uses video 12.
            if (playHistoryList != null && playHistoryList.size() != 0
                    && (!mIsCarousel || (mIsCarousel && playHistoryList.get(0).getVideoId().intValue() != mHistoryRecord))) {
                mIsContinuePlay = true;
                play = mContext.getApplicationContext().getResources()
                        .getString(R.string.video_detail_continue_play);
            } else {
                mIsContinuePlay = false;
                play = mContext.getApplicationContext().getResources()
                        .getString(R.string.video_detail_play);
            }

            // Updated after the comparison so that the next call compares against the head seen
            // here.
            if (playHistoryList != null && playHistoryList.size() != 0) {
                mHistoryRecord = playHistoryList.get(0).getVideoId();
            }
            ((DetailViewHolder) viewHolder).play_button.setText(play);
            if (mEpisode != null) {
                mEpisode.updateFocusAfterPlay();
            }
        }
    }

    /**
     * Patches the like count and the heart icon on the attached detail row. Once the album is
     * liked, the like button is made unclickable so no second request can be sent from it.
     */
    public void changeLikeBtn(AlbumInfo albumInfo) {
        if (mRecyclerView == null || mRecyclerView.getChildCount() == 0)
            return;

        if (albumInfo == null || albumInfo.getData() == null)
            return;

        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
        if (viewHolder instanceof DetailViewHolder) {
            ((DetailViewHolder) viewHolder).film_like_count.setText(albumInfo.getData().getLikeCount() + "");
            if (albumInfo.getData().isIsLiked()) {
                ((DetailViewHolder) viewHolder).like_button.setClickable(false);
                ((DetailViewHolder) viewHolder).film_like_btn.setImageResource(R.drawable.detail_heart_selected);
            } else {
                ((DetailViewHolder) viewHolder).like_button.setClickable(true);
                ((DetailViewHolder) viewHolder).film_like_btn.setImageResource(R.drawable.detail_heart);
            }
        }
    }

    //Change vip message
    public void changeCommodityBtn() {
        if (mRecyclerView == null || mRecyclerView.getChildCount() == 0)
            return;

        // Without purchase data there are no buttons to show, so the row is left as it is.
        if (mCommodity == null || mCommodity.getData() == null) return;

        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
        if (viewHolder instanceof DetailViewHolder) {
            if (mCommodity != null
                    && mCommodity.getData() != null) {
                // Each button entry reveals its matching block through showVip. Blocks not named
                // in the list keep whatever visibility they already had.
                for (int i = 0; i < mCommodity.getData().getButtons().size(); i++) {
                    showVip(mCommodity.getData().getButtons().get(i).getType(),
                            mCommodity.getData().getButtons().get(i), (DetailViewHolder) viewHolder);
                }

                // Remaining time is shown only when the expiry is non-zero, the buy status is 1
                // and the buy type is not 3.
                if (mCommodity.getData().getUser_info() != null
                        && mCommodity.getData().getUser_info().getExpire_in() != 0
                        && mCommodity.getData().getUser_info().getBuy_status() == 1
                        && mCommodity.getData().getUser_info().getBuy_type() != 3) {
                    showExpireTime((DetailViewHolder) viewHolder);
                }
                // Consumes the pending focus request: it focuses the first child of the purchase
                // layout and hides the activity's loading indicator, which requires mContext to be
                // a VideoDetailActivity.
                if (mHasFocus) {
                    ((DetailViewHolder) viewHolder).vip_layout.getChildAt(0).requestFocus();
                    mHasFocus = false;
                    ((VideoDetailActivity) mContext).hideLoading();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case ITEM_TYPE_DETAIL:
                if(mVideoType == 0) {
                    v = LayoutInflater.from(mContext).inflate(
                            R.layout.video_detail_content, parent, false);
                } else {
                    v = LayoutInflater.from(mContext).inflate(
                            R.layout.video_detail_content_horz, parent, false);
                }
                viewHolder = new DetailViewHolder(v);
                break;
            case ITEM_TYPE_MEDIA:
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.video_detail_media, parent, false);
                viewHolder = new MediaViewHolder(v);
                break;
            case ITEM_TYPE_ACTOR:
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.video_detail_actor, parent, false);
                viewHolder = new ActorViewHolder(v);
                break;
            case ITEM_TYPE_RECOMMEND:
                if(mVideoType == 0) {
                    v = LayoutInflater.from(mContext).inflate(
                            R.layout.video_detail_recommend, parent, false);
                } else {
                    v = LayoutInflater.from(mContext).inflate(
                            R.layout.video_detail_recommend_horz, parent, false);
                }
                viewHolder = new RecommendViewHolder(v);
                break;
            case ITEM_TYPE_EPISODE:
                if(mVideoType == 0) {
                    v = LayoutInflater.from(mContext).inflate(
                            R.layout.video_detail_episode_vrs, parent, false);
                } else {
                    v = LayoutInflater.from(mContext).inflate(
                            R.layout.video_detail_episode_pgc, parent, false);
                }
                // The episode layout's root view must be an EpisodeLayout. It is cached so that
                // setEpisodeParams and the D-pad jumps can reach it.
                mEpisode = (EpisodeLayout)v;
                viewHolder = new EpisodeViewHolder(mEpisode);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case ITEM_TYPE_DETAIL:
                bindDetailViewHolder(holder);
                break;
            case ITEM_TYPE_MEDIA:
                bindMediaViewHolder(holder);
                break;
            case ITEM_TYPE_ACTOR:
                bindActorViewHolder(holder);
                break;
            case ITEM_TYPE_RECOMMEND:
                bindRecommendViewHolder(holder);
                break;
            case ITEM_TYPE_EPISODE:
                bindEpisodeViewHolder(holder);
                break;
        }
    }

    /**
     * Appends the localized play-count suffix to the number formatted by FormatUtils.
     */
    private String formatPlayCount(long playCount){
        return FormatUtils.formatCount(playCount) + mContext.getApplicationContext().getResources()
                .getString(R.string.video_detail_play_count);
    }

    private String formatDayPlayCount(long dayPlayCount){
        return FormatUtils.formatCount(dayPlayCount) + mContext.getApplicationContext().getResources()
                .getString(R.string.video_detail_day_play_count);
    }

    /**
     * Reveals one purchase block per button type: 'ticket' shows the coupon block, 'video' and
     * 'album' the single-purchase block, and 'member' the membership block. Other strings are
     * ignored, and type must be non-null. Each match also points the like button's down-focus at
     * that block, so with several buttons the last match wins.
     */
    private void showVip(String type, FilmCommodities.DataEntity.ButtonsEntity dataEntity, DetailViewHolder mHolder) {

        if (type.equals("ticket")) {
            mHolder.vip_ticket.setVisibility(View.VISIBLE);
            mHolder.vip_ticket_name.setText(dataEntity.getName());
            mHolder.vip_ticket_desc.setText(dataEntity.getDesc());
            mHolder.like_button.setNextFocusDownId(R.id.vip_ticket);
        } else if (type.equals("video")) {
            mHolder.vip_single.setVisibility(View.VISIBLE);
            mHolder.vip_single_name.setText(dataEntity.getName());
            mHolder.vip_single_desc.setText(dataEntity.getDesc());
            mHolder.like_button.setNextFocusDownId(R.id.vip_single);
        } else if (type.equals("member")) {
            mHolder.vip_month.setVisibility(View.VISIBLE);
            mHolder.vip_new_name.setText(dataEntity.getName());
            mHolder.vip_new_desc.setText(dataEntity.getDesc());
            mHolder.like_button.setNextFocusDownId(R.id.vip_new);
        } else if (type.equals("album")) {
            mHolder.vip_single.setVisibility(View.VISIBLE);
            mHolder.vip_single_name.setText(dataEntity.getName());
            mHolder.vip_single_desc.setText(dataEntity.getDesc());
            mHolder.like_button.setNextFocusDownId(R.id.vip_single);
        }
    }

    /**
     * Formats expire_in as hours:minutes with millisecond arithmetic and no zero padding. For
     * example, 5,400,000 gives 1:30 and 3,660,000 gives 1:1. It requires mCommodity and its user
     * info to be non-null.
     */
    private void showExpireTime(DetailViewHolder mHolder) {
        mHolder.vip_time.setVisibility(View.VISIBLE);
        long time = mCommodity.getData().getUser_info().getExpire_in();
        long hour = time / (60 * 60 * 1000);
        long minute = time % (60 * 60 * 1000) / (60 * 1000);
        mHolder.vip_time_name.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
        mHolder.vip_time_desc.setText(mContext.getApplicationContext().getResources()
                .getString(R.string.video_detail_expire_time));
    }

    /**
     * Returns the score text with at most one decimal digit, truncated rather than rounded. 0 or
     * below gives an empty string, 10 or above gives 10, 8.5 stays 8.5, and 7.25 becomes 7.2
     * through substring(0, 3).
     */
    private String getScore(float score) {
        String tmpScore = "";
        if (score <= 0f) {
            tmpScore = "";
        } else if (score >= 10f) {
            tmpScore = "10";
        } else {
            StringBuilder scoreString = new StringBuilder(String.valueOf(score));
            tmpScore = String.valueOf(score);
            // The length of String.valueOf(score) decides the trimming; texts of length 2 or 3 are
            // kept whole.
            switch (tmpScore.length()) {
                case 1:
                    tmpScore = scoreString.append(".0").toString();
                    break;
                case 2:
                case 3:
                    tmpScore = scoreString.toString();
                    break;
                default:
                    tmpScore = scoreString.substring(0, 3);
                    break;
            }
        }

        return tmpScore;
    }

    /**
     * Joins at most the first two genres with '/'. For example, 'a;b;c' gives 'a/b' and 'a,b'
     * gives 'a/b'. Semicolons are checked before commas, text with neither separator is returned
     * unchanged, and null or empty input gives an empty string.
     */
    private String getSecondCateName(String genre) {
        String secondCateName = "";
        if (TextUtils.isEmpty(genre)) return secondCateName;

        StringBuffer buffer = new StringBuffer();
        String[] genreArray = null;
        if (genre.contains(";")) {
            genreArray = genre.split(";");
        } else if (genre.contains(",")) {
            genreArray = genre.split(",");
        }

        if (genreArray != null && genreArray.length > 0) {
            int genreCount = 2;
            if (genreArray.length <= genreCount) {
                genreCount = genreArray.length;
            }
            for (int i = 0; i < genreCount; i++) {
                if (i == genreCount - 1) {
                    buffer.append(genreArray[i]);
                } else {
                    buffer.append(genreArray[i]).append("/");
                }
            }
            secondCateName = buffer.toString();
        } else {
            secondCateName = buffer.append(genre).toString();
        }

        return secondCateName;
    }

    /**
     * Fills the detail row from the album info and purchase data, sets the play and preview
     * buttons, trims long text after layout, and loads the poster. It touches no views until album
     * data exists.
     */
    private void bindDetailViewHolder(final RecyclerView.ViewHolder holder) {
        if (mAlbumInfo == null || mAlbumInfo.getData() == null)
            return;

        AlbumInfo.DataEntity dataEntity = mAlbumInfo.getData();
        final DetailViewHolder vh = (DetailViewHolder) holder;
        vh.film_name.setText(dataEntity.getTvName());

        // The producer block and subtitle are handled only for non-zero types; for type 0 those
        // views keep what the layout defines.
        if (mVideoType == 1 || mVideoType == 2) {
            String producerName = dataEntity.getPgcProducer();
            if (!TextUtils.isEmpty(producerName)) {
                vh.producerIconIV.setVisibility(View.VISIBLE);
                vh.producerTV.setVisibility(View.VISIBLE);
                // The producer avatar is disk-cached and decoded at reduced quality, with the
                // placeholder used for empty or failed URLs. The listener also sets the
                // placeholder at load start, so a reused view shows no stale avatar while loading.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageForEmptyUri(R.drawable.producer_icon_big)
                        .showImageOnFail(R.drawable.producer_icon_big).build();
                ImageLoader.getInstance().displayImage(dataEntity.getSmallPhoto(), vh.producerIconIV, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.producer_icon_big);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(R.drawable.producer_icon_big);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

                // The fans line is added under the name only when the count is positive; otherwise
                // the name is shown alone.
                int producerFans = dataEntity.getFanCount();
                if (producerFans > 0) {
                    vh.producerTV.setText(new StringBuilder().append(producerName)
                            .append("\n")
                            .append(mContext.getApplicationContext().getResources()
                                    .getString(R.string.video_detail_fans))
                            .append(producerFans).toString());
                } else {
                    vh.producerTV.setText(producerName);
                }
            } else {
                vh.producerIconIV.setVisibility(View.GONE);
                vh.producerTV.setVisibility(View.GONE);
            }

            // The subtitle view is null-checked because the inflated layout variant may not
            // contain it.
            if(vh.sub_film_name != null) {
                String filmSubName = dataEntity.getTvSubName();
                if (!TextUtils.isEmpty(filmSubName)) {
                    vh.sub_film_name.setVisibility(View.VISIBLE);
                    vh.sub_film_name.setText(filmSubName);
                } else {
                    vh.sub_film_name.setVisibility(View.GONE);
                }
            }
        }

        vh.film_cate_name.setText(getSecondCateName(dataEntity.getGenreName()));
        vh.film_country.setText(dataEntity.getAreaName());
        vh.film_detail.setText(dataEntity.getTvDesc());
        long playCount = dataEntity.getPlayCount();
        // The viewer line reads: the today label with the daily count, then ' / ', then the total
        // count or the 'new' string when the total is 0.
        vh.film_viewer.setText(new StringBuilder()
                .append(mContext.getApplicationContext().getResources().getString(R.string.video_detail_today))
                .append(formatDayPlayCount(dataEntity.getDayPlayCount()))
                .append(" / ")
                .append(playCount == 0 ? mContext.getApplicationContext().getResources()
                        .getString(R.string.video_detail_new) : formatPlayCount(playCount)).toString());
        vh.film_like_count.setText(dataEntity.getLikeCount());
        vh.film_score.setText(getScore(dataEntity.getScore()));
        int tvYear = dataEntity.getTvYear();
        // A year of 0 is treated as unknown and the year view is hidden.
        if (tvYear == 0) {
            vh.film_year.setVisibility(View.GONE);
        } else {
            vh.film_year.setText(String.valueOf(tvYear));
        }

        if (dataEntity.isIsLiked()) {
            vh.film_like_btn.setImageResource(R.drawable.detail_heart_selected);
        } else {
            vh.film_like_btn.setImageResource(R.drawable.detail_heart);
        }

        // Same purchase-block logic as changeCommodityBtn, applied during a full bind.
        if (mCommodity != null && mCommodity.getData() != null) {
            for (int i = 0; i < mCommodity.getData().getButtons().size(); i++) {
                showVip(mCommodity.getData().getButtons().get(i).getType(),
                        mCommodity.getData().getButtons().get(i), vh);
            }

            if (mCommodity.getData().getUser_info() != null
                    && mCommodity.getData().getUser_info().getExpire_in() != 0
                    && mCommodity.getData().getUser_info().getBuy_status() == 1
                    && mCommodity.getData().getUser_info().getBuy_type() != 3) {
                showExpireTime(vh);
            }
        }


        // History is read again on every bind so the label reflects the latest playback, and the
        // play button takes focus.
        playHistoryList = playHistoryService.getPlayHistoryFromDB(mVideoType, getAlbumId());
        vh.play_button.requestFocus();
        if (playHistoryList != null && playHistoryList.size() != 0
                && (!mIsCarousel || (mIsCarousel && playHistoryList.get(0).getVideoId().intValue() != mHistoryRecord))) {
            vh.play_button.setText(mContext.getApplicationContext().getResources()
                    .getString(R.string.video_detail_continue_play));
        } else {
            vh.play_button.setText(mContext.getApplicationContext().getResources()
                    .getString(R.string.video_detail_play));
        }

        // The preview button appears only for category code 100. It is hidden only once the
        // trailer list has arrived empty; while the list is still null, the button stays visible.
        if (dataEntity.getCateCode() == 100) {
            if (mTrailerVideoEntityList != null && mTrailerVideoEntityList.size() == 0) {
                vh.play_prevue.setVisibility(View.GONE);
            } else {
                vh.play_prevue.setVisibility(View.VISIBLE);
                vh.play_prevue.setText(mContext.getApplicationContext().getResources()
                        .getString(R.string.video_detail_prevue));
            }
        } else {
            vh.play_prevue.setVisibility(View.GONE);
        }

        // After the first layout pass the description is cut to three lines: the text up to the
        // end of line three, minus its last character, plus '...'. The listener removes itself
        // first, so the layout caused by setText does not run it again.
        final ViewTreeObserver observer = vh.film_detail.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = vh.film_detail.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (vh.film_detail.getLineCount() > 3) {
                    int lineEndIndex = vh.film_detail.getLayout().getLineEnd(2);
                    String text = vh.film_detail.getText().subSequence(0, lineEndIndex - 1) + "...";
                    vh.film_detail.setText(text);
                }
            }
        });

        final ViewTreeObserver observer2 = vh.film_name.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = vh.film_name.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                // The title gets the same treatment with a two-line cap, cutting at the end of
                // line two.
                if (vh.film_name.getLineCount() > 2) {
                    int lineEndIndex = vh.film_name.getLayout().getLineEnd(1);
                    String text = vh.film_name.getText().subSequence(0, lineEndIndex - 1) + "...";
                    vh.film_name.setText(text);
                }
            }
        });

        // 将详情页主海报设置为竖版大海报
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .showImageForEmptyUri(R.drawable.vertical_default_big_poster)
                .showImageOnFail(R.drawable.default_album_big_poster).build();

        // The main poster uses the vertical poster URL. It uses a disk cache, shows separate
        // drawables for an empty URL and a failed load, and sets the placeholder at load start.
        String detailPosterUrl = dataEntity.getTvVerPic();
        ImageLoader.getInstance().displayImage(detailPosterUrl, vh.detail_poster, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(R.drawable.vertical_default_big_poster);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(R.drawable.default_album_big_poster);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });

        vh.detail_poster.setCornerHeightRes(R.dimen.y55);
        // The corner tag on the poster depends only on the video type; type 0 passes 0 for every
        // argument.
        if (mVideoType == 1) {
            vh.detail_poster.setCornerType(0, 0, 213);
        } else if(mVideoType == 2){
            vh.detail_poster.setCornerType(0, 0, 212);
        } else {
            vh.detail_poster.setCornerType(0, 0, 0);
        }
    }
    /**
     * Skipped until the trailers arrive. The nested adapter gets the album id so that its items
     * can be tied to this album.
     */
    private void bindMediaViewHolder(final RecyclerView.ViewHolder holder) {
        if (mTrailerVideoEntityList == null)
            return;
        MediaViewHolder vh = (MediaViewHolder) holder;
        vh.adapter.setData(mTrailerVideoEntityList, getAlbumId());
    }
    private void bindActorViewHolder(final RecyclerView.ViewHolder holder) {
        if (mAlbumInfo == null)
            return;

        // Type 0 titles the row with the actor string; other types use the producer string. The
        // nested adapter also receives the type.
        ActorViewHolder vh = (ActorViewHolder) holder;
        if (mVideoType == 0) {
            vh.title.setText(mContext.getApplicationContext().getResources().getString(R.string.video_detail_actor));
        } else {
            vh.title.setText(mContext.getApplicationContext().getResources().getString(R.string.video_detail_productor));
        }
        vh.adapter.setData(mAlbumInfo, mVideoType);
    }
    /**
     * Skipped until recommendations arrive; setRecommendData then refreshes this row.
     */
    private void bindRecommendViewHolder(final RecyclerView.ViewHolder holder) {
        if (mRecommend == null)
            return;

        RecommendViewHolder vh = (RecommendViewHolder) holder;
        vh.adapter.setData(mRecommend);
    }
    /**
     * The episode row's content is driven by setEpisodeParams, which uses the mEpisode view
     * captured in onCreateViewHolder.
     */
    private void bindEpisodeViewHolder(final RecyclerView.ViewHolder holder) {
        setEpisodeParams();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        if (position == 0) {
            itemType = ITEM_TYPE_DETAIL;
        } else if (position == 1) {
            if(!mHasEpisode) {
                itemType = mHasMedia ? ITEM_TYPE_MEDIA : (
                        mHasActors ? ITEM_TYPE_ACTOR : ITEM_TYPE_RECOMMEND);
            } else {
                itemType = ITEM_TYPE_EPISODE;
            }
        } else if(position == 2) {
            if (!mHasEpisode) {
                // At position 2 without episodes, an actor row can only follow a media row;
                // otherwise position 2 is already the last row, which is recommend.
                itemType = mHasMedia && mHasActors ? ITEM_TYPE_ACTOR : ITEM_TYPE_RECOMMEND;
            } else {
                itemType = mHasMedia ? ITEM_TYPE_MEDIA : (
                        mHasActors ? ITEM_TYPE_ACTOR : ITEM_TYPE_RECOMMEND);
            }
        } else if (position == 3) {
            if (!mHasEpisode) {
                itemType = ITEM_TYPE_RECOMMEND;
            } else {
                itemType = mHasMedia && mHasActors ? ITEM_TYPE_ACTOR : ITEM_TYPE_RECOMMEND;
            }
        } else {
            itemType = ITEM_TYPE_RECOMMEND;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        int mItemCount = 2;
        if (mHasEpisode) mItemCount++;
        if (mHasMedia) mItemCount++;
        if (mHasActors) mItemCount++;
        return mItemCount;
    }

    /**
     * Builds the player intent. Category code 213 switches the target to VrPlayerActivity. The
     * intent also carries the aid, the collapsed video type 0 or 2, and the trailer-button flag.
     */
    private void startPlayerActivity(boolean isTrailer, boolean isTrailerBtnClicked) {
        Intent intent = new Intent(mContext, PlayerActivity.class);
        if (mAlbumInfo == null || mAlbumInfo.getData() == null) return;
        if (mAlbumInfo.getData().getCateCode() == 213) {
            intent.setClass(mContext, VrPlayerActivity.class);
        }
        if (isTrailer) {
            // Trailer playback uses the first trailer's tvVerId and returns without launching when
            // there is no trailer.
            if (mTrailerVideoEntityList == null || mTrailerVideoEntityList.size() == 0 || mTrailerVideoEntityList.get(0) == null) {
                return;
            } else {
                intent.putExtra("vid", mTrailerVideoEntityList.get(0).tvVerId);
            }
        } else {
            // The vid is chosen in this order: the carousel episode while not continuing, then the
            // head of the last history snapshot, then the album's tvVerId for type 2 or category
            // code 106, and finally mVid.
            if (mIsCarousel && !mIsContinuePlay) {
                intent.putExtra("vid", mCarouselEpisodeVid);
            } else if (playHistoryList != null && playHistoryList.size() > 0) {
                intent.putExtra("vid", playHistoryList.get(0).getVideoId());
            } else {
                if (mVideoType == 2 || mAlbumInfo.getData().getCateCode() == 106) {
                    intent.putExtra("vid", mAlbumInfo.getData().getTvVerId());
                } else {
                    intent.putExtra("vid", mVid);
                }
            }
        }

        intent.putExtra("aid", mAid);
        intent.putExtra("video_type", mVideoType == 0 ? 0 : 2);
        intent.putExtra("isTrailerBtnClicked", isTrailerBtnClicked);
        mContext.startActivity(intent);
    }

    /**
     * Positive-button handler of the coupon dialog; it requests coupon redemption for the current
     * album and video.
     */
    private class OnDissmissButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Request<TicketUse> request = new GsonRequest<TicketUse>(Request.Method.GET, UrlWrapper.getTicketUseUrl(mHelper.getLoginPassport(),
                    mHelper.getLoginToken(), getAlbumId(), mVid), TicketUse.class, new Response.Listener<TicketUse>() {
                @Override
                public void onResponse(TicketUse response) {
                    // Status 200 shows a success toast, starts normal playback, refreshes the
                    // stored coupon count, dismisses the dialog and logs success. Any other status
                    // shows the server message.
                    if (response.getStatus() == 200) {
                        ToastUtils.showToast2(mContext, mContext.getApplicationContext().getResources()
                                .getString(R.string.video_detail_ticket_ok));
                        startPlayerActivity(false, false);
                        getUserTicket();
                        updateDialog.dismiss();
                        RequestManager.getInstance().onEvent("5_info",
                                "5_info_coupons_success", String.valueOf(getAlbumId()), String.valueOf(mVid), null, null, null);
                    } else {
                        ToastUtils.showToast2(mContext, response.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error logs a failure event and shows the error text.
                    RequestManager.getInstance().onEvent("5_info",
                            "5_info_exchange_failure", String.valueOf(getAlbumId()), String.valueOf(mVid), null, null, null);
                    ToastUtils.showToast2(mContext, error.getMessage());
                }
            });
            VolleySingleton.getInstance().addToRequestQueue(request);
        }

        /**
         * Fetches the user's coupon info after a redemption, stores its trimmed number in the
         * login helper, and posts a ticket event.
         */
        private void getUserTicket() {
            StringRequest request = new StringRequest(Request.Method.GET,
                    UrlWrapper.getUserTicketUrl(mHelper.getLoginPassport(), mHelper.getLoginToken()),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String jsonString) {
                            Logger.d(TAG, "user ticket jsonString = " + jsonString);
                            Gson gson = new Gson();
                            Ticket ticket = null;
                            // Parse failures are logged and leave ticket null, so nothing is
                            // stored.
                            try {
                                ticket = gson.fromJson(jsonString, Ticket.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (ticket != null) {
                                int status = ticket.getStatus();
                                String message = ticket.getMessage();
                                Ticket.TicketData data = ticket.getData();
                                if (status == 200 && data != null) {
                                    String number = data.getNumber();
                                    if (number != null) {
                                        number = number.trim();
                                    }
                                    // A null number or the literal text null stores nothing; a
                                    // non-200 status or missing data shows the server message.
                                    if (number != null && !number.equals("null")) {
                                        mHelper.putUserTicketNumber(number);
                                        PostHelper.postTicketEvent();
                                    }

                                } else {
                                    ToastUtils.showToast2(mContext, message);
                                }

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d(TAG, "error = " + error);
                }

            });

            VolleySingleton.getInstance().addToRequestQueue(request);

        }

    }

    /**
     * Holds the detail row's views and handles its clicks, the producer focus indicator and D-pad
     * keys.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

        LinearLayout like_button;
        LinearLayout vip_layout;
        LinearLayout producer_container;
        Button play_button;
        Button play_prevue;
        TextView film_detail;
        TextView film_name;
        TextView film_country;
        TextView film_cate_name;
        TextView film_viewer;
        TextView film_score;
        TextView film_year;
        TextView film_like_count;
        TextView vip_new_name;
        TextView vip_new_desc;
        TextView vip_single_name;
        TextView vip_single_desc;
        TextView vip_ticket_name;
        TextView vip_ticket_desc;
        TextView vip_time_name;
        TextView vip_time_desc;
        RelativeLayout vip_single;
        RelativeLayout vip_month;
        RelativeLayout vip_ticket;
        RelativeLayout vip_time;
        ImageView film_like_btn;
        ImageView producer_focus;
        CornerTagImageView detail_poster;
        SmallBang mSmallBang;
        TextView sub_film_name;
        CircleImageView producerIconIV;
        TextView producerTV;

        public DetailViewHolder(View itemView) {
            super(itemView);

            like_button = (LinearLayout) itemView.findViewById(R.id.film_like);
            vip_layout = (LinearLayout) itemView.findViewById(R.id.detail_vip_layout);
            producer_container = (LinearLayout) itemView.findViewById(R.id.producer_container);
            play_button = (Button) itemView.findViewById(R.id.film_play);
            play_prevue = (Button) itemView.findViewById(R.id.film_prevue);
            film_detail = (TextView) itemView.findViewById(R.id.film_detail);
            film_name = (TextView) itemView.findViewById(R.id.film_name);
            film_country = (TextView) itemView.findViewById(R.id.film_country);
            film_cate_name = (TextView) itemView.findViewById(R.id.film_cate_name);
            film_viewer = (TextView) itemView.findViewById(R.id.film_viewer);
            film_score = (TextView) itemView.findViewById(R.id.film_score);
            film_year = (TextView) itemView.findViewById(R.id.film_year);
            film_like_count = (TextView) itemView.findViewById(R.id.film_like_count);

            vip_new_name = (TextView) itemView.findViewById(R.id.vip_new_name);
            vip_new_desc = (TextView) itemView.findViewById(R.id.vip_new_desc);
            vip_single_name = (TextView) itemView.findViewById(R.id.vip_single_name);
            vip_single_desc = (TextView) itemView.findViewById(R.id.vip_single_desc);
            vip_ticket_name = (TextView) itemView.findViewById(R.id.vip_ticket_name);
            vip_ticket_desc = (TextView) itemView.findViewById(R.id.vip_ticket_desc);
            vip_time_name = (TextView) itemView.findViewById(R.id.vip_time_name);
            vip_time_desc = (TextView) itemView.findViewById(R.id.vip_time_desc);

            vip_single = (RelativeLayout) itemView.findViewById(R.id.vip_single);
            vip_month = (RelativeLayout) itemView.findViewById(R.id.vip_new);
            vip_ticket = (RelativeLayout) itemView.findViewById(R.id.vip_ticket);
            vip_time = (RelativeLayout) itemView.findViewById(R.id.vip_time);

            film_like_btn = (ImageView) itemView.findViewById(R.id.film_like_btn);
            producer_focus = (ImageView) itemView.findViewById(R.id.producer_focus);

            detail_poster = (CornerTagImageView) itemView.findViewById(R.id.detail_poster);
            // Attaches the like burst animation to the activity window; the cast requires an
            // Activity context.
            mSmallBang = SmallBang.attach2Window((Activity) mContext);
            sub_film_name = (TextView) itemView.findViewById(R.id.film_subname);
            producerIconIV = (CircleImageView)itemView.findViewById(R.id.producer_icon);
            producerTV = (TextView)itemView.findViewById(R.id.producer_name);

            // The play button takes initial focus. The producer listeners are wired only for
            // non-zero types, based on mVideoType when the holder is created.
            play_button.requestFocus();
            play_button.setOnClickListener(this);
            like_button.setOnFocusChangeListener(this);
            play_prevue.setOnClickListener(this);
            like_button.setOnClickListener(this);
            vip_single.setOnClickListener(this);
            vip_month.setOnClickListener(this);
            vip_ticket.setOnClickListener(this);
            if (mVideoType == 1 || mVideoType == 2) {
                producer_container.setOnClickListener(this);
                producer_container.setOnFocusChangeListener(this);
            }

            // Key handling is attached only to the like, play and preview buttons.
            like_button.setOnKeyListener(this);
            play_button.setOnKeyListener(this);
            play_prevue.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.film_like:
                    if (mAlbumInfo != null && mAlbumInfo.getData() != null) {
                        // An album already liked sends nothing. Logged-in users are identified by
                        // passport and others by device id.
                        if (mAlbumInfo.getData().isIsLiked()) return;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("albumId", String.valueOf(getAlbumId()));
                        StringBuffer url = new StringBuffer();
                        url.append(UrlWrapper.getLikeUrl());
                        if (mHelper.getIsLogin()) {
                            params.put("passport", mHelper.getLoginPassport());
                        } else {
                            params.put("deviceid", DeviceConstant.getInstance().getGID());
                        }
                        Request<HomeTab> request = new GsonRequest<HomeTab>(Request.Method.POST, url.toString(), HomeTab.class, params, new Response.Listener<HomeTab>() {
                            @Override
                            public void onResponse(HomeTab response) {
                                film_like_btn.setImageResource(R.drawable.detail_heart_selected);
                                mSmallBang.bang(film_like_btn);
                                // The displayed count is increased locally; if the text is not an
                                // integer, the count is left unchanged. The album is then marked
                                // liked, so later clicks and changeLikeBtn see it.
                                try {
                                    int likeCount = Integer.parseInt(film_like_count.getText().toString());
                                    film_like_count.setText(likeCount + 1 + "");
                                } catch (Exception e) {
                                }
                                mAlbumInfo.getData().setIsLiked(true);
                                RequestManager.getInstance().onEvent("5_info",
                                        "5_info_btn_like", String.valueOf(getAlbumId()), null, null, null, null);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtils.showToast2(mContext, error.getMessage());
                            }
                        });
                        VolleySingleton.getInstance().addToRequestQueue(request);
                    }
                    break;
                case R.id.film_play:
                    startPlayerActivity(false, false);
                    RequestManager.getInstance().onEvent("5_info",
                            "5_info_btn_play", String.valueOf(getAlbumId()), null, null, null, null);
                    break;
                case R.id.film_prevue:
                    if (mAlbumInfo != null && mAlbumInfo.getData() != null && mAlbumInfo.getData().getCateCode() == 100) {
                        startPlayerActivity(true, true);
                        RequestManager.getInstance().onEvent("5_info",
                                "5_info_btn_trailer", String.valueOf(getAlbumId()), null, null, null, null);
                    }
                    break;
                case R.id.vip_new:
                    // Membership purchase opens payment when the user is logged in and login
                    // otherwise; the event is logged in both cases.
                    if (mHelper.getIsLogin()) {
                        ActivityLauncher.startPayActivity(mContext);
                    } else {
                        ActivityLauncher.startLoginActivity(mContext, "videoDetailPage");
                    }
                    RequestManager.getInstance().onEvent("5_info",
                            "5_info_btn_buyS", String.valueOf(getAlbumId()), null, null, null, null);
                    break;
                case R.id.vip_single:
                    if (mAlbumInfo != null && mAlbumInfo.getData() != null) {
                        String videoName = "";
                        if (mAlbumInfo != null) {
                            AlbumInfo.DataEntity data = mAlbumInfo.getData();
                            if (data != null) {
                                videoName = data.getTvName();
                            }
                        }
                        // Single purchase passes the album id, vid and title to either the payment
                        // or the login screen.
                        if (mHelper.getIsLogin()) {
                            ActivityLauncher.startPayActivity(mContext, getAlbumId(), mVid, videoName);
                        } else {
                            ActivityLauncher.startLoginActivity(mContext, getAlbumId(), mVid, videoName, "videoDetailPage");
                        }
                        RequestManager.getInstance().onEvent("5_info",
                                "5_info_btn_buyT", String.valueOf(getAlbumId()), String.valueOf(mVid), null, null, null);
                    }
                    break;
                case R.id.vip_ticket:
                    // Only opens the coupon confirmation dialog; redemption runs in
                    // OnDissmissButtonListener when the positive button is pressed.
                    updateDialog = new UpdateDialog.Builder(mContext)
                            .setTitle(mContext.getApplicationContext().getResources()
                                    .getString(R.string.video_detail_ticket))
                            .setPositiveButton(mContext.getApplicationContext().getResources().getString(R.string.dialog_update_btn_ok),
                                    new OnDissmissButtonListener()).show();
                    RequestManager.getInstance().onEvent("5_info",
                            "5_info_btn_coupons", String.valueOf(getAlbumId()), null, null, null, null);
                    break;
                case R.id.producer_container:
                    if(mAlbumInfo != null && mAlbumInfo.getData() != null) {
                        // Opens the producer page for the album's user id and logs it with that
                        // id.
                        int producerId = mAlbumInfo.getData().getUserId();
                        ActivityLauncher.startProducerActivity(mContext, producerId);
                        RequestManager.getInstance().onEvent("5_info",
                                "5_info_btn_producer", String.valueOf(getAlbumId()), String.valueOf(producerId), null, null, null);
                    }
                    break;

                default:

                    break;

            }
            if (intent != null) {
                mContext.startActivity(intent);
            }

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (view == producer_container) producer_focus.setVisibility(View.VISIBLE);
            } else {
                if (view == producer_container) producer_focus.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) { //屏蔽向上按键
                    return true;
                } else if (v.equals(like_button) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mHasEpisode) { // Episode get focus
                    if (mEpisode == null) return false;
                    mEpisode.setEpisodeFoucus();
                    return true;
                }  else if (mVideoType == 2 && v.equals(play_button) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mHasEpisode) {
                    if (mEpisode == null) return false;
                    mEpisode.setEpisodeFoucus();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Cast row: a vertical nested list whose adapter gets the row's parent layout and is filled in
     * bindActorViewHolder.
     */
    public class ActorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView title;
        LinearLayoutManager manager;
        RecyclerView actor_list;
        VideoDetailActorAdapter adapter;

        public ActorViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.parent);
            title = (TextView) itemView.findViewById(R.id.film_media);
            actor_list = (RecyclerView) itemView.findViewById(R.id.actor_list);
            adapter = new VideoDetailActorAdapter(mContext, layout);
            manager = new LinearLayoutManager(mContext,
                    LinearLayoutManager.VERTICAL, false);
            actor_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            actor_list.setLayoutManager(manager);
            actor_list.setAdapter(adapter);
        }

    }

    /**
     * Trailer row: a vertical custom list with a y100 padding from a dimension resource, filled in
     * bindMediaViewHolder.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        CustomRecyclerView media_list;
        LinearLayout layout;
        CustomLinearLayoutManager manager;
        VideoDetailMediaAdapter adapter;

        public MediaViewHolder(View itemView) {
            super(itemView);
            media_list = (CustomRecyclerView) itemView.findViewById(R.id.media_list);
            layout = (LinearLayout) itemView.findViewById(R.id.parent);
            manager = new CustomLinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            manager.setCustomPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.y100));
            adapter = new VideoDetailMediaAdapter(mContext, layout);
            media_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            media_list.setLayoutManager(manager);
            media_list.setAdapter(adapter);
        }

    }

    /**
     * Recommendation row: a three-column vertical grid. Its adapter receives the video type once,
     * when the holder is created.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recommend_list;
        LinearLayoutManager manager;
        VideoDetailRecommendAdapter adapter;
        LinearLayout layout;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            recommend_list = (RecyclerView) itemView.findViewById(R.id.detail_recommend_list);
            layout = (LinearLayout) itemView.findViewById(R.id.parent);
            manager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
            adapter = new VideoDetailRecommendAdapter(mContext, layout);
            adapter.setVideoType(mVideoType);
            recommend_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            recommend_list.setLayoutManager(manager);
            recommend_list.setAdapter(adapter);
        }

    }

    /**
     * Looks up the episode row's tab indicator and vertical pager; the row itself is configured
     * through mEpisode.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        EpisodeTabView episodeTabView;
        VerticalViewPager viewPager;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.episodeTabView = (EpisodeTabView)itemView.findViewById(R.id.indicator);
            this.viewPager = (VerticalViewPager)itemView.findViewById(R.id.pager);
        }
    }

}

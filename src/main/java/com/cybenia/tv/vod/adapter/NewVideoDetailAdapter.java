/*
 * Data reaches the page through setters, with setAlumInfo first among them. Each setter that
 * changes a row's content calls updateRows, which rebuilds mRows in the fixed order intro,
 * trailer, cast, recommendations, cast films, super theatre, and tells RecyclerView only what
 * moved. Like, chase and pay state live in fields and are pushed into the intro holder at position
 * 0 without rebinding the row. mSelectedPos tracks the focused row; the list's position callback
 * and the vertical keys of inner rows keep it current. ScaleScreenView callbacks keep the episode
 * picker and the focus border in step with the player.
 */
package com.cybenia.tv.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.fragment.EpisodeTrailerFragment;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.model.ActorMovies;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.lib.model.SuperHouse;
import com.cybenia.tv.vod.lib.model.VideoDetailFilmCommodities;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.model.DetailLabelModel;
import com.cybenia.tv.vod.presenter.NewVideoDetailPresenterImpl;
import com.cybenia.tv.vod.ui.EpisodeLayoutNew;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.CustomVerticalCenterFocusRecyclerView;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ScaleScreenView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the detail page: the intro (player area, album facts, labels, like/chase/pay buttons and
 * the episode picker), the trailers, the cast (or a PGC video's related producers), the
 * recommendations, the cast's other films and the super theatre. A row shows only once its data
 * is there. It also follows the small player and moves focus from row to row.
 */
public class NewVideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ScaleScreenView.ScalePlayerCallback, CustomVerticalCenterFocusRecyclerView.OnPositionChangeListener {

    /**
     * Each value is both a view type and an entry of mRows, and RowAdapter items reuse their row's
     * type as their own view type.
     */
    private static final int TYPE_INTRO = 0;
    private static final int TYPE_TRAILER = 1;
    private static final int TYPE_ACTOR = 2;
    private static final int TYPE_RECOMMEND = 3;
    private static final int TYPE_ACTOR_MOVIES = 4;
    private static final int TYPE_SUPER_HOUSE = 5;

    /**
     * Passed as the last argument whenever a row item opens another detail page.
     */
    private static final int FROM_VIDEO_DETAIL = 16;
    private static final int CATE_CODE_MOVIE = 100;
    /**
     * Recommendations with this category code get video type 1 when the page shows a non-album
     * video.
     */
    private static final int CATE_CODE_PGC_VR = 213;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private NewVideoDetailPresenterImpl mPresenter;
    private FocusBorderView mFocusBorderView;
    /**
     * Optional border for the recommendation row; mFocusBorderView is used when it is null.
     */
    private FocusBorderView mRecommendFocusBorderView;

    private int mAid;
    private int mVid;
    private int mVideoType;
    private boolean mIsCarousel;
    private int mCarouselEpisodeVid;

    private AlbumInfo mAlbumInfo;
    private VideoDetailFilmCommodities mCommodities;
    private List<AlbumInfo.DataEntity.ActorsEntity> mActors;
    private boolean mIsProducers;
    private VideoDetailRecommend mRecommend;
    private List<ListAlbumModel> mActorMovies;
    private List<ListAlbumModel> mSuperHouse;

    private boolean mIsLiked;
    private int mLikeCount;
    private int mChaseStatus = 2;
    /**
     * True from a chase click until setChaseBtnEnabled. While it is true, further chase clicks are
     * ignored, and bindChase keeps the button disabled even after a rebind.
     */
    private boolean mChaseRequesting;
    /**
     * Set once any video has been handed to the small player; the trailer callback starts playback
     * only while it is false.
     */
    private boolean mPlayerStarted;

    /**
     * Row types in display order; position i shows the row of type mRows.get(i).
     */
    private List<Integer> mRows = new ArrayList<>();
    private int mSelectedPos;
    /**
     * Focus attempt posted after a scroll; it is kept so onPause can remove it.
     */
    private Runnable mFocusRunnable;

    public NewVideoDetailAdapter(Context context, RecyclerView recyclerView, NewVideoDetailPresenterImpl presenter) {
        mContext = context;
        mRecyclerView = recyclerView;
        mPresenter = presenter;
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    public void setRecommendFocusBorderView(FocusBorderView focusBorderView) {
        mRecommendFocusBorderView = focusBorderView;
    }

    public void setAid(int aid) {
        mAid = aid;
    }

    public void setVid(int vid) {
        mVid = vid;
    }

    public void setVideoType(int videoType) {
        mVideoType = videoType;
    }

    public void setCarouselParams(boolean isCarousel, int carouselEpisodeVid) {
        mIsCarousel = isCarousel;
        mCarouselEpisodeVid = carouselEpisodeVid;
    }

    /**
     * Shows the album and starts it in the small player: the carousel's episode when opened from the
     * carousel, otherwise the video of the album's latest history record or the album's current video.
     */
    public void setAlumInfo(AlbumInfo albumInfo) {
        mAlbumInfo = albumInfo;
        // The album is stored before this check, so a null album or one without data is kept but
        // adds no rows and starts nothing.
        if (albumInfo == null || albumInfo.data == null) {
            return;
        }
        mAid = albumInfo.data.id;
        // The OR keeps a like that updateLikeStatus reported before the album arrived.
        mIsLiked = mIsLiked || albumInfo.data.isLiked;
        // A missing or malformed count shows as 0.
        mLikeCount = parseInt(albumInfo.data.likeCount);
        // Album data lets updateRows add the intro row and any rows whose data arrived earlier.
        updateRows();
        ScaleScreenView screenView = getScreenView();
        if (screenView != null) {
            screenView.setFocusBorderView(mFocusBorderView);
            // History is looked up by album id for albums (video type 0) and by video id
            // otherwise.
            List<PlayHistory> history = new PlayHistoryService(mContext.getApplicationContext())
                    .getPlayHistoryFromDB(mVideoType, mVideoType == 0 ? mAid : mVid);
            int vid = mIsCarousel && mCarouselEpisodeVid > 0 ? mCarouselEpisodeVid
                    : history != null && history.size() > 0 ? history.get(0).getVideoId() : albumInfo.data.tvVerId;
            // A vid of 0 or less starts nothing and leaves mPlayerStarted false, so the trailer
            // row may still start playback later.
            if (vid > 0) {
                mPlayerStarted = true;
                screenView.initScalePlayer(mAid, vid, mVideoType);
            }
        }
    }

    public void addPgcProducerList(List<AlbumInfo.DataEntity.ActorsEntity> producers) {
        mActors = producers;
        // Producers change the row title, and a click then opens the producer page instead of the
        // actor list.
        mIsProducers = true;
        updateRows();
    }

    public void setActors(List<AlbumInfo.DataEntity.ActorsEntity> actors) {
        mActors = actors;
        mIsProducers = false;
        updateRows();
    }

    public void setCommodityData(VideoDetailFilmCommodities commodities) {
        mCommodities = commodities;
        // Commodities only feed the pay button, so only the intro row is rebound, and nothing
        // happens while that row is absent.
        notifyRow(TYPE_INTRO);
    }

    public void setRecommendData(VideoDetailRecommend recommend) {
        mRecommend = recommend;
        updateRows();
    }

    public void setActorMoviesItem(ActorMovies actorMovies) {
        // A null result leaves the row out on the next updateRows.
        mActorMovies = actorMovies == null ? null : actorMovies.getResult();
        updateRows();
    }

    public void setSuperHouseItem(SuperHouse superHouse) {
        mSuperHouse = superHouse == null ? null : superHouse.result;
        updateRows();
    }

    /**
     * A like made here (the album was not liked before) adds one to the shown count.
     */
    public void updateLikeStatus(boolean isLiked) {
        // Example: 120 likes, not yet liked, a like arrives, and 121 is shown. A second true adds
        // nothing because mIsLiked is already set.
        if (isLiked && !mIsLiked && mAlbumInfo != null) {
            mLikeCount++;
        }
        mIsLiked = isLiked;
        // Only the like views of the visible intro are refreshed, so focus on its buttons is kept.
        // When the intro is off screen, the next bind reads the fields.
        IntroViewHolder holder = getIntroHolder();
        if (holder != null) {
            bindLike(holder);
        }
    }

    /**
     * 0 not chased, 1 chased, 2 chasing not offered here.
     */
    public void updateChaseStatus(int chaseStatus) {
        mChaseStatus = chaseStatus;
        IntroViewHolder holder = getIntroHolder();
        if (holder != null) {
            bindChase(holder);
        }
    }

    public void setChaseBtnEnabled() {
        // Cleared first so that a later bindChase also enables the button if the intro is rebound.
        mChaseRequesting = false;
        IntroViewHolder holder = getIntroHolder();
        if (holder != null) {
            holder.chaseButton.setEnabled(true);
        }
    }

    public void clearAllData() {
        mAlbumInfo = null;
        mCommodities = null;
        mActors = null;
        mRecommend = null;
        mActorMovies = null;
        mSuperHouse = null;
        mIsLiked = false;
        mLikeCount = 0;
        mChaseStatus = 2;
        mChaseRequesting = false;
        mPlayerStarted = false;
        mSelectedPos = 0;
        // Clearing mRows before the notify empties the list at once; the next setAlumInfo rebuilds
        // it.
        mRows.clear();
        notifyDataSetChanged();
    }

    public void onPause() {
        // Keeps a posted focus attempt from running after the page pauses.
        if (mFocusRunnable != null) {
            mRecyclerView.removeCallbacks(mFocusRunnable);
            mFocusRunnable = null;
        }
    }

    public int getSelctedPos() {
        return mSelectedPos;
    }

    /**
     * UP and DOWN from inside a row move focus to the row above or below.
     */
    public void onVerticalKeyEvent(int keyCode, KeyEvent event) {
        // Only key-down moves focus, so one press steps one row.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            scrollAndChangeFoucs(mSelectedPos - 1, true);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            scrollAndChangeFoucs(mSelectedPos + 1, false);
        }
    }

    /**
     * Scrolls to the row and focuses it: its lowest part when coming up from below (isUp), its top
     * part otherwise.
     */
    public void scrollAndChangeFoucs(final int position, final boolean isUp) {
        // UP on row 0 asks for -1 and DOWN on the last row asks for the count; both are ignored,
        // so focus stays where it is.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mSelectedPos = position;
        // A row that is laid out is focused at once. Otherwise it is scrolled into view and
        // focused after the next layout pass through a posted runnable.
        if (focusRow(position, isUp)) {
            return;
        }
        mRecyclerView.scrollToPosition(position);
        mFocusRunnable = new Runnable() {
            @Override
            public void run() {
                mFocusRunnable = null;
                focusRow(position, isUp);
            }
        };
        mRecyclerView.post(mFocusRunnable);
    }

    @Override
    public void onPositionChange(int position) {
        // Keeps the row index in step when the list moves focus itself, so the next UP or DOWN
        // starts from the right row.
        mSelectedPos = position;
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is the view type, so onCreateViewHolder picks the layout for each row.
        return mRows.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_INTRO:
                return new IntroViewHolder(inflater.inflate(R.layout.video_detail_intro_new, parent, false));
            case TYPE_TRAILER:
                return new TrailerViewHolder(inflater.inflate(R.layout.video_detail_trailer_new, parent, false));
            default:
                // Cast, recommendation, cast film and super theatre rows share one layout; the
                // type stays in the holder so bindListRow picks the data.
                return new ListRowViewHolder(inflater.inflate(R.layout.video_detail_row_new, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are bound only while album data is present, because every row type reads it.
        if (mAlbumInfo == null || mAlbumInfo.data == null) {
            return;
        }
        if (holder instanceof IntroViewHolder) {
            bindIntro((IntroViewHolder) holder);
        } else if (holder instanceof TrailerViewHolder) {
            bindTrailer((TrailerViewHolder) holder);
        } else {
            bindListRow((ListRowViewHolder) holder);
        }
    }

    @Override
    public void onChangeToSmallScreen() {
        if (mFocusBorderView != null) {
            mFocusBorderView.setVisibility(View.VISIBLE);
        }
        IntroViewHolder holder = getIntroHolder();
        // Back on the small screen, focus goes to the full-screen button unless something inside
        // the intro already holds it.
        if (holder != null && !holder.itemView.hasFocus()) {
            holder.fullScreenView.requestFocus();
        }
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen) {
        if (mFocusBorderView != null) {
            // The border is hidden while the player is full screen and shown again on return.
            mFocusBorderView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The page reloads the user's purchase state when it comes back from paying.
     */
    @Override
    public void onJumpToPayActivity(int type) {
        if (mContext instanceof NewVideoDetailActivity) {
            ((NewVideoDetailActivity) mContext).needCheckUserStatus(type);
        }
    }

    @Override
    public void onPlayCompleted(int length) {
        // Completion passes -1, which also passes false as the second argument of
        // updateSelectAfterPlay.
        updateEpisodeSelection(-1);
    }

    @Override
    public void onPrepared(int episodeType, int videoOrder, String name, String desc, boolean isAlbum) {
        // Playback is running, so the trailer callback will not start another video.
        mPlayerStarted = true;
        updateEpisodeSelection(videoOrder);
    }

    private ScaleScreenView getScreenView() {
        if (mContext instanceof Activity) {
            // The player view belongs to the activity, not to a row; any other context yields null
            // and every player step is skipped.
            return (ScaleScreenView) ((Activity) mContext).findViewById(R.id.player_view);
        }
        return null;
    }

    private void updateEpisodeSelection(int videoOrder) {
        IntroViewHolder holder = getIntroHolder();
        // The picker is updated only while it is shown and already set up by bindIntro.
        if (holder != null && holder.episodeLayout.getVisibility() == View.VISIBLE && holder.episodeLayout.isInit()) {
            holder.episodeLayout.updateSelectAfterPlay(videoOrder, videoOrder >= 0);
        }
    }

    private IntroViewHolder getIntroHolder() {
        // updateRows always puts the intro first, so it can only be at position 0. The holder is
        // null when that row is scrolled away or not laid out.
        if (mRows.size() == 0 || mRows.get(0) != TYPE_INTRO) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
        return holder instanceof IntroViewHolder ? (IntroViewHolder) holder : null;
    }

    private void notifyRow(int type) {
        // A type not in mRows gives -1, and no notify is sent.
        int pos = mRows.indexOf(type);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Rows are rebuilt from the data at hand. Rows already shown keep their place and are rebound
     * only if new, so focus inside them survives.
     */
    private void updateRows() {
        // Rows appear in this fixed order and only with album data; without it the list is empty.
        List<Integer> rows = new ArrayList<>();
        if (mAlbumInfo != null && mAlbumInfo.data != null) {
            rows.add(TYPE_INTRO);
            if (hasTrailers()) {
                rows.add(TYPE_TRAILER);
            }
            if (mActors != null && mActors.size() > 0) {
                rows.add(TYPE_ACTOR);
            }
            if (mRecommend != null && mRecommend.getData() != null && mRecommend.getData().size() > 0) {
                rows.add(TYPE_RECOMMEND);
            }
            if (mActorMovies != null && mActorMovies.size() > 0) {
                rows.add(TYPE_ACTOR_MOVIES);
            }
            if (mSuperHouse != null && mSuperHouse.size() > 0) {
                rows.add(TYPE_SUPER_HOUSE);
            }
        }
        List<Integer> oldRows = mRows;
        mRows = rows;
        // A full refresh runs on the first fill, or when a row vanished, e.g. old [0, 2, 3] and
        // new [0, 2] after the recommendations became empty.
        if (oldRows.size() == 0 || !rows.containsAll(oldRows)) {
            notifyDataSetChanged();
            return;
        }
        // Otherwise only additions are inserted: old [0, 2] and new [0, 1, 2, 3] insert at 1 and
        // 3, which are already the final positions.
        for (int i = 0; i < rows.size(); i++) {
            if (!oldRows.contains(rows.get(i))) {
                notifyItemInserted(i);
            }
        }
        // Rows that were already there are rebound in place because a setter may have replaced
        // their data; in the example above, position 2 is rebound. The intro and trailer rows are
        // skipped so their focus and episode state are kept.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) != TYPE_INTRO && rows.get(i) != TYPE_TRAILER && oldRows.contains(rows.get(i))) {
                notifyItemChanged(i);
            }
        }
    }

    private boolean hasTrailers() {
        // Trailer rows exist only for albums.
        return mVideoType == 0 && mAlbumInfo.data.trailerCount > 0;
    }

    private boolean hasEpisodes() {
        if (mVideoType == 0) {
            // Albums that are not movies need one video. Other video types need at least two, so a
            // single video shows no picker.
            return mAlbumInfo.data.cateCode != CATE_CODE_MOVIE && parseInt(mAlbumInfo.data.latestVideoCount) > 0;
        }
        return parseInt(mAlbumInfo.data.latestVideoCount) > 1;
    }

    private int getSortOrder() {
        // Sort order is 0 when the album has no extend block.
        return mAlbumInfo.extend != null ? mAlbumInfo.extend.sortOrder : 0;
    }

    private boolean focusRow(int position, boolean isUp) {
        // A null holder means the row is not laid out yet; returning false makes
        // scrollAndChangeFoucs scroll and retry.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        if (holder instanceof IntroViewHolder) {
            IntroViewHolder introHolder = (IntroViewHolder) holder;
            // Coming up from below lands on the episode picker when it is shown; otherwise the
            // full-screen button takes focus.
            if (isUp && introHolder.episodeLayout.getVisibility() == View.VISIBLE) {
                introHolder.episodeLayout.setEpisodeFoucus();
            } else {
                introHolder.fullScreenView.requestFocus();
            }
        } else if (holder instanceof TrailerViewHolder) {
            EpisodeLayoutNew episode = ((TrailerViewHolder) holder).episodeLayout;
            // Moving up uses setEpisodeFoucus and moving down uses setEpisodeFragmentFoucus on the
            // trailer picker.
            if (isUp) {
                episode.setEpisodeFoucus();
            } else {
                episode.setEpisodeFragmentFoucus();
            }
        } else {
            RecyclerView list = ((ListRowViewHolder) holder).list;
            LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
            // Focus goes to the first fully visible item, or to item 0 when none is fully visible
            // (-1). A missing child returns false so the caller retries after layout.
            int first = manager.findFirstCompletelyVisibleItemPosition();
            View child = manager.findViewByPosition(first < 0 ? 0 : first);
            if (child == null) {
                return false;
            }
            child.requestFocus();
        }
        return true;
    }

    private void bindIntro(final IntroViewHolder holder) {
        AlbumInfo.DataEntity data = mAlbumInfo.data;
        holder.titleView.setText(data.tvName);
        // scoreSource "1" selects score; any other source shows doubanScore, and an empty score
        // clears the text.
        String score = "1".equals(data.scoreSource) ? data.score : data.doubanScore;
        holder.scoreView.setText(TextUtils.isEmpty(score) ? "" : mContext.getString(R.string.video_detail_score, score));
        holder.infoView.setText(joinInfo(data));
        // Albums list director and actors; other video types show the producer string.
        String people = mVideoType == 0 ? joinPeople(data) : data.pgcProducer;
        holder.actorView.setText(TextUtils.isEmpty(people) ? "" : people);
        holder.descView.setText(TextUtils.isEmpty(data.tvDesc) ? "" : data.tvDesc);

        // A new label adapter is built on every bind from the current album data.
        DetailLabelAdapter labelAdapter = new DetailLabelAdapter(buildLabels(data), mAid);
        labelAdapter.setCateCode(data.cateCode);
        labelAdapter.setFocusBorderView(mFocusBorderView);
        holder.labelList.setAdapter(labelAdapter);
        holder.labelList.setVisibility(labelAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        bindLike(holder);
        bindChase(holder);
        bindPay(holder);
        // When nothing in the list holds focus, the full-screen button takes it. The check is
        // repeated inside the post because focus may arrive before the runnable runs.
        if (!mRecyclerView.hasFocus()) {
            holder.fullScreenView.post(new Runnable() {
                @Override
                public void run() {
                    if (!mRecyclerView.hasFocus()) {
                        holder.fullScreenView.requestFocus();
                    }
                }
            });
        }

        if (hasEpisodes()) {
            holder.episodeLayout.setVisibility(View.VISIBLE);
            // The picker is set up once per album, so a rebind for the same album leaves its state
            // as it is.
            if (!holder.episodeLayout.isInit() || holder.episodeLayout.getAid() != mAid) {
                holder.episodeLayout.setFocusBorderView(mFocusBorderView);
                holder.episodeLayout.setmEpisodePoints(holder.episodePoints);
                holder.episodeLayout.initFromIntroViewHolder(mAid, data.tvVerId, mVideoType, data.cateCode,
                        getSortOrder(), data.episodeType, false, parseInt(data.latestVideoCount), -1);
            }
        } else {
            // The episodePoints view is hidden together with the picker.
            holder.episodeLayout.setVisibility(View.GONE);
            holder.episodePoints.setVisibility(View.GONE);
        }
    }

    private void bindTrailer(TrailerViewHolder holder) {
        AlbumInfo.DataEntity data = mAlbumInfo.data;
        // Same guard as the intro picker: set up once per album.
        if (holder.episodeLayout.isInit() && holder.episodeLayout.getAid() == mAid) {
            return;
        }
        // onlyTrailer holds when the album has no episode picker. Only then may the first loaded
        // trailer start the small player, and only if nothing has started it before.
        final boolean onlyTrailer = !hasEpisodes();
        holder.episodeLayout.setFocusBorderView(mFocusBorderView);
        holder.episodeLayout.setLoadTrailerDataCallback(new EpisodeTrailerFragment.LoadTrailerDataCallback() {
            @Override
            public void onDataLoaded(int tvVerId) {
                ScaleScreenView screenView = getScreenView();
                if (onlyTrailer && !mPlayerStarted && tvVerId > 0 && screenView != null) {
                    mPlayerStarted = true;
                    screenView.setTvIsIntrestEnabled(1);
                    screenView.initScalePlayer(mAid, tvVerId, mVideoType);
                }
            }
        });
        holder.episodeLayout.initFromTrailerViewHolder(mAid, data.tvVerId, mVideoType, data.cateCode,
                getSortOrder(), data.episodeType, true, data.trailerCount, onlyTrailer);
    }

    private void bindListRow(ListRowViewHolder holder) {
        List<Item> items = new ArrayList<>();
        switch (holder.type) {
            case TYPE_ACTOR:
                holder.titleView.setText(mIsProducers ? R.string.video_detail_producers : R.string.video_detail_actors);
                for (AlbumInfo.DataEntity.ActorsEntity actor : mActors) {
                    // The role becomes the subtitle; a click compares it with the director string.
                    items.add(new Item(actor.id, actor.name, actor.imgURL, actor.role, 0));
                }
                break;
            case TYPE_RECOMMEND:
                holder.titleView.setText(R.string.video_detail_recommend);
                for (VideoDetailRecommend.DataEntity entity : mRecommend.getData()) {
                    // Albums give type 0; otherwise category 213 gives 1 and any other category
                    // gives 2, and this type is used to open the recommended page.
                    int type = mVideoType == 0 ? 0 : (entity.getCateCode() == CATE_CODE_PGC_VR ? 1 : 2);
                    // Albums use the vertical poster; other videos use the 640x360 picture, which
                    // is shown with the horizontal item layout.
                    String pic = mVideoType == 0 ? entity.getTvVerPic() : entity.getAlbumExtendsPic_640_360();
                    items.add(new Item(entity.getId(), entity.getTvName(), pic, null, type));
                }
                break;
            case TYPE_ACTOR_MOVIES:
                holder.titleView.setText(R.string.video_detail_actor_movies);
                addAlbums(items, mActorMovies);
                break;
            default:
                holder.titleView.setText(R.string.video_detail_super_house);
                addAlbums(items, mSuperHouse);
                break;
        }
        // The row type lets the inner adapter choose the item layout and the click action.
        holder.adapter.setItems(items, holder.type);
    }

    private void addAlbums(List<Item> items, List<ListAlbumModel> albums) {
        for (ListAlbumModel album : albums) {
            // Null entries and the album being shown are left out.
            if (album != null && album.id != mAid) {
                items.add(new Item(album.id, album.tvName, album.albumExtendsPic_240_330, null, 0));
            }
        }
    }

    private void bindLike(IntroViewHolder holder) {
        // Likes are offered for albums only.
        holder.likeButton.setVisibility(mVideoType == 0 ? View.VISIBLE : View.GONE);
        holder.likeIcon.setSelected(mIsLiked);
        holder.likeCountView.setText(String.valueOf(mLikeCount));
    }

    private void bindChase(IntroViewHolder holder) {
        if (mVideoType != 0) {
            holder.chaseButton.setVisibility(View.GONE);
            return;
        }
        holder.chaseButton.setVisibility(View.VISIBLE);
        holder.chaseButton.setText(mChaseStatus == 1 ? R.string.video_detail_chased : R.string.video_detail_chase);
        // The button stays disabled while a chase request is pending.
        holder.chaseButton.setEnabled(!mChaseRequesting);
    }

    /**
     * The pay button offers the first way the server lists: a membership, a single purchase or a
     * ticket. It is hidden when nothing is to be paid.
     */
    private void bindPay(IntroViewHolder holder) {
        VideoDetailFilmCommodities.DataEntity.ButtonsEntity button = getPayButton();
        if (button == null) {
            holder.payButton.setVisibility(View.GONE);
            return;
        }
        holder.payButton.setVisibility(View.VISIBLE);
        if ("member".equals(button.type)) {
            holder.payButton.setText(R.string.video_detail_pay_member);
        } else if ("ticket".equals(button.type)) {
            holder.payButton.setText(R.string.video_detail_pay_ticket);
        } else {
            holder.payButton.setText(R.string.video_detail_pay_single);
        }
    }

    private VideoDetailFilmCommodities.DataEntity.ButtonsEntity getPayButton() {
        if (mCommodities == null || mCommodities.data == null || mCommodities.data.buttons == null
                || mCommodities.data.buttons.size() == 0) {
            return null;
        }
        // Only the first listed button is used.
        return mCommodities.data.buttons.get(0);
    }

    private void onPayClick() {
        VideoDetailFilmCommodities.DataEntity.ButtonsEntity button = getPayButton();
        // Without album data there are no title or ids to pass, so the click does nothing.
        if (button == null || mAlbumInfo == null) {
            return;
        }
        AlbumInfo.DataEntity data = mAlbumInfo.data;
        if ("member".equals(button.type)) {
            ActivityLauncher.startPayActivity(mContext, "detailPage");
        } else if ("ticket".equals(button.type)) {
            ActivityLauncher.startTicketUseActivity(mContext, data.tvName, data.tvVerPic, mAid, data.tvVerId);
        } else {
            ActivityLauncher.startPayActivity(mContext, mAid, data.tvVerId, data.tvName, data.tvVerPic, 1);
        }
        // Every pay path reports type 1 to the activity.
        onJumpToPayActivity(1);
        RequestManager.getInstance().onEvent("6_info", "6_info_btn_pay", String.valueOf(mAid), button.type, null, null, null);
    }

    private void onLikeClick() {
        // Likes go one way only; the shown count changes only through updateLikeStatus.
        if (mIsLiked) {
            return;
        }
        mPresenter.postVideoDetailLike();
        RequestManager.getInstance().onEvent("6_info", "6_info_btn_like", String.valueOf(mAid), null, null, null, null);
    }

    private void onChaseClick(View v) {
        // Users who are not logged in are sent to login before any request is made.
        if (!mPresenter.isLogin()) {
            ActivityLauncher.startLoginActivity(mContext);
            return;
        }
        if (mChaseRequesting) {
            return;
        }
        // The flag and the disabled button block repeat clicks until setChaseBtnEnabled. Status 1
        // cancels the chase; any other value starts one.
        mChaseRequesting = true;
        v.setEnabled(false);
        if (mChaseStatus == 1) {
            mPresenter.postVideoDetailCancleChase();
        } else {
            mPresenter.postVideoDetailChase();
        }
        // The logged status is the one from before this click.
        RequestManager.getInstance().onEvent("6_info", "6_info_btn_chase", String.valueOf(mAid), String.valueOf(mChaseStatus), null, null, null);
    }

    /**
     * Area (type 2) opens the area's grid and each genre (type 3) its category grid; a fee album
     * starts with its VIP mark (type 0) and the year (type 1) is shown only.
     */
    private List<DetailLabelModel> buildLabels(AlbumInfo.DataEntity data) {
        List<DetailLabelModel> labels = new ArrayList<>();
        if (data.tvIsFee == 1 || data.ottFee == 1) {
            labels.add(new DetailLabelModel(0, "VIP", 0));
        }
        if (!TextUtils.isEmpty(data.areaName) && data.tvAreaId > 0) {
            labels.add(new DetailLabelModel(2, data.areaName, data.tvAreaId));
        }
        if (!TextUtils.isEmpty(data.genreName) && data.secondCategoryCode != null) {
            String[] genres = data.genreName.split(",");
            // Genres pair with category codes by index, and extras on either side are dropped:
            // "A,B,C" with codes [5, 7] gives labels A and B.
            for (int i = 0; i < genres.length && i < data.secondCategoryCode.size(); i++) {
                if (!TextUtils.isEmpty(genres[i]) && data.secondCategoryCode.get(i) != null) {
                    labels.add(new DetailLabelModel(3, genres[i], data.secondCategoryCode.get(i)));
                }
            }
        }
        // A year of "0" counts as unknown.
        if (!TextUtils.isEmpty(data.tvYear) && !"0".equals(data.tvYear)) {
            labels.add(new DetailLabelModel(1, data.tvYear, 0));
        }
        return labels;
    }

    private String joinInfo(AlbumInfo.DataEntity data) {
        StringBuilder sb = new StringBuilder();
        // Year, area, genres and the set count are joined with " | ", and empty or "0" parts are
        // skipped.
        appendPart(sb, data.tvYear);
        appendPart(sb, data.areaName);
        if (!TextUtils.isEmpty(data.genreName)) {
            appendPart(sb, data.genreName.replace(",", " "));
        }
        // The set count appears only for non-movie albums with a known latest count and a non-zero
        // total.
        if (mVideoType == 0 && !TextUtils.isEmpty(data.latestVideoCount) && !TextUtils.isEmpty(data.tvSets)
                && !"0".equals(data.tvSets) && data.cateCode != CATE_CODE_MOVIE) {
            appendPart(sb, mContext.getString(R.string.video_detail_sets, data.latestVideoCount, data.tvSets));
        }
        return sb.toString();
    }

    private String joinPeople(AlbumInfo.DataEntity data) {
        StringBuilder sb = new StringBuilder();
        if (isKnown(data.director)) {
            sb.append(mContext.getString(R.string.video_detail_director, data.director.replace(",", " ")));
        }
        if (isKnown(data.act)) {
            if (sb.length() > 0) {
                // Four spaces separate the director and actor parts when both are known.
                sb.append("    ");
            }
            sb.append(mContext.getString(R.string.video_detail_act, data.act.replace(",", " ")));
        }
        return sb.toString();
    }

    private boolean isKnown(String value) {
        // Empty values, the literal "null" and two fixed literal values count as unknown.
        return !TextUtils.isEmpty(value) && !"null".equals(value) && !"无".equals(value) && !"未知".equals(value);
    }

    private void appendPart(StringBuilder sb, String part) {
        // Empty text and "0" count as missing, so a zero year or total adds nothing.
        if (TextUtils.isEmpty(part) || "0".equals(part)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(" | ");
        }
        sb.append(part);
    }

    private int parseInt(String value) {
        try {
            // Surrounding spaces are trimmed; null, empty or non-numeric text gives 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shared by the intro's buttons; without a border view, focus changes do nothing here.
     */
    private View.OnFocusChangeListener mButtonFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mFocusBorderView == null) {
                return;
            }
            if (hasFocus) {
                mFocusBorderView.setFocusView(v);
                FocusUtil.setFocusAnimator(v, mFocusBorderView);
            } else {
                mFocusBorderView.setUnFocusView(v);
                FocusUtil.setUnFocusAnimator(v);
            }
        }
    };

    public class IntroViewHolder extends RecyclerView.ViewHolder {
        View fullScreenView;
        TextView titleView;
        TextView scoreView;
        TextView infoView;
        TextView actorView;
        TextView descView;
        RecyclerView labelList;
        View likeButton;
        ImageView likeIcon;
        TextView likeCountView;
        TextView chaseButton;
        TextView payButton;
        EpisodeLayoutNew episodeLayout;
        TextView episodePoints;

        public IntroViewHolder(View itemView) {
            super(itemView);
            fullScreenView = itemView.findViewById(R.id.detail_intro_fullscreen);
            titleView = (TextView) itemView.findViewById(R.id.detail_title);
            scoreView = (TextView) itemView.findViewById(R.id.detail_score);
            infoView = (TextView) itemView.findViewById(R.id.detail_info);
            actorView = (TextView) itemView.findViewById(R.id.detail_actor);
            descView = (TextView) itemView.findViewById(R.id.detail_desc);
            labelList = (RecyclerView) itemView.findViewById(R.id.detail_labels);
            likeButton = itemView.findViewById(R.id.detail_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.detail_like_icon);
            likeCountView = (TextView) itemView.findViewById(R.id.detail_like_count);
            chaseButton = (TextView) itemView.findViewById(R.id.detail_chase);
            payButton = (TextView) itemView.findViewById(R.id.detail_pay);
            episodeLayout = (EpisodeLayoutNew) itemView.findViewById(R.id.episode_layout);
            episodePoints = (TextView) itemView.findViewById(R.id.episode_points);

            labelList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            fullScreenView.setOnFocusChangeListener(mButtonFocusListener);
            likeButton.setOnFocusChangeListener(mButtonFocusListener);
            chaseButton.setOnFocusChangeListener(mButtonFocusListener);
            payButton.setOnFocusChangeListener(mButtonFocusListener);
            fullScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScaleScreenView screenView = getScreenView();
                    if (screenView != null) {
                        screenView.setFullScreen(true);
                    }
                    RequestManager.getInstance().onEvent("6_info", "6_info_btn_fullscreen", String.valueOf(mAid), null, null, null, null);
                }
            });
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLikeClick();
                }
            });
            chaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChaseClick(v);
                }
            });
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPayClick();
                }
            });
        }
    }

    public class TrailerViewHolder extends RecyclerView.ViewHolder {
        EpisodeLayoutNew episodeLayout;

        public TrailerViewHolder(View itemView) {
            super(itemView);
            episodeLayout = (EpisodeLayoutNew) itemView.findViewById(R.id.episode);
        }
    }

    class ListRowViewHolder extends RecyclerView.ViewHolder {
        int type;
        TextView titleView;
        RecyclerView list;
        RowAdapter adapter;

        ListRowViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            titleView = (TextView) itemView.findViewById(R.id.row_title);
            list = (RecyclerView) itemView.findViewById(R.id.row_list);
            list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            adapter = new RowAdapter();
            list.setAdapter(adapter);
        }
    }

    /**
     * Flattened entry for every list row; videoType is read only by recommendation clicks.
     */
    private static class Item {
        int id;
        String title;
        String pic;
        String subTitle;
        int videoType;

        Item(int id, String title, String pic, String subTitle, int videoType) {
            this.id = id;
            this.title = title;
            this.pic = pic;
            this.subTitle = subTitle;
            this.videoType = videoType;
        }
    }

    /**
     * The items of one horizontal row: people (round photos) or posters.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.ItemHolder> {
        private List<Item> mItems = new ArrayList<>();
        private int mType;

        void setItems(List<Item> items, int type) {
            mItems = items;
            mType = type;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Every item reports the row type, so one layout is used for the whole row.
            return mType;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            if (viewType == TYPE_ACTOR) {
                layout = R.layout.video_detail_person_item_new;
            } else if (viewType == TYPE_RECOMMEND && mVideoType != 0) {
                layout = R.layout.video_detail_poster_horz_item_new;
            } else {
                layout = R.layout.video_detail_poster_item_new;
            }
            return new ItemHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            Item item = mItems.get(position);
            holder.titleView.setText(item.title);
            // Null when the inflated layout has no sub-title view.
            if (holder.subTitleView != null) {
                holder.subTitleView.setText(TextUtils.isEmpty(item.subTitle) ? "" : item.subTitle);
            }
            // The image is decoded at the image view's layout width and height.
            FrescoUtils.setAndResizeImage(holder.imageView, item.pic, holder.imageView.getLayoutParams().width,
                    holder.imageView.getLayoutParams().height);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        private void onItemClick(int position) {
            if (position < 0 || position >= mItems.size()) {
                return;
            }
            Item item = mItems.get(position);
            switch (mType) {
                case TYPE_ACTOR:
                    // Producers open the producer page; actors open the actor list, flagged as a
                    // director when the role equals the director string.
                    if (mIsProducers) {
                        ActivityLauncher.startProducerActivity(mContext, item.id);
                    } else {
                        boolean isDirector = mContext.getString(R.string.director).equals(item.subTitle);
                        ActivityLauncher.startActorListActivity(mContext, item.id, isDirector, item.title);
                    }
                    RequestManager.getInstance().onEvent("6_info", "6_info_actor", String.valueOf(mAid), String.valueOf(item.id), null, null, null);
                    break;
                case TYPE_RECOMMEND:
                    ActivityLauncher.startVideoDetailActivity(mContext, item.id, item.videoType, FROM_VIDEO_DETAIL);
                    RequestManager.getInstance().onEvent("6_info", "6_info_related", String.valueOf(mAid), String.valueOf(item.id), null, null, null);
                    break;
                default:
                    // Cast films and super theatre entries always open as albums (type 0).
                    ActivityLauncher.startVideoDetailActivity(mContext, item.id, 0, FROM_VIDEO_DETAIL);
                    RequestManager.getInstance().onEvent("6_info", mType == TYPE_SUPER_HOUSE ? "6_info_super_house" : "6_info_actor_movies",
                            String.valueOf(mAid), String.valueOf(item.id), null, null, null);
                    break;
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imageView;
            TextView titleView;
            TextView subTitleView;

            ItemHolder(final View itemView) {
                super(itemView);
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                subTitleView = (TextView) itemView.findViewById(R.id.item_sub_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(getAdapterPosition());
                    }
                });
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Recommendations use their own border when one is set and the shared
                        // border otherwise. Without any border, title selection still follows
                        // focus.
                        FocusBorderView border = mType == TYPE_RECOMMEND && mRecommendFocusBorderView != null
                                ? mRecommendFocusBorderView : mFocusBorderView;
                        titleView.setSelected(hasFocus);
                        if (border == null) {
                            return;
                        }
                        if (hasFocus) {
                            border.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, border);
                        } else {
                            border.setUnFocusView(v);
                            FocusUtil.setUnFocusAnimator(v);
                        }
                    }
                });
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // UP and DOWN are consumed for both down and up actions, so the inner list
                        // never moves focus vertically; only key-down steps the outer rows.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            onVerticalKeyEvent(keyCode, event);
                            return true;
                        }
                        // LEFT on the first item or RIGHT on the last item shakes the item and is
                        // consumed, keeping focus inside the row.
                        if (event.getAction() == KeyEvent.ACTION_DOWN
                                && ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && getAdapterPosition() == 0)
                                || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getAdapterPosition() == getItemCount() - 1))) {
                            v.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake_x));
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    }
}

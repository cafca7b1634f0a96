/*
 * Shows the detail screen for one video and lets the user play it, pick episodes, open similar
 * titles and toggle a favourite. onCreate reads a serialized Video from the "video" extra, finds
 * the views, registers the activity with the DatabaseObservable singleton and then runs init. init
 * fills the title, score, description and poster, and uses the category id to choose between an
 * episode-grid header and a normal header. If no Video was passed, it loads one by the "subjectid"
 * extra. Play-history callbacks and the update observer rewrite the shared mPlayOrder and
 * mPlayContinuousTime strings through judgePlayContinue. findView must run before init, and
 * onDestroy removes the observer again.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.appHelper.AppVersionHelper;
import com.sohu.app.constants.url.URLFactory;
import com.sohu.app.database.impl.CollectAccess;
import com.sohu.app.database.impl.PlayHistoryAccess;
import com.sohu.app.entity.Video;
import com.sohu.app.entity.VideoDetail;
import com.sohu.app.play.PlayData;
import com.sohu.app.statistics.StatisticsOrUpgrade;
import com.sohu.common.database.DatabaseObservable;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.adapter.EntVideoDetailAdapter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Description:视频详情页
 */
@SuppressWarnings("unchecked")
public class VideoDetailActivity extends Activity implements Observer {
    /**
     * Width in pixels given to the title under each similar-video poster; the same text view is
     * limited to two lines.
     */
    private static final int PIC_WIDTH = 120;

    /**
     * Works out to 120 * 1.5 = 180.
     */
    private static final int COL_WIDTH = (int)(PIC_WIDTH*1.5F);

    RelativeLayout loading_progress; // 加载框

    LinearLayout mImageViewContainer;

    LinearLayout likeness_layout; // 有关影片布局

    // 播放
    private Button play_button;

    // 超清
    private Button super_play_button;

    // 收藏
    Button collect_button;

    private TextView video_name; // 视频title

    private TextView text_score1; // 评分

    private TextView text_score2; // 评分

    private TextView detail_video_detail; // 视频简介

    private ImageView video_detail_pic; // 视频图片

    private RatingBar ratingbar_score; // 评分

    /**
     * Reset to "-1" by isNeedPlayContinuous on each call and passed to
     * PlayHistoryAccess.getPlayHistory as the passport argument.
     */
    private String passport = "-1"; // 读取播放记录要用的参数

    /**
     * Stored as a numeric string; "-1" tells judgePlayContinue that no playback position was
     * saved, so it moves on to the next episode.
     */
    String mPlayContinuousTime = "-1"; // 播放时间

    /**
     * judgePlayContinue parses this with Integer.parseInt, so it must always hold a decimal
     * integer string.
     */
    String mPlayOrder = "-1"; // 集数

    Video mVideo;

    /**
     * Raw list; createJiBtn casts each element to VideoDetail, so only VideoDetail items may be
     * stored here.
     */
    protected ArrayList mVideoDetailList;

    /**
     * Inflated once in findView with no parent, so that getEntHeaderView can attach it to the
     * episode-grid container.
     */
    private View ent_loading_progress;

    /**
     * Set only as a side effect of isToEntVideoDetail returning true; otherwise it stays null or
     * keeps the value from an earlier call.
     */
    Drawable default_pic;

    Drawable focus_pic;

    // 综艺gridview的适配器
    EntVideoDetailAdapter mEntGridViewAdapter;

    View gridview_layout;

    /**
     * Points at the first range button after createJiToJiBtn runs, which is the button drawn with
     * white text.
     */
    View mCurrentSelectedView = null;

    private LinearLayout ji_layout_first_row; // 集数容器

    private LinearLayout video_detail_header_container; // header容器

    LinearLayout ji_layout_second_row; // 集数容器

    LinearLayout ji_layout_second_row_ent; // 综艺网格视图的容器

    // 综艺节目集数按钮容器
    GridView grid_view_video_detail;

    boolean firstFocus = true;

    /**
     * Description:初始化(添加监听器)
     */
    final void init() {
        // 播放按钮
        play_button.setOnClickListener(new PlayButtonClickListener(this));

        // 超级播放按钮
        super_play_button.setOnClickListener(new SuperPlayButtonClickListener(this));

        // 收藏按钮
        collect_button.setOnClickListener(new CollectButtonClickListener(this));
        if (mVideo.getSubjectTitle() != null) {
            video_name.setText(mVideo.getSubjectTitle());
        }

        if (mVideo.getCategoryId() != null) {
            // 娱乐，纪录，综艺，动漫等类型
            if (isToEntVideoDetail(Integer.parseInt(mVideo.getCategoryId()))) {
                // Titles routed to the episode-grid header get no similar-video row, so
                // loadLikenessVideo is never started for them.
                likeness_layout.setVisibility(View.GONE);
                View entView = getEntHeaderView(mVideo);
                if (entView != null && video_detail_header_container != null) {
                    // Clearing the container first means a second run of init replaces the header
                    // instead of stacking a second one.
                    video_detail_header_container.removeAllViews();
                    video_detail_header_container.addView(entView);
                }
            } else {// 其他
                // The recommendation request starts before the header is built. Its results go to
                // LikenessListListener.
                loadLikenessVideo(mVideo);// 加载相似影片
                View normalView = getNormalHeaderView(mVideo);
                if (normalView != null && video_detail_header_container != null) {
                    video_detail_header_container.removeAllViews();
                    video_detail_header_container.addView(normalView);
                }
            }

        }

        if (mVideo.getScore() != null) {
            // A 10-point score is shown as 5 stars by halving it. For example, "8.7" gives a
            // rating of 4.35.
            float score = Float.parseFloat(mVideo.getScore());
            ratingbar_score.setRating(score / 2);

            // The 0.001 offset stops a float product such as 86.99998 from truncating to 86. For
            // "8.7", tenths is 87, so the two labels read "8." and "7".
            int tenths = (int) (score * 10 + 0.001f);
            int temp = tenths / 10;
            text_score1.setText(temp + ".");
            text_score2.setText((tenths % 10) + "");
        }

        if (mVideo.getDes() != null) {
            // Only the trimmed text is stored; onResume may shorten it further.
            detail_video_detail.setText(mVideo.getDes().trim());
        }

        // Prefers the vertical big picture and falls back to the small picture. The view's tag
        // records the URL that was requested for it.
        if (mVideo.getVerBigPic() != null && mVideo.getVerBigPic().trim() != "" && mVideo.getVerBigPic().trim().length() > 0) {
            video_detail_pic.setTag(mVideo.getVerBigPic());
            DataProvider.getInstance().getImage(mVideo.getVerBigPic(), video_detail_pic, 2);
        } else {
            video_detail_pic.setTag(mVideo.getSmallPic());
            DataProvider.getInstance().getImage(mVideo.getSmallPic(), video_detail_pic, 2);
        }
    }

    /**
     * Description:根据收藏记录处理收藏
     */
    private void addCollect() {
        // Looks up the favourites record for this subject; CollectToggleListener receives the
        // cursor.
        CollectAccess.getCursorBySubjectId(mVideo.getSubjectId(), new CollectToggleListener(this));
    }

    /**
     * Description:检查是否已经被收藏
     */
    private void checkIsCollectedFromDB() {
        if (mVideo != null) {
            // Same lookup as the one in onCreate, but with CollectStateListener, which receives
            // the result.
            CollectAccess.getCursorBySubjectId(mVideo.getSubjectId(), new CollectStateListener(this));

        }
    }

    /**
     * Description:根据是否已收藏设置收藏按钮状态
     */
    final void setButtonStateOfCollected(boolean isCollected) {
        // Does nothing if the button was not found. Otherwise it switches both the label and the
        // left-hand icon between the collected and not-collected states.
        if (collect_button != null) {
            if (isCollected) {
                collect_button.setText(getString(R.string.favorites_done));
                Drawable d = getResources().getDrawable(R.drawable.details_favorite2);
                // Puts the drawable to the left of the text at its intrinsic size; the other three
                // positions are cleared.
                collect_button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

            } else {
                collect_button.setText(getString(R.string.favorites_collect));
                Drawable d = getResources().getDrawable(R.drawable.details_favorite);
                collect_button.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            }
        }

    }

    private void findView() {
        // Inflated with a null parent so the view is detached and can later be added to the
        // episode-grid row.
        ent_loading_progress = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading, null);
        loading_progress = (RelativeLayout)findViewById(R.id.loading_progress);
        video_name = (TextView)findViewById(R.id.video_detail_video_name);
        text_score1 = (TextView)findViewById(R.id.text_score1);
        text_score2 = (TextView)findViewById(R.id.text_score2);

        detail_video_detail = (TextView)findViewById(R.id.detail_video_detail);
        video_detail_pic = (ImageView)findViewById(R.id.video_detail_pic);

        ratingbar_score = (RatingBar)findViewById(R.id.ratingbar_score);
        play_button = (Button)findViewById(R.id.play_video_detail);
        super_play_button = (Button)findViewById(R.id.super_play_video_detail);
        collect_button = (Button)findViewById(R.id.collect_video_detail);

        ji_layout_first_row = (LinearLayout)findViewById(R.id.ji_layout_first_row);
        ji_layout_second_row = (LinearLayout)findViewById(R.id.ji_layout_second_row);
        ji_layout_second_row_ent = (LinearLayout)findViewById(R.id.ji_layout_second_row_ent);
        likeness_layout = (LinearLayout)findViewById(R.id.likeness_layout);

        video_detail_header_container = (LinearLayout)findViewById(R.id.video_detail_header_container);
    }

    /**
     * Description:根据传入的subjectid加载视频信息
     */
    private void fromCollected(Intent intent) {
        // A missing extra reads as 0, and nothing is requested; the screen then stays without
        // video data.
        long subjectId = intent.getLongExtra("subjectid", 0);

        if (subjectId != 0) {
            // The response for the built video URL is handled by VideoInfoListener.
            String url = URLFactory.getVideoUrl(String.valueOf(subjectId));
            // 读取视频详情
            DataProvider.getInstance().getData(url, new VideoInfoListener(this), 5);
        }
    }

    /**
     * Description: 娱乐类型
     */
    private View getEntHeaderView(Video video) {
        // The grid path hides the row that the normal path uses for its episode buttons. A new
        // grid is inflated on every call.
        ji_layout_second_row.setVisibility(View.GONE);
        gridview_layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.grid_view, null);
        grid_view_video_detail = (GridView)gridview_layout.findViewById(R.id.grid_view);
        // Column width is 10% of the screen width plus 50 pixels. On a 1280-pixel-wide screen that
        // is 128 + 50 = 178.
        grid_view_video_detail.setColumnWidth((int)(SohuApplication.screenWidth * 0.1F) + 50);// 设定ColumnWidth
        grid_view_video_detail.setSelector(R.drawable.transparent); // 重写selector，解决框框效果
        grid_view_video_detail.setOnItemClickListener(new VarietyEpisodeClickListener(this, video));
        grid_view_video_detail.setOnItemSelectedListener(new VarietyEpisodeSelectedListener(this));
        // Clearing the container first also detaches the shared loading view from an earlier call.
        // Adding a view that still has a parent would throw IllegalStateException.
        ji_layout_second_row_ent.removeAllViews();

        grid_view_video_detail.setOnFocusChangeListener(new VarietyEpisodeFocusListener(this));

        // The loading view fills the grid row until the episode data arrives.
        ent_loading_progress.setVisibility(View.VISIBLE);
        ji_layout_second_row_ent.addView(ent_loading_progress);

        View entHeaderView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_detail_header_ent, null);

        TextView tv_station_ent = (TextView)entHeaderView.findViewById(R.id.tv_station_ent);// 电视台
        TextView emcee_name_ent = (TextView)entHeaderView.findViewById(R.id.emcee_name_ent);
        TextView ji_video_detail_ent = (TextView)entHeaderView.findViewById(R.id.ji_video_detail_ent);
        TextView count__video_detail_ent = (TextView)entHeaderView.findViewById(R.id.count__video_detail_ent);

        // 电视台
        String str_station = getResources().getString(R.string.tv_station);
        // When a value is missing, the format string is filled with an empty string, so the label
        // text still shows.
        if (video != null && video.getSource() != null) {
            tv_station_ent.setText(String.format(str_station, video.getSource()));
        } else {
            tv_station_ent.setText(String.format(str_station, ""));
        }

        // 主持人
        String str_direct = getResources().getString(R.string.direct);
        if (video != null && video.getDirect() != null) {
            emcee_name_ent.setText(String.format(str_direct, video.getDirect()));
        } else {
            emcee_name_ent.setText(String.format(str_direct, ""));
        }

        // 集数
        if (video != null && video.getCategoryId() != null) {
            // Calling isToEntVideoDetail again reloads the poster drawables as well.
            if (isToEntVideoDetail(Integer.parseInt(video.getCategoryId()))) {
                String str_ji = getResources().getString(R.string.video_ji);
                ji_video_detail_ent.setText(String.format(str_ji, video.getVcount()));

                // Page count is the episode count divided by 50, rounded up. 120 episodes gives 3
                // pages and 100 gives 2. A count of 0 gives 0, and createEntJiBtn then returns
                // without adding buttons.
                int pageCount = video != null && video.getVcount() % 50 == 0 ? video.getVcount() / 50
                        : video.getVcount() / 50 + 1;
                // 综艺创建单集按钮
                createEntJiBtn(1, pageCount, ji_layout_first_row);
            }
        }

        // 播放次数
        String str_play_num = getResources().getString(R.string.video_play_num);
        if (video != null && video.getPlayNum() != null) {
            // Reads the play count from mVideo rather than the parameter; init passes mVideo, so
            // both refer to the same object there.
            count__video_detail_ent.setText(String.format(str_play_num, mVideo.getPlayNum()));
        } else {
            // Falls back to the number 0 as the format argument.
            count__video_detail_ent.setText(String.format(str_play_num, 0));
        }

        return entHeaderView;
    }

    /**
     * Description:普通类型视频的头部信息
     */
    private View getNormalHeaderView(Video video) {
        // The normal path hides the grid row that the episode-grid header fills.
        ji_layout_second_row_ent.setVisibility(View.GONE);
        View normalHeaderView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_detail_header_normal,
                null);

        TextView director_name = (TextView)normalHeaderView.findViewById(R.id.director_name);
        TextView actor_name = (TextView)normalHeaderView.findViewById(R.id.actor_name);
        TextView year_video_detail = (TextView)normalHeaderView.findViewById(R.id.year_video_detail);
        TextView type_video_detail = (TextView)normalHeaderView.findViewById(R.id.type_video_detail);
        TextView ji_video_detail = (TextView)normalHeaderView.findViewById(R.id.ji_video_detail);
        TextView count__video_detail = (TextView)normalHeaderView.findViewById(R.id.count__video_detail);

        // 导演
        String str_direct = getResources().getString(R.string.video_director);
        if (video != null && video.getDirect() != null) {
            director_name.setText(String.format(str_direct, video.getDirect()));
        } else {
            director_name.setText(String.format(str_direct, ""));
        }

        // 主演
        String str_actor = getResources().getString(R.string.major_actor);
        if (video != null && video.getMajorActor() != null) {
            actor_name.setText(String.format(str_actor, video.getMajorActor()));
        } else {
            actor_name.setText(String.format(str_actor, ""));
        }

        // 年份
        String str_year = getResources().getString(R.string.video_year);
        // Formats the year without a null check, unlike the neighbouring fields.
        year_video_detail.setText(String.format(str_year, video.getTvYear()));

        // 播放类型
        String str_play_type = getResources().getString(R.string.video_type);
        if (video != null && video.getTypeName() != null) {
            type_video_detail.setText(String.format(str_play_type, video.getTypeName()));
        } else {
            type_video_detail.setText(String.format(str_play_type, ""));
        }

        // 集数
        if (video != null && video.getCategoryId() != null) {
            // From init, category 1 reaches this method only when it has at most one episode,
            // because isToEntVideoDetail sends multi-episode category 1 to the grid header. Such
            // titles show a duration instead of an episode count.
            if (Integer.parseInt(video.getCategoryId()) == 1) {// 视频
                // 时长
                ji_video_detail.setText(String.format(getResources().getString(R.string.video_duration),
                        FormatUtil.secondToString(Long.valueOf(video.getTimeLength()))));
            } else {
                String str_ji = getResources().getString(R.string.video_ji);
                ji_video_detail.setText(String.format(str_ji, video.getVcount()));

                // 电视剧、动漫、电影创建集按钮
                int pageCount = video != null && video.getVcount() % 10 == 0 ? video.getVcount() / 10
                        : video.getVcount() / 10 + 1;

                // 计算所需页数，并使用createJiToJiBtn创建集按钮
                createJiToJiBtn(1, pageCount, ji_layout_first_row, true);
                // Requests the first page of 10 episodes, matching the first range button that
                // createJiToJiBtn marks as selected.
                getVideoDetailListToPlay(mVideo.getSubjectId(), 1, 10);
            }
        }

        // 播放次数
        String str_count = getResources().getString(R.string.video_play_num);
        if (video != null && video.getPlayNum() != null) {
            count__video_detail.setText(String.format(str_count, mVideo.getPlayNum()));
        } else {
            count__video_detail.setText(String.format(str_count, 0));
        }

        return normalHeaderView;
    }

    /**
     * Description:判断该条目是否为综艺、娱乐、纪录、动漫页面 同时决定加载哪种类型的默认图片
     */
    private boolean isToEntVideoDetail(int categoryId) {
        // Category ids 6, 7, 8 and 26 always use the grid header with the second poster set.
        // Category 1 uses it only when it has more than one episode.
        if (categoryId == 7 || categoryId == 8
                || categoryId == 6 || categoryId == 26) {
            default_pic = getResources().getDrawable(R.drawable.poster_normal2);
            focus_pic = getResources().getDrawable(R.drawable.poster_focus2);
            return true;
        } else if (1 == categoryId
                && mVideo.getVcount() > 1) { // 多于1集
            default_pic = getResources().getDrawable(R.drawable.poster_normal); // 加载默认的海报图片
            focus_pic = getResources().getDrawable(R.drawable.poster_focus);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Description:判断续播的集数并设置播放按钮文字
     */
    final void judgePlayContinue(boolean isPlayoedRec) {
        // Integer.parseInt throws NumberFormatException if mPlayOrder was set to a non-numeric
        // string.
        int playOrder = Integer.parseInt(mPlayOrder);

        if (mPlayContinuousTime.equals("-1")) {
            // 电视剧、动漫、电影
            if (mVideo.getVcount() > 1) {
                // Moves to the next episode and starts it from position 0. For example, a finished
                // record at episode 3 of 10 becomes episode 4.
                if (playOrder < mVideo.getVcount()) {
                    // 设置下一集
                    mPlayContinuousTime = "0";
                    mPlayOrder = (playOrder + 1) + "";
                    // When isPlayoedRec is true, only the label update is skipped; mPlayOrder and
                    // mPlayContinuousTime still change.
                    if (!isPlayoedRec) {
                        play_button.setText(getString(R.string.play_continuous));
                    }
                } else {
                    // 当看完最后一集后，下次仍然从第一集开始
                    mPlayContinuousTime = "0";
                    mPlayOrder = "1";
                    if (!isPlayoedRec) {
                        play_button.setText(getString(R.string.play));
                    }
                }
            } else {// 仅有一集，继续按钮文字显示"播放"
                mPlayContinuousTime = "0";
                mPlayOrder = "1";
                if (!isPlayoedRec) {
                    play_button.setText(getString(R.string.play));
                }
            }
        } else {
            // A saved position exists, so the order and time are kept and the button offers to
            // continue.
            if (!isPlayoedRec) {
                play_button.setText(getString(R.string.play_continuous));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns the intent's extras bundle; a missing "video" entry leaves mVideo null
        // and leads to fromCollected.
        mVideo = (Video)bundle.getSerializable("video");

        // 该Activity存在与多处，如果未添加：access无法回调 --> observer::update
        findView();
        addDatabaseObservable(this);
        if (mVideo != null) {
            init();
            // Reads the play history only after init has built the header.
            isNeedPlayContinuous(); // 读取播放记录，判断是否续播

            if (mVideo != null) { // 判断是否已经收藏过
                // Queries the favourites record so CollectStateListener can set the button state;
                // this is the same lookup as checkIsCollectedFromDB.
                CollectAccess.getCursorBySubjectId(mVideo.getSubjectId(), new CollectStateListener(this));
            }
        } else {
            fromCollected(intent);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the singleton's observer list. Otherwise the list keeps a
        // reference to the destroyed activity and keeps calling update.
        DatabaseObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity but still passes the event on to the superclass. The return
        // value is always the superclass result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_B) { // 点击【菜单】时清除集数网格的焦点
            if (grid_view_video_detail != null) {
                grid_view_video_detail.clearFocus();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Description:根据video创建相似影片按钮，并添加到likeness_layout中
     */
    final void createLikenessBtn(Video video, LinearLayout likeness_layout) {
        // Adds nothing if either the video or the target layout is null.
        if (video == null || likeness_layout == null) {
            return;
        }

        Button button = new Button(this);
        LinearLayout itemContainer = new LinearLayout(this);
        LinearLayout imageContainer = new LinearLayout(this);
        TextView textView = new TextView(this);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(buttonParams);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The three views share one params object with weight 1.
        params2.weight = 1;
        itemContainer.setLayoutParams(params2);
        imageContainer.setLayoutParams(params2);
        textView.setLayoutParams(params2);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setGravity(Gravity.CENTER);
        // The item container and the title cannot take focus, so D-pad focus lands only on the
        // poster button.
        itemContainer.setFocusable(false);
        itemContainer.setFocusableInTouchMode(false);
        imageContainer.setGravity(Gravity.CENTER);

        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        textView.setWidth(PIC_WIDTH);
        textView.setLines(2);
        textView.setFocusable(false);
        textView.setFocusableInTouchMode(false);

        // 设定textView的文字
        if (video.getSubjectTitle() != null && !video.getSubjectTitle().toString().trim().equals("")) {
            textView.setText(video.getSubjectTitle());
        } else {
            textView.setText("");
        }

        imageContainer.addView(button);
        itemContainer.addView(imageContainer);
        itemContainer.addView(textView);

        // These default backgrounds stay in place when the video has no picture.
        // LikenessFocusListener is given imageContainer so it can restyle it when focus changes.
        button.setBackgroundResource(R.drawable.posster_nofocuse);

        imageContainer.setBackgroundResource(R.drawable.poster_normal);

        // Clicking opens a new detail screen for the similar video and finishes this one.
        button.setOnClickListener(new OnButtonClickListener(this, video)); // 设置回调事件

        button.setOnFocusChangeListener(new LikenessFocusListener(this, imageContainer)); // 获得焦点的海报样式效果
        String pictureUrl = null;
        // Uses the vertical big picture first, then the big picture. If neither is present, no
        // image is requested and the tag stays unset.
        if (video.getVerBigPic() != null && video.getVerBigPic().length() > 0) {
            pictureUrl = video.getVerBigPic();
            button.setTag(pictureUrl);
            DataProvider.getInstance().getImageForView(pictureUrl, button, 2);
        } else if (video.getBigPic() != null && video.getBigPic().length() > 0) {
            pictureUrl = video.getBigPic();
            button.setTag(pictureUrl);
            DataProvider.getInstance().getImageForView(pictureUrl, button, 2);
        }

        likeness_layout.addView(itemContainer);// 添加到likeness_layout中
    }

    /**
     * Description:根据视频详情列表创建单集按钮
     * 
     * @parm ji_layout_first_row 集数按钮容器
     */
    final void createJiBtn(LinearLayout ji_layout_first_row) {
        // Returns without clearing the container when there is no episode list, so existing
        // buttons stay.
        if (mVideoDetailList == null || mVideoDetailList.size() <= 0 || ji_layout_first_row == null) {
            return;
        }
        ji_layout_first_row.removeAllViews();

        for (int i = 0; i < mVideoDetailList.size(); i++) {
            VideoDetail primaryTemp = (VideoDetail)mVideoDetailList.get(i);

            Button button = new Button(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            // Each button uses its episode number as both its id and its label, and its click
            // listener is given the same number.
            button.setId(primaryTemp.getPlayOrder());
            button.setTextColor(getResources().getColor(R.color.white));

            button.setBackgroundResource(R.drawable.detail_play_btn_bg);
            button.setTextSize(18);

            button.setText(primaryTemp.getPlayOrder() + "");

            final int playOrder = primaryTemp.getPlayOrder();
            button.setOnClickListener(new EpisodeClickListener(this, playOrder));

            ji_layout_first_row.addView(button);// 添加到集数容器中
        }

    }

    /**
     * Description:电视剧等节目创建每10集的按钮
     * 
     * @parm ji_layout_first_row 集数按钮容器
     */
    private void createJiToJiBtn(int startIndex, int totalPageCount, LinearLayout ji_layout_first_row, boolean recoverPlay) {
        // Rejects a non-positive start, a non-positive page count, a page count below the start,
        // or a null container.
        if (startIndex <= 0 || totalPageCount <= 0 || totalPageCount < startIndex || ji_layout_first_row == null) {
            return;
        }
        ji_layout_first_row.removeAllViews();
        int start = 1;
        for (int i = startIndex; i <= totalPageCount; i++) {
            Button button = new Button(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            // Ids run from startIndex + 1, so with startIndex 1 the first button gets id 2.
            button.setId(i + 1);
            button.setTextColor(getResources().getColor(R.color.tab_button_bg));
            button.setBackgroundResource(R.drawable.detail_play_btn_bg);
            button.setTextSize(18);

            if (recoverPlay) {
                // Trace for 23 episodes. Page 1 shows "1-10", page 2 shows "11-20", and page 3 has
                // entrance 20 + 3 = 23, so it shows "21-23". When the count is a multiple of 10,
                // every page takes the first branch.
                int entrance = (i - 1) * 10 + (mVideo.getVcount() % 10);
                int end = Math.min(entrance, i * 10);
                if (i * 10 <= mVideo.getVcount()) {
                    button.setText(start + "-" + (i * 10));
                    end = i * 10;
                } else {
                    button.setText(start + "-" + (Math.min(entrance, i * 10)));
                }
                // The tag holds the first episode number of the range, for
                // EpisodeRangeClickListener to read.
                button.setTag(start);
                // start always advances to the end of the previous range plus 1, which keeps the
                // ranges contiguous.
                start = end + 1;
                if (i == 1) {
                    mCurrentSelectedView = button;
                    button.setTextColor(getResources().getColor(R.color.white));
                }
                button.setOnClickListener(new EpisodeRangeClickListener(this));
            } else {
                // Without recoverPlay, each button stands for a single episode numbered by its
                // page index; the caller shown always passes true.
                button.setText(i + "");
                final int playOrder = i; // 单集序号
                button.setOnClickListener(new EpisodeClickListener(this, playOrder));
            }

            ji_layout_first_row.addView(button);// 添加到集数容器中
        }
    }

    /**
     * Description:综艺节目创建每50集的按钮
     */
    private void createEntJiBtn(int startIndex, int pageCount, LinearLayout ji_layout_first_row) {
        if (startIndex <= 0 || pageCount <= 0 || pageCount < startIndex || ji_layout_first_row == null) {
            return;
        }
        // 创建集按钮时，清空原有ji_layout_first_row
        ji_layout_first_row.removeAllViews();

        // Ranges count down from the newest episode. With 120 episodes the buttons read "120-71",
        // "70-21" and "20-1", each tagged with its page index.
        int start = 0;
        int defaultStart = mVideo.getVcount();

        for (int i = startIndex; i <= pageCount; i++) {

            Button button = new Button(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            button.setLayoutParams(params);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(getResources().getColor(R.color.tab_button_bg));
            button.setBackgroundResource(R.drawable.detail_play_btn_bg);
            // 每页50集，倒序显示，最小为第1集
            start = defaultStart - 49 > 0 ? defaultStart - 49 : 1;
            button.setTextSize(18);
            button.setText(defaultStart + "-" + start);
            button.setTag(i);

            // The next range ends one below where this one started.
            defaultStart = start - 1;

            // 设置当前选中的按钮
            if (i == 0) {
                mCurrentSelectedView = button;
                button.setTextColor(getResources().getColor(R.color.white));
            }

            button.setOnClickListener(new VarietyPageClickListener(this));

            ji_layout_first_row.addView(button);// 添加到集数容器中
            if (i == startIndex) {
                // The first button is clicked in code so that VarietyPageClickListener loads that
                // page as if the user had chosen it.
                button.performClick();
            }

        }

    }

    /**
     * Description:根据subjectId分页获取视频详情列表
     * 
     * @param subjectId 专辑id
     * @param countIn 页码
     * @param page_count 每页数量
     */
    protected void getVideoDetailListToPlay(String subjectId, int countIn, int page_count) {
        // countIn is the page number and page_count the page size; the fixed "phone" argument is
        // passed straight to the URL builder.
        String url = URLFactory.getDetailListUrl(subjectId, countIn, page_count, "phone");

        // 读取视频DetailList
        DataProvider.getInstance().getData(url, new EpisodeListListener(this), 2);
    }

    /**
     * Description:判断是否需要播放，重新加载播放记录
     */
    protected void isNeedPlayContinuous() {
        // passport is reset before every lookup, so the query always uses "-1".
        passport = "-1";

        // 根据subjectId读取播放记录
        PlayHistoryAccess.getPlayHistory(mVideo.getSubjectId(), passport, new PlayHistoryListener(this));
    }

    /**
     * Description:加载相似视频
     */
    private void loadLikenessVideo(Video video) {
        String appVersion = AppVersionHelper.getAppVersion(VideoDetailActivity.this);
        // Builds the recommendation URL from this video's category and subject ids, the installed
        // app version and fixed arguments. LikenessListListener receives the results.
        String url = URLFactory.getSearchRecommendUrl(video.getCategoryId(), video.getSubjectId(), "10", appVersion,
                "1", "10");
        DataProvider.getInstance().getData(url, new LikenessListListener(this), 1);
    }

    /**
     * A static nested class that holds the activity explicitly, so each click knows which screen
     * to replace.
     */
    public static class OnButtonClickListener implements View.OnClickListener {

        final VideoDetailActivity activity;

        private Video video;

        public OnButtonClickListener(VideoDetailActivity activity, Video video) {// 构造函数
            this.activity = activity;
            this.video = video;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            // Uses the same "video" key that onCreate reads, so the new screen takes the normal
            // init path rather than fromCollected.
            bundle.putSerializable("video", video);// video里面包含了并需要的全部值

            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Finishing this screen keeps Back from returning to the previous title.
            activity.finish();
        }
    }

    /**
     * Description:启动播放器
     */
    final void starPlay(PlayData playData) {
        // PlayerActivity receives the data under the "playData" key. This screen stays on the back
        // stack.
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("playData", playData);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /** 监听Observable * */
    public void addDatabaseObservable(Observer observer) {
        // Registers any observer with the shared singleton; onCreate passes this activity, and
        // onDestroy removes it.
        DatabaseObservable dso = DatabaseObservable.getInstance();
        dso.addObserver(observer);
    }

    @Override
    public void update(Observable observable, Object data) {
        // 监听对DB的访问，在数据变动后观察者需要做出RE-RENDER UI的响应
        if (observable instanceof DatabaseObservable) {
            // Ignores null messages and activities that are already finishing. A non-String
            // message would throw ClassCastException at the cast.
            if (data != null && !isFinishing()) {

                String msg = (String)data;
                // runOnUiThread is needed because java.util.Observable calls update on whichever
                // thread sent the notification.
                if (msg.equals("PlayHistoryAccessUpdate")) {
                    // 播放记录有变动, 需更改【播放】按钮的文字
                    runOnUiThread(new PlayHistoryRefresher(this));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Descriptions longer than 100 characters are cut to 95 plus "...", giving 98. For
        // example, 150 characters become 98. Later resumes leave it unchanged because 98 is under
        // the limit.
        String content = detail_video_detail.getText().toString();
        if (content != null && content.length() > 100) {
            content = content.substring(0, 95);
            content += "...";
            detail_video_detail.setText(content);
        }

        super.onResume();
    }

    /**
     * Description:播放。上报用户行为
     */
    protected void reportUserBehavior() {
        // Category "2" reports data type "2"; every other category, including null, reports "1".
        String dataType = "2".equals(mVideo.getCategoryId()) ? "2"
                : "1"; // 播放数据类型,必填
        // Sends the fixed type "7", the subject id, the current time in milliseconds as a string,
        // the data type and the fixed source "1".
        new StatisticsOrUpgrade(getApplicationContext()).startRecord_userBehavior(
                "7", mVideo.getSubjectId(), // 视频id或
                                                                                          // 专辑id
                System.currentTimeMillis() + "", // 时间
                dataType, // 详细播放类型
                "1" // 来源
        );
    }

}

/*
 * A home-page watch-history card. It shows up to two recent PlayHistory entries in historyLL1 and
 * historyLL2, plus a row, historyLL3, that opens the full history list. With no history it shows a
 * placeholder image, and the card itself takes focus instead. setData decides whether the card or
 * historyLL3 is focusable. The card grows to 1.07 when any part gains focus and shrinks back to
 * 1.0 only on certain D-pad key presses. Clicks check connectivity first, then open the list or a
 * detail screen and report to RequestManager with the channel id. setFocusBorderView must be
 * called before any focus change, because onFocusChange uses the border view without a null check.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.List;

/**
 * 首页观看历史
 */

public class HomeHistoryView extends LinearLayout
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    private final static String TAG = HomeHistoryView.class.getSimpleName();

    private LinearLayout historyLL1;
    private LinearLayout historyLL2;
    private RelativeLayout historyLL3;
    private ImageView noHistoryIV;
    private TextView titleTV1;
    private TextView subTitleTV1;
    private TextView titleTV2;
    private TextView subTitleTV2;

    private FocusBorderView mFocusBorderView;

    /**
     * List from setData. Positions 0 and 1 fill the two rows, and the click handler reads the same
     * positions.
     */
    private List<PlayHistory> mPlayHistoryList;
    /**
     * Channel id sent with every click report to RequestManager.
     */
    private long mChannelId;

    public HomeHistoryView(Context context) {
        super(context);
        init(context);
    }

    public HomeHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Click, focus and key listeners go on all three rows and on the card itself, since setData
     * decides which of them can take focus. FOCUS_AFTER_DESCENDANTS lets a focusable row take
     * focus before the card.
     */
    private void init(Context context) {
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_history_view, this, true);

        historyLL1 = (LinearLayout) findViewById(R.id.historyLL1);
        historyLL2 = (LinearLayout) findViewById(R.id.historyLL2);
        historyLL3 = (RelativeLayout) findViewById(R.id.historyLL3);
        noHistoryIV = (ImageView) findViewById(R.id.noHistoryIV);
        titleTV1 = (TextView) findViewById(R.id.titleTV1);
        subTitleTV1 = (TextView) findViewById(R.id.subTitleTV1);
        titleTV2 = (TextView) findViewById(R.id.titleTV2);
        subTitleTV2 = (TextView) findViewById(R.id.subTitleTV2);

        historyLL1.setOnFocusChangeListener(this);
        historyLL2.setOnFocusChangeListener(this);
        historyLL3.setOnFocusChangeListener(this);
        historyLL1.setOnKeyListener(this);
        historyLL2.setOnKeyListener(this);
        historyLL3.setOnKeyListener(this);
        historyLL1.setOnClickListener(this);
        historyLL2.setOnClickListener(this);
        historyLL3.setOnClickListener(this);

        this.setOnClickListener(this);
        this.setOnFocusChangeListener(this);
        this.setOnKeyListener(this);
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.setBackgroundResource(R.drawable.recommend_item_selector);
    }

    /**
     * A non-empty list fills the rows from its first one or two entries, turns off the card's own
     * focus and makes historyLL3 the focus target. A null or empty list hides both rows, shows the
     * placeholder and moves focusability from historyLL3 to the card.
     */
    public void setData(List<PlayHistory> playHistoryList, long mChannelId) {
        this.mPlayHistoryList = playHistoryList;
        this.mChannelId = mChannelId;
        if (playHistoryList != null && playHistoryList.size() != 0) {
            noHistoryIV.setVisibility(GONE);
            this.setFocusable(false);
            historyLL3.setFocusable(true);

            PlayHistory playHistory = playHistoryList.get(0);
            historyLL1.setVisibility(VISIBLE);
            showTitle(titleTV1, playHistory);
            subTitleTV1.setText(getSubtitle(playHistory));
            // A single entry hides the second row, so a click on historyLL2 comes only when the
            // list had at least two entries.
            if (playHistoryList.size() > 1) {
                playHistory = playHistoryList.get(1);
                historyLL2.setVisibility(VISIBLE);
                showTitle(titleTV2, playHistory);
                subTitleTV2.setText(getSubtitle(playHistory));
            } else {
                historyLL2.setVisibility(GONE);
            }
        } else {
            historyLL1.setVisibility(GONE);
            historyLL2.setVisibility(GONE);
            noHistoryIV.setVisibility(VISIBLE);
            this.setFocusable(true);
            // The card becomes focusable first, so if historyLL3 held focus when it lost
            // focusability, requestFocus can pass focus to the card and it is not dropped.
            if (historyLL3.hasFocus()) {
                historyLL3.setFocusable(false);
                this.requestFocus();
            } else {
                historyLL3.setFocusable(false);
            }
        }
    }

    /**
     * For dataType 2 and for categoryCode 106, prefers the episode text and falls back to tvName
     * when the episode is empty. Every other entry prefers tvName and falls back to the episode.
     * The first two branches behave the same.
     */
    private void showTitle(TextView tv, PlayHistory playHistory) {
        if (playHistory.getDataType() == 2) {
            if (!TextUtils.isEmpty(playHistory.getEpisode())) {
                tv.setText(playHistory.getEpisode());
            } else {
                tv.setText(playHistory.getTvName());
            }
        } else if (playHistory.getCategoryCode() != null && playHistory.getCategoryCode() == 106) {
            if (!TextUtils.isEmpty(playHistory.getEpisode())) {
                tv.setText(playHistory.getEpisode());
            } else {
                tv.setText(playHistory.getTvName());
            }
        } else {
            if (!TextUtils.isEmpty(playHistory.getTvName())) {
                tv.setText(playHistory.getTvName());
            } else {
                tv.setText(playHistory.getEpisode());
            }
        }
    }

    /**
     * Builds the progress line. Category 100 under dataType 0, and any non-zero dataType, use the
     * watch time. Category 106 uses the episode text, and other categories use the video order. A
     * null entry, or a 106 entry with no episode, gives an empty string.
     */
    private String getSubtitle(PlayHistory playHistory) {
        String subtitle = "";
        if (playHistory != null) {
            int dataType = playHistory.getDataType();
            if (dataType == 0) {
                int categoryCode = 0;
                if (playHistory.getCategoryCode() != null) {
                    categoryCode = playHistory.getCategoryCode();
                }

                if (categoryCode == 100) {//没观看完显示观看至，观看完显示已看完
                    Integer watchTime = playHistory.getWatchTime();
                    // A null or zero watch time reads as finished. Any other value is formatted by
                    // genTimeString.
                    if (watchTime == null || watchTime == 0) {
                        subtitle = "已看完";
                    } else {
                        subtitle = "观看至" + genTimeString(watchTime);
                    }
                } else if (categoryCode == 106) {
                    if (!TextUtils.isEmpty(playHistory.getEpisode())) {
                        subtitle = "观看至" + playHistory.getEpisode();
                    }
                } else {
                    subtitle = "观看到第" + playHistory.getVideoOrder() + "集";
                }
            } else {
                Integer watchTime = playHistory.getWatchTime();
                if (watchTime == null || watchTime == 0) {
                    subtitle = "已看完";
                } else {
                    subtitle = "观看至" + genTimeString(watchTime);
                }
            }
        }
        return subtitle;
    }

    /**
     * Treats watchTime as seconds and appends only the non-zero hour, minute and second parts. For
     * example, 3725 gives h=1, m=62%60=2, s=5, which is "1小时2分钟5秒", and 120 gives "2分钟". Zero or a
     * negative value gives an empty string.
     */
    private String genTimeString(int watchTime) {
        int h = watchTime / 3600;
        int m = (watchTime / 60) % 60;
        int s = watchTime % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (h > 0) {
            stringBuilder.append(h).append("小时");
        }
        if (m > 0) {
            stringBuilder.append(m).append("分钟");
        }
        if (s > 0) {
            stringBuilder.append(s).append("秒");
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {
        // Without a connection, a click only opens the network dialog, and nothing is reported.
        if (!NetworkUtils.isConnected(getContext())) {
            ActivityLauncher.startNetworkDialogActivity(getContext());
        } else {
            // The card itself is clickable only in the empty state. Both it and historyLL3 open
            // the user list screen with argument 2 and report a history click.
            if (v.equals(this) || v.equals(historyLL3)) {
                ActivityLauncher.startListUserRelatedActivity(getContext(), 2);
                RequestManager.getInstance().onClickHistory(mChannelId);
            } else if (v.equals(historyLL1)) {
                if (mPlayHistoryList != null) {
                    // Passes the zero-based position, which jumpDetailActivity reports as
                    // one-based.
                    jumpDetailActivity(mPlayHistoryList.get(0), 0);
                }
            } else if (v.equals(historyLL2)) {
                if (mPlayHistoryList != null) {
                    jumpDetailActivity(mPlayHistoryList.get(1), 1);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || (v.equals(historyLL1) && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    || (v.equals(historyLL3) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    || (v.equals(this) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    || (v.equals(this) && keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                this.scaleView(1.0f);
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mFocusBorderView.setFocusView(v);
            // Growing only from exactly 1.0 stops moves between rows from restarting the
            // animation. The border view's "ScaleUp" property runs over the same 1.0 to 1.07 range
            // and 300 ms, so it keeps pace with the card.
            if (this.getScaleX() == 1) {
                this.scaleView(1.07f);
                ObjectAnimator focusAnimator = ObjectAnimator.ofFloat(mFocusBorderView, "ScaleUp", 1.0f, 1.07f)
                        .setDuration(300);
                focusAnimator.start();
            }
            // Only the two entry rows scroll their text; historyLL3 and the card have no marquee
            // text.
            if (v.equals(historyLL1)) {
                setTVOnFocus(titleTV1);
                setTVOnFocus(subTitleTV1);
            } else if (v.equals(historyLL2)) {
                setTVOnFocus(titleTV2);
                setTVOnFocus(subTitleTV2);
            }
        } else {
            // Losing focus does not shrink the card. Only the key presses handled in onKey do
            // that.
            mFocusBorderView.setUnFocusView(v);
            if (v.equals(historyLL1)) {
                setTVUnFocus(titleTV1);
                setTVUnFocus(subTitleTV1);
            } else if (v.equals(historyLL2)) {
                setTVUnFocus(titleTV2);
                setTVUnFocus(subTitleTV2);
            }
        }
    }

    //控件获焦时设置滚动字幕
    private void setTVOnFocus(TextView textView) {
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    //控件失去焦点时取消滚动
    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * dataType 0 opens by album id and any other type by video id. The id, the data type and a
     * fixed 1 go to the detail screen, and the click is reported with a one-based position.
     */
    private void jumpDetailActivity(PlayHistory playHistory, int pos) {
        if (playHistory != null) {
            int dataType = playHistory.getDataType();
            int aid = 0;
            if (dataType == 0) {
                aid = playHistory.getAlbumId();
            } else {
                aid = playHistory.getVideoId();
            }
            ActivityLauncher.startVideoDetailActivity(getContext(), aid, dataType, 1);
            RequestManager.getInstance().onClickHistoryItem(mChannelId, aid, pos + 1);
        }
    }

    /**
     * Each axis starts from the card's current scale, not a fixed value, so the 300 ms animation
     * begins wherever any earlier change left it. X and Y run together.
     */
    private void scaleView(float scale) {
        ObjectAnimator scalexAnimator = ObjectAnimator.ofFloat(this, "scaleX", this.getScaleX(), scale)
                .setDuration(300);
        ObjectAnimator scaleyAnimator = ObjectAnimator.ofFloat(this, "scaleY", this.getScaleY(), scale)
                .setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scalexAnimator, scaleyAnimator);
        animatorSet.start();
    }

    /**
     * Must be set before any focus change, since onFocusChange calls it without a null check.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        this.mFocusBorderView = focusView;
    }
}

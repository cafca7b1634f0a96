/*
 * Shows one home-page recommendation tile: a focusable layout with a poster, a corner tag and a
 * caption, filled either from a recommendation item or from a play-history record.
 * setRecommendData and setPlayHistoryData store their data in fields and choose which child views
 * to show. onClick later reads those same fields to decide which screen ActivityLauncher opens.
 * Focus changes drive the caption marquee, the shared FocusBorderView and the scale animation
 * through FocusUtil. setFocusBorderView should be called before the view gains focus, otherwise
 * the border steps are skipped.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.model.HomeRecommend;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.CornerTagImageView;

public class RecommendItemView extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {
    private CornerTagImageView topImageView;
    private ImageView pgcIV;
    private TextView topAllItemTV;
    private TextView bottomTV;
    private TextView historyTV;
    /**
     * Set by setRecommendData; when it is non-null, onClick uses it ahead of playHistory.
     */
    private HomeRecommend.HomeRecommendItem recommendItem;
    /**
     * Set by setPlayHistoryData; onClick only uses it when recommendItem is null.
     */
    private PlayHistory playHistory;
    private FocusBorderView mFocusBorderView;
    /**
     * Becomes true once setBottomTV has run; only then does gaining focus reveal and scroll the
     * caption.
     */
    private boolean mShowBottomTV;
    /**
     * Passed through to every launch in onClick, together with pos, so the opened screen receives
     * the source list and slot.
     */
    private long channelListId;
    private int pos;

    public RecommendItemView(Context context) {
        super(context);
        initUI(context);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this tile, so the
        // findViewById calls below search its own subtree.
        LayoutInflater.from(context).inflate(R.layout.home_recommend_item_view, this, true);
        topImageView = (CornerTagImageView) findViewById(R.id.iv_top_recommend_item_view);
        topImageView.setMaxWidth((int) getResources().getDimension(R.dimen.x410));
        topImageView.setMaxHeight((int) getResources().getDimension(R.dimen.y560));
        topImageView.setCornerHeightRes(R.dimen.y32);
        pgcIV = (ImageView) findViewById(R.id.pgc_iv);
        bottomTV = (TextView) findViewById(R.id.tv_bottom_recommend_item_view);
        historyTV = (TextView) findViewById(R.id.tv_recommend_history_item);
        topAllItemTV = (TextView) findViewById(R.id.tv_enter_all_recommed_item);
        // The tile itself takes focus and clicks, so the children only display content and the
        // selector background reflects the tile's state.
        setBackgroundResource(R.drawable.recommend_item_selector);
        setFocusable(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
    }

    /**
     * The type string selects the layout: 0 and 4 show a bottom caption, 1 adds a corner tag, and
     * 2 shows the "enter all" text instead. If type is not numeric, parseInt throws before
     * setPoster, the exception is caught, and the views keep whatever they showed before.
     */
    public void setRecommendData(HomeRecommend.HomeRecommendItem item, long channelListId, int pos) {
        this.recommendItem = item;
        this.channelListId = channelListId;
        this.pos = pos;
        if (recommendItem != null) {
            try {
                final int type = Integer.parseInt(item.type);
                setPoster(item.picUrl);
                if (type == 0) {
                    setBottomTV(item.name);
                } else if (type == 1) {
                    setBottomTV(item.name);
                    String cornerType = "";
                    // For dataType 2 the corner value comes from the JSON parameter's
                    // cateCodeFirst; otherwise it comes from albumParam. If both are absent it
                    // stays "", which string2Int turns into -1.
                    if (item.dataType == 2) {
                        Gson gson = new Gson();
                        HomeRecommend.Parameter parameter = gson.fromJson(item.parameter, HomeRecommend.Parameter.class);
                        if (parameter != null) {
                            cornerType = parameter.cateCodeFirst;
                        }
                    } else {
                        if (recommendItem.albumParam != null) {
                            cornerType = recommendItem.albumParam.cornerType;
                        }
                    }
                    String tvIsFee = "";
                    String ottFee = "";
                    if (recommendItem.albumParam != null) {
                        tvIsFee = recommendItem.albumParam.tvIsFee;
                        ottFee = recommendItem.albumParam.ottFee;
                    }
                    // The same string is passed as both the corner type and the category, so
                    // setCornerType's 213 check tests this one value.
                    setCornerType(tvIsFee, ottFee, cornerType, cornerType);
                } else if (type == 2) {
                    setTopTV(item.name);
                } else if (type == 4) {
                    setBottomTV(item.name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * item must be non-null, because getDataType is called on it without a check.
     */
    public void setPlayHistoryData(PlayHistory item, long channelListId) {
        this.playHistory = item;
        this.channelListId = channelListId;
        if (playHistory.getDataType() == 0) {
            // The default drawable goes in first so something shows while ImageLoader fetches the
            // vertical poster into the same view.
            topImageView.setImageResource(R.drawable.vertical_default_big_poster);
            setPoster(item.getVideoVerPic());
            pgcIV.setVisibility(GONE);
        } else {
            // For other data types, the top image shows a fixed background and the horizontal
            // picture loads into pgcIV, which is made visible on top of it.
            topImageView.setImageResource(R.drawable.pgc_background);
            ImageLoader.getInstance().displayImage(item.getVideoHorPic(), pgcIV);
            pgcIV.setVisibility(VISIBLE);
        }
        try {
            topImageView.setCornerType(item.getFee(), item.getOttFee(), item.getCornerType());
        } catch (Exception e) {
            // If reading or applying the history's corner values throws, the tag is reset with all
            // zeros so an older tag is not left showing.
            topImageView.setCornerType(0, 0, 0);
            e.printStackTrace();
        }
        setHistoryTV();
    }

    public void setBottomTV(String bottomTverion) {
        // Only records that a caption exists; the caption stays hidden until onFocusChange makes
        // it visible.
        mShowBottomTV = true;
        bottomTV.setText(bottomTverion);
    }

    public void setTopTV(String topTVVersion) {
        // Hides the bottom caption for the "enter all" style. mShowBottomTV is not set here, so
        // focus will not bring the caption back.
        bottomTV.setVisibility(INVISIBLE);
        topAllItemTV.setVisibility(VISIBLE);
        topAllItemTV.setText(topTVVersion);
    }

    public void setHistoryTV() {
        historyTV.setVisibility(VISIBLE);
    }

    public void setPoster(String posterUrl) {
        ImageLoader.getInstance().displayImage(posterUrl, topImageView);
    }

    /**
     * Example: ("", "1", "5", "213") gives (-1, 1, 213). If the category is not 213, the parsed
     * corner type is used as the third value instead.
     */
    private void setCornerType(String tvIsFee, String ottFee, String aciconType, String catecodeFirst) {
        int tvIsFeeCorner = string2Int(tvIsFee);
        int ottFeeCorner = string2Int(ottFee);
        int cornerType = string2Int(aciconType);
        int catecodeFirstType = string2Int(catecodeFirst);
        topImageView.setCornerType(tvIsFeeCorner, ottFeeCorner, (catecodeFirstType == 213) ? catecodeFirstType : cornerType);
    }

    /**
     * Returns -1 for null, empty or non-numeric text, for example "7" becomes 7 and "abc" becomes
     * -1. The parse exception is caught, so temp keeps its initial -1.
     */
    private int string2Int(String type) {
        int temp = -1;
        try {
            temp = TextUtils.isEmpty(type) ? -1 : Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (mShowBottomTV) {
                // A marquee only scrolls while the TextView is selected. A repeat limit of -1
                // makes it scroll indefinitely.
                bottomTV.setSelected(true);
                bottomTV.setMarqueeRepeatLimit(-1);
                bottomTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                bottomTV.setVisibility(VISIBLE);
            }
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
        } else {
            // Losing focus hides the caption whether or not it was shown, and switches back to a
            // static trailing ellipsis.
            bottomTV.setVisibility(INVISIBLE);
            bottomTV.setSelected(false);
            bottomTV.setEllipsize(TextUtils.TruncateAt.END);
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
        }

    }

    @Override
    public void onClick(View v) {
        if (recommendItem != null) {
            try {
                // Any parse or JSON failure in the branches below, such as a non-numeric labelId
                // or videoId, is caught and simply leaves the click without effect.
                final int type = Integer.parseInt(recommendItem.type);
                if (type == 0) {
                    Gson gson = new Gson();
                    HomeRecommend.Parameter parameter = gson.fromJson(recommendItem.parameter, HomeRecommend.Parameter.class);
                    ActivityLauncher.startListVideoActivity(getContext(), channelListId, Integer.parseInt(parameter.labelId), pos);
                } else if (type == 1) {
                    int aid = 0;
                    if (recommendItem.dataType == 2) {
                        Gson gson = new Gson();
                        HomeRecommend.Parameter parameter = gson.fromJson(recommendItem.parameter, HomeRecommend.Parameter.class);
                        // For dataType 2 the id to open comes from the JSON parameter's videoId;
                        // for other data types albumId is used directly.
                        aid = Integer.parseInt(parameter.videoId);
                    } else {
                        aid = recommendItem.albumId;
                    }
                    ActivityLauncher.startVideoDetailActivity(getContext(), channelListId, aid, recommendItem.dataType, pos, 1);
                } else if (type == 2) {
                    ActivityLauncher.startGridListActivity(getContext(), recommendItem.ottCategoryId, recommendItem.needLabel, recommendItem.dataType, channelListId, pos);
                } else if (type == 4) {
                    ActivityLauncher.startWelfareActivity(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A tile filled only from play history opens the user-related list screen with the
            // fixed argument 2.
            if (playHistory != null) {
                ActivityLauncher.startListUserRelatedActivity(getContext(), 2);
            }
        }
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        mFocusBorderView = focusBorderView;
    }

    /**
     * Overrides the dimension-based limits set in initUI for tiles that use a different size.
     */
    public void setMaxImageWidthAndHeight(int maxWidth, int maxHeight) {
        topImageView.setMaxWidth(maxWidth);
        topImageView.setMaxHeight(maxHeight);
    }
}

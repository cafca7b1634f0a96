/*
 * Renders one recommendation card: a poster, a title, a subtitle, an episode or issue hint, and a
 * score that is shown only while the card has focus. setData stores the content and channel list
 * id, loads the poster and fills the text. The poster is downscaled only if setResize was called
 * before. setAlbumVisibility later reloads or clears the poster using the URL kept in the poster's
 * tag, so it acts only after setData stored a non-empty URL. Focus changes drive the shared
 * FocusBorderView, marquee scrolling and text colors. Clicks pass the stored content to
 * HomeViewJump.clickAlbum.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.model.HomeCarouseParameterModel;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeAlbumView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener{
    private CornerTagDraweeView posterIV;
    private TextView titleTV, subTitleTV, hintTV;
    private ImageView scoreIV;
    private TextView scoreTV;

    private HomeRecommendBean.Data.Content mContent;
    private FocusBorderView mFocusBorderView;
    private long mChannelListId;
    /**
     * Only setResize sets this. While it is true, every poster request carries ResizeOptions of
     * mWidth by mHeight, so setResize must run before setData to affect the first load.
     */
    private boolean mResizeEnable = false;
    private int mWidth;
    private int mHeight;

    public HomeAlbumView(Context context) {
        super(context);
        init(context);
    }

    public HomeAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view
     * and the findViewById calls below can find them.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_album_view, this, true);
        posterIV = findViewById(R.id.posterIV);
        titleTV = findViewById(R.id.titleTV);
        subTitleTV = findViewById(R.id.subTitleTV);
        hintTV = findViewById(R.id.hintTV);
        scoreTV = findViewById(R.id.scoreTV);
        scoreIV = findViewById(R.id.doubangIV);

        posterIV.setCornerHeightRes(R.dimen.y40);
        setBackgroundResource(R.drawable.recommend_item_selector);
        // This view registers itself as its own click and focus listener, so onClick and
        // onFocusChange below receive the card's events.
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
    }

    public void setResize(int width, int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    public void setData(HomeRecommendBean.Data.Content content, long channelListId) {
        if (content == null) {
            return;
        }
        mContent = content;
        mChannelListId = channelListId;
        // HomeUtils is asked for image variant 1. The URL is also saved as the poster's tag, which
        // setAlbumVisibility reads back to repeat the same load.
        String url = HomeUtils.getHomeImageUrl(content, 1);
        if (!TextUtils.isEmpty(url)) {
            posterIV.setTag(url);
            if (mResizeEnable) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                        .build();
                FrescoUtil.setSupportGif(posterIV, url, imageRequest);
            } else {
                FrescoUtil.setSupportGif(posterIV, url);
            }
        } else {
            // With no URL, clearing the tag turns later setAlbumVisibility calls into no-ops, and
            // the empty URI clears any poster left from earlier data.
            posterIV.setTag(null);
            posterIV.setImageURI("");
        }
        String title = content.getName();
        String subTitle = content.getTvComment();
        // The type must parse as an integer. This parse is not inside the try below, so a
        // non-numeric type throws NumberFormatException out of setData.
        int contentType = Integer.parseInt(content.getType());
        // type 15: carousel channel, title and comment come from the JSON parameter
        if (contentType == 15) {
            try {
                Gson gson = new Gson();
                // The parameter holds JSON. If parsing throws, the catch keeps the plain name and
                // tvComment as title and subtitle. Example: order "3" and name "News" give the
                // title "3 News", and the JSON comment replaces the subtitle.
                HomeCarouseParameterModel carouseParameterModel = gson.fromJson(content.getParameter(), HomeCarouseParameterModel.class);
                if (carouseParameterModel != null) {
                    title = carouseParameterModel.getOrder() + " " + content.getName();
                    subTitle = carouseParameterModel.getComment();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HomeViewJump.setCornerType(content, posterIV);
        titleTV.setText(title);
        subTitleTV.setText(subTitle);
        setHintTV(content.getAlbumParam());
    }

    /**
     * Frees or restores the poster as the card leaves or enters view. It reissues the same request
     * setData made, keyed on the stored tag. When no URL was stored it leaves the view untouched.
     */
    public void setAlbumVisibility(boolean isVisibile) {
        String url = (String) posterIV.getTag();
        if (!TextUtils.isEmpty(url)) {
            if (isVisibile) {
                if (mResizeEnable) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(posterIV, url, imageRequest);
                } else {
                    FrescoUtil.setSupportGif(posterIV, url);
                }
            } else {
                posterIV.setImageURI("");
            }
        }
    }

    /**
     * Categories 101, 107, 115 and 10001 show an episode count, 106 shows the show date plus a
     * suffix, and every other category hides the hint. A null albumParam hides it at once. A null
     * or non-numeric field throws into the catch, which also hides it.
     */
    private void setHintTV(HomeRecommendBean.Data.Content.AlbumParam albumParam) {
        try {
            if (albumParam == null) {
                hintTV.setVisibility(GONE);
                return;
            }
            int cateCode = Integer.parseInt(albumParam.getCateCode());
            if (cateCode == 101 ||
                    cateCode == 107 ||
                    cateCode == 115 ||
                    cateCode == 10001) {
                int tvSets = Integer.parseInt(albumParam.getTvSets());
                int latestVideoCount = Integer.parseInt(albumParam.getLatestVideoCount());
                // A latest count of zero hides the hint. When tvSets equals the latest count, the
                // text is the count followed by a two-character suffix, highlighted from index 0.
                // Otherwise a three-character prefix comes first, so the highlight starts at 3.
                // Example: tvSets 40 and latest "12" give a 6-character text whose characters 3 to
                // 5 are highlighted.
                if (latestVideoCount != 0) {
                    if (tvSets == latestVideoCount) {
                        hintTV.setText(latestVideoCount + "集全");
                        setHintTVUI(0, albumParam.getLatestVideoCount().length());
                    } else {
                        hintTV.setText("更新至" + latestVideoCount + "集");
                        setHintTVUI(3, albumParam.getLatestVideoCount().length());
                    }
                    hintTV.setBackgroundResource(R.drawable.home_album_hint_tv_bg);
                    hintTV.setVisibility(VISIBLE);
                } else {
                    hintTV.setVisibility(GONE);
                }
            } else if (cateCode == 106) {
                if (!TextUtils.isEmpty(albumParam.getShowDate())) {
                    hintTV.setBackgroundResource(R.drawable.home_album_hint_tv_bg);
                    hintTV.setText(albumParam.getShowDate() + "期");
                    hintTV.setVisibility(VISIBLE);
                } else {
                    hintTV.setVisibility(GONE);
                }
            } else {
                hintTV.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hintTV.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the hint text that was just set, with color spans. The range [0, start) gets one
     * color when start is positive, [start, start+length) gets the highlight color, and the rest
     * up to the end gets the first color again. setText must run before this call. Example: start
     * 3 and length 2 on a 6-character text give spans 0..3, 3..5 and 5..6.
     */
    private void setHintTVUI(int startPosition, int length) {
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.parseColor("#d5d5d5"));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#ffbd5f"));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hintTV.getText().toString());
        if (startPosition > 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d5d5d5")), 0, startPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.setSpan(yellowSpan, startPosition, startPosition + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(whiteSpan, startPosition + length, hintTV.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintTV.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setData has stored content do nothing.
        if (mContent != null) {
            HomeViewJump.clickAlbum(getContext(), mContent, mChannelListId);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus moves the shared border to this view, animates it, starts the marquee on
        // both text lines and shows the score. Losing focus undoes each of these steps. Text
        // colors are updated afterwards in both cases.
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
            setTVOnFocus(titleTV);
            setTVOnFocus(subTitleTV);
            showScore();
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
            setTVUnFocus(titleTV);
            setTVUnFocus(subTitleTV);
            hideScore();
        }
        setTextColor(hasFocus);
    }

    /**
     * When focused, both lines use one color. When unfocused, the title and the subtitle use
     * separate colors.
     */
    private void setTextColor(boolean hasFocus) {
        if (hasFocus) {
            titleTV.setTextColor(getResources().getColor(R.color.home_focused_color));
            subTitleTV.setTextColor(getResources().getColor(R.color.home_focused_color));
        } else {
            titleTV.setTextColor(getResources().getColor(R.color.home_title_color));
            subTitleTV.setTextColor(getResources().getColor(R.color.home_subtitle_color));
        }
    }

    /**
     * A marquee scrolls only while its TextView is selected. A repeat limit of -1 makes it repeat
     * without end.
     */
    private void setTVOnFocus(TextView textView) {
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Deselecting stops the marquee, and long text falls back to a trailing ellipsis.
     */
    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Score source "1" shows the plain score without the icon, and "2" shows the second score
     * field with the icon. Any other source, or an empty score, leaves both views as they were,
     * which after a hideScore call means hidden.
     */
    private void showScore() {
        if (mContent == null) {
            return;
        }
        HomeRecommendBean.Data.Content.AlbumParam albumParam = mContent.getAlbumParam();
        if (albumParam == null) {
            return;
        }
        try {
            String scoreSource = albumParam.getScoreSource();
            if ("1".equals(scoreSource)) {
                if (!TextUtils.isEmpty(albumParam.getScore())) {
                    scoreTV.setText(albumParam.getScore());
                    scoreTV.setVisibility(VISIBLE);
                    scoreIV.setVisibility(GONE);
                }
            } else if ("2".equals(scoreSource)) {
                if (!TextUtils.isEmpty(albumParam.getDoubanScore())) {
                    scoreTV.setText(albumParam.getDoubanScore());
                    scoreTV.setVisibility(VISIBLE);
                    scoreIV.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideScore() {
        scoreIV.setVisibility(GONE);
        scoreTV.setVisibility(GONE);
    }

    /**
     * The border is optional. The direct setFocusView and setUnFocusView calls above are skipped
     * when it is null.
     */
    public void setFocusBorderView(FocusBorderView borderView) {
        mFocusBorderView = borderView;
    }

    OnClickCallback mOnClickCallback;

    public void setOnClickCallback(OnClickCallback callback) {
        mOnClickCallback = callback;
    }

    public interface OnClickCallback {
        public void onClick(long channelId, int position);
    }
}

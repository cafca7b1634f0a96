/*
 * A focusable home-page tile that shows one recommended album: a cover loaded through FrescoUtil,
 * the content name, a title, and a subtitle or score parsed from the content's JSON parameter
 * string. Call setResize before setData or setAlbumVisibility, because both read mResizeEnable and
 * the stored size when they build the image request. The tag on bgIV keeps the last cover URL, so
 * setAlbumVisibility can reload or clear the image without the content object. Focus changes drive
 * the shared FocusBorderView, the FocusUtil scale animation and the title marquee, and a click
 * passes the stored content and channel list id to HomeViewJump.clickAlbum.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

/**
 * 首页单个专辑信息（展示封面、标题、副标题和评分）
 */

public class HomeEpisodeLabel extends RelativeLayout
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Cover image. Its tag holds the current cover URL or null, and setAlbumVisibility reads that
     * tag back.
     */
    private SimpleDraweeView bgIV;
    private TextView titleTV;
    private TextView subTitleTV;
    private TextView scoreTV;
    /**
     * Icon beside the score. showScore makes it visible when scoreSource is "2" and invisible when
     * it is "1".
     */
    private ImageView scoreIV;
    private TextView categoryNameTV;

    /**
     * Passed to HomeViewJump.clickAlbum on click. It is set on every setData call, even when the
     * content is null.
     */
    private long mChannelListId;
    /**
     * Last non-null content given to setData. A null content leaves the previous value in place.
     */
    private HomeRecommendBean.Data.Content mContent;

    /**
     * When true, cover requests carry ResizeOptions(mWidth, mHeight). It starts false, and no
     * method here sets it back to false after setResize.
     */
    private boolean mResizeEnable = false;
    private int mWidth;
    private int mHeight;

    private FocusBorderView mFocusBorderView;

    public HomeEpisodeLabel(Context context) {
        super(context);
        init(context);
    }

    public HomeEpisodeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeEpisodeLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors share this method. It inflates home_episode_label1 into this layout
     * with attachToRoot true, so the child lookups below must come after the inflate.
     */
    private void init(Context context) {
        this.setBackgroundResource(R.drawable.recommend_item_selector);
        this.setFocusable(true);
        this.setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.home_episode_label1, this, true);

        bgIV = (SimpleDraweeView) findViewById(R.id.bgIV);
        titleTV = (TextView) findViewById(R.id.titleTV);
        subTitleTV = (TextView) findViewById(R.id.subTitleTV);
        scoreTV = (TextView) findViewById(R.id.scoreTV);
        scoreIV = (ImageView) findViewById(R.id.doubangIV);
        categoryNameTV = (TextView) findViewById(R.id.categoryNameTV);

        this.setOnFocusChangeListener(this);
        this.setOnClickListener(this);
    }

    /**
     * Only stores the size. It takes effect on the next setData or setAlbumVisibility call, not on
     * an image already shown.
     */
    public void setResize(int mWidth, int mHeight) {
        this.mResizeEnable = true;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }

    /**
     * A null content updates only the channel list id and leaves every view as it was.
     */
    public void setData(HomeRecommendBean.Data.Content content, long channelListId) {
        this.mChannelListId = channelListId;
        if (content != null) {
            mContent = content;
            String imageUrl = HomeUtils.getHomeImageUrl(content, 3);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The URL is tagged before loading so that setAlbumVisibility can later reload the
                // same image.
                bgIV.setTag(imageUrl);
                // With resizing on, an explicit ImageRequest asks Fresco to decode at the stored
                // size, so setResize(260, 360) gives ResizeOptions(260, 360). Otherwise FrescoUtil
                // gets only the URL.
                if(mResizeEnable){
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(bgIV,imageUrl,imageRequest);
                }else {
                    FrescoUtil.setSupportGif(bgIV,imageUrl);
                }
            } else {
                // With no URL, clearing the tag makes setAlbumVisibility do nothing, and the shown
                // image is cleared as well.
                bgIV.setTag(null);
                bgIV.setImageURI("");
            }
            categoryNameTV.setText(content.getName());
            // Title and subtitle come from the JSON parameter string, not from the content name
            // shown just above.
            setTitleTV(content.getParameter());
        }
    }

    /**
     * Reloads the cover from the tagged URL when value is true and clears the image when value is
     * false. The tag is kept, so a later true brings the image back. Nothing happens when no URL
     * is tagged, and resizing follows the same choice as setData.
     */
    public void setAlbumVisibility(boolean value) {
        String imageUrl = (String) bgIV.getTag();
        if(!TextUtils.isEmpty(imageUrl)){
            if(value){
                if(mResizeEnable){
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(imageUrl))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight))
                            .build();
                    FrescoUtil.setSupportGif(bgIV,imageUrl,imageRequest);
                }else {
                    FrescoUtil.setSupportGif(bgIV,imageUrl);
                }
            }else {
                bgIV.setImageURI("");
            }
        }
    }

    /**
     * Parses the string with Gson and uses only the first content entry. The title is always its
     * tvName. For the subtitle, type 1 with cateCode 101, 107, 115 or 10001 shows an episode
     * count, any other type 1 code shows a score with no prefix, type 2 shows a score prefixed
     * "TOP 1", and any other type clears it. A null or empty string parses to nothing, and
     * malformed JSON is caught below with the views left as they were.
     */
    private void setTitleTV(String parameterString) {
        try {
            Gson gson = new Gson();
            HomeRecommendBean.Data.Content.Parameter parameter = gson.fromJson(
                    parameterString, HomeRecommendBean.Data.Content.Parameter.class);
            if (parameter != null && parameter.content != null && parameter.content.size() > 0) {
                HomeRecommendBean.Data.Content.ParameterContent parameterContent = parameter.content.get(0);
                if (parameterContent != null) {
                    titleTV.setText(parameterContent.tvName);
                    if (parameter.type == 1) {
                        int cateCode = parameterContent.cateCode;
                        if (cateCode == 101 || cateCode == 107 || cateCode == 115 || cateCode == 10001) {
                            // Both counts arrive as strings. Integer.parseInt throws on null or
                            // non-numeric text, and the catch absorbs it, leaving the subtitle
                            // unchanged.
                            int tvSets = Integer.parseInt(parameterContent.tvSets);
                            int lastVideoCount = Integer.parseInt(parameterContent.latestVideoCount);
                            // A latest count of zero leaves the subtitle untouched. tvSets 40 with
                            // latestVideoCount 40 gives "40集全", while 40 with 12 gives "更新至第12集".
                            if (lastVideoCount != 0) {
                                if (tvSets == lastVideoCount) {
                                    subTitleTV.setText(lastVideoCount + "集全");
                                } else {
                                    subTitleTV.setText("更新至第" + lastVideoCount + "集");
                                }
                            }
                        } else {
                            showScore("", parameterContent);
                        }
                    } else if (parameter.type == 2) {
                        showScore("TOP 1", parameterContent);
                    } else {
                        subTitleTV.setText("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        HomeViewJump.clickAlbum(getContext(), mContent, mChannelListId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border view is optional here. A null skips the border update, but FocusUtil still
        // receives the null.
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
            setTVOnFocus(titleTV);
        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
            setTVUnFocus(titleTV);
        }
    }

    //控件获焦时设置滚动字幕
    private void setTVOnFocus(TextView textView) {
        // A TextView marquee only scrolls while the view is selected, so selection is set together
        // with MARQUEE ellipsizing. A limit of -1 repeats without end.
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    //控件失去焦点时取消滚动
    private void setTVUnFocus(TextView textView) {
        // Deselecting stops the scroll, and END ellipsizing brings back the trailing ellipsis on
        // long titles.
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * When scoreSource is "1", shows score and keeps scoreIV's space while hiding it. When it is
     * "2", shows doubanScore with scoreIV visible. Any other value, including null, changes
     * nothing. The prefix goes into the subtitle view, so an empty prefix leaves it visible but
     * blank.
     */
    private void showScore(String prefix, HomeRecommendBean.Data.Content.ParameterContent parameterContent) {
        if (parameterContent == null) {
            return;
        }
        try {
            String scoreSource = parameterContent.scoreSource;
            if ("1".equals(scoreSource)) {
                subTitleTV.setText(prefix);
                scoreTV.setText(parameterContent.score);
                subTitleTV.setVisibility(VISIBLE);
                scoreTV.setVisibility(VISIBLE);
                scoreIV.setVisibility(INVISIBLE);
            } else if ("2".equals(scoreSource)) {
                subTitleTV.setText(prefix);
                scoreTV.setText(parameterContent.doubanScore);
                subTitleTV.setVisibility(VISIBLE);
                scoreTV.setVisibility(VISIBLE);
                scoreIV.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional. Every use in onFocusChange checks it for null first.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        this.mFocusBorderView = focusView;
    }
}

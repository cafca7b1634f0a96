/*
 * Shows one recommendation item as a focusable poster card with a title, an episode or issue hint
 * and, while focused, a score. setData stores the content and loads the poster through the Fresco
 * helper; it is decoded at the setResize size when that was called first. The poster URL is kept
 * in the image view's tag so setAlbumVisibility can drop and reload the image. Focus changes drive
 * the optional border view, the title marquee and the score. A click passes the stored content and
 * channel list id to HomeViewJump.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeVerticalAlbumView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private HomeRecommendBean.Data.Content mContent;
    private long mChannelListId;
    private boolean mResizeEnable = false;
    /**
     * Decode size, used only after setResize has set mResizeEnable.
     */
    private int mWidth;  //posterIV size
    private int mHeight;

    private CornerTagDraweeView posterIV;
    private TextView titleTV;
    private TextView scoreTV;
    private ImageView scoreIV;
    private TextView hintTV;

    private FocusBorderView mFocusBorderView;

    public HomeVerticalAlbumView(Context context) {
        super(context);
        init(context);
    }

    public HomeVerticalAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeVerticalAlbumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as parent and attaches the children, so the lookups below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.home_vertical_album_view, this, true);
        posterIV = (CornerTagDraweeView) findViewById(R.id.posterIV);
        titleTV = (TextView) findViewById(R.id.titleTV);
        hintTV = (TextView) findViewById(R.id.hintTV);
        scoreTV = (TextView) findViewById(R.id.scoreTV);
        scoreIV = (ImageView) findViewById(R.id.doubangIV);

        posterIV.setCornerHeightRes(R.dimen.y40);

        // The selector background gives the focused look, and the view handles its own clicks and
        // focus.
        setBackgroundResource(R.drawable.recommend_item_selector);  //set focus drawable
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
        // Null content is ignored, so the previous item, poster and title stay shown.
        if (content == null) {
            return;
        }
        mContent = content;
        mChannelListId = channelListId;
        String url = HomeUtils.getHomeImageUrl(content, 4);
        if (!TextUtils.isEmpty(url)) {
            // The URL is kept in the tag so setAlbumVisibility can reload the same poster later.
            // An empty URL clears both the image and the tag.
            posterIV.setTag(url);
            if (mResizeEnable) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(mWidth, mHeight)).build();
                FrescoUtil.setSupportGif(posterIV, url, imageRequest);
            } else {
                FrescoUtil.setSupportGif(posterIV, url);
            }
        } else {
            posterIV.setTag(null);
            posterIV.setImageURI("");
        }
        HomeViewJump.setCornerType(content, posterIV);
        titleTV.setText(content.getName());
        setHintTV(content.getAlbumParam());



    }


    /**
     * True loads the stored poster again, using the same resize rule as setData; false clears the
     * image. Nothing happens when no URL is stored.
     */
    public void setAlbumVisibility(boolean value) {
        String url = (String) posterIV.getTag();
        if (!TextUtils.isEmpty(url)) {
            if (value) {
                if (mResizeEnable) {
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight)).build();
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
     * Parses the category code and picks the hint. Codes 101, 115, 107 and 10001 show episode
     * progress: 40 of 40 gives "40集全" with the count starting at index 0. 12 of 40 gives "更新至12集"
     * with the count starting at index 3, after the three-character prefix. A latest count of 0
     * hides the hint. Code 106 shows the show date with a suffix when one exists. Any other code,
     * null params or a parse failure hides the hint.
     */
    private void setHintTV(HomeRecommendBean.Data.Content.AlbumParam albumParam) {
        try {
            if (albumParam != null) {
                int cateCode = Integer.parseInt(albumParam.getCateCode());
                switch (cateCode) {
                    case 101:
                    case 115:
                    case 107:
                    case 10001:
                        int allSets = Integer.parseInt(albumParam.getTvSets());
                        int updateSet = Integer.parseInt(albumParam.getLatestVideoCount());  //更新至多少集
                        if (updateSet != 0) {
                            if (allSets == updateSet) {   //都更完了
                                hintTV.setText(updateSet + "集全");
                                setHintTVUI(0, albumParam.getLatestVideoCount().length());
                            } else {
                                hintTV.setText("更新至" + updateSet + "集");
                                setHintTVUI(3, albumParam.getLatestVideoCount().length());
                            }
                            hintTV.setBackgroundResource(R.drawable.home_album_hint_tv_bg);
                            hintTV.setVisibility(VISIBLE);
                        } else {
                            hintTV.setVisibility(GONE);
                        }
                        break;
                    case 106:
                        if (!TextUtils.isEmpty(albumParam.getShowDate())) {
                            hintTV.setBackgroundResource(R.drawable.home_album_hint_tv_bg);
                            hintTV.setText(albumParam.getShowDate() + "期");
                            hintTV.setVisibility(VISIBLE);
                        } else {
                            hintTV.setVisibility(GONE);
                        }
                        break;
                    default:
                        hintTV.setVisibility(GONE);
                        break;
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
     * Colours the text around the count with the first colour and the count itself with the
     * second. For "更新至12集" with start 3 and length 2, range 0–3 gets the first colour, 3–5 the
     * second and 5–6 the first again.
     */
    private void setHintTVUI(int startIndex, int length) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#d5d5d5"));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#ffbd5f"));
        SpannableStringBuilder builder = new SpannableStringBuilder(hintTV.getText().toString());
        if(startIndex > 0){
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#d5d5d5")), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setSpan(yellowSpan, startIndex, startIndex+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, startIndex + length, hintTV.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintTV.setText(builder);
    }

    @Override
    public void onClick(View v) {
        HomeViewJump.clickAlbum(getContext(), mContent, mChannelListId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The border view is optional: its calls are guarded here, but FocusUtil gets it even when
        // null.
        if (hasFocus) {
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
            setTVOnFocus(titleTV);
            showScore();

        } else {
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }
            FocusUtil.setUnFocusAnimator(v);
            setTVUnFocus(titleTV);
            hideScore();

        }
        setTextColor(hasFocus);
    }

    private void setTextColor(boolean hasFocus) {
        if (hasFocus) {
            titleTV.setTextColor(getResources().getColor(R.color.home_focused_color));
        } else {
            titleTV.setTextColor(getResources().getColor(R.color.home_title_color));

        }

    }

    private void setTVOnFocus(TextView textView) {
        textView.setSelected(true);
        // Marquee runs only while the text view is selected; -1 makes it repeat without limit.
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

    }

    private void setTVUnFocus(TextView textView) {
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Score source "1" shows the plain score and keeps the icon INVISIBLE, so its space stays
     * reserved. Source "2" shows the other score with its icon. An empty score leaves both views
     * as they were. The title is narrowed to x130 only when the score view ends up visible.
     */
    private void showScore() {
        if (mContent != null) {
            HomeRecommendBean.Data.Content.AlbumParam albumParam = mContent.getAlbumParam();
            if (albumParam != null) {
                try {
                    String source = albumParam.getScoreSource();
                    if ("1".equals(source)) {
                        if (!TextUtils.isEmpty(albumParam.getScore())) {
                            scoreTV.setText(albumParam.getScore());
                            scoreTV.setVisibility(VISIBLE);
                            scoreIV.setVisibility(INVISIBLE);
                        }
                    } else if ("2".equals(source)) {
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
        }

        if (scoreTV.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams params = titleTV.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.x130);
        }

    }

    /**
     * Undoes showScore: both score views are removed from layout and the title takes the full
     * width again.
     */
    private void hideScore() {
        scoreIV.setVisibility(GONE);
        scoreTV.setVisibility(GONE);
        titleTV.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setFocusBorderView(FocusBorderView borderView) {
        mFocusBorderView = borderView;
    }
}

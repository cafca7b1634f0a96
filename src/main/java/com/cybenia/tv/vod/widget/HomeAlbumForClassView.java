/*
 * Renders one focusable album card with a poster, title and episode or date hint, filled from a
 * ListAlbumModel. setData chooses one of two field sets by the isPgc flag, loads the poster
 * through FrescoUtil, and installs a click listener that starts the detail screen and logs the
 * click with the stored position and channel id. Focus changes drive the shared FocusBorderView,
 * the scale animators, marquee scrolling of the titles, the text colours and the score badge.
 * setResize must be called before setData for decoding to use the target size. setAlbumVisibility
 * later reloads or blanks the poster using the path kept in the poster's tag.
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
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.ListAlbumModel;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

public class HomeAlbumForClassView extends RelativeLayout implements View.OnFocusChangeListener{

    private CornerTagDraweeView posterIV;
    private TextView titleTV;
    private TextView subTitleTV;
    private TextView hintTV;
    private TextView scoreTV;
    private ImageView scoreIV;
    private FocusBorderView mFocusBorderView;
    /**
     * When true, poster requests ask Fresco to decode at mWidth by mHeight instead of at full
     * size.
     */
    private boolean mResizeEnable = false;
    private int mWidth,mHeight;
    private ListAlbumModel mContent;
    private boolean mIsFirstClassification;
    private int mPosition;
    private long mChannelListId;
    private boolean mIsPgc = false;

    public HomeAlbumForClassView(Context context) {
        super(context);
        init(context);
    }

    public HomeAlbumForClassView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public HomeAlbumForClassView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_album_for_class_view, this, true);
        posterIV = (CornerTagDraweeView)findViewById(R.id.posterIV);
        titleTV = (TextView)findViewById(R.id.titleTV);
        subTitleTV = (TextView)findViewById(R.id.subTitleTV);
        hintTV = (TextView)findViewById(R.id.hintTV);
        scoreTV = (TextView)findViewById(R.id.scoreTV);
        scoreIV = (ImageView)findViewById(R.id.doubangIV);
        posterIV.setCornerHeightRes(R.dimen.y40);
        setBackgroundResource(R.drawable.recommend_item_selector);
        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    /**
     * Only affects loads started after this call, in setData and setAlbumVisibility.
     */
    public void setResize(int width,int height) {
        mResizeEnable = true;
        mWidth = width;
        mHeight = height;
    }

    public void setData(ListAlbumModel content,boolean isFirstclassification,long channelListId,int position,boolean isPgc) {
        // A null model returns before any field changes, so the card keeps showing its previous
        // content.
        if(content == null)
            return;
        mContent = content;
        mIsPgc = isPgc;


        String imagePath;
        mIsFirstClassification = isFirstclassification;
        mChannelListId = channelListId;
        mPosition = position;
        if(isPgc) {
            // Within the isPgc mode, this cateCodeFirst value selects the ptitle and 16:9 cover
            // fields; any other value uses the video title and big cover.
            if(content.cateCodeFirst == 9999998) {
                titleTV.setText(content.ptitle);
                imagePath = content.plCoverImg169;
            }else{
                titleTV.setText(content.videoTitle);
                imagePath = content.bigCover;
            }

            // The listener reads mContent when the click happens, so it always uses the most
            // recent setData values.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContent != null) {

                        // The third argument is 1 when cateCodeFirst is 213 and 2 otherwise.
                        ActivityLauncher.startVideoDetailActivity(v.getContext(), mContent.videoId,mContent.cateCodeFirst == 213 ? 1 : 2, 1);
                        RequestManager.getInstance().onClickHomeListAlbumItem(mIsFirstClassification, mChannelListId, mContent.videoId, mPosition);
                    }
                }
            });
        }else {
            titleTV.setText(content.tvName);
            imagePath = content.albumExtendsPic_640_360;
            // Only the non-isPgc branch sets the poster's corner tag.
            posterIV.setCornerTypeWithType(content.tvIsFee,content.tvIsEarly,content.tType,content.cornerType);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContent != null) {
                        ActivityLauncher.startVideoDetailActivity(v.getContext(), mContent.id, 1);
                        RequestManager.getInstance().onClickHomeListAlbumItem(mIsFirstClassification, mChannelListId, mContent.id, mPosition);
                    }
                }
            });
        }
        // The tag holds the image path so setAlbumVisibility can reload it later; it is cleared
        // when the path is empty.
        if(!TextUtils.isEmpty(imagePath)){
            posterIV.setTag(imagePath);
            if (mResizeEnable){
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath))
                        .setResizeOptions(new ResizeOptions(mWidth, mHeight)).build();
                FrescoUtil.setSupportGif(posterIV, imagePath,request);
            }else {
                FrescoUtil.setSupportGif(posterIV, imagePath);
            }
        }else {
            posterIV.setTag(null);
            // An empty URI clears the image, so a reused card does not keep the previous poster.
            posterIV.setImageURI("");
        }
        setHintTV(content);
    }

    /**
     * With true, it reloads the stored path using the same resize rule as setData; with false, it
     * blanks the image but keeps the tag so a later true call can restore it. When no path is
     * stored, it does nothing.
     */
    public void setAlbumVisibility(boolean isFront){
        String imagePath = (String)posterIV.getTag();
        if(TextUtils.isEmpty(imagePath))
            return;
        if(isFront){
            if (mResizeEnable){
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imagePath))
                        .setResizeOptions(new ResizeOptions(mWidth, mHeight)).build();
                FrescoUtil.setSupportGif(posterIV, imagePath,request);
            }else {
                FrescoUtil.setSupportGif(posterIV, imagePath);
            }
        }else {
            posterIV.setImageURI("");
        }
    }

    private void setHintTV(ListAlbumModel albumParam) {
        try{
            if(albumParam != null){
                int cateCode = albumParam.cateCode;
                // Only the four episode-based codes and code 106 show a hint; any other cateCode
                // hides it.
                switch (cateCode){
                    case 101:
                    case 107:
                    case 115:
                    case 10001:
                        int tvSets = albumParam.tvSets;
                        // A null or non-numeric latestVideoCount makes parseInt throw
                        // NumberFormatException; the catch below then hides the hint.
                        int latestVideoCount = Integer.parseInt(albumParam.latestVideoCount);
                        if(latestVideoCount != 0){
                            // Example: tvSets 20 and latestVideoCount "12" give the text 更新至12集,
                            // with the count highlighted from index 3 to 5. Equal values such as
                            // 12 and 12 give 12集全, with the count highlighted from index 0 to 2.
                            if(tvSets == latestVideoCount) {
                                hintTV.setText(latestVideoCount + "集全");
                                setHintTVUI(0, albumParam.latestVideoCount.length());
                            }else {
                                hintTV.setText("更新至" + latestVideoCount + "集");
                                setHintTVUI(3, albumParam.latestVideoCount.length());
                            }
                            hintTV.setBackgroundResource(R.drawable.home_album_hint_tv_bg);
                            hintTV.setVisibility(VISIBLE);
                        }else {
                            hintTV.setVisibility(GONE);
                        }
                        break;
                    case 106:
                        if(!TextUtils.isEmpty(albumParam.showDate)){
                            hintTV.setBackgroundResource(R.drawable.home_album_hint_tv_bg);
                            hintTV.setText(albumParam.showDate + "期");
                            hintTV.setVisibility(VISIBLE);
                        }else {
                            hintTV.setVisibility(GONE);
                        }
                        break;
                    default:
                        hintTV.setVisibility(GONE);
                        break;
                }
            }else {
                hintTV.setVisibility(GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            hintTV.setVisibility(GONE);
        }
    }

    /**
     * Highlights the range first to first+length in orange and the text on either side in grey. It
     * uses the text already set on hintTV, so it must run after setText. The length is taken from
     * the raw latestVideoCount string and must match the digits that were written.
     */
    private void setHintTVUI(int first, int length) {
        ForegroundColorSpan nullFCS = new ForegroundColorSpan(Color.parseColor("#d5d5d5"));
        ForegroundColorSpan fCS = new ForegroundColorSpan(Color.parseColor("#ffbd5f"));
        SpannableStringBuilder builder = new SpannableStringBuilder(
                hintTV.getText().toString());

        // With first 0 there is no leading prefix to colour, so this span is skipped.
        if(first>0)
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#d5d5d5")), 0, first,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(fCS, first, first+length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(nullFCS, first+length, hintTV.getText().toString().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintTV.setText(builder);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            // The border view is optional; FocusUtil receives it even when null.
            if (mFocusBorderView != null)
                mFocusBorderView.setFocusView(v);
            FocusUtil.setFocusAnimator(v, mFocusBorderView);
            setTVOnFocus(titleTV);
            setTVOnFocus(subTitleTV);
            showScore();
        }
        else {
            if (mFocusBorderView != null)
                mFocusBorderView.setUnFocusView(v);
            FocusUtil.setUnFocusAnimator(v);
            setTVUnFocus(titleTV);
            setTVUnFocus(subTitleTV);
            hideScore();
        }
        // Runs for both focus states, so colours always match the current focus.
        setTextColor(hasFocus);
    }

    private void setTextColor(boolean focus) {
        if (focus) {
            titleTV.setTextColor(getResources().getColor(R.color.home_focused_color));
            subTitleTV.setTextColor(getResources().getColor(R.color.home_focused_color));
        } else {
            titleTV.setTextColor(getResources().getColor(R.color.home_title_color));
            subTitleTV.setTextColor(getResources().getColor(R.color.home_subtitle_color));
        }
    }

    private void setTVOnFocus(TextView textView){
        // A marquee only scrolls while the TextView is selected or focused, so the card selects it
        // here; -1 means repeat without limit.
        textView.setSelected(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private void setTVUnFocus(TextView textView){
        textView.setSelected(false);
        // Losing focus stops the scrolling and truncates long titles with an ellipsis again.
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * A scoreSource of "1" shows the plain score without the icon, and "2" shows doubanScore with
     * the icon. For any other source or an empty score, the views keep the hidden state set by
     * hideScore.
     */
    private void showScore(){
        if (mContent == null || mContent == null)
            return;
        ListAlbumModel albumParam = mContent;
        try {
            String scoreSource = albumParam.scoreSource;
            if ("1".equals(scoreSource)) {
                if (!TextUtils.isEmpty(albumParam.score)) {
                    scoreTV.setText(albumParam.score);
                    scoreTV.setVisibility(VISIBLE);
                    scoreIV.setVisibility(GONE);
                }
            } else if ("2".equals(scoreSource)) {
                if (!TextUtils.isEmpty(albumParam.doubanScore)) {
                    scoreTV.setText(albumParam.doubanScore);
                    scoreTV.setVisibility(VISIBLE);
                    scoreIV.setVisibility(VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called on focus loss, so a score is visible only while the card is focused.
     */
    private void hideScore(){
        scoreIV.setVisibility(GONE);
        scoreTV.setVisibility(GONE);
    }


    /**
     * Shared with other cards; onFocusChange moves it to this card when it gains focus and
     * releases it when focus is lost.
     */
    public void setFocusBorderView(FocusBorderView focusView) {
        mFocusBorderView = focusView;
    }
    HomeAlbumView.OnClickCallback  mOnClickCallback;
    public void setOnClickCallback(HomeAlbumView.OnClickCallback onClickCallback){
        mOnClickCallback = onClickCallback;
    }

    public interface OnClickCallback{
        void onClick(long channelListId, int position);
    }
}

/*
 * Large-poster search result cell that shows the title, year, category and introduction, and loads
 * a poster image by URL. setData stores the result item as the view's tag and records its list
 * position. A click reads the tag back to open the video detail screen, save the item to search
 * history and log the click with that position. setOnFocus and setUnFocus switch the title between
 * scrolling and end-ellipsis, and the owner must call them.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.SearchResult;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.SearchUtil;
import com.cybenia.tv.vod.widget.CornerTagImageView;

public class SearchResultBigPicItemView extends RelativeLayout implements View.OnClickListener {
    private CornerTagImageView cornerTagImageView;
    private TextView titleTV, yearTV, typeTV, descTV;
    private int position;

    public SearchResultBigPicItemView(Context context) {
        super(context);
        initUI(context);
    }

    public SearchResultBigPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SearchResultBigPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        setFocusable(true);
        setOnClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.search_result_recyclerview_big_pic_item, this, true);
        cornerTagImageView = (CornerTagImageView) findViewById(R.id.search_result_big_poster_iv);
        titleTV = (TextView) findViewById(R.id.search_result_big_poster_title_tv);
        yearTV = (TextView) findViewById(R.id.search_result_big_poster_year_tv);
        typeTV = (TextView) findViewById(R.id.search_result_big_poster_type_tv);
        descTV = (TextView) findViewById(R.id.search_result_big_poster_desc_tv);
    }

    /**
     * A null item is ignored, so the cell keeps whatever it showed before. The default poster is
     * set first and stays until the image loader displays the fetched picture.
     */
    public void setData(int position, SearchResult.DataBean.ItemsBean itemsBean, DisplayImageOptions imageOptions) {
        if (itemsBean != null) {
            setTag(itemsBean);//这里暂时作为整个view的上下文携带吧，点击时不需要再去recycler里找到对应的item了
            titleTV.setText(itemsBean.getTitle());
            yearTV.setText(itemsBean.getYear());
            typeTV.setText(itemsBean.getCategory());
            descTV.setText(itemsBean.getIntroduction());
            cornerTagImageView.setImageResource(R.drawable.vertical_default_big_poster);
            ImageLoader.getInstance().displayImage(itemsBean.getPic_480_660(), cornerTagImageView, imageOptions);
            this.position = position;
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        boolean isFocus = super.requestFocus(direction, previouslyFocusedRect);
        return isFocus;
    }

    /**
     * The item comes from the tag, not from the adapter. Any exception is caught and printed,
     * including the null-pointer exception thrown when setData never set a tag. The value 3 is the
     * source argument passed to the launcher.
     */
    @Override
    public void onClick(View v) {
        try {
            SearchResult.DataBean.ItemsBean itemsBean = (SearchResult.DataBean.ItemsBean) v.getTag();
            ActivityLauncher.startVideoDetailActivity(v.getContext(), itemsBean.getId(), 3);
            SearchUtil.saveSearchHistory(v.getContext(), itemsBean);
           RequestManager.getInstance().onClickSearchResultVrsItemEvent(position,itemsBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFocus() {
        if (titleTV != null) {
            setTVOnFocus(titleTV);
        }
    }

    public void setUnFocus(){
        if (titleTV != null) {
            setTVUnFocus(titleTV);
        }
    }

    /**
     * The title must be selected for the marquee to scroll, and a repeat limit of -1 keeps it
     * scrolling until setUnFocus runs.
     */
    private void setTVOnFocus(TextView tv) {
        tv.setSelected(true);
        tv.setMarqueeRepeatLimit(-1);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private void setTVUnFocus(TextView tv) {
        tv.setSelected(false);
        tv.setEllipsize(TextUtils.TruncateAt.END);
    }
}

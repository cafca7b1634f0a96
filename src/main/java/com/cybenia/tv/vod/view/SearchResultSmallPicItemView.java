/*
 * Small-picture search result cell that shows a title and a formatted play length, and loads a
 * picture by URL. setData stores the result item as the view's tag and records its position. A
 * click reads the tag back to open the video detail screen with arguments 2 and 3, save the item
 * to search history and log the click as a program-item event. setOnFocus and setUnFocus, called
 * by the owner, switch the title between marquee scrolling and end-ellipsis.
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

public class SearchResultSmallPicItemView extends RelativeLayout implements View.OnClickListener {
    private CornerTagImageView cornerTagImageView;
    private TextView titleTV, timeTV;
    private int position;

    public SearchResultSmallPicItemView(Context context) {
        super(context);
        initUI(context);
    }

    public SearchResultSmallPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SearchResultSmallPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        setFocusable(true);
        setOnClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.search_result_recyclerview_small_pic_item, this, true);
        cornerTagImageView = (CornerTagImageView) findViewById(R.id.search_result_small_pic_iv);
        titleTV = (TextView) findViewById(R.id.search_result_small_pic_title_tv);
        timeTV = (TextView) findViewById(R.id.search_result_small_pic_time_tv);
    }

    /**
     * A null item leaves the cell unchanged. The default poster is shown until the loader replaces
     * it with the fetched picture.
     */
    public void setData(int position, SearchResult.DataBean.ItemsBean itemsBean, DisplayImageOptions imageOptions) {
        if (itemsBean != null) {
            setTag(itemsBean);
            titleTV.setText(itemsBean.getTitle());
            timeTV.setText(second2TimeStr(itemsBean.getPlay_time_second()));
            cornerTagImageView.setImageResource(R.drawable.vertical_default_big_poster);
            ImageLoader.getInstance().displayImage(itemsBean.getBig_pic(), cornerTagImageView, imageOptions);
            this.position = position;
        }


    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Any failure, such as a missing tag before setData, is caught and printed instead of crashing
     * the click.
     */
    @Override
    public void onClick(View v) {
        try {
            SearchResult.DataBean.ItemsBean itemsBean = (SearchResult.DataBean.ItemsBean) v.getTag();
            ActivityLauncher.startVideoDetailActivity(v.getContext(), itemsBean.getId(), 2, 3);
            SearchUtil.saveSearchHistory(v.getContext(), itemsBean);
            RequestManager.getInstance().onClickSearchResultPgcItemEvent(position, itemsBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnFocus() {
        if (titleTV != null) {
            setTVOnFocus(titleTV);
        }
    }


    public void setUnFocus() {
        if (titleTV != null) {
            setTVUnFocus(titleTV);
        }
    }

    /**
     * Selection is what makes the marquee scroll, and -1 repeats it indefinitely.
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

    /**
     * Splits seconds into hours, minutes and seconds, and adds the hour field only when it is
     * above zero. For example, 3725 gives 1, 2 and 5, which becomes "01:02:05", while 65 gives
     * "01:05".
     */
    private String second2TimeStr(int secondsTime) {
        StringBuffer sb = new StringBuffer();
        int hour = secondsTime / 3600;//小时
        int minute = secondsTime % 3600 / 60;//分钟
        int second = secondsTime % 3600 % 60;//秒

        if (hour > 0) {
            sb.append(formatTime(hour)).append(":");
        }
        sb.append(formatTime(minute)).append(":").append(formatTime(second));
        return sb.toString();
    }

    /**
     * Pads values below 10 with a leading zero. Larger values, such as hours of 100 or more, are
     * printed unchanged.
     */
    private String formatTime(int time) {
        return time < 10 ? "0" + String.valueOf(time) : String.valueOf(time);
    }

}

/*
 * Focusable card showing one hot-search or suggestion entry with a poster and a title. setUI
 * stores the entry as the view's tag, and onClick reads it back to open the search, save history
 * and log the click as hot or suggest according to type. Focus changes move a shared
 * FocusBorderView, run the focus animation and start or stop the title marquee. The left key on
 * the first card hands focus to the SearchInputActivity.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.SearchUtil;
import com.cybenia.tv.vod.widget.CornerTagDraweeView;

public class HotSearchItemView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private FocusBorderView focusBorderView;

    private CornerTagDraweeView cornerTagDraweeView;
    private TextView titleTV;
    private int type;

    public HotSearchItemView(Context context) {
        super(context);
        initUI(context);
    }

    public HotSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public HotSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        LayoutInflater.from(context).inflate(R.layout.search_no_input_adapter_hot_search_with_album_pic_item, this, true);

        cornerTagDraweeView = (CornerTagDraweeView) findViewById(R.id.hot_search_video_poster_iv);
        titleTV = (TextView) findViewById(R.id.hot_search_video_title_tv);


    }


    private int childIndex;

    public void setIndex(int index) {
        this.childIndex = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUI(HotSearchNew.DataBean dataBean) {
        if (dataBean != null) {
            SearchUtil.showSearchTitle(dataBean, titleTV);
            cornerTagDraweeView.setImageURI(dataBean.getPic());
        }
        // The tag is set even when dataBean is null; onClick's instanceof check then fails, so a
        // click on an empty card does nothing.
        setTag(dataBean);
    }

    @Override
    public void onClick(View v) {
        // An exception from the jump, the history save or the logging is printed here and does not
        // propagate out of the click.
        try {
            if (v.getTag() instanceof HotSearchNew.DataBean) {
                HotSearchNew.DataBean dataBean = (HotSearchNew.DataBean) v.getTag();
                SearchUtil.jumpSearch(v.getContext(), dataBean);
                SearchUtil.saveSearchHistory(v.getContext(), dataBean);
                if (dataBean != null) {
                    // type 0 matches HotSearchLayout.HOT, and every other value is logged as a
                    // suggestion click; childIndex is sent 1-based.
                    if (type == 0) {
                        RequestManager.getInstance().onClickSearchHotItem(childIndex + 1, dataBean.getAid());
                    } else {
                        RequestManager.getInstance().onClickSearchSuggestItem(childIndex + 1, dataBean.getAid());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (childIndex == 0) {
                // The context must be a SearchInputActivity, otherwise this cast throws; the
                // activity's return value decides whether the key is consumed.
                return ((SearchInputActivity) getContext()).onPressLeftKeyRequestFocus(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        this.focusBorderView = focusBorderView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Without a FocusBorderView set, only the title changes on focus.
        if (hasFocus) {
            if (focusBorderView != null) {
                focusBorderView.setFocusView(v);
                FocusUtil.setFocusAnimator(v, focusBorderView);
            }
            setTVOnFocus(titleTV);
        } else {
            if (focusBorderView != null) {
                focusBorderView.setUnFocusView(v);
                FocusUtil.setUnFocusAnimator(v);
            }
            setTVUnFocus(titleTV);
        }
    }

    private void setTVOnFocus(TextView titleTV) {
        // Selection is what lets a MARQUEE ellipsize scroll, and a repeat limit of -1 makes it
        // scroll indefinitely; unfocusing restores an END ellipsis.
        titleTV.setSelected(true);
        titleTV.setMarqueeRepeatLimit(-1);
        titleTV.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    private void setTVUnFocus(TextView titleTV) {
        titleTV.setSelected(false);
        titleTV.setEllipsize(TextUtils.TruncateAt.END);
    }
}

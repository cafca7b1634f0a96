/*
 * Horizontal row whose inflated children each hold an album card and an actor card. initUI
 * collects both cards of each child along with its index. setSearchUI fills up to albumCount
 * children, showing the actor card for entries with cid 200 or 35 and the album card otherwise,
 * and hides the rest. type and the focus border are forwarded only to the album cards.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.ui.SearchActorView;

import java.util.ArrayList;
import java.util.List;

public class HotSearchLayout extends LinearLayout {

    private List<HotSearchItemView> hotSearchItemViewList = new ArrayList<>();
    private List<SearchActorView> searchActorViewList = new ArrayList<>();
    public static final int HOT = 0;
    public static final int SUGGEST = 1;
    private int type;

    public HotSearchLayout(Context context) {
        super(context);
        initUI(context);
    }

    public HotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public HotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    private void initUI(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.search_no_input_adapter_hot_search_with_pic_layout, this, true);
        // Every child of the inflated layout must contain both ids; a missing one yields null, and
        // setIndex then throws.
        for (int i = 0; i < getChildCount(); i++) {
            hotSearchItemViewList.add((HotSearchItemView) getChildAt(i).findViewById(R.id.searchAlbumView));
            searchActorViewList.add((SearchActorView) getChildAt(i).findViewById(R.id.searchActorView));
            hotSearchItemViewList.get(i).setIndex(i);
            searchActorViewList.get(i).setIndex(i);
        }
    }


    public void setType(int type) {
        this.type = type;
        if (hotSearchItemViewList != null) {
            for (int i = 0; i < hotSearchItemViewList.size(); i++) {
                hotSearchItemViewList.get(i).setType(type);
            }
        }
    }

    public void setSearchUI(List<HotSearchNew.DataBean> hotSearchList, int albumCount) {
        // A null or empty list leaves every child as it was.
        if (hotSearchList != null && hotSearchList.size() > 0) {
            // albumCount is capped by the number of children, not by the list size, so
            // hotSearchList needs at least that many entries. Example: with 6 children and
            // albumCount 4, children 0–3 are filled and 4–5 are hidden.
            albumCount = Math.min(albumCount, getChildCount());
            for (int i = 0; i < albumCount; i++) {
                getChildAt(i).setVisibility(View.VISIBLE);

                // Each child shows exactly one card with the other set to GONE, which matters when
                // a child is reused for an entry of the other kind.
                if (hotSearchList.get(i).getCid() == 200 || hotSearchList.get(i).getCid() == 35) { // 人物
                    searchActorViewList.get(i).setUI(hotSearchList.get(i));
                    searchActorViewList.get(i).setVisibility(View.VISIBLE);
                    hotSearchItemViewList.get(i).setVisibility(View.GONE);
                } else { // 专辑
                    hotSearchItemViewList.get(i).setUI(hotSearchList.get(i));
                    searchActorViewList.get(i).setVisibility(View.GONE);
                    hotSearchItemViewList.get(i).setVisibility(View.VISIBLE);
                }
            }

            for (int j = albumCount; j < getChildCount(); j++) {
                getChildAt(j).setVisibility(View.GONE);
            }
        }
    }

    public void setFocusBorderView(FocusBorderView focusBorderView) {
        if (hotSearchItemViewList != null) {
            for (int i = 0; i < hotSearchItemViewList.size(); i++) {
                hotSearchItemViewList.get(i).setFocusBorderView(focusBorderView);
            }
        }
    }

}

/*
 * A tile for one label in an all-labels list: a header view with title, background image and like
 * count, a total-count text, and three thumbnail slots with titles. initUI inflates the layout
 * once and caches the three slot views in parallel lists, so that setUI can refill the same views
 * each time the tile is bound to new data.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.AllLabel;

import java.util.ArrayList;
import java.util.List;

public class AllLabelItemView extends RelativeLayout {

    private HomeLabelItemView homeLabelItemView;
    private TextView labelNumTV;
    private List<ImageView> subImageViewList;
    private List<TextView> subTextViewList;

    public AllLabelItemView(Context context) {
        super(context);
        initUI(context);
    }

    public AllLabelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public AllLabelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * The layout is attached to this view, so every later findViewById call searches the inflated
     * children.
     */
    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_home_all_label_item, this, true);
        homeLabelItemView = (HomeLabelItemView) findViewById(R.id.label_item_view);
        homeLabelItemView.showAllLabelMon();

        // Each sub-item container uses the same child ids, so the image and title are found inside
        // each container rather than on the whole tile; both lists end up in slot order 1 to 3.
        List<ViewGroup> viewGroups = new ArrayList<>();
        viewGroups.add((ViewGroup) findViewById(R.id.subitem1));
        viewGroups.add((ViewGroup) findViewById(R.id.subitem2));
        viewGroups.add((ViewGroup) findViewById(R.id.subitem3));
        subImageViewList = new ArrayList<>();
        subTextViewList = new ArrayList<>();
        for (int i = 0; i < viewGroups.size(); i++) {
            ImageView iv = (ImageView) viewGroups.get(i).findViewById(R.id.iv_label);
            // Caps the thumbnail size using dimension resources, converted to whole pixels by
            // truncation.
            iv.setMaxWidth((int) getResources().getDimension(R.dimen.x248));
            iv.setMaxHeight((int) getResources().getDimension(R.dimen.y140));
            subImageViewList.add(iv);
            subTextViewList.add((TextView) viewGroups.get(i).findViewById(R.id.tv_title));
        }
        labelNumTV = (TextView) findViewById(R.id.tv_label_num);
    }

    /**
     * A null label leaves the tile exactly as it was. Otherwise header and count are set first,
     * then every slot is reset before filling, because the view may still show the thumbnails of
     * an earlier label.
     */
    public void setUI(AllLabel.LabelItem labelItem) {
        if (labelItem != null) {
            homeLabelItemView.setTitle(labelItem.name);
            homeLabelItemView.setImageBg(labelItem.smallPicUrl);
            homeLabelItemView.setAgreeNum(labelItem.likeCount);
            labelNumTV.setText(String.valueOf(labelItem.totalCount));
            for (int i = 0; i < subImageViewList.size(); i++) {
                // Cancelling the pending load stops an image still loading for the earlier label
                // from landing in this slot after it is reused.
                ImageLoader.getInstance().cancelDisplayTask(subImageViewList.get(i));
                subImageViewList.get(i).setImageDrawable(null);
                subTextViewList.get(i).setText("");
            }

            if (labelItem.albumList != null) {
                // There are only three thumbnail slots, so any extra albums are ignored. With
                // fewer albums, or a null entry, the unused slots are left empty.
                int size = Math.min(3, labelItem.albumList.size());
                for (int i = 0; i < size; i++) {
                    AllLabel.LabelItemDetail labelItemDetail = labelItem.albumList.get(i);
                    if (labelItemDetail != null) {
                        ImageLoader.getInstance().displayImage(labelItemDetail.albumExtendsPic_320_180, subImageViewList.get(i));
                        subTextViewList.get(i).setText(labelItemDetail.tvName);
                    }
                }
            }
        }
    }


}

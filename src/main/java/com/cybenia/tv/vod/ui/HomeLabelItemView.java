/*
 * Compound view for one label tile on the home screen. It inflates its own layout and offers
 * setters for the title, the background image, the like count and two marker icons.
 * setHomeLabelData fills the tile from a HomeLabelItem, while setLabelChange turns it into a fixed
 * tile with its own text and local drawables.
 */
package com.cybenia.tv.vod.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.model.HomeLabel;

public class HomeLabelItemView extends RelativeLayout {

    private HomeLabel.HomeLabelItem homeLabelItem;

    private ImageView labelBgIV;

    private TextView labelTitleTV;

    private ViewGroup labelAgreeVG;

    private View lableLineView;

    private TextView labelNumTV;

    private ImageView labelAgreeIV;

    private ImageView labelMonIV;

    private ImageView allLabelMonIV;

    public HomeLabelItemView(Context context) {
        super(context);
        initUI(context);
    }

    public HomeLabelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public HomeLabelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Inflates the layout into this view and attaches it, then sets a maximum size of x410 by y190
     * on the background image. All three constructors call this, so every view field is set before
     * any setter runs.
     */
    private void initUI(Context context){
        LayoutInflater.from(context).inflate(R.layout.home_recommend_label,HomeLabelItemView.this,true);
        labelBgIV = (ImageView) findViewById(R.id.iv_label_bg);
        labelBgIV.setMaxWidth((int) getResources().getDimension(R.dimen.x410));
        labelBgIV.setMaxHeight((int) getResources().getDimension(R.dimen.y190));
        labelTitleTV = (TextView) findViewById(R.id.tv_label_title);
        labelAgreeVG = (ViewGroup) findViewById(R.id.vg_label_agree);
        lableLineView = findViewById(R.id.view_label_line);
        labelNumTV = (TextView) findViewById(R.id.tv_label_agree_num);
        labelAgreeIV = (ImageView) findViewById(R.id.iv_label_agree);
        labelMonIV = (ImageView) findViewById(R.id.iv_label_mon);
        allLabelMonIV = (ImageView) findViewById(R.id.iv_fragment_all_label_item_mon);
    }

    /**
     * Any exception, such as from a null item, is printed and swallowed; fields set before the
     * failure keep their new values.
     */
    public void setHomeLabelData(HomeLabel.HomeLabelItem homeLabelData){
        this.homeLabelItem = homeLabelData;
        try
        {
            setTitle(homeLabelData.name);
            setImageBg(homeLabelData.smallPicUrl);
            setAgreeNum(homeLabelData.likeCount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setTitle(String title){
        labelTitleTV.setText(title);
    }

    public void setImageBg(String imageUrl){
        // The shared ImageLoader loads the image asynchronously, and it appears in the view once
        // the loader delivers it.
        ImageLoader.getInstance().displayImage(imageUrl,labelBgIV);
    }

    /**
     * Hides the count and the marker icon, and nothing in this class makes them visible again, so
     * a reused view keeps them hidden.
     */
    public void setLabelChange(){
        labelTitleTV.setText("换一换");
        labelBgIV.setImageResource(R.drawable.bg_label_change);
        labelAgreeIV.setImageResource(R.drawable.icon_label_item_change);
        labelNumTV.setVisibility(GONE);
        labelMonIV.setVisibility(GONE);
    }

    public void setAgreeNum(String agreeNum){
        labelNumTV.setText(agreeNum);
    }

    /**
     * 显示“所有标签”item 上的关注图
     */
    public void showAllLabelMon(){
        allLabelMonIV.setVisibility(VISIBLE);
    }
}

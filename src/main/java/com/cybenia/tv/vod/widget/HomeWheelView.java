/*
 * A rotating banner for a TV home screen. setData builds one pager page per content item, with
 * poster and title, plus a row of dot indicators anchored bottom-right, then starts a timer.
 * ImageHandler moves the pager forward every few seconds by posting delayed messages that
 * reschedule themselves. Each page change refreshes the dots and the title marquee. mContentList,
 * titleTVList, postIVList and dotIVList share the pager position as their index, and clicks report
 * the content at the current position.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.HomeUtils;
import com.cybenia.tv.vod.model.HomeRecommend;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtil;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeWheelView extends RelativeLayout implements  View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ViewControllerListenter, ViewPager.OnPageChangeListener{

    private FocusBorderView mFocusBorderView;
    private ImageAdapter mImageAdapter;
    private List<ImageView> dotIVList;//指示圆点列表
    /**
     * One title per page, in the same order as mContentList; only the current page's title gets
     * the marquee.
     */
    private List<TextView> titleTVList;
    /**
     * One poster per page; each poster with a URL carries it as its view tag so setAlbumVisibility
     * can reload it later.
     */
    private List<CornerTagDraweeView> postIVList;

    private List<HomeRecommendBean.Data.Content> mContentList;
    private HomeWheelViewPager mViewPager;
    private ImageHandler handler;

    /**
     * Turned on only by setResize; it must be called before setData to affect the first poster
     * load, since posters are requested inside setData.
     */
    private boolean mResizeEnable = false;
    private int mWidth;
    private int mHeight;
    /**
     * Kept only to pass to the click report in onClick.
     */
    private long mChannelListId;

    public HomeWheelView(Context context) {
        super(context);
        init(context);
    }

    public HomeWheelView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        this.setBackgroundResource(R.drawable.recommend_item_selector);
        this.setFocusable(true);
        // Blocking descendant focus keeps D-pad focus on this container, so the focus border, key
        // listener and title marquee act on the whole carousel rather than on a page.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // The handler is created before the pager exists, but it reads mContentList and mViewPager
        // only when a message arrives.
        handler = new ImageHandler(this);
        LayoutInflater.from(context).inflate(R.layout.home_fragment_wheel, this, true);
        mViewPager = (HomeWheelViewPager) findViewById(R.id.viewPager);
        // Needed so the dots and title marquee follow both timer-driven and user page changes.
        mViewPager.setOnPageChangeListener(this);

        this.setOnClickListener(this);
        this.setOnFocusChangeListener(this);
        this.setOnKeyListener(this);
    }

    public void setResize(int width, int height){
        this.mResizeEnable = true;
        this.mWidth = width;
        this.mHeight = height;
    }
    
    /**
     * A null or empty list returns at once, so the previous pages and any running timer are left
     * as they were.
     */
    public void setData(List<HomeRecommendBean.Data.Content> list, long channelListId){
        //无数据则不显示
        if(list == null || list.size() == 0)
            return;

        //先停止轮播
        stopPlay();

        //移除上一次添加的指示圆点
        if (dotIVList != null) {
            // Dots are added directly to this layout rather than to a page, so without this
            // removal each refresh would stack a new set on top of the old one.
            for (ImageView oldDot : dotIVList) {
                removeView(oldDot);
            }
        }

        mContentList = list;
        mChannelListId = channelListId;
        dotIVList = new ArrayList<>();
        titleTVList = new ArrayList<>();
        postIVList = new ArrayList<>();

        List<ViewGroup> viewgroupList = new ArrayList<>();
        for(int i = 0; i < mContentList.size(); i++){
            // Inflated without attaching; the adapter adds each page to the pager when the pager
            // asks for it.
            ViewGroup viewgroupView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.home_wheel_item_view, this, false);

            CornerTagDraweeView postIV = (CornerTagDraweeView) viewgroupView.findViewById(R.id.posterIV);
            postIVList.add(postIV);
            postIV.setCornerHeightRes(R.dimen.y40);
            postIV.setOnClickListener(this);

            TextView titleTV = (TextView) viewgroupView.findViewById(R.id.titleTV);
            titleTVList.add(titleTV);

            String poster = HomeUtils.getHomeImageUrl(mContentList.get(i), 0);
            // A poster with an empty URL gets no tag, so setAlbumVisibility skips it later.
            if(!TextUtils.isEmpty(poster)){
                postIV.setTag(poster);
                if(mResizeEnable){
                    ImageRequest r = ImageRequestBuilder.newBuilderWithSource(Uri.parse(poster))
                            .setResizeOptions(new ResizeOptions(mWidth, mHeight)).build();
                    FrescoUtil.setSupportGif(postIV, poster, r);
                }else{
                    FrescoUtil.setSupportGif(postIV, poster);
                }
            }
            HomeViewJump.setCornerType(mContentList.get(i), postIV);
            titleTV.setText(mContentList.get(i).getName());

            viewgroupList.add(viewgroupView);
            // A single-item list gets no dots, which leaves dotIVList empty and makes
            // updateImageDotUI a no-op.
            if (mContentList.size() != 1) {
                ImageView dotIV = new SimpleDraweeView(getContext());
                dotIV.setImageResource(R.drawable.home_fragment_wheel_dot_unselected);

                int itemWidth = (int) getResources().getDimension(R.dimen.x14);
                int itemSpace = (int) getResources().getDimension(R.dimen.x20);
                int buttonMargin = (int) getResources().getDimension(R.dimen.y24);

                LayoutParams params = new LayoutParams(itemWidth, itemWidth);
                params.addRule(ALIGN_PARENT_BOTTOM);
                params.addRule(ALIGN_PARENT_RIGHT);
                // The dots are right-aligned, counting from the last one. For example, if x14
                // gives 14px and x20 gives 20px, with 3 items: i=0 → 34*2+20=88, i=1 → 54, i=2 →
                // 20. The dots therefore read left to right in page order, with itemSpace to the
                // right of the last one.
                params.rightMargin = (itemWidth + itemSpace) * (mContentList.size() - i - 1) + itemSpace;
                params.bottomMargin = buttonMargin;

                dotIV.setScaleType(ImageView.ScaleType.FIT_XY);
                dotIVList.add(dotIV);
                addView(dotIV, params);
            }
        }

        mImageAdapter = new ImageAdapter(viewgroupList);
        mViewPager.setAdapter(mImageAdapter);

        // Marks the dot that matches whatever page the pager reports after the new adapter is set.
        updateImageDotUI();

        //数据刷新后重置控件状态
        if(hasFocus()){
            setTVOnFocus();
        }

        // startPlay clears any pending rotation message before scheduling a new one, so the timer
        // restarts from a full interval.
        startPlay();
    }

    /**
     * With true, each tagged poster reloads its URL under the same resize rule as setData. With
     * false, each tagged poster's image is cleared. Posters without a tag are untouched in both
     * cases.
     */
    public void setAlbumVisibility(boolean visibility){
        if(postIVList != null && postIVList.size() > 0){
            for(int i = 0; i < postIVList.size(); i++){
                String url = (String) postIVList.get(i).getTag();
                if(!TextUtils.isEmpty(url)){
                    if(visibility){
                        if(mResizeEnable){
                            ImageRequest r = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                                    .setResizeOptions(new ResizeOptions(mWidth, mHeight)).build();
                            FrescoUtil.setSupportGif(postIVList.get(i), url, r);
                        }else{
                            FrescoUtil.setSupportGif(postIVList.get(i), url);
                        }
                    }else{
                        postIVList.get(i).setImageURI("");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        try{
            // The current pager index selects the content. The jump on the next line runs before
            // the album-id parsing, so a parse failure still navigates but skips the report. All
            // exceptions are printed and swallowed.
            HomeRecommendBean.Data.Content content = mContentList.get(mViewPager.getCurrentItem());
            HomeViewJump.clickAlbum(getContext(), content, -1L);

            int albumId = 0;
            // For dataType 2 the id comes from the JSON parameter's videoId, parsed as an int; any
            // other type uses getAlbumId.
            if(content.getDataType() == 2){
                Gson gson = new Gson();
                HomeRecommend.Parameter parameter = gson.fromJson(content.getParameter(), HomeRecommend.Parameter.class);
                albumId = Integer.parseInt(parameter.videoId);
            }else{
                albumId = content.getAlbumId();
            }

            RequestManager.getInstance().onClickHomeWheelItem(mChannelListId, albumId, content.getOrder());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Returning false leaves every key to the default handling, including D-pad navigation
        // away from the carousel.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.d("v = " + v + ", hasFocus = " + hasFocus);
        // FocusUtil is called whether or not a FocusBorderView has been set; only the border calls
        // are guarded.
        if (hasFocus) {
            //设置阴影
            if (mFocusBorderView != null) {
                mFocusBorderView.setFocusView(v);
            }

            FocusUtil.setFocusAnimator(v, mFocusBorderView);

        } else {
            //设置阴影
            if (mFocusBorderView != null) {
                mFocusBorderView.setUnFocusView(v);
            }

            FocusUtil.setUnFocusAnimator(v);
        }

        if(hasFocus){
            setTVOnFocus();
        }else{
            setTVUnFocus();
        }
    }

    /**
     * Exactly one dot shows as selected when the current item is within the list; with no dots,
     * nothing happens.
     */
    private void updateImageDotUI() {
        for (int i = 0; i < dotIVList.size(); i++) {
            if (i == mViewPager.getCurrentItem())
                dotIVList.get(i).setImageResource(R.drawable.home_fragment_wheel_dot_selected);
            else
                dotIVList.get(i).setImageResource(R.drawable.home_fragment_wheel_dot_unselected);
        }
    }

    /**
     * Holds pages built in advance and never recreates them. instantiateItem attaches the stored
     * view and returns it as its own key, isViewFromObject matches by identity, and destroyItem
     * detaches the same view.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<ViewGroup> viewgroupList;

        public ImageAdapter(List<ViewGroup> viewgroupList) {
            this.viewgroupList = viewgroupList;
        }

        @Override
        public int getCount() {
            return viewgroupList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (viewgroupList != null) {
                container.removeView(viewgroupList.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (viewgroupList != null) {
                container.addView(viewgroupList.get(position));
                return viewgroupList.get(position);
            }

            // Reached only if the adapter was built with a null list.
            return null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every title first goes back to a still end-ellipsis, and only the new page's title starts
     * scrolling, and only while the carousel has focus.
     */
    @Override
    public void onPageSelected(int position) {
        updateImageDotUI();
        if (titleTVList != null) {
            for (TextView tv : titleTVList) {
                tv.setSelected(false);
                tv.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        if (hasFocus()) {
            setTVOnFocus();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setTVOnFocus(){
        try{
            // The size check protects against the pager reporting a position beyond the current
            // titles, such as before setData has run.
            if(titleTVList != null && mViewPager.getCurrentItem() < titleTVList.size()){
                TextView textView = titleTVList.get(mViewPager.getCurrentItem());
                textView.setSelected(true);
                // A marquee repeat limit of -1 scrolls indefinitely. The title must also be
                // selected, or the marquee ellipsis will not animate.
                textView.setMarqueeRepeatLimit(-1);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setTVUnFocus(){
        try{
            // Mirrors setTVOnFocus and stops the marquee only on the current title; onPageSelected
            // resets the others.
            if (titleTVList != null && mViewPager.getCurrentItem() < titleTVList.size()) {
                TextView textView = titleTVList.get(mViewPager.getCurrentItem());
                textView.setSelected(false);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the pager position, which is also the index into the content passed to setData.
     */
    public int getCurrentItem(){
        return mViewPager.getCurrentItem();
    }

    public void setFocusBorderView(FocusBorderView focusView){
        mFocusBorderView = focusView;
    }

    /**
     * 开始轮播图切换
     */
    @Override
    public void startPlay() {
        AppLogger.d("start viewPager");
        // Removing first means repeated calls, such as from setData and an outside controller,
        // keep a single pending message instead of several timers that would speed up the
        // rotation.
        handler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
        handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.UPDATE_TIME_INTERVAL);
    }

    /**
     * 停止轮播图切换
     */
    @Override
    public void stopPlay() {
        AppLogger.d("stop viewPager");
        // Removes the pending rotation message; since handleMessage reschedules only after
        // running, this halts the loop.
        if (handler.hasMessages(ImageHandler.MSG_UPDATE_IMAGE)) {
            handler.removeMessages(ImageHandler.MSG_UPDATE_IMAGE);
        }
    }

    /**
     * 轮播图切换的Handler
     */
    private static class ImageHandler extends Handler {
        /**
         * Delay between page advances, in milliseconds.
         */
        public static final int UPDATE_TIME_INTERVAL = 3 * 1000;
        public static final int MSG_UPDATE_IMAGE = 1;

        /**
         * A weak reference lets the view be collected while a message is still queued;
         * handleMessage then returns without acting.
         */
        private WeakReference<HomeWheelView> weakReference;

        public ImageHandler(HomeWheelView homeWheel) {
            weakReference = new WeakReference<>(homeWheel);
        }

        @Override
        public void handleMessage(Message msg) {
            AppLogger.d( "handleMessage, msg.what = " + msg.what);
            HomeWheelView homeWheel = weakReference.get();
            if (homeWheel == null)
                return;
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // With an empty or null list the message is not rescheduled, so rotation
                    // stops. Otherwise the index wraps: with 4 items and current page 3, (3+1)%4
                    // gives 0, back to the first page.
                    if (homeWheel.mContentList != null && homeWheel.mContentList.size() > 0) {
                        int currentPosition = homeWheel
                                .mViewPager.getCurrentItem();
                        currentPosition = (currentPosition + 1) % homeWheel.mContentList.size();
                        homeWheel.mViewPager.setCurrentItem(currentPosition);
                        homeWheel.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
                                UPDATE_TIME_INTERVAL);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the superclass handling runs here; stopping the rotation is left to stopPlay.
        super.onDetachedFromWindow();
    }
}

/*
 * Builds a horizontally scrolling row of category cards from the home recommend response for
 * mChannelId, each card showing a picture and a name and opening the album through
 * HomeViewJump.clickAlbum when clicked. onViewCreated starts getData, whose observer passes the
 * response, or null on error, to setUI, which inflates one card per content entry. The fragment is
 * also the image loader's displayer and every card's focus listener. display() keeps each loaded
 * bitmap in bitmapMap and shows it unchanged only while its card holds focus, otherwise the
 * Util.genGrepBitmap version. onFocusChange swaps between the two as focus moves, then hands the
 * event to the scale listener.
 */
package com.cybenia.tv.vod.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.ui.LabelScaleFocusChangeListener;
import com.cybenia.tv.vod.ui.ScaleFocusChangeListener;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeViewJump;
import com.cybenia.tv.vod.widget.HomeWithLabelLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAllCategoryFragment extends HomeWithScrollFragment implements BitmapDisplayer, View.OnFocusChangeListener {
    private static final String TAG = HomeAllCategoryFragment.class.getSimpleName();
    private HomeWithLabelLayout mHomeWithLabelLayout;
    private FocusBorderView mFocusBorderView;
    private ScaleFocusChangeListener mScaleFocusChangeListener;
    List<HomeRecommendBean.Data.Content> mContentList;
    /**
     * Keyed by the ImageView the image loader wraps, not by the card, and holding the bitmap as
     * loaded, so a focus change can redraw either version without loading the image again.
     */
    private Map<View, Bitmap> bitmapMap;
    private DisplayImageOptions mDisplayImageOptions;

    public HomeAllCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_all_label, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mHomeWithLabelLayout = (HomeWithLabelLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        mScaleFocusChangeListener = new LabelScaleFocusChangeListener();
        mScaleFocusChangeListener.setFocusBorderView(mFocusBorderView);

        // Images are cached on disk, Util.getHeaders is passed to the downloader as its extra, and
        // display is routed to this fragment, so every card image goes through the focus-aware
        // display() below.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.extraForDownloader(Util.getHeaders(getContext()));
        builder.displayer(this);
        mDisplayImageOptions = builder.build();

        // Created here, before setUI starts any image load, because display() writes to it as soon
        // as a load finishes.
        bitmapMap = new HashMap<>();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * Both outcomes reach setUI: onNext with the response, onError with null so the error text is
     * shown instead of leaving the loading view up.
     */
    private void getData() {
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                setUI(value);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError = " + e.toString());
                setUI(null);
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete");
            }
        });
    }

    private void refreshData() {
        NetworkApi.getHomeRecommend(mChannelId, new DisposableObserver<HomeRecommendBean>() {
            @Override
            public void onNext(HomeRecommendBean value) {
                Logger.d(TAG, "value = " + value);
                refreshUI(value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete");
            }
        });
    }

    /**
     * Returns at once when the fragment has no activity, so a late response never touches views.
     * Otherwise the response must have status 0 and exactly one non-null data group, or the row is
     * hidden and the error text shown; a response with two groups fails the same way as a null
     * one.
     */
    private void setUI(final HomeRecommendBean homeRecommend) {
        if (getActivity() == null) return;

        hideLoadingView();
        if (homeRecommend == null || homeRecommend.getStatus() != 0 || homeRecommend.getData() == null || homeRecommend.getData().size() != 1
                || homeRecommend.getData().get(0) == null) {
            mHorizontalScrollView.setVisibility(View.GONE);
            showErrorTV();
            return;
        }

        // Only the single group's contents are used; a null or empty list takes the same error
        // path as a bad response.
        List<HomeRecommendBean.Data.Content> contentList = homeRecommend.getData().get(0).getContents();

        if (contentList == null || contentList.size() <= 0) {
            mHorizontalScrollView.setVisibility(View.GONE);
            showErrorTV();
            return;
        }

        // The first card is wider (x272) and sits after the home left margin, later cards are x202
        // with an x6 gap, and the last one also gets the home margin on its right. With one entry,
        // that single card is the wide first card and gets both side margins.
        final int size = contentList.size();
        for (int i = 0; i < size; i++) {
            // Inflated against the row with attachToRoot false, so the card carries layout params
            // that can be edited before it is added; the cast to LinearLayout.LayoutParams throws
            // if the row creates another params type.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.home_all_category_item, mHomeWithLabelLayout, false);
            itemView.setFocusable(true);
            // The fragment itself, not the scale listener, is registered, so the colour swap runs
            // first and then delegates to the scale listener.
            itemView.setOnFocusChangeListener(this);
            itemView.setBackgroundResource(R.drawable.recommend_item_selector);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            if (i == 0) {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.home_fragment_margin_left);
                layoutParams.width = (int) getResources().getDimension(R.dimen.x272);
            } else {
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x6);
                layoutParams.width = (int) getResources().getDimension(R.dimen.x202);
            }
            if (i == size - 1) {
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.home_fragment_margin_left);
            }
            layoutParams.height = (int) getResources().getDimension(R.dimen.y766);
            // Added only after its margins and size are set, so the first layout already uses
            // them.
            mHomeWithLabelLayout.addView(itemView);
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_classify_item);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_classify_item);
            // Starts an asynchronous load whose result arrives in display(), which decides the
            // colour from the card's focus at that moment.
            ImageLoader.getInstance().displayImage(contentList.get(i).getPicUrl(), iv, mDisplayImageOptions);
            tv.setText(contentList.get(i).getName());
            // Copied into a final local so each click listener keeps its own entry rather than
            // reading the list later.
            final HomeRecommendBean.Data.Content item = contentList.get(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeViewJump.clickAlbum(getContext(), item, mChannelId);
                }
            });
        }
    }

    private void refreshUI(HomeRecommendBean homeRecommend) {
        if (getActivity() == null) return;
        hideLoadingView();
        if (homeRecommend == null || homeRecommend.getStatus() != 0 || homeRecommend.getData() == null
                || homeRecommend.getData().size() != 1 || homeRecommend.getData().get(0) == null) {
            return;
        }
        List<HomeRecommendBean.Data.Content> contentList = homeRecommend.getData().get(0).getContents();
        if (contentList == null || contentList.size() <= 0) {
            return;
        }
        final int size = contentList.size();
        int last_size = mHomeWithLabelLayout.getChildCount();
        int offsetCount = last_size - size;
        if (offsetCount > 0) {
            for (int i = 0; i < offsetCount; i++) {
                View remove_view = mHomeWithLabelLayout.getChildAt(last_size - 1 - i);
                mHomeWithLabelLayout.removeView(remove_view);
                bitmapMap.remove(remove_view);
            }
        }
        for (int i = 0; i < size; i++) {
            View itemView;
            if (i < last_size) {
                itemView = mHomeWithLabelLayout.getChildAt(i);
            } else {
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.home_all_category_item, mHomeWithLabelLayout, false);
                itemView.setFocusable(true);
                itemView.setOnFocusChangeListener(this);
                itemView.setBackgroundResource(R.drawable.recommend_item_selector);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                if (i == 0) {
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.home_fragment_margin_left);
                    layoutParams.width = (int) getResources().getDimension(R.dimen.x272);
                } else {
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x6);
                    layoutParams.width = (int) getResources().getDimension(R.dimen.x202);
                }
                if (i == size - 1) {
                    layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.home_fragment_margin_left);
                }
                layoutParams.height = (int) getResources().getDimension(R.dimen.y766);
                mHomeWithLabelLayout.addView(itemView);
            }
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_classify_item);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_classify_item);
            ImageLoader.getInstance().displayImage(contentList.get(i).getPicUrl(), iv, mDisplayImageOptions);
            tv.setText(contentList.get(i).getName());
            final HomeRecommendBean.Data.Content item = contentList.get(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeViewJump.clickAlbum(getContext(), item, mChannelId);
                }
            });
        }
    }

    /**
     * Stores the bitmap as loaded before any conversion so onFocusChange can restore it. The
     * wrapped view's parent is checked for focus, and hasFocus is also true when focus sits inside
     * it. A card that is not focused when its image arrives shows the converted bitmap right away.
     * Nothing is stored when the fragment has lost its activity.
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        if(imageAware != null && getActivity() != null) {
            bitmapMap.put(imageAware.getWrappedView(), bitmap);
            View view = (View) imageAware.getWrappedView().getParent();
            if(view != null && view.hasFocus()) {
                imageAware.setImageBitmap(bitmap);
            } else {
                imageAware.setImageBitmap(Util.genGrepBitmap(bitmap));
            }
        }
    }

    /**
     * Looks up the card's ImageView to find its stored bitmap. A card whose image has not loaded
     * yet has no entry, so nothing is swapped and display() picks the version when the load
     * finishes. The scale listener is called in every case after the fragment has checked for an
     * activity.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (getActivity() == null) return;
        ImageView iv = (ImageView) v.findViewById(R.id.iv_classify_item);
        Bitmap bitmap = bitmapMap.get(iv);
        if(bitmap != null) {
            if (hasFocus) {
                iv.setImageBitmap(bitmapMap.get(iv));
            } else {
                iv.setImageBitmap(Util.genGrepBitmap(bitmapMap.get(iv)));
            }
        }
        mScaleFocusChangeListener.onFocusChange(v, hasFocus);
    }
}

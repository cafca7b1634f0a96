/*
 * Holds home-screen data in one lazily created shared instance. Per-position page data is kept in
 * a sparse array keyed by position: the typed setters wrap a type, an update flag and either a
 * recommend bean or a video grid bean in a HomeDataMode, and getHomeFragmentData reads it back.
 * The advertising copy and the VIP button info are static, so they are shared by all callers.
 * getVipAlbumInfo returns the cached VIP button info; while that cache is empty it starts a
 * network request to fill it and returns null.
 */
package com.cybenia.tv.vod.data;

import android.util.SparseArray;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.AdvertisingCopyModel;
import com.cybenia.tv.vod.lib.model.HomeRecommendBean;
import com.cybenia.tv.vod.lib.model.LocationConfigInfo;
import com.cybenia.tv.vod.lib.model.VideoGridListBean;
import com.cybenia.tv.vod.model.HomeDataMode;
import com.cybenia.tv.vod.model.HomeLabel;
import com.cybenia.tv.vod.model.HomeRecommend;

import io.reactivex.observers.DisposableObserver;

public class HomeData {

    private static final String TAG = "HomeTabData";
    /**
     * volatile makes sure a thread that sees a non-null instance also sees the finished
     * constructor writes, which the double-checked locking below depends on.
     */
    private static volatile HomeData instance = null;
    /**
     * Keys are page positions; each value describes one position's content and whether it needs
     * updating.
     */
    private SparseArray<HomeDataMode> mHomeDataModeSparseArray;
    private static AdvertisingCopyModel sAdvertisingCopyModel;
    private static LocationConfigInfo.DataBean.VipBtnBean sVipAlbumInfo;
    private HomeRecommend mHomeRecommend;
    private HomeLabel mHomeLabel;

    private HomeData() {
        mHomeDataModeSparseArray = new SparseArray<HomeDataMode>();
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static HomeData getInstance() {
        if (instance == null) {
            synchronized (HomeData.class) {
                if (instance == null) {
                    instance = new HomeData();
                }
            }
        }
        return instance;
    }

    public HomeDataMode getHomeFragmentData(int position) {
        return mHomeDataModeSparseArray.get(position);
    }

    public void setHomeFragmentData(int position, int type, boolean isUpdate, HomeRecommendBean homeRecommendBean) {
        HomeDataMode homeDataMode = new HomeDataMode();
        homeDataMode.setType(type);
        homeDataMode.setRecommendBean(homeRecommendBean);
        homeDataMode.setUpdate(isUpdate);
        // SparseArray.append falls back to put when the key is not greater than the largest key,
        // so an existing entry at the same position is replaced rather than duplicated.
        mHomeDataModeSparseArray.append(position, homeDataMode);
    }

    public void setHomeFragmentData(int position, int type, boolean isUpdate,
                                    VideoGridListBean videoGridListBean) {
        HomeDataMode homeDataMode = new HomeDataMode();
        homeDataMode.setType(type);
        homeDataMode.setVideoGridListBean(videoGridListBean);
        homeDataMode.setUpdate(isUpdate);
        mHomeDataModeSparseArray.append(position, homeDataMode);
    }

    public void setHomeFragmentData(int position, HomeDataMode homeDataMode) {
        mHomeDataModeSparseArray.append(position, homeDataMode);
    }

    /**
     * Empties only the per-position map; the recommend, label and static values are kept.
     */
    public void clearAllHomeFragmentData() {
        mHomeDataModeSparseArray.clear();
    }

    public HomeRecommend getHomeRecommend() {
        return mHomeRecommend;
    }

    public HomeLabel getHomeLabel() {
        return mHomeLabel;
    }

    /**
     * Resets recommend and label only; the per-position map and the static values are left as they
     * are.
     */
    public void clearData() {
        mHomeRecommend = null;
        mHomeLabel = null;
    }

    public static AdvertisingCopyModel getAdvertisingCopy() {
        return sAdvertisingCopyModel;
    }

    public static void setAdvertisingCopy(AdvertisingCopyModel advertisingCopyModel) {
        sAdvertisingCopyModel = advertisingCopyModel;
    }

    /**
     * A caller gets null on the first call and on every call until a response has arrived, so it
     * has to ask again later to get the value.
     */
    public static LocationConfigInfo.DataBean.VipBtnBean getVipAlbumInfo() {
        if (sVipAlbumInfo != null) {
            return sVipAlbumInfo;
        } else {
            // Each call made while the cache is empty starts a new request; errors are ignored, so
            // the cache stays null and the next call tries again.
            NetworkApi.getLocationConfigInfo(new DisposableObserver<LocationConfigInfo>() {
                @Override
                public void onNext(LocationConfigInfo locationConfigInfo) {
                    if (locationConfigInfo != null && locationConfigInfo.getData() != null) {
                        // If the response has no VIP button, null is stored, which keeps the retry
                        // behaviour above.
                        sVipAlbumInfo = locationConfigInfo.getData().getVipBtn();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
            return null;
        }
    }
}

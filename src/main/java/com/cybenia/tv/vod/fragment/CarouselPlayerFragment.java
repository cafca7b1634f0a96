/*
 * Runs a ValsaRoPlayer whose lifetime follows the fragment's. The player is built in onCreate from
 * the context stored in onAttach, stopped on pause and released on destroy, and the Advert
 * singleton is torn down at each of those points. playContent ends the advert session and then
 * starts the player. The tracking-view getters return null, and the click, ad countdown, ad
 * loading and video-size callbacks are empty.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.ott.ad.Advert;
import com.sohu.ott.ad.TrackingVideoView;
import com.sohu.ott.ad.TrackingViewContainer;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.valsaro.base.widget.VideoView;
import com.valsaro.sdk.ValsaRoPlayer;

public class CarouselPlayerFragment extends BaseFragment implements View.OnClickListener, TrackingViewContainer, VideoView.OnHideLogoListener {
    private static final String TAG = CarouselPlayerFragment.class.getSimpleName();
    private ValsaRoPlayer mValsaRoPlayer;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreate runs after onAttach and needs this context to build the player.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mValsaRoPlayer = new ValsaRoPlayer(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        mValsaRoPlayer.stop(true);
        // Advert is cleared on every pause as well as on destroy, so an ad session does not
        // outlive the visible fragment.
        Advert.getInstance().destory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mValsaRoPlayer.release();
        // After this, playContent must not be called, since it dereferences the player without a
        // null check.
        mValsaRoPlayer = null;
        Advert.getInstance().release();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public TrackingVideoView getTrackingView() {
        return null;
    }

    public ViewGroup getTrackingViewContainer() {
        return null;
    }

    @Override
    public void onAdCountDown(int countDown) {

    }

    @Override
    public void onAdStartLoading() {

    }

    @Override
    public void onAdStartPlayAdContent() {

    }

    @Override
    public void playContent() {
        // The advert session is ended before the main content starts playing.
        Advert.getInstance().destory();
        mValsaRoPlayer.play();
    }

    @Override
    public void onVideoSize(int width, int height) {

    }
}

/*
 * Declares the view and presenter contract for the carousel player. The Presenter declares
 * requests for the channel list, a channel's video list and a video's info, along with playback,
 * pause, stop and definition-switching controls. Results go back through View callbacks such as
 * onGetChannelList, updateVideoAdapter, showLoadingView and showPlayerView. The View also exposes
 * its size, full-screen state, current fragment and SohuScreenView to the presenter.
 */
package com.cybenia.tv.vod.presenter;

import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.cybenia.tv.vod.lib.model.CarouselChannel;
import com.cybenia.tv.vod.lib.model.CarouselVideo;
import com.cybenia.tv.vod.view.IView;
import com.valsaro.base.widget.SohuScreenView;
import com.valsaro.base.widget.VideoView;

import java.util.List;

public interface CarouselPlayerContract {
    interface View extends IView {
        Fragment getCurrentFragment();

        int getWidth();

        int getHeight();

        void updateVideoAdapter(List<CarouselVideo.DataEntity> videoList);

        void hideVideoListView();

        void updateBottomInfo(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel);

        void updatePlayingText(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel);

        void showLoadingView(int state);

        void showOrHideErrorTipView(boolean show, String tip);

        /**
         * Takes the available definition ids together with a SparseArray that maps each id to its
         * display name.
         */
        void showPlayerView(List<Integer> definitions, SparseArray<String> definitionNames);

        void playListEnd();

        void showOrHidePoster(boolean show);

        void showImageCover(boolean show, FrameLayout.LayoutParams layoutParams);

        void hidePlayingInfoContainer();

        SohuScreenView getSohuScreenView();

        void onGetChannelList(List<CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity> channelList);

        boolean isFullScreen();

        /**
         * Lets the presenter resolve string resources by id through the view.
         */
        String getString(int resId);

        void hideLogo();
    }

    /**
     * Typed against this contract's View through IPresenter.
     */
    interface Presenter extends IPresenter<View> {
        void setFullScreen(boolean isFullScreen);

        void getChannelList();

        void getVideoList(int channelId, boolean refresh);

        void getVideoInfo(int albumId, int videoId);

        void initPlayer();

        CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity getCurrentChannel();

        void restartPlay();

        void stopPlay();

        void onPauseStop();

        void resetChannelCacheInterval();

        void exchangeDefinition(int definition);

        void onDestroy();

        void close();

        void justStop(boolean release);

        long getCurrentTimeFromServer();

        void pause();

        void setCurrentChannel(CarouselChannel.DataEntity.ResultEntity.LoopChannelsEntity channel, boolean autoPlay);

        boolean isPlaying();

        VideoView.OnHideLogoListener getVideoSizeListener();
    }
}

/*
 * Adapters that turn PlayerDataListener callbacks into a simple success-or-failure result for
 * player info, paid-video permission and real playback URLs.
 */
package com.sohu.app.play;

import com.sohu.app.play.entity.PlayerItem;

/**
 * 播放页使用的PlayerDataProvider回调：成功或失败两种结果
 */
public interface IPlayerProvider {

    /**
     * 取播放信息：成功时得到PlayerItem
     */
    abstract class IPlayerListener implements PlayerDataListener {

        public abstract void onSuccess(Object playerData);

        public abstract void onFail();

        /**
         * Any data that is not a PlayerDataHolder, including null, counts as a failure.
         */
        @Override
        public void onDataReady(Object data) {
            if (data instanceof PlayerDataHolder) {
                onSuccess(new PlayerItem((PlayerDataHolder) data));
            } else {
                onFail();
            }
        }

        /**
         * The status code is ignored; every no-data case becomes onFail.
         */
        @Override
        public void onNoData(int statusCode) {
            onFail();
        }
    }

    /**
     * 收费视频的播放权限：只有state为1（有权限）才成功
     */
    abstract class IFkeyListener implements PlayerDataListener {

        public static final int STATE_PERMITTED = 1;

        public abstract void onSuccess(int fkey);

        public abstract void onFail();

        @Override
        public void onDataReady(Object data) {
            // Success requires both a holder and state 1; any other state, or a non-holder, calls
            // onFail.
            if (data instanceof PlayerDataHolder && ((PlayerDataHolder) data).getState() == STATE_PERMITTED) {
                // The value passed is the state just checked, so it is always STATE_PERMITTED
                // here.
                onSuccess(((PlayerDataHolder) data).getState());
            } else {
                onFail();
            }
        }

        @Override
        public void onNoData(int statusCode) {
            onFail();
        }
    }

    /**
     * 取真实播放地址
     */
    abstract class IGetRealUrlListener implements PlayerDataListener {

        public abstract void onSuccess(String realUrl);

        public abstract void onFail();

        @Override
        public void onDataReady(Object data) {
            // Any holder counts as success, and its real URL is passed on without being checked.
            if (data instanceof PlayerDataHolder) {
                onSuccess(((PlayerDataHolder) data).getRealUrl());
            } else {
                onFail();
            }
        }

        @Override
        public void onNoData(int statusCode) {
            onFail();
        }
    }
}

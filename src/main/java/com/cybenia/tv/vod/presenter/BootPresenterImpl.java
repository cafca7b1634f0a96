/*
 * Requests the start-page ad on a background thread and hands the result to the boot screen.
 * createAndStartChildThread starts a daemon thread whose BootRunnable calls loadAdsResource, which
 * builds a request from the device GID and site "1" and passes it to the ads loader. Both
 * callbacks deliver to the BootView only if it can still be reached through the weak reference,
 * along with the loader itself. The error path passes a null ad.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.RequestComponent;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.view.BootView;

import java.lang.ref.WeakReference;

public class BootPresenterImpl implements BootPresenter {

    private Context mContext;
    /**
     * Weak, so a pending ad request does not keep the view alive; once the view has been
     * collected, the callbacks drop the result.
     */
    private WeakReference<BootView> mBootViewReference;

    public BootPresenterImpl(Context context, BootView bootView) {
        mContext = context.getApplicationContext();
        mBootViewReference = new WeakReference<BootView>(bootView);
    }

    @Override
    public void createAndStartChildThread() {
        Thread childThread = new Thread(new BootRunnable());
        // Daemon, so this thread alone does not keep the process from exiting.
        childThread.setDaemon(true);
        childThread.start();
    }

    private class BootRunnable implements Runnable {

        @Override
        public void run() {
            loadAdsResource();
        }
    }

    private void loadAdsResource() {
        SdkFactory sdkFactory = SdkFactory.getInstance();
        String gid = DeviceConstant.getInstance().getGID();
        final ILoader iLoader = sdkFactory.createAdsLoader(mContext);

        RequestComponent requestComponent = new RequestComponent();
        requestComponent.setTuv(gid);
        requestComponent.setSite("1");

        iLoader.requestStartPageAd(requestComponent, new AdCallBack() {
            @Override
            public void onSuccess(AdCommon adCommon) {
                // adCommon may be null even on success; the log guards against that, and the view
                // receives the value as it is.
                AppLogger.d("URL of Ads: " + (adCommon == null ? null : adCommon.getStaticResource()));
                BootView bootView = mBootViewReference.get();
                if (bootView != null) {
                    bootView.setAdCommon(adCommon, iLoader);
                }
            }

            @Override
            public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
                AppLogger.d("Failed to get URL of Ads in loadAdsResource().");
                BootView bootView = mBootViewReference.get();
                if (bootView != null) {
                    bootView.setAdCommon(null, iLoader);
                }
            }
        });
    }

}

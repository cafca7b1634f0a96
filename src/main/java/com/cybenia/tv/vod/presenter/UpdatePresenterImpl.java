/*
 * Fetches the about information and the update information over the network and hands each result
 * to the AboutView, then runs an UpdateTask for a chosen UpdateInfo. The two fetches are
 * independent requests whose observers call back into the same view. The task methods share the
 * mUpdateTask field, so execUpdateTask and stopUpdateTask do nothing until initUpdateTask has run.
 */
package com.cybenia.tv.vod.presenter;

import android.content.Context;

import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.AboutInfo;
import com.cybenia.tv.vod.lib.model.UpdateInfo;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.task.UpdateTask;
import com.cybenia.tv.vod.view.AboutView;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

public class UpdatePresenterImpl implements UpdatePresenter {
    private static final String TAG = "Vod_Update";

    private static final String PARENT_ID = "80151001";

    private Context mContext;
    private UpdateTask mUpdateTask;

    private AboutView mAboutView;


    /**
     * Keeps the application context rather than the one passed in, so the presenter and the
     * UpdateTask it creates do not hold the caller's own context.
     */
    public UpdatePresenterImpl(Context context, AboutView aboutView) {
        mAboutView = new WeakReference<>(aboutView).get();
        mContext = context.getApplicationContext();
    }

    @Override
    public void getAboutInfo() {
        NetworkApi.getAboutInfo(new DisposableObserver<AboutInfo>() {
            @Override
            public void onNext(AboutInfo aboutInfo) {
                mAboutView.initAboutUI(aboutInfo);
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "onError in getAboutInfo(), error = " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getUpdateInfo() {
        NetworkApi.getUpdateInfo(80L,
                String.valueOf(Util.getPartnerNo(mContext)),
                "1",
                Util.getVersionName(mContext),
                new DisposableObserver<UpdateInfo>() {
            @Override
            public void onNext(UpdateInfo updateInfo) {
                mAboutView.addUpdateEvent(updateInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request still reaches the view, with null in place of an UpdateInfo, so
                // addUpdateEvent has to accept null as the "no update information" case.
                mAboutView.addUpdateEvent(null);
                Logger.d(TAG, "onError in getUpdateInfoFromServer, error = " + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void initUpdateTask() {
        // Each call replaces any earlier task without cancelling it, so stopUpdateTask afterwards
        // reaches only the newest one.
        mUpdateTask = new UpdateTask(mContext, mAboutView);
    }

    @Override
    public void execUpdateTask(UpdateInfo updateInfo) {
        // If initUpdateTask was never called, the request is silently dropped.
        if (mUpdateTask != null)
            mUpdateTask.execute(updateInfo);
    }

    @Override
    public void stopUpdateTask() {
        // Skips tasks that are already cancelled, and does nothing before initUpdateTask has run.
        if (mUpdateTask != null && !mUpdateTask.isCancelled())
            mUpdateTask.cancel(true);
    }


}

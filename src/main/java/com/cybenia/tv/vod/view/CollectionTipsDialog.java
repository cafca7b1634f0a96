/*
 * Popup that loads a QR image URL from NetworkApi when it is first created and shows it in a
 * SimpleDraweeView. show() starts a ten-second countdown whose finish dismisses the dialog, and
 * any key press dismisses it at once. dismiss() cancels and drops the timer and disposes the
 * pending request, so a later show() builds a fresh timer.
 */
package com.cybenia.tv.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.WechatPublic;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class CollectionTipsDialog extends Dialog {
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private static final int COUNTDOWN_TOTAL = 10 * 1000;
    private static final int COUNTDOWN_INTERVAL = 1000;

    /**
     * COUNTDOWN_TOTAL of 10 000 ms with 1 000 ms ticks gives ten ticks before onFinish.
     */
    private MyCountDownTimer mMyCountDownTimer = new MyCountDownTimer(COUNTDOWN_TOTAL, COUNTDOWN_INTERVAL);
    private SimpleDraweeView mQrSimpleDraweeView;

    public CollectionTipsDialog(@NonNull Context context) {
        super(context, R.style.CollectionTipsDialog);
    }

    private void getQrcodeView() {
        DisposableObserver<WechatPublic> wechatPublicDisposableObserver = new DisposableObserver<WechatPublic>() {
            @Override
            public void onNext(WechatPublic wechatPublic) {
                if (wechatPublic != null) {
                    String data = wechatPublic.getData();
                    wechatPublic.getMessage();
                    int status = wechatPublic.getStatus();
                    // The image is set only for status 200 with non-blank data; other responses
                    // and errors leave the poster empty or unchanged.
                    if (status == 200 && data != null && !data.trim().equals("")) {
                        mQrSimpleDraweeView.setImageURI(data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        NetworkApi.getWechatLogin(DeviceConstant.getInstance().getGID(), 3, wechatPublicDisposableObserver);
        // Adding the observer to mCompositeDisposable lets dismiss() dispose it if the response
        // has not arrived yet.
        mCompositeDisposable.add(wechatPublicDisposableObserver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_collection_tips);
        mQrSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.qr_image);
        // Dialog.onCreate runs once per instance, so the request is made only on the first show;
        // once a dismiss has disposed it, showing the dialog again does not fetch again.
        getQrcodeView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Any key, not only back, closes the dialog; the event is still passed on to super
        // afterwards.
        if (isShowing()) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void show() {
        super.show();
        // 10s 无操作 自动关闭
        if (mMyCountDownTimer == null) {
            mMyCountDownTimer = new MyCountDownTimer(COUNTDOWN_TOTAL, COUNTDOWN_INTERVAL);
        }
        mMyCountDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mMyCountDownTimer != null) {
            mMyCountDownTimer.cancel();
            // After dismiss the timer is gone, and show() creates a new one on the next show.
            mMyCountDownTimer = null;
        }
        mCompositeDisposable.clear();
    }

    /**
     * onTick does nothing; only onFinish matters, and it dismisses the dialog if it is still
     * showing when the ten seconds pass.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}

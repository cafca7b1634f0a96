/*
 * Displays a QR image fetched from the server. onCreate requests getWechatLogin with the device
 * GID and the argument 3. On a 200 status with non-blank data, that data is used directly as the
 * image URI. The observer is kept in a CompositeDisposable, so onDestroy can cancel a request that
 * is still pending.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.WechatPublic;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class TvHelperActivity extends BaseActivity {

    private SimpleDraweeView mQrSimpleDraweeView;
    /**
     * Holds the request's observer so that clear() in onDestroy disposes it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_help);
        mQrSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.qr_image);
        getQrcodeView();
    }

    private void getQrcodeView() {
        DisposableObserver<WechatPublic> disposableObserver = new DisposableObserver<WechatPublic>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(WechatPublic response) {
                if (response != null) {
                    String data = response.getData();
                    response.getMessage();
                    // A non-200 status, null data or blank data leaves the QR view empty, and
                    // errors are ignored.
                    if (response.getStatus() == 200 && data != null) {
                        if (!data.trim().equals("")) {
                            mQrSimpleDraweeView.setImageURI(data);
                        }
                    }
                }
            }
        };
        NetworkApi.getWechatLogin(DeviceConstant.getInstance().getGID(), 3, disposableObserver);
        mCompositeDisposable.add(disposableObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes the observer, so a late response no longer reaches the destroyed view.
        mCompositeDisposable.clear();
    }

}

/*
 * Shows a WeChat login QR code inside the shared login screen provided by BaseLoginFragment.
 * onCreateView lets the base class build the view, then shows only the third QR description.
 * update and initData request a new QR code for this device. A successful reply's data string is
 * loaded as a picture into the QR image.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.WechatPublic;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.utils.NormalLoadPictrue;

import io.reactivex.observers.DisposableObserver;

public class WechatLoginFragment extends BaseLoginFragment {

    private static final String TAG = WechatLoginFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call is made first because it supplies mView and the description and image
        // views used below.
        super.onCreateView(inflater, container, savedInstanceState);

        Logger.d(TAG, "WechatLoginFragment - onCreateView()");
        setVisibility();
        return mView;
    }

    /**
     * 更新视图
     */
    @Override
    public void update() {
        Logger.d(TAG, "update()");
        // The view is refreshed before a new QR request is made, so every update fetches a fresh
        // code.
        updateView();
        initData();
    }

    @Override
    protected void initData() {
        Logger.d(TAG, "WechatLoginFragment - initData()");
        getWechatLogin();


    }

    @Override
    protected void setVisibility() {
        Logger.d(TAG, "SohuLoginFragment - setVisibility()");
        mQrCodeDescription.setVisibility(View.GONE);
        mQrCodeDescription2.setVisibility(View.GONE);
        mQrCodeDescription3.setVisibility(View.VISIBLE);
    }

    private void getWechatLogin() {
        Logger.d(TAG, "WechatLoginFragment - getWechatLogin()");
        // Sends the device GID and the fixed value 2. The reply arrives in the observer below.
        NetworkApi.getWechatLogin(DeviceConstant.getInstance().getGID(), 2,
                new DisposableObserver<WechatPublic>() {
                    @Override
                    public void onNext(WechatPublic response) {
                        Logger.d(TAG, "getWechatLogin(): response = " + response);
                        if (response != null) {
                            String data = response.getData();
                            String message = response.getMessage();
                            // A status of 200 with a blank or null data string leaves the current
                            // image in place and shows no message. Any other status shows the
                            // server's message as a toast.
                            if (response.getStatus() == 200) {
                                if (data != null && !data.trim().equals("")) {
                                    NormalLoadPictrue mNormalLoad = new NormalLoadPictrue(mContext);
                                    mNormalLoad.getPicture(data, mQrCodeImage);
                                    RequestManager.getInstance();
                                    RequestManager.onEvent("6_login_weixin", "6_login_weixinQR", null, null, null, null, null);
                                }
                            } else {
                                // A null response is ignored entirely, and network errors below
                                // are only logged, so the user sees no feedback in those cases.
                                ToastUtils.showToast2(mContext, message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "getWechatLogin(): onError() = " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "getWechatLogin(): onComplete()");

                    }
                });
    }
}

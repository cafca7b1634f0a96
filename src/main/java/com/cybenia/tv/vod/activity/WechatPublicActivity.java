/*
 * Shows a QR code fetched from the network and closes itself once a bind is reported and playback
 * starts. onCreate requests the code through NetworkApi.getWechatPublic, loads the returned image
 * URL into mQrCodeImage, and creates MyHandler. A BindEvent posts MSG_SCAN_SUCCESS to the handler,
 * which dims the code and reveals the success views, and also sets mBindSuccess. A PlayVideoEvent
 * sets mPlaySuccess and finishes the activity. onDestroy disposes the pending request observer.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.WechatPublic;
import com.cybenia.tv.vod.lib.push.event.BindEvent;
import com.cybenia.tv.vod.lib.push.event.PlayVideoEvent;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.NormalLoadPictrue;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public class WechatPublicActivity extends BaseActivity {
    private static final String TAG = WechatPublicActivity.class.getSimpleName();

    private ImageView mQrCodeImage;
    private TextView mQrCodeScanSuccessTip;
    private TextView mQrCodeScanSuccessTip2;
    private ImageView mQrCodeScanSuccessImage;

    /**
     * Message codes handled by MyHandler; BindEvent sends MSG_SCAN_SUCCESS.
     */
    private static final int MSG_SCAN_SUCCESS = 1;
    private static final int MSG_SCAN_FAILURE = 2;

    private MyHandler mHandler;
    /**
     * Read by onKeyUp: bound but not yet playing makes Back finish the activity directly.
     */
    private boolean mBindSuccess;
    private boolean mPlaySuccess;
    private DisposableObserver<WechatPublic> mWechatPublicObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_public);
        initView();
        initData();

        mHandler = new MyHandler(this);
        RequestManager.getInstance().onEvent("5_play_tv", "100001", null, null, null, null, null);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBindSuccess && !mPlaySuccess) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a request still in flight from reaching onNext
        // and touching views of a destroyed activity.
        if (mWechatPublicObserver != null) {
            mWechatPublicObserver.dispose();
            mWechatPublicObserver = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(BindEvent event) {
        if (event != null) {
            //绑定成功
            mHandler.sendEmptyMessage(MSG_SCAN_SUCCESS);
            mBindSuccess = true;
        }
    }

    @Subscribe
    public void onEventMainThread(PlayVideoEvent event) {
        // A null event is ignored; otherwise the flag is set and the activity finishes at once.
        if (event != null) {
            //播放成功
            mPlaySuccess = true;
            finish();
        }
    }

    private void initView() {
        mQrCodeScanSuccessTip = (TextView) findViewById(R.id.qrcode_scan_success_txt_tip);
        mQrCodeScanSuccessTip2 = (TextView) findViewById(R.id.qrcode_scan_success_txt_tip2);
        mQrCodeImage = (ImageView) findViewById(R.id.qrcode_image);
        mQrCodeScanSuccessImage = (ImageView) findViewById(R.id.qrcode_scan_success_image);
    }

    private void initData() {
        getWechatPublic();
    }

    private void getWechatPublic() {
        // The observer is assigned to mWechatPublicObserver inside the call itself, so onDestroy
        // can dispose it.
        NetworkApi.getWechatPublic(DeviceConstant.getInstance().getGID(),
                3,
                Util.getDeviceName(),
                mWechatPublicObserver = new DisposableObserver<WechatPublic>() {
                    @Override
                    public void onNext(WechatPublic response) {
                        Logger.d(TAG, "getWechatPublic(): response = " + response);
                        // A null response does nothing. Only status 200 with a non-null URL loads
                        // the image; a URL that is blank after trimming is skipped silently, and
                        // any other status shows the server's message as a toast.
                        if (response != null) {
                            String qrcodeUrl = response.getData();
                            String message = response.getMessage();
                            int status = response.getStatus();
                            if (status == 200 && qrcodeUrl != null) {
                                if (!qrcodeUrl.trim().equals("")) {
                                    NormalLoadPictrue smallPic = new NormalLoadPictrue(WechatPublicActivity.this);
                                    smallPic.getPicture(qrcodeUrl, mQrCodeImage);
                                    RequestManager.getInstance().onEvent("5_play_tv", "5_play_tvQR", null, null, null, null, null);
                                }


                            } else {
                                ToastUtils.showToast2(WechatPublicActivity.this, message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the QR image stays empty and no message is
                        // shown.
                        Logger.d(TAG, "getWechatPublic(): onError() = " + e.toString());

                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "getWechatPublic(): onComplete()");
                    }
                });
    }

    /**
     * Holds the activity through a WeakReference and drops any message that arrives after get()
     * returns null.
     */
    private class MyHandler extends Handler {
        private WeakReference<WechatPublicActivity> activityReference;

        public MyHandler(WechatPublicActivity activity) {
            activityReference = new WeakReference<WechatPublicActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WechatPublicActivity activity = activityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SCAN_SUCCESS:
                        if (activity.mQrCodeImage != null) {
                            // Fades the code to 20% opacity, then shows the success image and both
                            // tips, each only if its view was found.
                            activity.mQrCodeImage.setAlpha(0.2f);
                        }
                        if (activity.mQrCodeScanSuccessImage != null) {
                            activity.mQrCodeScanSuccessImage.setVisibility(View.VISIBLE);
                        }
                        if (activity.mQrCodeScanSuccessTip != null) {
                            activity.mQrCodeScanSuccessTip.setVisibility(View.VISIBLE);
                        }
                        if (activity.mQrCodeScanSuccessTip2 != null) {
                            activity.mQrCodeScanSuccessTip2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MSG_SCAN_FAILURE:
                        // Hides the success image and tips again but leaves the code's alpha
                        // unchanged.
                        if (activity.mQrCodeScanSuccessImage != null) {
                            activity.mQrCodeScanSuccessImage.setVisibility(View.GONE);
                        }
                        if (activity.mQrCodeScanSuccessTip != null) {
                            activity.mQrCodeScanSuccessTip.setVisibility(View.GONE);
                        }
                        if (activity.mQrCodeScanSuccessTip2 != null) {
                            activity.mQrCodeScanSuccessTip2.setVisibility(View.GONE);
                        }
                    default:
                        break;
                }
            }
        }
    }
}

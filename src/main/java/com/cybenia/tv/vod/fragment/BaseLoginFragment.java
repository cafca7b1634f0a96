/*
 * Base fragment for the QR-code login screens: it inflates the shared scan-login layout, finds the
 * QR image, the descriptions and the scan-success views, and leaves initData, update and
 * setVisibility as log-only hooks that subclasses can override. The lifecycle fixes the order:
 * onCreate creates the handler, onCreateView inflates and binds the views, and onActivityCreated
 * then calls initData. A ScanSuccessEvent from the event bus is handed to the handler, which dims
 * the QR image and shows the success image and tip. updateView puts the screen back into its
 * failure look and ends by calling the setVisibility hook.
 */
package com.cybenia.tv.vod.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.push.event.ScanSuccessEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

/**
 * Common base class for the login fragments,
 * holding the QR code views and the general methods shared by subclasses.
 */
public class BaseLoginFragment extends BaseFragment {

    private static final String TAG = BaseLoginFragment.class.getSimpleName();
    protected Context mContext;
    protected View mView;
    protected TextView mQrCodeDescription;
    private TextView mQrCodeScanSuccessTip;
    protected LinearLayout mQrCodeDescription2;
    protected LinearLayout mQrCodeDescription3;
    private TextView mQrCodeScanSuccessTip2;
    private ImageView mQrCodeScanSuccessImage;
    protected ImageView mQrCodeImage;
    /**
     * Created in onCreate; it holds the fragment only weakly, so queued messages do not keep the
     * fragment alive.
     */
    private MyHandler mHandler;

    /**
     * Message codes that MyHandler switches on; any other code is ignored.
     */
    private static final int MSG_SCAN_SUCCESS = 1;
    private static final int MSG_SCAN_FAILURE = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach()");
        // Kept for subclasses, which may need a Context.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate()");
        // The no-argument Handler constructor binds to the current thread's Looper, which is the
        // main thread during onCreate, so view changes made in handleMessage run on the UI thread.
        mHandler = new MyHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "onCreateView()");
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        mView = inflater.inflate(R.layout.fragment_scan_login, null, false);
        // Must run after the inflate above, because initView looks up every view through mView.
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(TAG, "onActivityCreated()");
        // Runs after onCreateView, so subclass overrides of initData can use the bound views.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView()");
        // Drops the root view reference; the child view fields keep their values until the next
        // onCreateView rebinds them.
        if (mView != null) {
            mView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d(TAG, "onDetach()");
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    /**
     * shows the scan success state when a scan success event arrives
     */
    @Subscribe
    public void onEventMainThread(ScanSuccessEvent event) {
        // An EventBus @Subscribe method with the default thread mode runs on the posting thread,
        // so the UI update goes through the handler rather than touching the views here.
        if(event != null) {
            mHandler.sendEmptyMessage(MSG_SCAN_SUCCESS);
        }
    }

    protected void update() {
        Logger.d(TAG, "update()");
    }

    /**
     * default init data
     */
    protected void initData() {
        Logger.d(TAG, "initData()");
    }

    /**
     * The default visibility of the UI components
     */
    protected void setVisibility() {
        Logger.d(TAG, "setVisibility()");
    }

    /**
     * determine the visibility of the UI components
     */
    protected void updateView() {
        Logger.d(TAG, "updateView()");
        // The alpha check avoids a redundant set; the net effect is that the image always ends at
        // full opacity, which undoes the 0.2 dimming used on scan success.
        if (mQrCodeImage.getAlpha() != 1.0f) {
            mQrCodeImage.setAlpha(1.0f);
        }
        // Replaces the QR bitmap with the failure drawable, so the QR code is no longer shown
        // after this call.
        mQrCodeImage.setImageResource(R.drawable.ic_scan_failure);
        if (mQrCodeScanSuccessImage.getVisibility() == View.VISIBLE) {
            mQrCodeScanSuccessImage.setVisibility(View.GONE);
        }
        if (mQrCodeScanSuccessTip.getVisibility() == View.VISIBLE) {
            mQrCodeScanSuccessTip.setVisibility(View.GONE);
        }
        if (mQrCodeScanSuccessTip2.getVisibility() == View.VISIBLE) {
            mQrCodeScanSuccessTip2.setVisibility(View.GONE);
        }
        // Called last, so a subclass override can change whatever this method has just set.
        setVisibility();
    }

    /**
     * find views
     */
    private void initView() {
        Logger.d(TAG, "initView()");
        // Casts follow the view types in fragment_scan_login; a mismatch there would throw
        // ClassCastException when the view is created.
        mQrCodeDescription2 = (LinearLayout) mView.findViewById(R.id.qrcode_description2);
        mQrCodeDescription3 = (LinearLayout) mView.findViewById(R.id.qrcode_description3);
        mQrCodeImage = (ImageView) mView.findViewById(R.id.qrcode_image);
        mQrCodeScanSuccessImage = (ImageView) mView.findViewById(R.id.qrcode_scan_success_image);
        mQrCodeDescription = (TextView) mView.findViewById(R.id.qrcode_description);
        mQrCodeScanSuccessTip = (TextView) mView.findViewById(R.id.scan_success_tip);
        mQrCodeScanSuccessTip2 = (TextView) mView.findViewById(R.id.scan_success_tip2);
    }

    /**
     * use static inner class, which can avoid memory leak
     */
    private static class MyHandler extends Handler {

        /**
         * get() returns null once the fragment has been garbage-collected, which handleMessage
         * checks before touching any view.
         */
        private WeakReference<BaseLoginFragment> reference;

        public MyHandler(BaseLoginFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment is gone, the message is dropped without any effect.
            BaseLoginFragment fragment = reference.get();
            if(fragment != null) {
                switch (msg.what) {
                    case MSG_SCAN_SUCCESS:
                        // Each view is null-checked because a message can arrive before initView
                        // has run or after the fragment's views were torn down.
                        if (fragment.mQrCodeImage != null) {
                            // Dims the QR code to 20% opacity; updateView restores it to 1.0.
                            fragment.mQrCodeImage.setAlpha(0.2f);
                        }
                        if (fragment.mQrCodeScanSuccessImage != null) {
                            fragment.mQrCodeScanSuccessImage.setVisibility(View.VISIBLE);
                        }
                        if (fragment.mQrCodeScanSuccessTip != null) {
                            fragment.mQrCodeScanSuccessTip.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Failure hides all three success views, including the second tip that success
                    // never shows, and leaves the QR image's alpha unchanged.
                    case MSG_SCAN_FAILURE:
                        if (fragment.mQrCodeScanSuccessImage != null) {
                            fragment.mQrCodeScanSuccessImage.setVisibility(View.GONE);
                        }
                        if (fragment.mQrCodeScanSuccessTip != null) {
                            fragment.mQrCodeScanSuccessTip.setVisibility(View.GONE);
                        }
                        if (fragment.mQrCodeScanSuccessTip2 != null) {
                            fragment.mQrCodeScanSuccessTip2.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

/*
 * A modal exit prompt with exit and cancel buttons and a recommended title, whose poster and name
 * stay hidden until a network response supplies them. The request starts in onCreate, is disposed
 * in onStop and is sent again in onStart if no result arrived. Key handling keeps up and down
 * moves inside the dialog between the buttons and the poster. A click on exit calls the registered
 * listener before dismissing.
 */
package com.cybenia.tv.vod.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.FirstLook;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.widget.CornerTagImageView;

import io.reactivex.observers.DisposableObserver;

public class ExitAppDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ExitAppDialog";

    private Button exitBtn;
    private Button cancelBtn;
    private TextView nameTV;
    private CornerTagImageView descIV;
    /**
     * The recommendation shown; it stays null until a valid response arrives, and both the poster
     * click and the re-fetch check in onStart depend on it.
     */
    private FirstLook.Result result;
    private DisposableObserver<FirstLook> mFirstLookObserver;

    private ExitAppListener mExitAppListener;

    public interface ExitAppListener {
        void exitApp();
    }

    /**
     * The view that held focus when down was last pressed away from the poster, so that up can
     * return to it.
     */
    private View mPreviousFocusedView;

    public ExitAppDialog(Context context) {
        super(context, R.style.ExitAppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_app_dialog);
        exitBtn = (Button) findViewById(R.id.btn_exit);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        nameTV = (TextView) findViewById(R.id.tv_name);
        descIV = (CornerTagImageView) findViewById(R.id.ib_desc);
        exitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        descIV.setOnClickListener(this);

        // Poster and name start hidden, so an empty slot is never shown if the request fails or
        // returns nothing.
        nameTV.setVisibility(View.GONE);
        descIV.setVisibility(View.GONE);
        descIV.setTag(nameTV);

        getData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        exitBtn.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only re-fetches when no result came and the earlier request was disposed, as onStop
        // does, so a request still in flight is not sent twice.
        if (result == null && mFirstLookObserver != null && mFirstLookObserver.isDisposed()) {
            getData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing drops a response that arrives after the dialog stops, so setUI does not run on
        // a hidden dialog.
        if (mFirstLookObserver != null) {
            mFirstLookObserver.dispose();
        }
    }

    private void getData() {
        mFirstLookObserver = new DisposableObserver<FirstLook>() {
            @Override
            public void onNext(FirstLook response) {
                // A response is used only with status 0 and at least one result, and only its
                // first entry is kept; other responses leave the poster hidden.
                if (response != null && response.status == 0 && response.data != null &&
                        response.data.result != null && response.data.result.size() > 0) {
                    result = response.data.result.get(0);
                    setUI(result);
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.d(TAG, "getHomeTab error, error = " + error);
            }

            @Override
            public void onComplete() {

            }
        };
        NetworkApi.getFirstLook(mFirstLookObserver);
    }

    private void setUI(FirstLook.Result data) {
        if (data != null) {
            ImageLoader.getInstance().displayImage(data.tvVerPic, descIV);
            descIV.setCornerType(data.tvIsFee, data.ottFee, data.cornerType);
            nameTV.setText(data.tvName);
            nameTV.setVisibility(View.VISIBLE);
            descIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (exitBtn != null) {
            exitBtn.requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Up on either button is consumed, so focus cannot leave the button row upward. Up from
        // elsewhere, such as the poster, goes back to the remembered view. Down on the poster is
        // consumed, and down from any other view is first remembered and then handled normally.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View currentFocusView = getCurrentFocus();
                if (currentFocusView.getId() == R.id.btn_exit || currentFocusView.getId() == R.id.btn_cancel) {
                    return true;
                } else if (mPreviousFocusedView != null) {
                    mPreviousFocusedView.requestFocus();
                    return true;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                View currentFocusView = getCurrentFocus();
                if (currentFocusView.getId() == R.id.ib_desc) {
                    return true;
                }
                mPreviousFocusedView = currentFocusView;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        // The end event is logged and the listener called only when a listener is set; the dialog
        // is dismissed in either case.
        if (view.equals(exitBtn)) {
            if (mExitAppListener != null) {
                RequestManager.onMccEndEvent();
                mExitAppListener.exitApp();
            }
            dismiss();
        } else if (view.equals(cancelBtn)) {
            dismiss();
        } else if (view.equals(descIV) && result != null) {
            ActivityLauncher.startVideoDetailActivity(getContext(), result.id, 4);
        }

    }

    public void setExitAppListener(ExitAppListener exitAppListener) {
        mExitAppListener = exitAppListener;
    }
}

/*
 * Full-screen exit confirmation dialog that lets the user quit or stay, and fills its content area
 * with either a banner ad image or a row of recommended videos. onCreate wires the views and
 * starts the recommendation request. Each show then runs onShow, which hides the recommendation
 * area, asks the ad loader for a banner and starts a 2000 ms countdown. Whichever finishes first
 * decides the panel: a loaded ad image cancels the countdown and is reported, while a timeout, ad
 * error, missing image URI or image failure reveals the recommendations. The isTimeout and
 * isDismissed flags, shared with the handler and the callbacks, keep late results from changing
 * the views.
 */
package com.cybenia.tv.vod.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sohu.ott.ads.sdk.SdkFactory;
import com.sohu.ott.ads.sdk.iterface.AdCallBack;
import com.sohu.ott.ads.sdk.iterface.IAdsLoadedError;
import com.sohu.ott.ads.sdk.iterface.ILoader;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.RequestComponent;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.ExitRecommendAdapter;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.VideoDetailRecommend;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.valsaro.base.log.LogManager;

import io.reactivex.observers.DisposableObserver;

/**
 * The dialog is its own click, ad, show and dismiss listener, so one instance receives every
 * callback and holds the state they share.
 */
public class ExitAppDialogNew extends Dialog implements View.OnClickListener , AdCallBack,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private static final String TAG = "ExitAppDialog";
    private Button exitBtn;
    private Button continueBtn;
    private ExitAppListener mExitAppListener;
    private ExitPlayerRelativeLayout rootView;
    private RecyclerView recommendList;
    private DraweeController mDraweeController;
    private SimpleDraweeView mSimpleDraweeView;
    /**
     * A new loader is created for each ad request in getExitAdvert and cleared in onDismiss, so an
     * image that finishes loading later does not report the ad.
     */
    private ILoader mLoader;
    /**
     * Ad delivered by the latest onSuccess; onFinalImageSet reads it afterwards to report the
     * impression.
     */
    AdCommon mAdCommon;
    private RelativeLayout exitRecommendLayout;
    private FocusBorderView mFocusBorderView;
    private TextView mSubCategoryView;
    /**
     * Set on dismiss and reset on show; it stops callbacks that arrive after the dialog closed
     * from making the recommendation area visible.
     */
    boolean isDismissed = false;
    /**
     * Set by CountDownHandler once TIMEOUT passes; while it is true, onSuccess ignores any ad that
     * arrives.
     */
    boolean isTimeout = false;
    private CountDownHandler countDownHandler = null;
    private static final int MESSAGE_TIME_OUT = 1024;
    /**
     * Milliseconds used both as the ad loader's own timeout and as the countdown delay, so the two
     * limits run together.
     */
    private static final int TIMEOUT = 2000;

    public ExitAppDialogNew(Context context) {
        super(context, R.style.ExitAppDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_exit);

        // Sizing the window after setContentView makes it fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = (ExitPlayerRelativeLayout) findViewById(R.id.root);
        exitBtn = (Button) rootView.findViewById(R.id.exit_play);
        continueBtn = (Button) rootView.findViewById(R.id.continue_play);
        findViewById(R.id.film_like).setVisibility(View.GONE);
        exitBtn.setText("退出不看了");
        continueBtn.setText("继续逛逛");
        recommendList = (RecyclerView) rootView.findViewById(R.id.exit_recommend_list);
        // Recommendation cards get focus first; the list itself takes focus only if no card can.
        recommendList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an x20 gap to the right of every card; setPersonalRecommendUI counts these
                // gaps when it sizes the list.
                outRect.right = getContext().getResources().getDimensionPixelSize(R.dimen.x20);
            }
        });
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(linearLayoutManager);
        exitRecommendLayout = (RelativeLayout) findViewById(R.id.exit_recommend_layout);

        // Registers the dialog as its own listener, because onShow and onDismiss handle the ad
        // request and the countdown.
        setOnDismissListener(this);
        setOnShowListener(this);
        // The recommendation request starts only here, at creation; later shows reuse whatever
        // list it filled.
        getPersonalRecommendData();

        exitBtn.setOnClickListener(this);
        continueBtn.setOnClickListener(this);

        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.exit_advert_simpleDraweeView);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gives the exit button initial focus once the window exists; show does the same on every
        // later show.
        exitBtn.requestFocus();
    }

    /**
     * Results arrive in the observer; errors are only logged, and the list then gets no adapter.
     */
    private void getPersonalRecommendData() {
        NetworkApi.getPersonalRecommend(DeviceConstant.getGid(getContext()), 0, "2", 4,
                new DisposableObserver<VideoDetailRecommend>() {
                    @Override
                    public void onNext(VideoDetailRecommend value) {
                        Logger.d(TAG, "value = " + value);
                        setPersonalRecommendUI(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError = " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "onComplete");
                    }
                });
    }

    /**
     * A null result, a non-zero status, null data or an empty list leaves the list unchanged.
     */
    private void setPersonalRecommendUI(VideoDetailRecommend personalRecommend) {
        if (personalRecommend != null && personalRecommend.getStatus() == 0
                && personalRecommend.getData() != null) {
            if (personalRecommend.getData().size() > 0) {
                int count = personalRecommend.getData().size();
                ViewGroup.LayoutParams layoutParams = recommendList.getLayoutParams();
                Resources resources = getContext().getResources();
                // Sizes the list to fit its cards exactly: count card widths plus count+1 gaps of
                // x20. For example, 3 items give 3 × x262 + 4 × x20.
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.x262) * count
                        + resources.getDimensionPixelSize(R.dimen.x20) * (count + 1);
                recommendList.setLayoutParams(layoutParams);
                ExitRecommendAdapter adapter = new ExitRecommendAdapter(getContext());
                adapter.setData(personalRecommend, 0);
                adapter.setFocusBorderView(mFocusBorderView);
                recommendList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void show() {
        // Dialog.show creates the views on its first call, so exitBtn is normally set by the time
        // it is checked here.
        super.show();
        if (exitBtn != null) {
            exitBtn.requestFocus();
        }
        // Logs an event on every show; the ad request itself starts in onShow.
        RequestManager.getInstance().onExitAppDialogEvent();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                View focusedView = getCurrentFocus();
                if (focusedView != null
                        && (focusedView.getId() == R.id.btn_exit || focusedView.getId() == R.id.btn_cancel)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The listener is told to exit before the dialog dismisses. With no listener, the dialog
        // just closes, without the partner update or the end event.
        if (v.equals(exitBtn)) {
            RequestManager.getInstance().onClickExitDialogExit();
            if (mExitAppListener != null) {
                RequestManager.getInstance().updateParnerId(String.valueOf(Util.getPartnerNo(getContext())), Util.getPlatformCode(getContext()));
                RequestManager.onMccEndEvent();
                mExitAppListener.exitApp();
            }
            dismiss();
        } else if (v.equals(continueBtn)) {
            dismiss();
            RequestManager.getInstance().onClickExitDialogContinue();
        }
    }

    public void setExitAppListener(ExitAppListener mExitAppListener) {
        this.mExitAppListener = mExitAppListener;
    }

    /**
     * A Dialog keeps one dismiss listener, so a caller who sets another one here replaces this
     * dialog, and its onDismiss cleanup stops running.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Implemented by the owner to carry out the actual app exit when the exit button is clicked.
     */
    public interface ExitAppListener {
        void exitApp();
    }

    /**
     * Builds the banner request with the device id as both guid and tuv, then asks a fresh loader
     * for it; the result comes back through onSuccess or onAdsLoadedError.
     */
    private void getExitAdvert() {
        RequestComponent requestComponent = new RequestComponent();
        String gid = DeviceConstant.getInstance().getGID();
        requestComponent.setGuid(gid);
        requestComponent.setTuv(gid);
        requestComponent.setSite("1");
        requestComponent.setPosCode("15576");
        mLoader = SdkFactory.getInstance().createAdsLoader(getContext());
        mLoader.setTimeOut(TIMEOUT);
        mLoader.requestBannerAd(requestComponent, this);
    }

    /**
     * Acts only if the countdown has not fired. A null image URI falls back to the recommendations
     * at once; otherwise a Fresco controller loads the image into the ad view.
     */
    @Override
    public void onSuccess(AdCommon adCommon) {
        if (!isTimeout) {
            mAdCommon = adCommon;
            String uri = adCommon.getStaticResource();
            if (uri != null) {
                LogManager.d(TAG, uri);
            } else {
                if (!isDismissed) {
                    exitRecommendLayout.setVisibility(View.VISIBLE);
                    mSimpleDraweeView.setVisibility(View.GONE);
                }
                return;
            }
            // Passing the view's current controller lets the builder reuse it instead of always
            // making a new one.
            mDraweeController = Fresco.newDraweeControllerBuilder().setControllerListener(new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    LogManager.d(TAG, "onSubmit");
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // mLoader is null after onDismiss, so an image that lands after the dialog
                    // closed is not reported.
                    if (mLoader != null) {
                        mLoader.reportBannerAd(mAdCommon);
                    }
                    if (countDownHandler != null) {
                        // Cancels the pending timeout so the image just shown is not hidden when
                        // the 2000 ms countdown ends.
                        countDownHandler.removeCallbacksAndMessages(null);
                    }
                    Logger.d(TAG, "Report banner page ads.");
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    LogManager.d(TAG, "onLoadingFailed");
                    // On image failure the recommendations are revealed, but the ad view's
                    // visibility is left as it was.
                    if (!isDismissed) {
                        exitRecommendLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onRelease(String id) {

                }
            }).setOldController(mSimpleDraweeView.getController()).setUri(Uri.parse(uri)).build();
            mSimpleDraweeView.setVisibility(View.VISIBLE);
            mSimpleDraweeView.setController(mDraweeController);
        }
    }

    @Override
    public void onAdsLoadedError(IAdsLoadedError iAdsLoadedError) {
        // A loader error falls back to the recommendations, unless the dialog has already closed.
        LogManager.d(TAG, "onAdsLoadedError");
        if (!isDismissed) {
            exitRecommendLayout.setVisibility(View.VISIBLE);
            mSimpleDraweeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isDismissed = true;
        mLoader = null;
        mSimpleDraweeView.setVisibility(View.GONE);
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LoginUserInformationHelper mHelper = LoginUserInformationHelper.getHelper(getContext());
        boolean skipBannerAd = false;
        if (mHelper.getIsLogin()) {
            if (mHelper.isVip()) {
            }
        }
        if (!skipBannerAd) {
            isTimeout = false;
            isDismissed = false;
            // Recommendations stay hidden while the ad is pending, so the ad slot gets the first
            // chance to fill the area.
            exitRecommendLayout.setVisibility(View.GONE);
            getExitAdvert();
            // A new handler is made on every show; onDismiss removed and nulled the previous one.
            countDownHandler = new CountDownHandler(this);
            countDownHandler.sendEmptyMessageDelayed(MESSAGE_TIME_OUT, TIMEOUT);
        } else {
            exitRecommendLayout.setVisibility(View.VISIBLE);
            mSimpleDraweeView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the thread that created it. On MESSAGE_TIME_OUT it switches the panel to
     * recommendations and sets isTimeout, so a later onSuccess is ignored.
     */
    public static class CountDownHandler extends Handler {

        private ExitAppDialogNew exitAppDialogNew;

        public CountDownHandler(ExitAppDialogNew exitAppDialogNew) {
            this.exitAppDialogNew = exitAppDialogNew;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TIME_OUT:
                    Logger.d(TAG, "MESSAGE_TIME_OUT");
                    exitAppDialogNew.isTimeout = true;
                    exitAppDialogNew.exitRecommendLayout.setVisibility(View.VISIBLE);
                    exitAppDialogNew.mSimpleDraweeView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

}

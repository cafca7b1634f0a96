/*
 * Runs a timed log-report screen: tapping the start button saves the start time and a running flag
 * in preferences, starts the timing service and schedules one delayed network request whose reply
 * is only logged. TimingEvent objects arriving through the event bus either carry an elapsed time,
 * shown as a running counter, or a finish flag, which ends the run. Both kinds are forwarded to
 * mHandler, which updates the views. When a run is stopped or finished, refreshView builds a
 * problem id from the device GID and the saved start time, loads a QR code image for it and swaps
 * the first container for a second one showing the report details.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.app.SohuAppUtil;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.push.event.TimingEvent;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.utils.FormatUtils;
import com.cybenia.tv.vod.utils.NormalLoadPictrue;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * Each button tap and each TimingEvent changes isTiming, and the views are redrawn to match it.
 * The same flag is also written to preferences, so a recreated activity resumes showing a running
 * report.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = FeedbackActivity.class.getSimpleName();
    private TextView mStart;
    private TextView mTimeView;
    /**
     * Elapsed time from the latest TimingEvent, or the "timing" preference on restore, displayed
     * through FormatUtils.formatDate4.
     */
    private long mTime;
    private boolean isTiming;
    private static final int MSG_REFRESH_TIME_VIEW = 1;
    private static final int MSG_REFRESH_VIEW = 2;
    /**
     * Stays empty until refreshView runs; it is then the GID followed by the report start time.
     */
    private String mLogId = "";
    /**
     * Report start in epoch milliseconds, persisted under "report_time" so refreshView can read it
     * back.
     */
    private long mReportTime;
    private boolean isTimeFinish;
    private RelativeLayout mContainer1;
    private RelativeLayout mContainer2;
    private ImageView mQrCodeImage;
	private TextView mMessageTitle;
	private TextView mContent1;
	private TextView mContent2;
	private TextView mContent3;
	private TextView mContent4;
	/**
	 * Used for both width and height of the requested QR code image.
	 */
	private static final int QRCODE_PICTURE_SIZE = 400;
	private String mQrCodeImageUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
		RequestManager.getInstance().onEvent("5_feedback", "100001", null, null, null, null, null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // On the result screen (second container visible, first hidden) Back returns to
                // the first container and consumes the key; in every other case the default
                // handling runs.
                if (mContainer1.getVisibility() != View.VISIBLE && mContainer2.getVisibility() == View.VISIBLE) {
                    mContainer1.setVisibility(View.VISIBLE);
                    mContainer2.setVisibility(View.GONE);
                    result = true;
                } else {
                    result = super.onKeyUp(keyCode, event);
                }
                break;
            }
            default: {
                result = super.onKeyUp(keyCode, event);
                break;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.start: {
                // The button toggles: a running report is stopped, otherwise a new one starts.
                if (isTiming) {
                    isTiming = false;
                    // refreshView must run before the stop event is logged, because it reloads
                    // mReportTime and computes mLogId, which the event sends.
                    refreshView();
					SohuAppUtil.stopTimingService(this);
					RequestManager.getInstance().onEvent("5_feedback", "5_feedback_stop_btn_click", mLogId, DeviceConstant.getInstance().getGID(),
							FormatUtils.formatDate5(mReportTime), "V" + Util.getVersionName(this), null);
                } else {
                    isTiming = true;
					mReportTime = System.currentTimeMillis();
					// Persisted so the start time survives recreation and refreshView reads the
					// same value later.
					PrefUtil.putLong(this, "report_time", mReportTime);
                    mStart.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_btn_stop));
                    mTimeView.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_reporting) + " 00 : 00 : 00");
                    mTimeView.setVisibility(View.VISIBLE);
					SohuAppUtil.startTimingService(this);
                    requestIpInfo();
					RequestManager.getInstance().onEvent("5_feedback", "5_feedback_start_btn_click", null, null, null, null, null);
                }
				// Saved after either branch so initView can restore the running state on the next
				// launch.
				PrefUtil.putBoolean(this, "is_timing", isTiming);
                break;
            }
        }
    }
    /**
     * Kept so that a new start can cancel a timer that has not fired yet.
     */
    Disposable getIpDisposable;
    private void requestIpInfo() {
        if(getIpDisposable!=null&&!getIpDisposable.isDisposed()){
            getIpDisposable.dispose();
        }
        // Waits 5 seconds on the io scheduler, then issues one asynchronous GET with 10-second
        // connect, read and write timeouts. The reply is only written to the log, and errors from
        // the timer are dropped by the empty error consumer.
        getIpDisposable = Observable.timer(5, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        AppLogger.d("request ipInfo");
                        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                                .connectTimeout(10, TimeUnit.SECONDS)
                                .readTimeout(10,TimeUnit.SECONDS)
                                .writeTimeout(10,TimeUnit.SECONDS)
                                .build();
                        Request request = new Request.Builder().url("http://ipinfo-service.example/ipinfo").build();
                        Call call = mOkHttpClient.newCall(request);
                        call.enqueue(new okhttp3.Callback() {

                            @Override
                            public void onFailure(Call call, IOException e) {
                                AppLogger.w("print ipInfo failed");
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                // string() reads the whole body and releases it, so only
                                // unsuccessful responses need an explicit close.
                                if (response.isSuccessful()) {
                                    String ipContent = response.body().string();
                                    AppLogger.i(ipContent);
                                } else {
                                    response.close();
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

	@Override
	protected boolean isEventBusAvailable() {
		// Opts this activity into event bus delivery, which the TimingEvent subscriber below
		// relies on.
		return true;
	}

    @Subscribe
    public void onEventMainThread(TimingEvent event) {
        // Null events are ignored. UI work is posted to mHandler rather than done here, so view
        // updates run through the handler's message queue.
        if (event != null) {
            isTimeFinish = event.getFinish();
            if (isTimeFinish) {
                isTiming = false;
                mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
            } else {
                mTime = event.getTime();
                mHandler.sendEmptyMessage(MSG_REFRESH_TIME_VIEW);
            }
        }
    }
    private void initView() {
        mContainer1 = (RelativeLayout) findViewById(R.id.container1);
        mContainer2 = (RelativeLayout) findViewById(R.id.container2);
        mQrCodeImage = (ImageView) findViewById(R.id.qrcode_image);
        mMessageTitle = (TextView) findViewById(R.id.message_title);
        mStart = (TextView) findViewById(R.id.start);
        mTimeView = (TextView) findViewById(R.id.time);
        mContent1 = (TextView) findViewById(R.id.content1);
        mContent2 = (TextView) findViewById(R.id.content2);
        mContent3 = (TextView) findViewById(R.id.content3);
        mContent4 = (TextView) findViewById(R.id.content4);

		String header = getApplicationContext().getResources().getString(R.string.txt_activity_feedback_message_title_before);
		String end = getApplicationContext().getResources().getString(R.string.txt_activity_feedback_message_title_after);
		// Reporting duration in minutes
		int time = 30;
		int hours = time / 60;
		int minutes = time % 60;
		StringBuilder timeMessage = new StringBuilder();
		if (hours == 0) {
			timeMessage.append(header).append(time).append("分钟").append(end);
		} else if (hours > 0) {
			if (minutes == 0) {
				timeMessage.append(header).append(hours).append("小时").append(end);
			} else {
				timeMessage.append(header).append(hours).append("小时").append(minutes).append("分钟").append(end);
			}
		}
		mMessageTitle.setText(timeMessage.toString());

        // Restores a run still in progress from preferences; the counter starts from the last
        // stored "timing" value (0 if absent) until the next event arrives.
        isTiming = PrefUtil.getBoolean(this, "is_timing", false);
        if (isTiming) {
            mTime = PrefUtil.getLong(this, "timing", 0);
            mStart.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_btn_stop));
            refreshTimeView();
            mTimeView.setVisibility(View.VISIBLE);
        }

        mStart.setOnClickListener(this);
    }

    /**
     * Currently does nothing; onCreate calls it after initView.
     */
    private void initData() {

    }

    private void refreshView() {
		// A missing preference gives 0. The id is string concatenation, e.g. GID "abc" and time
		// 1000 give "abc1000".
		mReportTime = PrefUtil.getLong(this, "report_time", 0);
		long uid = mReportTime;
		mLogId = DeviceConstant.getInstance().getGID() + uid;
        mStart.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_btn_start));
        mTimeView.setVisibility(View.GONE);
		// Requests a 400 by 400 QR code for this device and problem id, then loads it
		// asynchronously into mQrCodeImage.
		mQrCodeImageUrl = UrlWrapper.getFeedbackQrCodeUrl(QRCODE_PICTURE_SIZE, QRCODE_PICTURE_SIZE,
				DeviceConstant.getInstance().getGID(), mLogId, "", 2);
		new NormalLoadPictrue(this).getPicture(mQrCodeImageUrl, mQrCodeImage);
		RequestManager.getInstance().onEvent("5_feedback", "5_feedback_QR", null, null, null, null, null);
		// Fills the detail lines with app version, formatted start time, GID and problem id,
		// matching the values sent with the stop event.
		mContent1.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_vertion) + "V" + Util.getVersionName(this));
		mContent2.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_report_time) + FormatUtils.formatDate5(mReportTime));
		mContent3.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_gid) + DeviceConstant.getGid(this));
		mContent4.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_problem_id) + mLogId);

        // Shows the result screen; Back in onKeyUp reverses this swap.
        mContainer1.setVisibility(View.GONE);
        mContainer2.setVisibility(View.VISIBLE);
    }

    private void refreshTimeView() {
        if (mTimeView != null) {
            // Null check guards calls that may arrive before initView has assigned the view.
            mTimeView.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_reporting) + FormatUtils.formatDate4(mTime));
        }
    }

    private void refreshStartView() {
        if (mStart != null) {
            CharSequence content = mStart.getText();
            // Only rewrites the label when it differs, so every tick ensures the button reads
            // "stop" without redundant setText calls.
            if (content != null && !getApplicationContext().getResources().getString(R.string.txt_activity_feedback_btn_stop).equals(content.toString())) {
                mStart.setText(getApplicationContext().getResources().getString(R.string.txt_activity_feedback_btn_stop));
            }
        }
    }

    /**
     * Dispatches the two message codes posted by onEventMainThread: a tick refreshes the button
     * label and counter, a finish rebuilds the result screen.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_REFRESH_TIME_VIEW: {
                    refreshStartView();
                    refreshTimeView();
                    break;
                }
                case MSG_REFRESH_VIEW: {
                    refreshView();
                    break;
                }
            }
        }
    };
}

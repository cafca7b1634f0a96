/*
 * Shows one welfare activity and lets the user take its award. The event id from the intent is
 * read once in onCreate. loadDetail runs on every onResume, so coming back from the login screen
 * re-fetches the detail, and a successful take re-fetches it as well. showDetail then shows either
 * the card number, when the user already holds one, or a take button that is enabled only while
 * awards are left. takeAward posts the take request and on success calls loadDetail again, which
 * swaps the button for the card number.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.WelfareDetailModel;
import com.cybenia.tv.vod.lib.model.WelfareRequireModel;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FrescoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * One welfare activity: poster, description, period and awards left, and the take button, which
 * turns into the user's card number once the award is taken.
 */
public class WelfareDetailActivity extends BaseActivity {

    private View mContentView;
    private View mErrorView;
    private LoadingView mLoadingView;
    private SimpleDraweeView mPosterView;
    private TextView mNameView;
    private TextView mTimeView;
    private TextView mLeftView;
    private TextView mDescView;
    private TextView mCardnoView;
    private TextView mTakeButton;
    private LoginUserInformationHelper mHelper;
    /**
     * Read from the event_id extra, 0 if absent. It is sent both with the detail request and as
     * activityId when taking.
     */
    private int mEventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_detail);
        mHelper = LoginUserInformationHelper.getHelper(this);
        mEventId = getIntent().getIntExtra("event_id", 0);
        mContentView = findViewById(R.id.parent);
        mErrorView = findViewById(R.id.err_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mPosterView = (SimpleDraweeView) findViewById(R.id.welfare_poster);
        mNameView = (TextView) findViewById(R.id.welfare_name);
        mTimeView = (TextView) findViewById(R.id.welfare_time);
        mLeftView = (TextView) findViewById(R.id.welfare_left);
        mDescView = (TextView) findViewById(R.id.welfare_desc);
        mCardnoView = (TextView) findViewById(R.id.welfare_cardno);
        mTakeButton = (TextView) findViewById(R.id.btn_welfare_take);
        mTakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAward();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the page after login.
        loadDetail();
    }

    private void loadDetail() {
        mLoadingView.setVisibility(View.VISIBLE);
        // When logged out, the passport is empty but the detail is still requested, so the page
        // shows before sign-in.
        NetworkApi.getWelfareDetails(mEventId, mHelper.getIsLogin() ? mHelper.getLoginPassport() : "",
                new Observer<WelfareDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WelfareDetailModel value) {
                        mLoadingView.setVisibility(View.GONE);
                        // A null body, a non-zero status or missing data all count as failure.
                        if (value == null || value.status != 0 || value.data == null) {
                            showError();
                        } else {
                            showDetail(value.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.e("loadDetail(): onError()--" + e.getMessage());
                        mLoadingView.setVisibility(View.GONE);
                        showError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showError() {
        // INVISIBLE rather than GONE keeps the content's space in the layout.
        mContentView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void showDetail(WelfareDetailModel.DataEntity data) {
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        FrescoUtils.setAndResizeImage(mPosterView, data.poster, 0, 0);
        mNameView.setText(data.name);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // Start and end are epoch milliseconds, shown at day precision in yyyy.MM.dd form and
        // joined by a dash.
        mTimeView.setText(format.format(new Date(data.startTime)) + " - " + format.format(new Date(data.endTime)));
        // The left and total counts are the two arguments of the string resource.
        mLeftView.setText(getString(R.string.welfare_left_count, data.leftCount, data.totalCount));
        mDescView.setText(data.description);
        // A non-empty card number means the award is already taken, so the number replaces the
        // button.
        if (data.cardno != null && data.cardno.length() > 0) {
            mCardnoView.setText(getString(R.string.welfare_cardno, data.cardno));
            mCardnoView.setVisibility(View.VISIBLE);
            mTakeButton.setVisibility(View.GONE);
        } else {
            mCardnoView.setVisibility(View.GONE);
            mTakeButton.setVisibility(View.VISIBLE);
            // With no awards left the button is still shown, but disabled.
            mTakeButton.setEnabled(data.leftCount > 0);
            mTakeButton.requestFocus();
        }
    }

    private void takeAward() {
        // When logged out, login opens and nothing is requested; onResume reloads the detail once
        // the user returns.
        if (!mHelper.getIsLogin()) {
            ActivityLauncher.startLoginActivity(this);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("passport", mHelper.getLoginPassport());
        params.put("token", mHelper.getLoginToken());
        params.put("activityId", String.valueOf(mEventId));
        NetworkApi.getWelfareRequireUrl(params, new Observer<WelfareRequireModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WelfareRequireModel value) {
                if (value == null || value.status != 0 || value.data == null) {
                    // Shows the server's message when there is one, otherwise the generic failure
                    // string.
                    ToastUtils.showToast(WelfareDetailActivity.this, value != null && value.message != null
                            ? value.message : getString(R.string.welfare_take_fail));
                } else {
                    // On success the page reloads, so the card number appears in place of the
                    // button.
                    loadDetail();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(WelfareDetailActivity.this, getString(R.string.welfare_take_fail));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

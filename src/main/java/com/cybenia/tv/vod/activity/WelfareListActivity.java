/*
 * Shows welfare activities as a horizontal poster row and lets the user take an award. refreshDate
 * runs on every onResume: it fetches the list by passport (empty when logged out) and keeps the
 * request's Disposable so onPause can cancel a pending fetch. mSelectedPos, set from the focused
 * row, is the state shared by the background, the card-number label, the take button and
 * requesetWelfare. Pressing OK on a row opens that activity's detail instead. A successful take
 * toasts the card number and calls refreshDate, so the row rebinds with fresh counts.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.ListWelfareModel;
import com.cybenia.tv.vod.lib.model.WelfareRequireModel;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.ToastUtils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FocusUtil;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.BaseItemDecoration;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.view.ListWelfareView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Welfare (free award) activities: a row of posters; the focused one fills the background and
 * shows its card number if the user took it. OK opens the activity's detail, the take button takes
 * the focused activity's award, and "my welfare" lists the awards taken.
 */
public class WelfareListActivity extends BaseActivity implements ListWelfareView<ListWelfareModel.DataEntity.ActivityListEntity> {

    private View mContentView;
    private View mErrorView;
    private LoadingView mLoadingView;
    private SimpleDraweeView mBackgroundView;
    private TextView mCardnoView;
    private RecyclerView mListView;
    private FocusBorderView mFocusBorderView;
    private WelfareAdapter mAdapter;
    private LoginUserInformationHelper mHelper;
    /**
     * Adapter position of the last focused row. It starts at 0, so before any row gains focus the
     * first item is the one shown or taken.
     */
    private int mSelectedPos;
    /**
     * Set in onSubscribe of the list request and disposed in onPause; only the latest request is
     * held.
     */
    private Disposable mListDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_list);
        mHelper = LoginUserInformationHelper.getHelper(this);
        mContentView = findViewById(R.id.parent);
        mErrorView = findViewById(R.id.err_view);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mBackgroundView = (SimpleDraweeView) findViewById(R.id.welfare_bg);
        mCardnoView = (TextView) findViewById(R.id.welfare_cardno);
        mListView = (RecyclerView) findViewById(R.id.list);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mListView.addItemDecoration(new BaseItemDecoration(getResources().getDimensionPixelSize(R.dimen.x30)));
        mAdapter = new WelfareAdapter();
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_welfare_take).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focused item's type is read here; requesetWelfare looks the item up again by
                // mSelectedPos to get its id.
                ListWelfareModel.DataEntity.ActivityListEntity item = mAdapter.getItem(mSelectedPos);
                if (item != null) {
                    requesetWelfare(item.type);
                }
            }
        });
        findViewById(R.id.btn_welfare_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startWelfareHistoryActivity(WelfareListActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume refetches, which also refreshes card numbers after coming back from the
        // detail screen or login.
        refreshDate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the list request is cancelled here; take requests are not held and can still
        // finish.
        if (mListDisposable != null) {
            mListDisposable.dispose();
        }
    }

    @Override
    public void showCardno(boolean isShow) {
        ListWelfareModel.DataEntity.ActivityListEntity item = mAdapter.getItem(mSelectedPos);
        // cardno is checked through toString(), so any non-null value with non-empty text counts.
        // Otherwise the label goes INVISIBLE and keeps its space.
        if (isShow && item != null && item.cardno != null && item.cardno.toString().length() > 0) {
            mCardnoView.setText(getString(R.string.welfare_cardno, item.cardno.toString()));
            mCardnoView.setVisibility(View.VISIBLE);
        } else {
            mCardnoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError() {
        mLoadingView.setVisibility(View.GONE);
        mContentView.setVisibility(View.INVISIBLE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void add(List<ListWelfareModel.DataEntity.ActivityListEntity> datas) {
        mAdapter.setItems(datas);
    }

    /**
     * Loads the activity list again (the user's card numbers change after taking an award).
     */
    @Override
    public void refreshDate() {
        showLoading();
        NetworkApi.getWelfareEventList(getPassport(), new Observer<ListWelfareModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                mListDisposable = d;
            }

            @Override
            public void onNext(ListWelfareModel value) {
                // A null body, missing data or an empty activity list is handled the same way as a
                // failed request.
                if (value == null || value.data == null || value.data.activityList == null
                        || value.data.activityList.size() == 0) {
                    // Qualified call: inside the Observer, an unqualified onError would resolve to
                    // the Observer's own onError(Throwable), which takes an argument.
                    WelfareListActivity.this.onError();
                    return;
                }
                hideLoading();
                add(value.data.activityList);
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("refreshDate(): onError()--" + e.getMessage());
                WelfareListActivity.this.onError();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void setBackground(String backgroundUrl) {
        FrescoUtils.setAndResizeImage(mBackgroundView, backgroundUrl, 0, 0);
    }

    /**
     * Takes the focused activity's award; a logged-out user signs in first.
     */
    @Override
    public void requesetWelfare(int type) {
        // The item comes from mSelectedPos; type only fills the type parameter.
        ListWelfareModel.DataEntity.ActivityListEntity item = mAdapter.getItem(mSelectedPos);
        if (item == null) {
            return;
        }
        // When logged out, login opens and nothing is sent; onResume refetches the list on return.
        if (!mHelper.getIsLogin()) {
            ActivityLauncher.startLoginActivity(this);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("passport", mHelper.getLoginPassport());
        params.put("token", mHelper.getLoginToken());
        // activityId is the item's id, while type is the value passed in, which the take button
        // reads from the same item.
        params.put("activityId", String.valueOf(item.id));
        params.put("type", String.valueOf(type));
        NetworkApi.getWelfareRequireUrl(params, new Observer<WelfareRequireModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WelfareRequireModel value) {
                onWelfareRequireResponse(value);
            }

            @Override
            public void onError(Throwable e) {
                onWelfareRequireErr(getString(R.string.welfare_take_fail));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onWelfareRequireErr(String err) {
        ToastUtils.showToast(this, err);
    }

    @Override
    public void onWelfareRequireResponse(WelfareRequireModel response) {
        if (response == null || response.status != 0 || response.data == null) {
            // A null response, a non-zero status or missing data fails with the server's message
            // when it has one, otherwise with the generic failure text.
            onWelfareRequireErr(response != null && response.message != null ? response.message : getString(R.string.welfare_take_fail));
            return;
        }
        // The new card number is toasted, then the list reloads so the focused poster's label can
        // show it.
        ToastUtils.showToast(this, getString(R.string.welfare_cardno, response.data.cardno));
        refreshDate();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    private String getPassport() {
        // Logged-out users get an empty passport, so the list still loads for browsing.
        return mHelper.getIsLogin() ? mHelper.getLoginPassport() : "";
    }

    private class WelfareAdapter extends RecyclerView.Adapter<WelfareAdapter.ViewHolder> {
        private List<ListWelfareModel.DataEntity.ActivityListEntity> mItems = new ArrayList<>();
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

        void setItems(List<ListWelfareModel.DataEntity.ActivityListEntity> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        ListWelfareModel.DataEntity.ActivityListEntity getItem(int position) {
            // Out-of-range positions, including RecyclerView.NO_POSITION (-1) from
            // getAdapterPosition, give null; every caller checks for null.
            return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welfare_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ListWelfareModel.DataEntity.ActivityListEntity item = mItems.get(position);
            holder.titleView.setText(item.name);
            // The subtitle joins the left/total count string and the end date, two spaces apart.
            holder.subTitleView.setText(getString(R.string.welfare_left_count, item.leftCount, item.totalCount)
                    + "  " + mDateFormat.format(new Date(item.endTime)));
            FrescoUtils.setAndResizeImage(holder.imageView, item.poster, 0, 0);
            // After a reload the previously focused position takes focus again, unless focus is
            // already inside the list.
            if (position == mSelectedPos && !mListView.hasFocus()) {
                holder.itemView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imageView;
            TextView titleView;
            TextView subTitleView;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                subTitleView = (TextView) itemView.findViewById(R.id.item_sub_title);
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Focus is the only thing that changes mSelectedPos, so the take
                            // button acts on the last poster focused before the button.
                            mSelectedPos = getAdapterPosition();
                            ListWelfareModel.DataEntity.ActivityListEntity item = getItem(mSelectedPos);
                            if (item != null) {
                                setBackground(item.poster);
                            }
                            // Runs after mSelectedPos is updated, so the label shows the card
                            // number of the newly focused item.
                            showCardno(true);
                            mFocusBorderView.setFocusView(v);
                            FocusUtil.setFocusAnimator(v, mFocusBorderView);
                        } else {
                            mFocusBorderView.setUnFocusView(v);
                            FocusUtil.setUnFocusAnimator(v);
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because rows are recycled and
                        // rebound.
                        ListWelfareModel.DataEntity.ActivityListEntity item = getItem(getAdapterPosition());
                        if (item != null) {
                            ActivityLauncher.startWelfarDetailyActivity(WelfareListActivity.this, item.id);
                        }
                    }
                });
            }
        }
    }
}

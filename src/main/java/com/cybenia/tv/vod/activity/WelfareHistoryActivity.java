/*
 * Lists the awards the signed-in user has taken. onCreate wires a vertical list and a focus
 * border, and opens login if nobody is signed in. onResume then either fetches the history by
 * passport or shows a sign-in hint. A response leads to one of three outcomes: a data-error hint,
 * an empty-history hint, or a list filled through the inner adapter. The error view also serves as
 * the empty state, with its hint text swapped for each case.
 */
package com.cybenia.tv.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.model.WelfareHistoryModel;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.FocusBorderView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The awards the logged-in user took: activity name, card number and when it was taken. A
 * logged-out user is sent to sign in.
 */
public class WelfareHistoryActivity extends BaseActivity {

    private View mContentView;
    private View mErrorView;
    /**
     * Hint text inside the error view; showEmpty rewrites it for each empty or error case.
     */
    private TextView mErrorHint;
    private LoadingView mLoadingView;
    private RecyclerView mListView;
    private FocusBorderView mFocusBorderView;
    private HistoryAdapter mAdapter;
    private LoginUserInformationHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_history);
        mHelper = LoginUserInformationHelper.getHelper(this);
        mContentView = findViewById(R.id.parent);
        mErrorView = findViewById(R.id.err_view);
        mErrorHint = (TextView) mErrorView.findViewById(R.id.error_hint);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mListView = (RecyclerView) findViewById(R.id.list);
        mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HistoryAdapter();
        mListView.setAdapter(mAdapter);
        // Login is opened only from here. onResume runs again when the user returns and loads the
        // history if login succeeded.
        if (!mHelper.getIsLogin()) {
            ActivityLauncher.startLoginActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the list appears once login finishes, without recreating the
        // activity.
        if (mHelper.getIsLogin()) {
            loadHistory();
        } else {
            showEmpty(getString(R.string.welfare_need_login));
        }
    }

    private void loadHistory() {
        mLoadingView.setVisibility(View.VISIBLE);
        NetworkApi.getWelfareHistoryList(mHelper.getLoginPassport(), new Observer<WelfareHistoryModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WelfareHistoryModel value) {
                mLoadingView.setVisibility(View.GONE);
                // A failed response and an empty award list get different hints: data error versus
                // no history.
                if (value == null || value.status != 0 || value.data == null) {
                    showEmpty(getString(R.string.data_err));
                } else if (value.data.awardList == null || value.data.awardList.size() == 0) {
                    showEmpty(getString(R.string.welfare_history_empty));
                } else {
                    mErrorView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                    // setItems stores this list object itself as the adapter's items.
                    mAdapter.setItems(value.data.awardList);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppLogger.e("loadHistory(): onError()--" + e.getMessage());
                mLoadingView.setVisibility(View.GONE);
                showEmpty(getString(R.string.data_err));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showEmpty(String hint) {
        // The content is hidden, not removed, so its space stays in the layout.
        mContentView.setVisibility(View.INVISIBLE);
        mErrorHint.setText(hint);
        mErrorView.setVisibility(View.VISIBLE);
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        private List<WelfareHistoryModel.DataEntity.AwardEntity> mItems = new ArrayList<>();
        /**
         * One formatter per adapter, reused for every row; takeTime is in epoch milliseconds and
         * is shown to the minute.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);

        void setItems(List<WelfareHistoryModel.DataEntity.AwardEntity> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.welfare_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            WelfareHistoryModel.DataEntity.AwardEntity item = mItems.get(position);
            holder.nameView.setText(item.name);
            // The card number uses the same welfare_cardno string as the detail screen.
            holder.cardnoView.setText(getString(R.string.welfare_cardno, item.cardno));
            holder.timeView.setText(mDateFormat.format(new Date(item.takeTime)));
            // Row 0 takes focus only while nothing in the list is focused, so a later rebind of
            // row 0 does not pull focus away from another row.
            if (position == 0 && !mListView.hasFocus()) {
                holder.itemView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            TextView cardnoView;
            TextView timeView;

            ViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.item_title);
                cardnoView = (TextView) itemView.findViewById(R.id.item_sub_title);
                timeView = (TextView) itemView.findViewById(R.id.item_time);
                // The shared focus border follows whichever row gains focus and is cleared from a
                // row that loses it.
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            mFocusBorderView.setFocusView(v);
                        } else {
                            mFocusBorderView.setUnFocusView(v);
                        }
                    }
                });
            }
        }
    }
}

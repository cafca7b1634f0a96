/*
 * Shows a row of label cards from NetworkApi.getAllLabel, followed by a "more" tile, and keeps the
 * cards updated while the fragment is resumed. onViewCreated loads with INIT to build the row.
 * Every onResume after the first reloads with UPDATE_RESUME, and each onResume starts
 * UPDATE_SCHEDULE reloads through UpdateHandler, repeating every getUpdateDelay() while
 * mNeedUpdate is set. onPause clears that flag and any pending messages. An update rebinds the
 * cards in place when the card count is unchanged; otherwise only a resume update rebuilds the
 * row, keeping focus by child index.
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

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.AllLabel;
import com.cybenia.tv.vod.ui.AllLabelItemView;
import com.cybenia.tv.vod.ui.LabelScaleFocusChangeListener;
import com.cybenia.tv.vod.ui.ScaleFocusChangeListener;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.FocusBorderView;
import com.cybenia.tv.vod.widget.HomeScrollView;
import com.cybenia.tv.vod.widget.HomeWithLabelLayout;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeAllLabelFragment extends HomeWithScrollFragment {

    private static final String TAG = "HomeAllLabelFragment";
    /**
     * These values serve both as Handler message codes and as the request type that
     * getAllLabelData's observer uses to route its response.
     */
    private static final int INIT = 0;
    private static final int UPDATE_SCHEDULE = 1;
    private static final int UPDATE_RESUME = 2;
    /**
     * Set in onAttach and used to build views and start activities, so these need the fragment to
     * be attached.
     */
    private Context mContext;
    private HomeWithLabelLayout mHomeWithLabelLayout;
    private FocusBorderView mFocusBorderView;
    private ScaleFocusChangeListener mScaleFocusChangeListener;
    /**
     * The list the current cards were last built or rebound from, which updateScheduleUI compares
     * new responses against.
     */
    private ArrayList<AllLabel.LabelItem> mLabelItemList;
    /**
     * True until the first onResume, which skips a reload because onViewCreated already issues the
     * INIT request.
     */
    private boolean mFirst;
    private UpdateHandler mUpdateHandler;
    /**
     * Read by UpdateHandler after each scheduled reload: only while this is true does it post the
     * next one.
     */
    private boolean mNeedUpdate = false;

    public HomeAllLabelFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUpdateHandler = new UpdateHandler(this);
        mFirst = true;
        setUpdateDelay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_all_label, container, false);
        mHorizontalScrollView = (HomeScrollView) mRootView.findViewById(R.id.scroll_view);
        mHomeWithLabelLayout = (HomeWithLabelLayout) mRootView.findViewById(R.id.home_layout);
        mFocusBorderView = (FocusBorderView) mRootView.findViewById(R.id.fragment_item_focus);
        mScaleFocusChangeListener = new LabelScaleFocusChangeListener();
        mScaleFocusChangeListener.setFocusBorderView(mFocusBorderView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAllLabelData(INIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        mNeedUpdate = true;
        // The first resume only clears the flag; every later resume reloads in UPDATE_RESUME mode.
        if(mFirst) {
            mFirst = false;
        } else {
            getAllLabelData(UPDATE_RESUME);
        }
        // Starts the periodic chain on every resume, and each tick then posts the next one itself.
        mUpdateHandler.sendEmptyMessageDelayed(UPDATE_SCHEDULE,getUpdateDelay());
    }

    @Override
    public void onPause() {
        super.onPause();
        mNeedUpdate = false;
        // Dropping all pending messages stops the next tick, and clearing the flag keeps a tick
        // already running from posting another.
        mUpdateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A null response or null data reaches initUI(null) only for INIT, which shows the error
     * state; update requests ignore bad responses and errors so the current row stays.
     */
    private void getAllLabelData(final int type) {
        NetworkApi.getAllLabel(6, 3, new DisposableObserver<AllLabel>() {
            @Override
            public void onNext(AllLabel response) {
                Logger.d(TAG,"response = " + response);
                if(response == null || response.data == null) {
                    if(type == INIT) {
                        initUI(null);
                    }
                    return;
                }

                if(type == INIT) {
                    initUI(response);
                } else if(type == UPDATE_SCHEDULE) {
                    // A scheduled update whose counts differ gets false back and changes nothing;
                    // only the resume path rebuilds.
                    updateScheduleUI(response);
                } else if(type == UPDATE_RESUME) {
                    updateResumeUI(response);
                }

            }

            @Override
            public void onError(Throwable error) {
                Logger.d(TAG,"getAllLabelData error, error = " + error.toString());
                if(type == INIT) {
                    initUI(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Null entries make no card, so a card's child index can be lower than its list index; the
     * click passes the list index i as pos. Each card is x410 by y768, the first with the home
     * left margin and the rest with the item margin. The "more" tile is appended last with an x6
     * gap and the home margin on its right. The mPosition check runs after both branches.
     */
    private void initUI(final AllLabel allLabel) {
        if (getActivity() == null) return;
        hideLoadingView();
        if(allLabel == null || allLabel.data == null || allLabel.data.result == null || allLabel.data.result.size() <= 0) {
            mHorizontalScrollView.setVisibility(View.GONE);
            showErrorTV();
        } else {
            ArrayList<AllLabel.LabelItem> labelItemList = allLabel.data.result;
            mLabelItemList = labelItemList;
            for(int i = 0; i < labelItemList.size(); i++) {
                final AllLabel.LabelItem labelItem = labelItemList.get(i);
                if(labelItem != null) {
                    final AllLabelItemView itemView = new AllLabelItemView(mContext);
                    itemView.setBackgroundResource(R.drawable.recommend_item_selector);
                    itemView.setFocusable(true);
                    itemView.setOnFocusChangeListener(mScaleFocusChangeListener);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.x410),
                            (int)mContext.getResources().getDimension(R.dimen.y768));
                    if (i == 0) {
                        layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.home_fragment_margin_left);
                    } else {
                        layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.home_fragment_item_margin_left);
                    }
                    mHomeWithLabelLayout.addItemView(itemView, layoutParams);

                    itemView.setUI(labelItem);
                    
                    final int pos = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ActivityLauncher.startListVideoActivity(mContext, mChannelId, labelItem.id, pos);
                        }
                    });
                }
            }
            //add more label
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.fragment_all_label_more);
            imageView.setBackgroundResource(R.drawable.recommend_item_selector);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setFocusable(true);
            imageView.setOnFocusChangeListener(mScaleFocusChangeListener);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startGridListTagActivity(mContext, mChannelId);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.x410),
                    (int)mContext.getResources().getDimension(R.dimen.y768));
            layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.x6);
            layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.home_fragment_margin_left);
            mHomeWithLabelLayout.addItemView(imageView, layoutParams);
        }

        // Only when this fragment's position equals mFirstContentPos is the first child handed to
        // showActivityContent.
        if (mPosition == mFirstContentPos) {
            showActivityContent(mHomeWithLabelLayout.getChildAt(0));
        }
    }

    /**
     * Returns false only when both the new and stored lists are non-empty and their sizes or
     * non-null card counts differ. Otherwise it returns true, after rebinding or when there was
     * nothing to do. For example, five stored cards and five new entries with one null give card
     * counts 5 and 4, so the result is false.
     */
    private boolean updateScheduleUI(AllLabel allLabel) {
        if(getActivity() == null) return true;

        if(allLabel == null || allLabel.data == null || allLabel.data.result == null || allLabel.data.result.size() <= 0) {

            return true;
        }

        ArrayList<AllLabel.LabelItem> labelItemList = allLabel.data.result;
        if(mLabelItemList == null || mLabelItemList.size() <= 0) {

            return true;
        }

        if(labelItemList.size() != mLabelItemList.size()
                || countCards(labelItemList) != countCards(mLabelItemList)) {
            return false;
        }

        // Stored before the rebind so the next comparison uses this response.
        mLabelItemList = labelItemList;
        int childIndex = 0;
        for (int i = 0; i < labelItemList.size(); i++) {
            // Equal card counts mean the label cards are the first children, in list order with
            // null entries skipped, and the "more" tile comes after them.
            if (labelItemList.get(i) == null) {
                continue;
            }
            AllLabelItemView itemView = (AllLabelItemView) mHomeWithLabelLayout.getChildAt(childIndex++);
            itemView.setUI(labelItemList.get(i));
        }

        return true;
    }

    /**
     * Counts the non-null entries, which equals the number of label cards initUI creates from that
     * list.
     */
    private static int countCards(ArrayList<AllLabel.LabelItem> list) {
        int count = 0;
        for (AllLabel.LabelItem item : list) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * On a count mismatch it records which child held focus, rebuilds the row, and moves focus to
     * the same index. If the row got shorter, the index is lowered to the last child, the "more"
     * tile. For example, focus on child 6 with a new row of 4 children goes to child 3.
     */
    private void updateResumeUI(AllLabel allLabel) {
        if(!updateScheduleUI(allLabel)) {
            int preFocusIndex = -1, i;
            for (i = 0; i < mHomeWithLabelLayout.getChildCount(); i++) {
                View view = mHomeWithLabelLayout.getChildAt(i);
                if (view.hasFocus()) {
                    preFocusIndex = i;
                    break;
                }
            }
            // initUI only appends, so the old children must be cleared first or the new cards
            // would follow the old ones.
            mHomeWithLabelLayout.removeAllViews();
            initUI(allLabel);
            if (preFocusIndex != -1) {
                if(preFocusIndex >= mHomeWithLabelLayout.getChildCount()) {
                    preFocusIndex = mHomeWithLabelLayout.getChildCount() - 1;
                    mHomeWithLabelLayout.getChildAt(preFocusIndex).requestFocus();
                }
                mHomeWithLabelLayout.getChildAt(preFocusIndex).requestFocus();
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so delayed messages do not keep it in memory,
     * and each message is ignored once the fragment has been collected.
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<HomeAllLabelFragment> fragmentWeakReference;

        public UpdateHandler(HomeAllLabelFragment fragment) {
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeAllLabelFragment fragment = fragmentWeakReference.get();
            if (fragment == null) return;

            switch (msg.what) {
                case UPDATE_SCHEDULE:
                    // Requests data first, then reposts only while the fragment is resumed, which
                    // keeps the repeat going at one tick per delay.
                    fragment.getAllLabelData(UPDATE_SCHEDULE);
                    if(fragment.mNeedUpdate) {
                        this.sendEmptyMessageDelayed(UPDATE_SCHEDULE, fragment.getUpdateDelay());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

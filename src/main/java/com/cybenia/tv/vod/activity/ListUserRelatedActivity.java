/*
 * Hosts a two-pane user-centre screen: a column of six focusable menu items on the left and a
 * fragment area on the right that shows the user's own page, the consume record, or one shared
 * list fragment for history, collection, booked and favor. Focus and intent changes pick a tag;
 * updateRightContentData posts it through mHandler, and handleRightCtn turns it into a fragment
 * swap plus a tab-click report. mLeftSelectedTag is the shared state between the focus listeners,
 * the key handlers and the handler message. The code treats each tag as the item's child index
 * inside list_left_hfc.
 */
package com.cybenia.tv.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.customview.LoadingView;
import com.cybenia.tv.vod.fragment.ConsumeRecordFragment;
import com.cybenia.tv.vod.fragment.HistoryFavorCollectionFragment;
import com.cybenia.tv.vod.fragment.MyUserFragment;
import com.cybenia.tv.vod.lib.base.BaseFragment;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.LogoutEvent;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.utils.FrescoUtils;
import com.cybenia.tv.vod.view.FocusBorderView;

import org.greenrobot.eventbus.Subscribe;

public class ListUserRelatedActivity extends BaseFragmentActivity {

    /**
     * Only message type mHandler sends; arg1 carries the left-item tag to show.
     */
    private static final int MSG_UPDATE = 1;

    /**
     * Values read from the "left_index" intent extra; they are used both as view tags and as child
     * indices in list_left_hfc.
     */
    public static final int LIST_INDEX_MY = 1;
    public static final int LIST_INDEX_HISTORY = 2;
    public static final int LIST_INDEX_COLLECTION = 3;
    public static final int LIST_INDEX_BOOKED = 4;
    public static final int LIST_INDEX_FAVOR = 5;
    public static final int LIST_INDEX_CONSUME_RECORD = 6;

    /**
     * Tag of the item whose content the right pane shows or is about to show; the focus listener
     * sets it synchronously, before the delayed update message runs.
     */
    private int mLeftSelectedTag;

    /**
     * Internal selectors for transferFragment; separate from the LIST_INDEX values because four
     * tags share FRAGMENT_HFC.
     */
    private static final int FRAGMENT_HFC = 1;
    private static final int FRAGMENT_MY = 2;
    private static final int FRAGMENT_CONSUME = 3;

    /**
     * Fragment currently placed in frame_right_ctn; transferFragment compares against it to decide
     * between reusing it and replacing it.
     */
    private BaseFragment mBaseFragment;
    private HistoryFavorCollectionFragment mHfcFragment;
    private MyUserFragment mMyFragment;
    private ConsumeRecordFragment mConsumeRecordFragment;

    private HistoryFavorCollectionListHandler mHandler;
    private FocusBorderView mFocusBorderView;
    private SimpleDraweeView sdv_hfc_user_icon;
    private LinearLayout parent_view;
    private LoadingView mParentLoadingView;
    private LinearLayout list_left_hfc;
    private RelativeLayout item_my;
    private RelativeLayout item_consume_record;
    private RelativeLayout item_history;
    private RelativeLayout item_collection;
    private RelativeLayout item_booked;
    private RelativeLayout item_favor;

    private LoginUserInformationHelper mHelper;
    /**
     * Login state at the last onPause, compared in onResume to detect a login that happened while
     * the screen was hidden.
     */
    private boolean isLoginOnPause;
    public static final int SPAN_COUNT = 5;
    /**
     * Gates the tab-click reports in handleRightCtn; it is set true at the end of onCreate and
     * onNewIntent and never cleared here.
     */
    private boolean isReportClick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_user_related);

        // With no extra, the "my" item (tag 1) is selected.
        mLeftSelectedTag = getIntent().getIntExtra("left_index", LIST_INDEX_MY);
        mHandler = new HistoryFavorCollectionListHandler();
        mHfcFragment = new HistoryFavorCollectionFragment();
        mMyFragment = new MyUserFragment();
        mConsumeRecordFragment = new ConsumeRecordFragment();
        // initView needs mHfcFragment to exist already, because it hands the fragment the focus
        // border view.
        initView();
        initData();
        RequestManager.getInstance().onListUserRelatedActivityExposureEvent();
        focusLeftItem(mLeftSelectedTag);
        isReportClick = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent the activity was first
        // started with.
        setIntent(intent);
        int leftIndex = getIntent().getIntExtra("left_index", LIST_INDEX_MY);
        // Focusing the item fires its focus listener, which schedules the right-pane change when
        // the tag differs from the current one.
        focusLeftItem(leftIndex);
        RequestManager.getInstance().onListUserRelatedActivityExposureEvent();
        isReportClick = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only on a logged-out to logged-in transition. isLoginOnPause starts false, so
        // the first resume after onCreate also reloads when the user is logged in; that cancels
        // any still-pending update from initData.
        if (!isLoginOnPause && mHelper.getIsLogin()) {
            focusLeftItem(mLeftSelectedTag);
            updateRightContentData(mLeftSelectedTag, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded here so onResume can tell whether login happened while this screen was away.
        isLoginOnPause = mHelper.getIsLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending or delayed MSG_UPDATE so handleRightCtn cannot run and touch
            // fragments after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mHelper = null;
        mBaseFragment = null;
        mHfcFragment = null;
        mMyFragment = null;
        mConsumeRecordFragment = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the full-screen loading view is shown, every key-up is swallowed.
        if (mParentLoadingView.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            // Favor is not in this check, so MENU and BACK reach the list fragment only on the
            // history, booked and collection tabs; the fragment's true return means it handled the
            // key itself.
            if (mLeftSelectedTag == LIST_INDEX_HISTORY || mLeftSelectedTag == LIST_INDEX_BOOKED
                    || mLeftSelectedTag == LIST_INDEX_COLLECTION) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    if (mHfcFragment.updateRecordItemView(true)) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mHfcFragment.updateRecordItemView(false)) {
                        return true;
                    }
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean isEventBusAvailable() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        AppLogger.d("onEventMainThread(LoginSuccessEvent event)");
        if (event != null) {
            setUserIcon();
        }
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        AppLogger.d("onEventMainThread(LogoutEvent event)");
        if (event != null) {
            // The icon is cleared and the list fragment's cached data reset, so the logged-out
            // screen does not keep showing the previous user's lists.
            sdv_hfc_user_icon.setImageURI("");
            if (mHfcFragment != null) {
                mHfcFragment.resetCachedListData();
            }
        }
    }

    public int getLeftSelectedTag() {
        return mLeftSelectedTag;
    }

    public void showParentLoadingView() {
        // Hides the whole two-pane layout, so key-ups are swallowed by onKeyUp until
        // hideParentLoadingView runs.
        parent_view.setVisibility(View.GONE);
        mParentLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideParentLoadingView() {
        // Restores focus and rebuilds the right pane directly, without the handler delay, for the
        // current tag.
        focusLeftItem(mLeftSelectedTag);
        parent_view.setVisibility(View.VISIBLE);
        mParentLoadingView.setVisibility(View.GONE);
        handleRightCtn(mLeftSelectedTag);
    }

    public void focusLeftItem(int leftSelectedTag) {
        // getChildAt returns null for an index outside the child range, so an unknown tag from the
        // intent does nothing.
        if (list_left_hfc.getChildAt(leftSelectedTag) != null) {
            list_left_hfc.getChildAt(leftSelectedTag).requestFocus();
        }
    }

    private void initView() {
        mFocusBorderView = (FocusBorderView) findViewById(R.id.focus_border_view);
        // The list fragment receives the activity's shared focus border view before it is ever
        // attached.
        mHfcFragment.setFocusBorderView(mFocusBorderView);
        parent_view = (LinearLayout) findViewById(R.id.layout_parent_view);
        mParentLoadingView = (LoadingView) findViewById(R.id.parent_loading_view);
        sdv_hfc_user_icon = (SimpleDraweeView) findViewById(R.id.sdv_hfc_user_icon);
        list_left_hfc = (LinearLayout) findViewById(R.id.list_left_ctn);

        item_my = (RelativeLayout) findViewById(R.id.item_my);
        TextView tv_my = (TextView) item_my.findViewById(R.id.tv_item_hfc_left);
        tv_my.setText(getResources().getString(R.string.txt_activity_user_related_my));
        ImageView iv_my = (ImageView) item_my.findViewById(R.id.iv_item_hfc_left);
        iv_my.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_my_selector));
        // The tag is read back as an Integer in the focus listener and routed through
        // handleRightCtn.
        item_my.setTag(LIST_INDEX_MY);

        item_consume_record = (RelativeLayout) findViewById(R.id.item_purchase);
        TextView tv_purchase = (TextView) item_consume_record.findViewById(R.id.tv_item_hfc_left);
        tv_purchase.setText(getResources().getString(R.string.txt_activity_user_related_consume_record));
        ImageView iv_purchase = (ImageView) item_consume_record.findViewById(R.id.iv_item_hfc_left);
        iv_purchase.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_consume_selector));
        item_consume_record.setTag(LIST_INDEX_CONSUME_RECORD);

        item_history = (RelativeLayout) findViewById(R.id.item_history);
        TextView tv_history = (TextView) item_history.findViewById(R.id.tv_item_hfc_left);
        tv_history.setText(getResources().getString(R.string.txt_activity_user_related_history));
        ImageView iv_history = (ImageView) item_history.findViewById(R.id.iv_item_hfc_left);
        iv_history.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_history_selector));
        item_history.setTag(LIST_INDEX_HISTORY);

        item_collection = (RelativeLayout) findViewById(R.id.item_collection);
        TextView tv_collection = (TextView) item_collection.findViewById(R.id.tv_item_hfc_left);
        tv_collection.setText(getResources().getString(R.string.txt_activity_user_related_collection));
        ImageView iv_collection = (ImageView) item_collection.findViewById(R.id.iv_item_hfc_left);
        iv_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collection_selector));
        item_collection.setTag(LIST_INDEX_COLLECTION);

        item_booked = (RelativeLayout) findViewById(R.id.item_booked);
        TextView tv_booked = (TextView) item_booked.findViewById(R.id.tv_item_hfc_left);
        tv_booked.setText(getResources().getString(R.string.txt_activity_user_related_booked));
        ImageView iv_booked = (ImageView) item_booked.findViewById(R.id.iv_item_hfc_left);
        iv_booked.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_booked_selector));
        item_booked.setTag(LIST_INDEX_BOOKED);

        item_favor = (RelativeLayout) findViewById(R.id.item_favor);
        TextView tv_favor = (TextView) item_favor.findViewById(R.id.tv_item_hfc_left);
        tv_favor.setText(getResources().getString(R.string.txt_activity_user_related_favor));
        ImageView iv_favor = (ImageView) item_favor.findViewById(R.id.iv_item_hfc_left);
        iv_favor.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_favor_selector));
        item_favor.setTag(LIST_INDEX_FAVOR);

        // Only RelativeLayout children get listeners, so other children of the column are left as
        // they are.
        int childCount = list_left_hfc.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View tmpView = list_left_hfc.getChildAt(i);
                if (tmpView instanceof RelativeLayout) {
                    tmpView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // Relies on each item layout holding icon, label and focus indicator
                            // at child positions 0, 1 and 2.
                            final ImageView tmpIv = (ImageView) (((RelativeLayout) tmpView).getChildAt(0));
                            final TextView tmpTv = (TextView) (((RelativeLayout) tmpView).getChildAt(1));
                            final ImageView tmpIvFocus = (ImageView) (((RelativeLayout) tmpView).getChildAt(2));
                            if (hasFocus) {
                                tmpIvFocus.setVisibility(View.VISIBLE);
                                tmpTv.setSelected(hasFocus);
                                tmpIv.setSelected(hasFocus);

                                int tag = (int) (tmpView.getTag());

                                // Posting with a 300 ms delay means that when focus moves quickly
                                // down the column, each new focus cancels the previous message and
                                // only the last item's content loads; for example, three presses
                                // within 300 ms build only one fragment.
                                if (hasFocus && mLeftSelectedTag != tag) {
                                    updateRightContentData(tag, true);
                                }

                                // The old tag is used as a child index to clear its selected look.
                                // The check skips this when the newly focused view is that same
                                // child. Selection is not cleared on focus loss, so the item stays
                                // highlighted while focus is in the right pane.
                                if (mLeftSelectedTag > 0 && mLeftSelectedTag <= 6) {
                                    if (mLeftSelectedTag != list_left_hfc.indexOfChild(view)) {
                                        list_left_hfc.getChildAt(mLeftSelectedTag).findViewById(R.id.tv_item_hfc_left)
                                                .setSelected(false);
                                        list_left_hfc.getChildAt(mLeftSelectedTag).findViewById(R.id.iv_item_hfc_left)
                                                .setSelected(false);
                                    }
                                }
                                // Updated after the delayed message is posted, so transferFragment
                                // later reads the new tag through mLeftSelectedTag.
                                mLeftSelectedTag = tag;
                            } else {
                                // On losing focus only the focus indicator hides; the selected
                                // state of the label and icon is kept.
                                tmpIvFocus.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                    tmpView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            boolean isConsumed = false;
                            // Right on any item except "my" moves focus into the right pane and
                            // consumes the key. Right on "my" is not consumed, so default focus
                            // search handles it.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                                int index = list_left_hfc.indexOfChild(tmpView);
                                if (index != LIST_INDEX_MY) {
                                    if (index == LIST_INDEX_CONSUME_RECORD) {
                                        mConsumeRecordFragment.requestFocusAtPos(0);
                                    } else {
                                        if (index == LIST_INDEX_HISTORY || index == LIST_INDEX_COLLECTION ||
                                                index == LIST_INDEX_FAVOR || index == LIST_INDEX_BOOKED) {
                                            // The list fragment places the focus itself.
                                            mHfcFragment.focusChildViewAtPos();
                                        }
                                    }
                                    isConsumed = true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // Down is checked on both key actions. Away from the last item it
                                // clears the list fragment's delete view and lets normal focus
                                // movement happen.
                                if (list_left_hfc.indexOfChild(tmpView) != list_left_hfc.getChildCount() - 1) {
                                    mHfcFragment.updateDeleteView(false);
                                } else {
                                    // On the last item the shake plays once per press (on
                                    // ACTION_DOWN), and both actions are consumed so focus cannot
                                    // leave the column.
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        list_left_hfc.getFocusedChild().startAnimation(AnimationUtils.
                                                loadAnimation(ListUserRelatedActivity.this, R.anim.shake_y));
                                    }
                                    isConsumed = true;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Index LIST_INDEX_MY is treated as the top of the column: Up
                                // there shakes and is consumed, and Up elsewhere clears the delete
                                // view and passes through.
                                if (list_left_hfc.indexOfChild(tmpView) != LIST_INDEX_MY) {
                                    mHfcFragment.updateDeleteView(false);
                                } else {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                        list_left_hfc.getFocusedChild().startAnimation(AnimationUtils.
                                                loadAnimation(ListUserRelatedActivity.this, R.anim.shake_y));
                                    }
                                    isConsumed = true;
                                }
                            }

                            return isConsumed;
                        }
                    });
                }
            }
        }
    }

    private void initData() {
        // The helper must be set before setUserIcon, which skips loading when mHelper is null.
        mHelper = LoginUserInformationHelper.getHelper(this);
        setUserIcon();

        // Posted without delay so the initial pane is built on the next main-loop pass, after
        // onCreate has set isReportClick.
        updateRightContentData(mLeftSelectedTag, false);
    }

    private void updateRightContentData(int tag, boolean isPostDelay) {
        // Clearing every pending message makes the newest request win, so at most one update is
        // queued at a time.
        mHandler.removeCallbacksAndMessages(null);
        Message message = new Message();
        message.what = MSG_UPDATE;
        message.arg1 = tag;
        mHandler.removeMessages(MSG_UPDATE);
        if (isPostDelay) {
            // Immediate sends are used for initial load and resume; the delay is only for focus
            // navigation.
            mHandler.sendMessageDelayed(message, 300);
        } else {
            mHandler.sendMessage(message);
        }
    }

    private void handleRightCtn(int tag) {
        switch (tag) {
            // Each case swaps to the matching fragment and, when isReportClick is set, sends that
            // tab's click report.
            case LIST_INDEX_MY:
                transferFragment(FRAGMENT_MY);
                if (isReportClick) {
                    RequestManager.getInstance().onMyUserListTabClickEvent();
                }
                break;
            case LIST_INDEX_HISTORY:
                transferFragment(FRAGMENT_HFC);
                // Leaving or entering a list tab always turns the fragment's delete mode off.
                mHfcFragment.isDeleteItem(false);
                if (isReportClick) {
                    RequestManager.getInstance().onHistoryListTabClickEvent();
                }
                break;
            case LIST_INDEX_COLLECTION:
                transferFragment(FRAGMENT_HFC);
                mHfcFragment.isDeleteItem(false);
                if (isReportClick) {
                    RequestManager.getInstance().onCollectionListTabClickEvent();
                }
                break;
            case LIST_INDEX_BOOKED:
                transferFragment(FRAGMENT_HFC);
                mHfcFragment.isDeleteItem(false);
                if (isReportClick) {
                    RequestManager.getInstance().onBookedListTabClickEvent();
                }
                break;
            case LIST_INDEX_FAVOR:
                transferFragment(FRAGMENT_HFC);
                mHfcFragment.isDeleteItem(false);
                if (isReportClick) {
                    RequestManager.getInstance().onFavorListTabClickEvent();
                }
                break;
            case LIST_INDEX_CONSUME_RECORD:
                transferFragment(FRAGMENT_CONSUME);
                if (isReportClick) {
                    RequestManager.getInstance().onConsumeRecordListTabClickEvent();
                }
                break;
            default:
                break;
        }
    }

    private void transferFragment(int fragmentIndex) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment logicFragment = null;
        switch (fragmentIndex) {
            case FRAGMENT_HFC:
                // When the list fragment is already showing, only its tab changes and no
                // transaction is made; after a replace it gets no changeTab call here.
                if (mBaseFragment instanceof HistoryFavorCollectionFragment) {
                    mHfcFragment.changeTab(mLeftSelectedTag);
                    return;
                } else {
                    logicFragment = mHfcFragment;
                }
                break;
            case FRAGMENT_MY:
                // The "my" fragment is always replaced, even when it is already the current one.
                logicFragment = mMyFragment;
                break;
            case FRAGMENT_CONSUME:
                if (mBaseFragment instanceof ConsumeRecordFragment) {
                    // Returning to an already-shown consume record reloads its data instead of
                    // replacing the fragment.
                    mConsumeRecordFragment.initData();
                    return;
                } else {
                    logicFragment = mConsumeRecordFragment;
                }
                break;
        }

        if (logicFragment != null) {
            mBaseFragment = logicFragment;
            // commitAllowingStateLoss lets a late handler message commit even after state has been
            // saved; the commit is skipped once the activity is finishing, though mBaseFragment is
            // still updated.
            if (!isFinishing()) {
                fragmentManager.beginTransaction()
                        .replace(R.id.frame_right_ctn, mBaseFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void setUserIcon() {
        if (sdv_hfc_user_icon != null) {
            // Loads the login photo resized to the x130 by y130 dimension resources; with no
            // helper or no photo, the current image is left unchanged.
            if (mHelper != null && mHelper.getLoginPhoto() != null) {
                FrescoUtils.setAndResizeImage(sdv_hfc_user_icon, mHelper.getLoginPhoto(),
                        getResources().getDimensionPixelSize(R.dimen.x130),
                        getResources().getDimensionPixelSize(R.dimen.y130));
            }
        }
    }

    /**
     * Non-static inner handler tied to the thread that created it in onCreate, so handleRightCtn
     * runs on the main thread; onDestroy empties its queue.
     */
    private class HistoryFavorCollectionListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE:
                    handleRightCtn(msg.arg1);
                    break;
            }
        }
    }
}

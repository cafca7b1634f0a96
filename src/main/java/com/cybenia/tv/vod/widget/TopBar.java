/*
 * Builds a TV top bar of search, user, VIP and message controls, inflated from a layout and wired
 * to one shared click, one focus and one key listener. Focus moves among the search button, the
 * userview and vip_view buttons and the message view. The avatar and VIP image variants are made
 * unfocusable and are only switched between visible and invisible, by updateUserView and
 * updateVipImage, according to login and VIP state. While attached to a window the bar receives
 * EventBus events and passes new push messages to the message view. A host registers a
 * TopBarFocusController; the controller's activity class sets the parent code sent with each click
 * report and changes how D-pad right behaves on the message view.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.activity.GridListTagActivityNew;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.LabelGridListActivity;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.log.AppLogger;
import com.cybenia.tv.vod.lib.push.event.LoginSuccessEvent;
import com.cybenia.tv.vod.lib.push.event.LogoutEvent;
import com.cybenia.tv.vod.lib.push.event.TopBarMessageEvent;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.FrescoUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopBar extends RelativeLayout{
    /**
     * Slot numbers shared by getChildViewIndex and focusChildView, so a host can record which
     * control had focus and restore it later.
     */
    public static final int INDEX_SEARCH_BUTTON = 0;
    public static final int INDEX_USER_BUTTON = 1;
    public static final int INDEX_VIP_BUTTON = 2;
    public static final int INDEX_MESSAGE_VIEW = 3;

    /**
     * Host screen codes chosen in setTopBarFocusListener from the controller's class and sent with
     * every click report.
     */
    public static final int PARENT_VIEW_HOME = 1;
    public static final int PARENT_VIEW_VIDEO = 2;
    public static final int PARENT_VIEW_TAG = 3;
    public static final int PARENT_VIEW_LABEL = 4;

    private WeakReference<Context> mContext;
    private LoginUserInformationHelper mHelper;

    private ImageButton btn_search;
    private ImageButton mUserview;
    private SimpleDraweeView btn_userview;
    private ImageButton btn_vip;

    private ImageButton btn_userview_default;
    private ImageButton btn_vip_default;
    private ImageButton mVipView;
    private HomeMessageView homeMessageView;
    private TextView tv_vip;

    private ImageView search_btn_focus_iv;
    private ImageView user_btn_focus_iv;
    private ImageView vip_btn_focus_iv;

    /**
     * Set by setTopBarFocusListener and cleared on detach; the key listener hands D-pad down
     * presses to it.
     */
    private TopBarFocusController mTopBarFocusController;

    /**
     * One of the PARENT_VIEW_ codes, or 0 until a controller of a recognised class is set.
     */
    private int mParentViewIndex;

    public TopBar(Context context) {
        super(context);
        mContext = new WeakReference<>(context);
        mHelper = LoginUserInformationHelper.getHelper(mContext.get());
        initView();
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = new WeakReference<>(context);
        mHelper = LoginUserInformationHelper.getHelper(mContext.get());
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the subscriber methods below only
        // run while the bar is attached.
        EventBus.getDefault().register(this);
        // Each attach reports one top bar exposure.
        RequestManager.getInstance().onTopBarExposureEvent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // With the controller gone, D-pad down is left unhandled until setTopBarFocusListener is
        // called again.
        mTopBarFocusController = null;
    }

    /**
     * The login and logout handlers only log; the avatar and VIP views change only when a caller
     * runs updateUserView, updateVipImage or updateVipText.
     */
    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        AppLogger.d("onEventMainThread(LoginSuccessEvent event)");
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event) {
        AppLogger.d("onEventMainThread(LogoutEvent event)");
    }

    @Subscribe
    public void onEventMainThread(TopBarMessageEvent event) {
        AppLogger.d("onEventMainThread(TopBarMessageEvent event)");
        if(event != null && event.getPushMessageData() != null) {
            final PushMessageData pushMessageData = event.getPushMessageData();
            post(new Runnable() {
                @Override
                public void run() {
                    if(homeMessageView != null) {
                        homeMessageView.showNewPushMessage(pushMessageData);
                    }
                }
            });
        }
    }

    /**
     * Every user variant maps to slot 1 and every VIP variant to slot 2, whichever image is
     * showing. For example, the avatar btn_userview gives 1, the same as mUserview. Any view that
     * is not part of the bar gives -1.
     */
    public int getChildViewIndex(View view) {
        int index = -1;
        if(view == btn_search) {
            index = 0;
        }  else if(view == mUserview || view == btn_userview  || view == btn_userview_default) {
            index = 1;
        } else if(view == mVipView || view == btn_vip  || view == btn_vip_default) {
            index = 2;
        } else if(view == homeMessageView) {
            index = 3;
        }
        return index;
    }

    /**
     * Inverse of getChildViewIndex, but it always focuses the focusable button for a slot, never
     * an image variant. -1 and any index above 3 are ignored.
     */
    public void focusChildView(int index) {
        if(index >= 0) {
            switch (index) {
                case INDEX_SEARCH_BUTTON:
                    btn_search.requestFocus();
                    break;
                case INDEX_USER_BUTTON:
                    mUserview.requestFocus();
                    break;
                case INDEX_VIP_BUTTON:
                    mVipView.requestFocus();
                    break;
                case INDEX_MESSAGE_VIEW:
                    homeMessageView.requestFocus();
                    break;
            }
        }
    }

    /**
     * GONE, so the message view also gives up its layout space; nothing in this class makes it
     * visible again.
     */
    public void hideMessageView() {
        homeMessageView.setVisibility(View.GONE);
    }

    public void updateMessageView() {
        homeMessageView.showMessageData();
    }

    public void updateUserView() {
        if(mHelper.getIsLogin()) {
            btn_userview_default.setVisibility(View.INVISIBLE);
            btn_userview.setVisibility(View.VISIBLE);
            String headIconUrl = LoginUserInformationHelper.getHelper(mContext.get()).getLoginPhoto();
            if(headIconUrl != null && !headIconUrl.trim().equals("")) {
                // Decoded at the x48 by y48 dimension size instead of the photo's full size.
                FrescoUtils.setAndResizeImage(btn_userview, headIconUrl, getResources().getDimensionPixelOffset(R.dimen.x48), getResources().getDimensionPixelOffset(R.dimen.y48));
            }
        }else {
            btn_userview.setVisibility(View.INVISIBLE);
            btn_userview_default.setVisibility(View.VISIBLE);
            String defaultHeadIconUrl = "res://" +
                    getResources().getResourcePackageName(R.drawable.home_login_unfocused) +
                    "/" +
                    R.drawable.home_login_unfocused;
            btn_userview.setImageURI(defaultHeadIconUrl);
            btn_userview.setTag(defaultHeadIconUrl);
        }
    }

    /**
     * VIP users see the renew label, everyone else the join label.
     */
    public void updateVipText() {
        if(mHelper.isVip()) {
            tv_vip.setText("续费会员");
        }else {
            tv_vip.setText("开会员");
        }
    }

    public void updateVipImage() {
        if(mHelper.isVip()) {
            btn_vip.setVisibility(View.VISIBLE);
            btn_vip_default.setVisibility(View.INVISIBLE);
        }else {
            btn_vip.setVisibility(View.INVISIBLE);
            btn_vip_default.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The controller's runtime class picks mParentViewIndex. A controller of any other class, or
     * null, keeps the previous code. The home code also lets D-pad right on the message view go
     * unhandled instead of shaking.
     */
    public void setTopBarFocusListener(TopBarFocusController controller) {
        mTopBarFocusController = controller;
        if(mTopBarFocusController instanceof HomeActivity) {
            mParentViewIndex = PARENT_VIEW_HOME;
        } else if(mTopBarFocusController instanceof GridListActivityNew) {
            mParentViewIndex = PARENT_VIEW_VIDEO;
        } else if(mTopBarFocusController instanceof GridListTagActivityNew) {
            mParentViewIndex = PARENT_VIEW_TAG;
        } else if(mTopBarFocusController instanceof LabelGridListActivity) {
            mParentViewIndex = PARENT_VIEW_LABEL;
        }
    }

    /**
     * Called on D-pad down from a top bar control; returning true marks the key as handled.
     */
    public interface TopBarFocusController {
        boolean onFocusDown();
    }

    /**
     * Must run before any other method, since every child field is looked up here. The image
     * variants are made unfocusable so D-pad focus lands on the userview and vip_view buttons.
     */
    private void initView() {
        LayoutInflater.from(mContext.get()).inflate(R.layout.layout_top_bar, this, true);

        btn_search = (ImageButton) findViewById(R.id.btn_search);

        btn_userview = (SimpleDraweeView) findViewById(R.id.btn_userview);
        btn_userview.setFocusable(false);
        mUserview = (ImageButton) findViewById(R.id.userview);

        btn_vip = (ImageButton) findViewById(R.id.btn_vip);
        btn_vip.setFocusable(false);

        btn_userview_default = (ImageButton) findViewById(R.id.btn_userview_default);
        btn_userview_default.setFocusable(false);
        btn_vip_default = (ImageButton) findViewById(R.id.btn_vip_default);
        btn_vip_default.setFocusable(false);

        mVipView = (ImageButton) findViewById(R.id.vip_view);

        // Each listener is a single instance shared by several controls, and it branches on the
        // view id.
        TopBarClickListener clickListener = new TopBarClickListener();
        btn_search.setOnClickListener(clickListener);

        mUserview.setOnClickListener(clickListener);
        mVipView.setOnClickListener(clickListener);

        TopBarFocusListener focusListener = new TopBarFocusListener();
        btn_search.setOnFocusChangeListener(focusListener);

        mUserview.setOnFocusChangeListener(focusListener);
        mVipView.setOnFocusChangeListener(focusListener);

        TopBarKeyListener keyListener = new TopBarKeyListener();
        btn_search.setOnKeyListener(keyListener);
        mUserview.setOnKeyListener(keyListener);
        mVipView.setOnKeyListener(keyListener);

        search_btn_focus_iv = (ImageView) findViewById(R.id.search_btn_focus_iv);
        user_btn_focus_iv = (ImageView) findViewById(R.id.user_btn_focus_iv);
        vip_btn_focus_iv = (ImageView) findViewById(R.id.vip_btn_focus_iv);

        tv_vip = (TextView) findViewById(R.id.tv_vip);
        homeMessageView = (HomeMessageView) findViewById(R.id.homeMessageView);
        // The message view gets only the key listener, with no click or focus listener here.
        homeMessageView.setOnKeyListener(keyListener);
    }

    /**
     * Every click first checks the network. When offline it opens the network dialog and skips
     * both the navigation and the click report. On the user controls, a logged-in user gets the
     * user-related list with argument 1 and everyone else gets the login screen.
     */
    private class TopBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(!NetworkUtils.isConnected(mContext.get())) {
                ActivityLauncher.startNetworkDialogActivity(mContext.get());
                return;
            }
            switch (v.getId()) {
                case R.id.btn_search:
                    ActivityLauncher.startSearchActivity(mContext.get());
                    RequestManager.getInstance().onTopBarSearchClickEvent(mParentViewIndex);
                    break;
                case R.id.btn_userview_default:
                case R.id.btn_userview:
                case R.id.userview:
                    if(mHelper.getIsLogin()) {
                        ActivityLauncher.startListUserRelatedActivity(mContext.get(), 1);
                    }else {
                        ActivityLauncher.startLoginActivity(mContext.get());
                    }
                    RequestManager.getInstance().onTopBarUserViewClickEvent(mParentViewIndex);
                    break;
                case R.id.btn_vip:
                case R.id.btn_vip_default:
                case R.id.vip_view:
                    ActivityLauncher.startPayActivity(mContext.get());
                    RequestManager.getInstance().onTopBarMemberClickEvent(mParentViewIndex);
                    break;
            }
        }
    }

    /**
     * Handles only ACTION_DOWN and returns true only when it handled the key, which stops the
     * default focus search.
     */
    private class TopBarKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;

            // Left from the search button, the first control, shakes it instead of leaving the
            // bar; left from the message view moves to vip_view. Any other left press falls
            // through.
            if((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if(v.getId() == R.id.btn_search) {
                    v.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_x));
                    flag = true;
                } else if(v.getId() == R.id.homeMessageView){
                    mVipView.requestFocus();
                    flag = true;
                }

            }else if((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Right on the message view shakes unless the host is home, where it is left
                // unhandled; right on vip_view moves focus to the message view.
                if(v.getId() == R.id.homeMessageView && mParentViewIndex != PARENT_VIEW_HOME) {
                    v.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_x));
                    flag = true;
                }else if(v.getId() == R.id.vip_view) {
                    homeMessageView.requestFocus();
                    flag  = true;
                }

            }else if((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Up is always consumed. For the user and VIP buttons, whichever image variant is
                // visible shakes, chosen by checking whether the default image is VISIBLE.
                if(v.getId() == R.id.userview) {
                    if(btn_userview_default.getVisibility() == View.VISIBLE) {
                        btn_userview_default.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_y));
                    }else {
                        btn_userview.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_y));
                    }
                }else if(v.getId() == R.id.vip_view) {
                    if(btn_vip_default.getVisibility() == View.VISIBLE) {
                        btn_vip_default.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_y));
                    }else {
                        btn_vip.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_y));
                    }
                }else {
                    v.startAnimation(AnimationUtils.loadAnimation(mContext.get(), R.anim.shake_y));
                }

                flag = true;
            }else if((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Without a controller, down returns false and the default focus search applies.
                if(mTopBarFocusController != null) {
                    flag = mTopBarFocusController.onFocusDown();
                }
            }

            return flag;
        }
    }

    /**
     * Shows the focus frame for the control that gains focus and removes it from layout when focus
     * leaves. The image variant ids share their button's frame.
     */
    private class TopBarFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.btn_search:
                    if(hasFocus) {
                        search_btn_focus_iv.setVisibility(View.VISIBLE);
                    }else {
                        search_btn_focus_iv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.userview:
                case R.id.btn_userview_default:
                case R.id.btn_userview:
                    if(hasFocus) {
                        user_btn_focus_iv.setVisibility(View.VISIBLE);
                    }else {
                        user_btn_focus_iv.setVisibility(View.GONE);
                    }
                    break;
                case R.id.vip_view:
                case R.id.btn_vip_default:
                case R.id.btn_vip:
                    if(hasFocus) {
                        vip_btn_focus_iv.setVisibility(View.VISIBLE);
                    }else {
                        vip_btn_focus_iv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

}

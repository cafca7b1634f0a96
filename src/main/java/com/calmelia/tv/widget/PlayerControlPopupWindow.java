/*
 * Shows a bottom playback control bar as a focusable popup over a player and keeps its seek bar
 * and time labels in step with the player. Position and duration live in volatile fields shared
 * between the UI and a background thread started in the constructor. updateProgressBar draws them
 * only while the updateProgressBar flag is true; show sets that flag and hide clears it. Each show
 * schedules a fade-out message on the handler after a timeout. seekToForOnkeyLeftOrRight applies
 * the pending newposition, clamped to the known duration, then closes the loading popup and counts
 * the seek.
 */
package com.calmelia.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.interfaces.IComplete;
import com.sohu.common.play.ISohuMediaController;
import com.sohu.common.play.ISohuPlayerControl;
import com.sohu.common.util.FormatUtil;
import com.calmelia.tv.R;

/**
 * 底部播放控制弹窗
 *
 */
public class PlayerControlPopupWindow extends PopupWindow implements ISohuMediaController
{
    private static final int STEP_TIME = 15000; // 快进一次时间(ms)
    
    private static final int DISPLAY_TIME = 5000;// 显示时间
    
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MSG_SEEKTO = 3;
    private static final int MSG_COMPLETION = 8;
    private static final int MSG_TOAST_WILL_JUMP_END = 9;
    
    /**
     * Seek bar scale: positions are mapped onto 0..1000, so the bar does not depend on video
     * length.
     */
    private static final long MAX_SEEKBAR_LENGTH = 1000; // seekbar最大长度
    private static final int SEEKTO_DELAY_TIME = 1000;
    int PLAY_FULL_SCREEN_HEIGHT ; // 全屏播放模式高度
    int PLAY_NORMAL_SCREEN_HEIGHT ; // 普通播放模式高度
    int PLAY_SCREEN_WIDTH ; // 播放宽度
    
    private View contentView;// 弹窗布局
    private View anchorView; // 弹窗锚点
    
    private AudioManager audioManager; // 音量管理
    
    TextView currentTimeTv; // 当前播放时间
    private TextView durationTv; // 总时间
    volatile ISohuPlayerControl player; // 播放控制器
    private IMediaControllerExt mediaControllerExt; // 播放器扩展控制按钮
    SeekBar progressBar; // 播放进度条
    PopwinVideoLoading mPopwinVideoLoading; // 加载窗口
    /**
     * Volatile so that writes of position, duration and flags by the progress thread and by the UI
     * thread are visible to each other.
     */
    volatile long currentPosition = 0;// 播放当前时间
    volatile long duration = 0; // 播放总时间
    long newposition;// 快进后的时间
    volatile boolean isActivityDestroy = false; //activity是否已经destory
    volatile boolean updateProgressBar = false;//更新progressbar
    private boolean hasSetKeyProgressIncrement = false;// 是否已经设置过键播放的进度条递进，只设置一次该值即可
    boolean hasToastJumpEnd = false;//是否播放到片尾弹过了提示信息
    Handler handler = new FadeOutHandler(this);
    int tvEndTime;
    Activity playActivity;
    
    private Thread tUpdateCurrentPositon = new ProgressUpdateThread(this);
    
    long onkeyOKTime = 0;
    
    // 播放上一个listener,下一个listener
    View.OnClickListener preListener, nextListener;
    private View.OnClickListener contentViewListener = new ContentViewClickListener(this);
    private SeekBar.OnSeekBarChangeListener progressSeekBarChangeListener = new ProgressSeekBarChangeListener(this);
    
    @SuppressWarnings("deprecation")
    public PlayerControlPopupWindow(Activity act)
    {
        super(act);
        // Started first, before playActivity and the views are assigned, so it runs while those
        // fields may still be null.
        tUpdateCurrentPositon.start();
        this.playActivity = act;
        LayoutInflater inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.play_controller, null);
        this.contentView.setOnClickListener(contentViewListener);
        setFocusable(true);
        setTouchable(true);
        setContentView(contentView);
        // findViews reads playActivity, so the assignment above must come before this call.
        findViews();
        try
        {
            this.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.transparent));
        }
        catch (Exception e)
        {
        }
        // Posted to the content view's queue so that this setup runs later on the UI thread, not
        // during construction.
        contentView.post(new WindowInitRunnable(this, act));
        
    }
    
    private void findViews()
    {
        progressBar = (SeekBar)contentView.findViewById(R.id.seekbar_progress);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)progressBar.getLayoutParams();
        // The bar takes 75% of the screen width, e.g. 1440 px on a 1920 px screen.
        layoutParams.width = (int)(DeviceConstants.getInstance(playActivity).mScreenWidth * 0.75);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setMax((int)MAX_SEEKBAR_LENGTH);
        progressBar.setOnSeekBarChangeListener(progressSeekBarChangeListener);
        progressBar.setOnKeyListener(new ProgressKeyListener(this));
        currentTimeTv = (TextView)contentView.findViewById(R.id.textview_currenttime);
        durationTv = (TextView)contentView.findViewById(R.id.textview_duration);
        audioManager = (AudioManager)playActivity.getSystemService(Context.AUDIO_SERVICE);
    }
    
    /**
     * 初始化窗口
     * @param act
     */
    final void initWindowSize(Activity act)
    {
        // Width and full height take the larger and the smaller screen dimension, so the result is
        // landscape however the size was reported; 1080×1920 gives width 1920 and full height
        // 1080.
        int screenWidth = DeviceConstants.getInstance(act).mScreenWidth;
        int screenHeight = DeviceConstants.getInstance(act).mScreenHeight;
        // 屏幕宽(全屏播放时popupWindow宽)
        PLAY_SCREEN_WIDTH = screenWidth > screenHeight ? screenWidth : screenHeight;
        // 全屏播放时popupWindow高
        PLAY_FULL_SCREEN_HEIGHT = screenWidth > screenHeight ? screenHeight : screenWidth;
        Rect frame = new Rect();
        playActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is used as the status bar height; with frame.top 48 the
        // normal height becomes 1080 - 48 = 1032.
        int statusBarHeight = frame.top;
        // 普通播放模式高度
        PLAY_NORMAL_SCREEN_HEIGHT = PLAY_FULL_SCREEN_HEIGHT - statusBarHeight;
    }
    
    final void seekToForOnkeyLeftOrRight()
    {
        // Precondition: the loading popup must already be set through setPopwinVideoLoading before
        // a key seek.
        mPopwinVideoLoading.dismiss();
        if (player != null)
        {
            player.start();
            // Clamp example: with duration 600000 and newposition 610000 the player seeks to
            // 599000, one second before the end; a negative newposition, or a duration under 1000
            // ms, leaves the position unchanged.
            if (newposition < duration && newposition >= 0)
            {
                player.seekTo((int)newposition);
            }
            else if (newposition >= duration && duration - 1000 >= 0)
            {
                player.seekTo((int)duration - 1000);
            }
        }
        // Re-enables redraws and schedules the bar to fade after the display time.
        handler.sendEmptyMessageDelayed(MSG_FADE_OUT, DISPLAY_TIME);
        updateProgressBar = true;
        // Counts completed key seeks; callers read the count through getSeekSum.
        seekSum++;
    }
    
    int seekSum = 0;
    
    public int getSeekSum()
    {
        return seekSum;
    }
    
    public void onPreparedController()
    {
        if (player != null)
        {
            duration = player.getDuration();
        }
        // Resets the pending key-seek target for the newly prepared video.
        newposition = 0;
    }
    
    /**
     * 更新进度条
     */
    final void updateProgressBar()
    {
        if (updateProgressBar)
        {
            // 计算键播放进度条的增长步进
            if (!hasSetKeyProgressIncrement && duration / 30000L > 0 && progressBar != null)
            {
                progressBar.setKeyProgressIncrement((int)(MAX_SEEKBAR_LENGTH / (duration / 30000L)));
                hasSetKeyProgressIncrement = true;
            }
            if (progressBar != null)
            {
                if (duration > 0)
                {
                    // Multiplies before dividing to keep precision in long arithmetic; position
                    // 150000 of 600000 gives 250.
                    long pos = MAX_SEEKBAR_LENGTH * currentPosition / duration;
                    progressBar.setProgress((int)pos);
                }
                
                int percent = player.getBufferPercentage();
                // The buffer percentage (0..100) is scaled by 10 onto the 0..1000 bar.
                progressBar.setSecondaryProgress(percent * 10);
            }
            if (currentTimeTv != null)
                currentTimeTv.setText(FormatUtil.secondToString(currentPosition / 1000));
            if (durationTv != null)
            {
                durationTv.setText(FormatUtil.secondToString(duration / 1000));
            }
        }
    }
    
    public int getCurrentPosition()
    {
        return (int)currentPosition;
    }
    
    public SeekBar getProgressBar()
    {
        return progressBar;
    }
    
    @Override
    public void hide()
    {
        if (isShowing())
        {
            // Stops redraws before the window closes; the resize restores the full-screen height.
            updateProgressBar = false;
            update(PLAY_SCREEN_WIDTH, PLAY_FULL_SCREEN_HEIGHT);
            dismiss();
        }
    }
    
    public void setActivityDestroy(boolean isActivityDestroy)
    {
        this.isActivityDestroy = isActivityDestroy;
    }
    
    @Override
    public void setAnchorView(View view)
    {
        this.anchorView = view;
    }
    
    public void setCurrentPosition(int currentPosition)
    {
        this.currentPosition = currentPosition;
        // A new position re-arms the end-of-video toast flag.
        hasToastJumpEnd = false;
    }
    
    public void setDuration(int duration)
    {
        this.duration = duration;
    }
    
    IComplete mICompleteListener;
    
    public void setICompleteListener(IComplete listener)
    {
        mICompleteListener = listener;
    }
    
    public void setIMediaControllerExt(IMediaControllerExt control)
    {
        mediaControllerExt = control;
    }
    
    public void setMediaControllerInfo(IMediaControllerInfo mediacontrollerinfo)
    {
    }
    
    @Override
    public void setMediaPlayer(ISohuPlayerControl playerControl)
    {
        this.player = playerControl;
    }
    
    public void setPopwinVideoLoading(PopwinVideoLoading popwin)
    {
        this.mPopwinVideoLoading = popwin;
    }
    
    public void setPrevNextListeners(View.OnClickListener prev, View.OnClickListener next)
    {
        this.preListener = prev;
        this.nextListener = next;
    }
    
    public void setTvEndTime(int tvEndTime)
    {
        this.tvEndTime = tvEndTime;
    }
    
    @Override
    public void show()
    {
        show(DISPLAY_TIME);
        if (progressBar != null)
        {
            progressBar.setFocusable(true);
            progressBar.setFocusableInTouchMode(true);
            // Focus goes to the seek bar so that left and right keys reach its
            // ProgressKeyListener.
            progressBar.requestFocus();
        }
    }
    
    @Override
    public void show(int timeOut)
    {
        // Anchored at the bottom center of anchorView, so setAnchorView must be called first; the
        // size comes from the fields set in initWindowSize.
        showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        update(PLAY_SCREEN_WIDTH, PLAY_NORMAL_SCREEN_HEIGHT);
        updateProgressBar = true;
        // invoke hide() after timeOut
        Message msg = handler.obtainMessage(MSG_FADE_OUT);
        // Pending fade-outs are removed first, so each show restarts the timeout instead of
        // stacking several; obtainMessage only builds a message, so this removal does not affect
        // it.
        handler.removeMessages(MSG_FADE_OUT);
        handler.sendMessageDelayed(msg, timeOut);
    }
    
}

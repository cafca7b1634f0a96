/*
 * Full-screen popup that shows a loading spinner and text centered over a given parent view. Its
 * size is set to the device screen dimensions at construction, and callers can reach the text and
 * spinner views through getters.
 */
package com.calmelia.tv.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.app.constants.DeviceConstants;
import com.calmelia.tv.R;

/**
 * 加载进度条弹窗
 *
 */
public class PopwinVideoLoading extends PopupWindow
{
    private Activity playerActivity;
    private View parentView;
    private TextView textviewLoading;// loading文字
    private ProgressBar progressBarLoading;
    
    @SuppressWarnings("deprecation")
    public PopwinVideoLoading(Activity act, View parentView)
    {
        super(act);
        this.playerActivity = act;
        this.parentView = parentView;
        View view = act.getLayoutInflater().inflate(R.layout.popwindow_videoloading, null);
        setContentView(view);
        textviewLoading = (TextView)view.findViewById(R.id.textview_loading);
        progressBarLoading = (ProgressBar)view.findViewById(R.id.progress_bar_loading);
        try
        {
            // If loading the transparent background fails, the error is ignored and the default
            // background is kept.
            this.setBackgroundDrawable(act.getResources().getDrawable(R.drawable.transparent));
        }
        catch (Exception e)
        {
        }
        this.setWidth(DeviceConstants.getInstance(act.getApplicationContext()).mScreenWidth);
        this.setHeight(DeviceConstants.getInstance(act.getApplicationContext()).mScreenHeight);
    }
    
    public ProgressBar getProgressBarLoading()
    {
        return progressBarLoading;
    }
    
    public TextView getTextviewLoading()
    {
        return textviewLoading;
    }
    
    public void setTextviewLoading(TextView textviewLoading)
    {
        // Replaces only the stored reference; the inflated text view stays in the layout.
        this.textviewLoading = textviewLoading;
    }
    
    public void show()
    {
        // Uses the parent view passed to the constructor as the window anchor.
        this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }
}

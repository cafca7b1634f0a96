/*
 * Shows one PauseView at a time in a PopupWindow placed relative to an anchor view, and dismisses
 * it. The window and the isShowing flag are static, so every caller shares them. showPopView does
 * nothing while a window is up, and removePopView must run before another window can be shown.
 */
package com.sohu.ott.ads.sdk.core;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sohu.ott.ads.sdk.res.Const;

public class PopViewManager {

    private static PopupWindow popWindow;
    private static PopViewManager manager = null;
    /**
     * 暂停图是否在展示当中
     */
    private static boolean isShowing = false;

    private PopViewManager() {

    }

    public static PopViewManager getInstance() {
        if (manager == null) {
            manager = new PopViewManager();
        }
        return manager;
    }

    /**
     * 在anchor视图的底边左右最中间展示view
     *
     * @param anchor      依附于哪个view展示
     * @param popView     在弹出窗口上面展示的视图
     * @param paramsSizes 视图的宽、高
     */
    public void showPopView(ViewGroup anchor, PauseView popView, int[] paramsSizes) {

        try {
            if (!isShowing) {

                // paramsSizes must hold the width and then the height; a shorter array throws
                // inside the try, and nothing is shown.
                popWindow = new PopupWindow(popView, paramsSizes[0], paramsSizes[1]);

                int activityHeight = anchor.getMeasuredHeight();

                int activityWidth = anchor.getMeasuredWidth();

                // 水平方向居中于anchor；竖直方向向上偏移anchor高度+视图高度+底部间距
                int x = (activityWidth - paramsSizes[0]) / 2;
                // For an anchor of 1280x720 and a popup of 400x200, x = 440 and y = 920 plus the
                // margin. The negative offset lifts the window from below the anchor until its
                // bottom edge sits the margin above the anchor's top, unless the window is moved
                // to fit the screen.
                int y = activityHeight + paramsSizes[1] + Const.PAUSE_AD_BOTTOM_MARGIN;
                popWindow.showAsDropDown(anchor, x, -y);

                // The flag is set only after showAsDropDown returns, so a throw leaves the manager
                // free to try again.
                isShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void removePopView() {
        if (popWindow != null && isShowing) {
            popWindow.dismiss();
            popWindow = null;

            isShowing = false;
        }
    }

    public static boolean isShowing() {
        return isShowing;
    }
}

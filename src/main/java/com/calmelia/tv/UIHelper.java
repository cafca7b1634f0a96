/*
 * Switches a screen from its startup look to navigation. Any layout may be null, and nothing
 * happens once the activity is finishing.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 界面辅助方法
 */
public class UIHelper {

    /**
     * 去掉启动画面和加载提示，显示导航并让第一个导航按钮获得焦点
     */
    public static void removeLogoView(LinearLayout loadingLayout, LinearLayout welcomeLayout,
            LinearLayout tabLayout, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (welcomeLayout != null) {
            welcomeLayout.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            // Focus goes to the first tab only when the tab layout has children; an empty tab
            // layout is shown without focus.
            if (tabLayout.getChildCount() > 0) {
                tabLayout.getChildAt(0).requestFocus();
            }
        }
    }
}

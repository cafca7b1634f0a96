package com.calmelia.tv;

import android.view.View;

/**
 * 按钮单击事件
 */
public class SearchResultActivity$OnButtonClickListener implements View.OnClickListener {
   final SearchResultActivity activity;
   private TabItem btnObj;
    
    public SearchResultActivity$OnButtonClickListener(SearchResultActivity activity, TabItem obj) {
        this.activity = activity;
        this.btnObj = obj;
    }

    @Override
    public void onClick(View arg0) {
        // Switching category starts again at page 1 and keeps the current keyword.
        activity.mCurrentCategoryState.type = this.btnObj.type;
        activity.mCurrentCategoryState.page = 1;
        activity.loadVideoListBig();
    }
}

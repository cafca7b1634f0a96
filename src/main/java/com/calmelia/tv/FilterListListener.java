/*
 * Fills the filter popup's list with the names returned for one filter. The title always comes
 * first. On success the comma-separated names follow, and on failure or with non-String data only
 * the title is shown.
 */
package com.calmelia.tv;

import android.widget.ListView;

import com.sohu.app.DataProvider;
import com.calmelia.tv.adapter.PopuListviewAdapter;

import java.util.ArrayList;

/**
 * 筛选弹窗的类型/地区/年份列表：接口返回逗号分隔的名称，第一个为"不限"，
 * 列表中以标题（"全部…"）代替它
 */
class FilterListListener implements DataProvider.DataListener {

    private final CategoryPopuWindow mPopup;
    private final String mTitle;
    private final ListView mListView;

    FilterListListener(CategoryPopuWindow popup, String title, ListView listView) {
        mPopup = popup;
        mTitle = title;
        mListView = listView;
    }

    @Override
    public void onDataReady(DataProvider.DataHolder holder) {
        ArrayList<String> names = new ArrayList<String>();
        names.add(mTitle);
        if (holder.mData instanceof String) {
            String[] items = ((String) holder.mData).split(",");
            // Starting at 1 drops the first name, whose place the title takes, and blank entries
            // are skipped. For example, "A,B, ,C" gives the title, B and C.
            for (int i = 1; i < items.length; i++) {
                if (items[i].trim().length() > 0) {
                    names.add(items[i].trim());
                }
            }
        }
        setNames(names);
    }

    @Override
    public void onNoData(int statusCode) {
        ArrayList<String> names = new ArrayList<String>();
        names.add(mTitle);
        setNames(names);
    }

    private void setNames(ArrayList<String> names) {
        mListView.setAdapter(new PopuListviewAdapter(names.toArray(new String[names.size()]), mPopup.activity,
                mPopup.mWidth, mPopup.mHeight));
    }
}

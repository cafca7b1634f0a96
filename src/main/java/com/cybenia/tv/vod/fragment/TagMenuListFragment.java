/*
 * Builds a vertical tag menu: a fixed first row that selects all tags, then one row per category
 * entry whose label flag is set, and it reacts to remote-control focus and keys. updateMenuDate
 * filters the input, fills two lists and rebuilds all rows. mPos is both the index into
 * mMenuNameList and the layout child index, so data entry i sits at row i + 1. Focusing a row
 * while mChangeFocus is set tells the GridListTagActivity host to show either all items or the
 * chosen category.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListTagActivity;
import com.cybenia.tv.vod.lib.model.GridListTagMenuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagMenuListFragment extends Fragment {
    private LinearLayout mLinearLayout;
    private ArrayList<String> mMenuNameList = new ArrayList<>();
    /**
     * Holds the filtered entries; entry i matches name i + 1 because of the fixed first name.
     */
    private ArrayList<GridListTagMenuModel.DataEntity> mMenuDate = new ArrayList<>();
    private int mPos = 0;
    private TagFragmentDismissListener mDismissListener;
    /**
     * Set by requestFocus and cleared by lostFocus; while it is false, focus changes on rows do
     * not update the host.
     */
    private boolean mChangeFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_list_tag, container, false);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        return view;
    }

    private void addSubView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mMenuNameList.size(); i++) {
            TextView view = (TextView) inflater.inflate(R.layout.menu_list_item, null);
            view.setText(mMenuNameList.get(i));
            view.setLayoutParams(lp);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The host is cast without a check, so this fragment must live in a
                    // GridListTagActivity. mPos 0 is the fixed row; any other mPos reads entry
                    // mPos - 1, so row 2 shows entry 1.
                    if (mChangeFocus && hasFocus && v instanceof TextView) {
                        mPos = getTextIndex(((TextView) v).getText().toString());
                        if (mPos == 0) {
                            ((GridListTagActivity) getActivity()).updateGridListViewAll();
                        } else {
                            ((GridListTagActivity) getActivity()).updateGridListViewWithOttCategory(mMenuDate.get(mPos - 1).id, mMenuDate.get(mPos - 1).name);
                        }
                    }
                }
            });
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up and down are always consumed, so the default focus search never acts; the
                    // move is made by hand from mPos, on key-down only.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (mPos >= 1 && event.getAction() == KeyEvent.ACTION_DOWN) {
                                mLinearLayout.getChildAt(mPos - 1).requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // size - 1 is the last row; with four names the rows are 0 to 3, so
                            // down stops at 3.
                            if (mPos < mMenuNameList.size() - 1 && event.getAction() == KeyEvent.ACTION_DOWN) {
                                mLinearLayout.getChildAt(mPos + 1).requestFocus();
                            }
                            return true;
                        // Center and right close the menu through the listener when one is set;
                        // otherwise the key is left to other handlers.
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (mDismissListener != null) {
                                mDismissListener.dismissFragment();
                                return true;
                            }
                            return false;
                        default:
                            return false;
                    }
                }
            });
            mLinearLayout.addView(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setDismissListener(TagFragmentDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    /**
     * Resets the selection to the fixed row. It then removes entries whose ishave_label is empty,
     * the text null, or 0, taking them out of the caller's own list before copying the rest.
     */
    public void updateMenuDate(List<GridListTagMenuModel.DataEntity> menuDate) {
        mPos = 0;
        mMenuDate.clear();
        mMenuNameList.clear();
        mMenuNameList.add("全部标签");
        Iterator<GridListTagMenuModel.DataEntity> sListIterator = menuDate.iterator();
        while (sListIterator.hasNext()) {
            GridListTagMenuModel.DataEntity dataEntity = sListIterator.next();
            if (TextUtils.isEmpty(dataEntity.ishave_label) || dataEntity.ishave_label.equals("null") || dataEntity.ishave_label.equals("0")) {
                sListIterator.remove();
            }
        }
        for (int i = 0; i < menuDate.size(); i++) {
            mMenuNameList.add(menuDate.get(i).name);
        }
        mMenuDate.addAll(menuDate);
        // Always true here because the fixed name was added first, so the rows are always rebuilt.
        if (mMenuNameList.size() > 0) {
            updateMenuList();
        }
    }

    /**
     * Clears only the data lists; rows already in the layout stay as they are.
     */
    public void onMenuError() {
        mMenuDate.clear();
        mMenuNameList.clear();
    }

    public void lostFocus() {
        mChangeFocus = false;
    }

    /**
     * Requires a row at mPos, so updateMenuDate must have built the menu first.
     */
    public void requestFocus() {
        mChangeFocus = true;
        mLinearLayout.getChildAt(mPos).requestFocus();
    }

    /**
     * Removing all children first keeps row indexes equal to mMenuNameList indexes.
     */
    private void updateMenuList() {
        mLinearLayout.removeAllViews();
        addSubView();
    }

    /**
     * Returns the index of the first name equal to text, so duplicate names resolve to the first
     * match; empty or unmatched text yields 0, the all-tags row.
     */
    private int getTextIndex(String text) {
        int pos = 0;
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < mMenuNameList.size(); i++) {
                if (text.equals(mMenuNameList.get(i))) {
                    return i;
                }
            }
        }

        return pos;
    }

    public interface TagFragmentDismissListener {
        void dismissFragment();
    }

}

/*
 * Builds a vertical side menu whose first two rows are a search button and a filter button,
 * followed by one text row per subcategory, and reacts to remote-control focus and keys on those
 * rows. The host supplies data through updateMenuDate, which fills two parallel lists. Rows are
 * built at once if the fragment is visible; otherwise they wait until the no-argument
 * updateMenuDate is called. mPos holds the layout child index of the current row, so a subcategory
 * row sits at its list position plus 2. Focusing a row while mChangeFocus is set tells a
 * GridListActivity host to show that subcategory.
 */
package com.cybenia.tv.vod.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.activity.GridListActivity;
import com.cybenia.tv.vod.model.MenuListBeam;
import com.cybenia.tv.vod.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class MenuListFragment extends Fragment {
    private LinearLayout mLinearLayout;
    /**
     * Kept in the same order as mMenuNameList, so the name at index i belongs to the entry at
     * index i.
     */
    private ArrayList<MenuListBeam.MenuDate> mMenuDates = new ArrayList<>();
    private ArrayList<String> mMenuNameList = new ArrayList<>();
    /**
     * Child index in mLinearLayout: 0 is the search row, 1 is the filter row, and 2 onward are the
     * subcategory rows.
     */
    private int mPos = 0;
    private FragmentDismissListener mDismissListener;
    /**
     * Set by requestFocus and resetFocus and cleared by lostFocus; while it is false, focusing a
     * row does not switch the grid.
     */
    private boolean mChangeFocus;
    /**
     * mRefreshType marks rows still to be built after data arrived while the fragment was hidden;
     * mPreFilterChoose makes the next row focus switch the grid even when mPos stays the same.
     */
    private boolean mRefreshType, mPreFilterChoose;
    /**
     * Passed only to the click-event logs of the search and filter buttons.
     */
    private int mOttCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_list, container, false);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        resetMenuList();
        return view;
    }

    /**
     * Adds the search row as child 0; a click logs an event with mOttCategoryId and opens the
     * search screen.
     */
    private void addButtonView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_list_button, null);
        ImageButton button = (ImageButton) view.findViewById(R.id.search_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestManager.getInstance().onGridVideoListSlidingMenuClickEvent("5_list_video_sub_search", mOttCategoryId, -1);
                ActivityLauncher.startSearchActivity(v.getContext());
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.menu_catgory);
        textView.setText("搜索");
        view.setLayoutParams(lp);
        mLinearLayout.addView(view);
    }

    private void addFilterButton() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_list_filter, null);
        ImageButton button = (ImageButton) view.findViewById(R.id.filter_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the fragment is detached, when there is no activity to
                // open the filter window on.
                if (getActivity() == null)
                    return;

                if (getActivity() instanceof GridListActivity) {
                    RequestManager.getInstance().onGridVideoListSlidingMenuClickEvent("5_list_video_sub_filter", mOttCategoryId, -1);
                    ((GridListActivity) getActivity()).showFilterWindow();
                }
            }
        });
        view.setLayoutParams(lp);
        mLinearLayout.addView(view);
    }

    /**
     * Appends one row per name after the children already present, so the index-plus-2 mapping
     * holds only when exactly the search and filter rows come before them.
     */
    private void addSubView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mMenuNameList.size(); i++) {
            TextView view = (TextView) inflater.inflate(R.layout.menu_list_item, null);
            view.setText(mMenuNameList.get(i));
            view.setLayoutParams(lp);
            // Rebuilding the rows moves the selection back to the first subcategory row, child 2.
            if (i == 0) {
                mPos = 2;
            }
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (mChangeFocus && hasFocus && v instanceof TextView) {
                        // The row index is found by matching the row's text, so with duplicate
                        // names the first matching row wins.
                        int pos = getTextIndex(((TextView) v).getText().toString());
                        // Repeated focus on the already selected row is ignored unless a filter
                        // choice asked for a refresh.
                        if (mPos != pos || mPreFilterChoose) {
                            mPos = pos;
                            mPreFilterChoose = false;
                            // Subtracting 2 turns the child index back into a list index; for
                            // example, child 3 maps to entry 1.
                            switchFragment(mMenuDates.get(mPos - 2).id, mMenuDates.get(mPos - 2).name);
                        }
                    }
                }
            });
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up and down are always consumed, so the default focus search never moves
                    // focus; the move is made by hand from mPos, on key-down only.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (mPos >= 2 && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // From the first row (mPos 2), this moves up to child 1, the
                                // filter row.
                                mLinearLayout.getChildAt(mPos - 1).requestFocus();
                            }
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // mMenuNameList.size() + 1 is the last row's child index; with three
                            // names the rows are children 2 to 4, so down stops at 4.
                            if (mPos != mMenuNameList.size() + 1 && event.getAction() == KeyEvent.ACTION_DOWN) {
                                mLinearLayout.getChildAt(mPos + 1).requestFocus();
                            }
                            return true;
                        // Center and right close the menu through the listener; without a listener
                        // the key is left to other handlers.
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

    private void switchFragment(int subcategory, String subTitle) {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof GridListActivity) {
            ((GridListActivity) getActivity()).updateGridListView(subcategory, subTitle);
        }
    }

    public void setDismissListener(FragmentDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
    }

    /**
     * With mPos at 0, requestFocus lands on the search row, and the rebuilt menu holds only the
     * two buttons.
     */
    public void resetSelectPos() {
        mPos = 0;
        mPreFilterChoose = false;
        resetMenuList();
    }

    public void setFitlerRefresh(boolean isRefresh) {
        mPreFilterChoose = isRefresh;
    }

    /**
     * Replaces the data with the entries of the given list; rows are added now only if the
     * fragment is visible, otherwise mRefreshType defers them.
     */
    public void updateMenuDate(List<MenuListBeam.MenuDate> menuDates, int ottcategoryId) {
        mMenuDates.clear();
        mMenuNameList.clear();
        mOttCategoryId = ottcategoryId;
        mMenuDates.addAll(menuDates);
        for (int i = 0; i < menuDates.size(); i++) {
            mMenuNameList.add(menuDates.get(i).name);
        }
        if (isVisible()) {
            addSubView();
        } else {
            mRefreshType = true;
        }
    }

    /**
     * Dereferences mLinearLayout, so it must not run before onCreateView. It clears the data and
     * any pending rebuild, then re-adds the search and filter rows as children 0 and 1.
     */
    public void resetMenuList() {
        mRefreshType = false;
        mMenuDates.clear();
        mMenuNameList.clear();
        mLinearLayout.removeAllViews();
        addButtonView();
        addFilterButton();
    }

    public void lostFocus() {
        mChangeFocus = false;
    }

    /**
     * Falls back to the search button when no child exists at mPos, for example when mPos still
     * points at a row removed by resetMenuList.
     */
    public void requestFocus() {
        mChangeFocus = true;
        if (mLinearLayout.getChildAt(mPos) != null) {
            mLinearLayout.getChildAt(mPos).requestFocus();
        } else {
            if (mLinearLayout.getChildAt(0) != null && mLinearLayout.getChildAt(0).findViewById(R.id.search_button) != null) {
                mLinearLayout.getChildAt(0).findViewById(R.id.search_button).requestFocus();
            }
        }
    }

    /**
     * Relies on the filter row being child 1, which resetMenuList sets up once the view exists.
     */
    public void resetFocus() {
        mChangeFocus = true;
        mLinearLayout.getChildAt(1).findViewById(R.id.filter_button).requestFocus();
    }

    /**
     * Builds the rows deferred by the two-argument updateMenuDate, once, and then clears the flag.
     */
    public void updateMenuDate() {
        if (mRefreshType) {
            addSubView();
            mRefreshType = false;
        }
    }

    /**
     * Returns the child index (list index plus 2) of the first name equal to text; empty or
     * unmatched text yields 2, the first subcategory row.
     */
    private int getTextIndex(String text) {
        int pos = 2;
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < mMenuNameList.size(); i++) {
                if (text.equals(mMenuNameList.get(i))) {
                    return i + 2;
                }
            }
        }

        return pos;
    }

    public interface FragmentDismissListener {
        void dismissFragment();
    }
}

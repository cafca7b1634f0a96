/*
 * Shows one focusable text tab per page of a bound ViewPager in a horizontally scrolling strip,
 * and keeps the selected tab and the pager's page in step in both directions. setViewPager must be
 * called first: it makes this view the pager's page-change listener, then notifyDataSetChanged
 * rebuilds the tabs from the TabPagerAdapter's titles. Focusing a tab moves the pager to that
 * page. The pager's onPageSelected then marks the tab selected, passes the change flag to the
 * adapter, forwards the event to the listener set with setOnPageChangeListener, and scrolls the
 * tab into view. The focused tab also gets a shadow image, which must be supplied through
 * setTabShadowIV before any tab can take focus.
 */
package com.cybenia.tv.vod.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.EpisodeHorzTabAdapter;
import com.cybenia.tv.vod.adapter.TabPagerAdapter;
import com.cybenia.tv.vod.fragment.EpisodeBaseFragmentNew;
import com.cybenia.tv.vod.lib.log.AppLogger;

public class EpisodeHorzTabView extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnKeyListener {
    private ViewPager mViewPager;
    /**
     * Receives the page events this view forwards, because setViewPager takes over the pager's own
     * listener slot.
     */
    private ViewPager.OnPageChangeListener mListener;

    private final LinearLayout mTabLayout;
    /**
     * Index of the selected tab and page. It can point past the last tab until
     * notifyDataSetChanged clamps it.
     */
    private int mSelectedTabIndex;
    /**
     * Set when the selection moves to a different index, and cleared at the end of onPageSelected.
     * While it is set, onPageSelected scrolls the selected tab into view and the adapter sees
     * setTabChange(true).
     */
    private boolean mChangeTab = false;
    private ImageView mTabShadowIV;

    public EpisodeHorzTabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setVerticalScrollBarEnabled(false);

        // The only child of the scroll view; each tab's child index equals its page index.
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // add LayoutParams to {@link HorizontalScrollView}
        FrameLayout.LayoutParams sclayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mTabLayout, sclayoutParam);
    }

    public EpisodeHorzTabView(Context context) {
        this(context, null);
    }

    public void setTabShadowIV(ImageView tabShadowIV) {
        mTabShadowIV = tabShadowIV;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewPager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Fills the viewport only when the width is fixed, so the tab row spans at least the
            // whole width. When that fixed width changes, the selected item is applied again after
            // the resize.
            final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
            setFillViewport(lockedExpanded);
            final int oldWidth = getMeasuredWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int newWidth = getMeasuredWidth();
            if (lockedExpanded && oldWidth != newWidth) {
                setCurrentItem(mSelectedTabIndex);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (mListener != null) {
            mListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        setCurrentTab(arg0);
        // The pager's adapter must be a TabPagerAdapter, or this cast fails.
        TabPagerAdapter adapter = ((TabPagerAdapter) mViewPager.getAdapter());
        if(adapter != null){
            // The adapter receives the flag before the external listener runs, so work triggered
            // by that call can read it. Both flags are reset to false below.
            adapter.setTabChange(mChangeTab);
        }
        if (mListener != null) {
            mListener.onPageSelected(arg0);
        }
        if(mChangeTab) {
            View view = mTabLayout.getChildAt(mSelectedTabIndex);
            // All-zero bounds mean the tab has not been laid out yet, for example just after
            // notifyDataSetChanged rebuilt the row. The scroll is then posted to run after layout,
            // and it jumps instead of animating.
            if (view.getLeft() == 0 && view.getRight() == 0&&view.getTop()==0&&view.getBottom()==0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        scroll(false);
                    }
                });
            } else {
                scroll(true);
            }
        }
        mChangeTab  = false;
        if(adapter != null) {
            adapter.setTabChange(false);
        }
    }

    /**
     * Scrolls horizontally by the amount the scroll view computes to bring the selected tab fully
     * on screen; true animates the scroll, false jumps. Nothing moves if no tab has that index or
     * the tab is already fully visible.
     */
    private void scroll(boolean type){
        View child = mTabLayout.getChildAt(mSelectedTabIndex);
        if(child!=null){
            Rect mTempRect = new Rect();
            child.getDrawingRect(mTempRect);
            // Converts the tab's own drawing rect into this view's coordinates, which the delta
            // computation expects.
            offsetDescendantRectToMyCoords(child,mTempRect);
            int scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
            AppLogger.d("scrollDelta = "+scrollDelta);
            if (scrollDelta != 0) {
                if(type) {
                    smoothScrollBy(scrollDelta, 0);
                }else{
                    scrollBy(scrollDelta,0);
                }
            }
        }
    }
    /**
     * Throws IllegalStateException if the pager has no adapter yet, so the adapter must be set
     * before binding.
     */
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // If we've already been bound to a ViewPager, remove the listener
            // from it
            mViewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = view.getAdapter();

        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        // Replaces any listener the pager already had; callers who want page events register on
        // this view instead.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Discards every tab and creates one per page. Requires a bound pager whose adapter is a
     * TabPagerAdapter.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        TabPagerAdapter adapter = (TabPagerAdapter) mViewPager.getAdapter();
        final int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            addTab(i, adapterCount);
        }
        // An index at or above the count is moved to the last tab.
        if (adapterCount > 0 && mSelectedTabIndex >= adapterCount) {
            mSelectedTabIndex = adapterCount - 1;
        }
        // With zero pages the index is left unchanged and no tab is selected, but the pager is
        // still asked for that item.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    /**
     * 聚焦在分页上时，绘制分页标题的阴影
     */
    private void setTabShadowLoc() {
        final View selectedChild = mTabLayout.getChildAt(mSelectedTabIndex);
        int shadowIVWidth = selectedChild.getWidth() + (int) getResources().getDimension(R.dimen.x60);
        int shadowIVHeight = (int) getResources().getDimension(R.dimen.y39);
        // Centres the shadow on the tab in visible coordinates (the tab's left minus the scroll
        // offset), then shifts it right by x30. For example, with a tab at left 200 and width 100,
        // scrollX 50, and x60 and x30 at 60 and 30 px, the shadow is 160 wide and its left is
        // 200-50+50-80+30 = 150.
        int left = selectedChild.getLeft() - getScrollX() + selectedChild.getMeasuredWidth() / 2 - shadowIVWidth / 2 + (int) getResources().getDimension(R.dimen.x30);
        // The top edge is the tab's bottom, so the shadow sits directly under the tab.
        int top = selectedChild.getBottom();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(shadowIVWidth, shadowIVHeight);
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        mTabShadowIV.setLayoutParams(layoutParams);
    }

    private void addTab(int index, int length) {
        final TabPagerAdapter adapter = (TabPagerAdapter) mViewPager.getAdapter();

        final TabView tabView = new TabView(getContext());
        tabView.mIndex = index;
        // Ids are index+1, so each neighbour is at id-1 or id+1, which the focus links below rely
        // on.
        tabView.setId(index + 1);
        tabView.setFocusable(true);
        tabView.setIncludeFontPadding(false);
        tabView.setOnFocusChangeListener(mTabFocusChangeListener);
        // The first tab's left link and the last tab's right link point at the tab itself, so
        // D-pad focus cannot leave the row sideways.
        if (index == 0) {
            tabView.setNextFocusLeftId(tabView.getId());
        } else {
            tabView.setNextFocusLeftId(tabView.getId() - 1);
        }
        if (index == adapter.getCount() - 1) {
            tabView.setNextFocusRightId(tabView.getId());
        } else {
            tabView.setNextFocusRightId(tabView.getId() + 1);
        }
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(adapter.getText(index));
        tabView.setSingleLine(true);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.x28));
        // The colour state list reacts to view states such as the selected flag set in
        // setCurrentTab.
        tabView.setTextColor(getResources().getColorStateList(R.color.episode_tab_item_selector_color));
        // Every tab routes its keys to onKey.
        tabView.setOnKeyListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each tab after the first gets an x60 gap on its left; setTabShadowLoc widens the shadow
        // by the same x60.
        if (index != 0) {
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x60);
        }
        tabView.setLayoutParams(layoutParams);
        mTabLayout.addView(tabView);
    }

    /**
     * Binds the pager and rebuilds the tabs, then jumps to the given page.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public int getCurrentItemIndex() {
        return mSelectedTabIndex;
    }

    /**
     * Requires a bound pager. Moves the tab selection, carries focus along if the strip already
     * holds it, then switches the pager without animation.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        setCurrentTab(item);
        if (mTabLayout != null) {
            // Moving focus only when the strip already has it keeps this call from pulling focus
            // away from elsewhere on screen. The new focus also runs the tab focus listener.
            if (mTabLayout.hasFocus() && mTabLayout.getChildAt(mSelectedTabIndex) != null) {
                mTabLayout.getChildAt(mSelectedTabIndex).requestFocus();
            }
        }

        mViewPager.setCurrentItem(item, false);
    }

    /**
     * Changes only the selection state and does not touch the pager. The selected flag ends up on
     * the tab at that index only, or on no tab if the index is out of range.
     */
    public void setCurrentTab(int item) {
        if (mSelectedTabIndex != item) {
            mChangeTab = true;
        }
        mSelectedTabIndex = item;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
    }

    /**
     * Gives focus to the selected tab, if a tab exists at that index.
     */
    public void setCurrentTabFocus() {
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == mSelectedTabIndex);
            if (isSelected) {
                child.requestFocus();
                break;
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getHorizontalFadingEdgeLength() {
        return (int) getResources().getDimension(R.dimen.x367);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = true;
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                EpisodeHorzTabAdapter adapter = (EpisodeHorzTabAdapter) mViewPager.getAdapter();
                EpisodeBaseFragmentNew fragment = (EpisodeBaseFragmentNew) adapter.getItem(mViewPager.getCurrentItem());
                fragment.setFragmentFocus(true);
            }
        } else if (KeyEvent.KEYCODE_DPAD_DOWN != keyCode || event.getAction() != KeyEvent.ACTION_DOWN
                || mViewPager == null || mViewPager.getId() != R.id.episode_init_from_player) {
            ret = false;
        }
        return ret;
    }

    private final OnFocusChangeListener mTabFocusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // The context must be an Activity. While that Activity is finishing, focus no
                // longer switches pages.
                if(getContext()!=null&&!((Activity)getContext()).isFinishing()){
                    TabView tabView = (TabView) view;
                    final int newSelected = tabView.getIndex();
                    if (mSelectedTabIndex != newSelected) {
                        mChangeTab = true;
                    }
                    // This switch is animated, and its onPageSelected then scrolls the tab into
                    // view.
                    mViewPager.setCurrentItem(newSelected);
                }
            }
            // The shadow follows focus, independent of which tab is selected.
            if (hasFocus) {
                mTabShadowIV.setVisibility(VISIBLE);
                setTabShadowLoc();
            } else {
                mTabShadowIV.setVisibility(GONE);
            }
        }
    };

    /**
     * Tab label that remembers the page index addTab assigned to it.
     */
    public static class TabView extends TextView {
        private int mIndex;
        public TabView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getIndex() {
            return mIndex;
        }
    }
}

/*
 * Shows a horizontally scrolling row of text tabs, one per page of a bound ViewPager, and keeps a
 * separate shadow image centred under the selected tab. setViewPager makes the strip the pager's
 * page change listener and builds the tabs from the pager's TabPagerAdapter. Tab focus or a tab
 * click moves the pager; onPageSelected then marks the tab, logs exposure, scrolls the strip and
 * moves the shadow. mSelectedTabIndex is shared by all of these steps. setTabShadowIV must be
 * called before any path that places the shadow runs.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.ott.logsdk.manager.RequestManager;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.HomeTabAdapter;
import com.cybenia.tv.vod.adapter.TabPagerAdapter;
import com.cybenia.tv.vod.data.RxSimpleBus;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.model.HomeTab;
import com.cybenia.tv.vod.lib.push.event.CarsouselTabClickEvent;
import com.cybenia.tv.vod.lib.widgets.ViewPager;
import com.cybenia.tv.vod.utils.ActivityLauncher;

/**
 * Horizontally scrolling tab strip bound to a {@link ViewPager}, with a shadow image
 * that follows the selected tab.
 */
public class HomeTabView extends HorizontalScrollView implements PageIndicator {

    private static final String TAG = "HomeTabView";

    /**
     * Bound pager; null until setViewPager, and most methods assume it is set.
     */
    private ViewPager mViewPager;

    /**
     * Holds only TabView children, in page order, so child index equals page index.
     */
    private final LinearLayout mTabLayout;

    private ImageView mTabShadowIV;
    /**
     * Outside listener; every pager callback is forwarded to it after the strip's own handling.
     */
    private ViewPager.OnPageChangeListener mListener;
    /**
     * True while a page change was started by tab focus; onPageSelected reads it to skip its own
     * scroll and clears it again.
     */
    private boolean mChangeTab = false;
    private int mMaxTabWidth;

    private int mSelectedTabIndex;
    /**
     * Last left margin given to the shadow, so its layout params are only reset when the position
     * changes; -1 makes the first placement apply.
     */
    private int mLastLeftMargin = -1;

    /**
     * Focusing a tab that is not the current page sets mChangeTab and moves the pager, so
     * onPageSelected does the rest. Focusing the tab already shown only re-centres the shadow,
     * with no scroll offset.
     */
    private final View.OnFocusChangeListener mTabFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                TabView tabView = (TabView) v;
                final int newSelected = tabView.getIndex();

                if (newSelected != mViewPager.getCurrentItem()) {
                    mChangeTab = true;
                    mViewPager.setCurrentItem(newSelected);
                } else {
                    setTabShadowLoc(0);
                }
            }
        }
    };

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        mTabLayout = new LinearLayout(context);

        mTabLayout.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mTabLayout, layoutParams);
    }

    public void setTabShadowIV(ImageView iV) {
        this.mTabShadowIV = iV;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mViewPager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Only an exact width makes the content fill the viewport; the same flag later decides
            // whether a width change re-applies the selection.
            boolean singlePordSize = widthMode == MeasureSpec.EXACTLY;
            setFillViewport(singlePordSize);

            final int childCount = mTabLayout.getChildCount();
            // Width cap per tab: 40% of the given width for three or more tabs and half for two.
            // For example, 1920 px with 3 tabs gives 768 and with 2 tabs gives 960. It is -1 for
            // one tab or an unspecified width.
            if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
                if (childCount > 2) {
                    mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
                } else {
                    mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
                }
            } else {
                mMaxTabWidth = -1;
            }
            final int oldWidth = getMeasuredWidth();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            final int newWidth = getMeasuredWidth();

            // After an exact-width resize, the current item is set again so tab selection and
            // pager page stay in step.
            if (singlePordSize && oldWidth != newWidth) {
                setCurrentItem(mSelectedTabIndex);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates mSelectedTabIndex first; the child lookup below depends on it.
        setCurrentTab(position);
        recordExposureLog(position);
        TabPagerAdapter adapter = (TabPagerAdapter)mViewPager.getAdapter();
        if (adapter != null) {
            // The adapter sees the focus-driven flag only while the outside listener runs, then it
            // is reset to false below.
            adapter.setTabChange(mChangeTab);
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }

        int scrollDelta = 0;
        // For pager-driven changes, finds the selected tab's rect in this view's coordinates and
        // scrolls just enough to bring it on screen. Because smoothScrollBy only starts an
        // animation, the delta is replaced by the scroller's final X minus start X. That pending
        // distance is passed to setTabShadowLoc, whose window location does not yet include it.
        if (!mChangeTab) {
            final View child = mTabLayout.getChildAt(mSelectedTabIndex);
            Rect mTempRect = new Rect();
            child.getDrawingRect(mTempRect);
            offsetDescendantRectToMyCoords(child, mTempRect);
            scrollDelta = computeScrollDeltaToGetChildRectOnScreen(mTempRect);
            if (scrollDelta != 0) {
                smoothScrollBy(scrollDelta, 0);
                scrollDelta = getScrooler().getFinalX() - getScrooler().getStartX();
            }
        }
        mChangeTab = false;
        if (adapter != null) {
            adapter.setTabChange(false);
        }

        setTabShadowLoc(scrollDelta);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from any previous pager before the adapter check, so a rejected pager still
        // leaves the old one unhooked.
        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(null);
        }

        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.setOnPageChangeListener(this);
        // Rebuilds the tabs right away; the pager must already hold its adapter.
        notifyDataSetChanged();
    }

    public void setSelectedTabIndex(int index) {
        mSelectedTabIndex = index;
    }

    public void removeAllTab() {
        if (mTabLayout != null) {
            mTabLayout.removeAllViews();
        }
    }

    /**
     * Rebuilds every tab from the pager's adapter and can only run once a pager is bound. The
     * selected index is clamped to the last tab, so index 5 with 3 tabs becomes 2. The posted
     * runnable runs later from the UI queue; it puts the scroll back at the start and re-centres
     * the shadow.
     */
    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        TabPagerAdapter tabPagerAdapter = (TabPagerAdapter) mViewPager.getAdapter();
        final int count = tabPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, count);
        }
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);

        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, 0);
                setTabShadowLoc(0);
            }
        });

        requestLayout();
    }

    private void addTab(int i, int count) {
        TabPagerAdapter tabPagerAdapter = (TabPagerAdapter) mViewPager.getAdapter();
        final TabView tabView = new TabView(getContext());
        tabView.mIndex = i;

        // Ids start at 1, so the first tab's id is 1; the first tab's focus-left target below uses
        // its own id.
        tabView.setId(i + 1);
        tabView.setFocusable(true);
        tabView.setClickable(true);
        tabView.setIncludeFontPadding(false);
        tabView.setOnFocusChangeListener(mTabFocusChangeListener);
        // Clicking another tab only moves the pager. Clicking the current tab fires an action
        // instead: tab 0 posts a CarsouselTabClickEvent on the bus. Other tabs read their item
        // from a HomeTabAdapter and open a grid list: type 12 uses the category code, type 13 uses
        // the sub-classify id, and any other type opens only when ottCategoryId is positive. The
        // 1-based tab position is passed along. Any exception, such as an adapter that is not a
        // HomeTabAdapter, is printed and dropped.
        tabView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            TabView tabView = (TabView) v;
                            final int oldSelected = mViewPager.getCurrentItem();
                            final int newSelected = tabView.getIndex();

                            if (newSelected != oldSelected) {
                                mViewPager.setCurrentItem(newSelected);
                            } else {
                                if (newSelected == 0) {
                                    RxSimpleBus.getInstance().send(new CarsouselTabClickEvent());
                                } else {
                                    HomeTabAdapter tabPagerAdapter = (HomeTabAdapter) mViewPager.getAdapter();
                                    HomeTab.TabItem tabItem = tabPagerAdapter.getTabItemList().get(newSelected);
                                    if (tabItem.type == 12)
                                        ActivityLauncher.startGridListActivityWithCatecode(getContext(),
                                                tabItem.ottCategoryId, (int) tabItem.cateCode, false, tabItem.dataType, tabItem.id,
                                                ((TabView) v).mIndex + 1);
                                    else if (tabItem.type == 13) {
                                        ActivityLauncher.startGridListActivityWithSub(getContext(),
                                                tabItem.ottCategoryId, tabItem.subClassifyId, false, tabItem.dataType, tabItem.id,
                                                ((TabView) v).mIndex + 1);
                                    } else if (tabItem.ottCategoryId > 0) {
                                        ActivityLauncher.startGridListActivity(getContext(), tabItem.ottCategoryId,
                                                false, tabItem.dataType, tabItem.id, ((TabView) v).mIndex + 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        if (i == 0) {
            // Pointing left focus at itself keeps D-pad left on the first tab instead of leaving
            // the strip.
            tabView.setNextFocusLeftId(tabView.getId());
        } else if (i == tabPagerAdapter.getCount() - 1) {
        }

        tabView.setText(tabPagerAdapter.getText(i));
        tabView.setSingleLine(true);
        int px = getResources().getDimensionPixelSize(R.dimen.x42);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);

        tabView.setTextColor(getResources().getColorStateList(
                R.color.tab_item_selector_color));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Every tab but the first gets an x80 gap on its left; only the last gets an x10 right
        // margin.
        if (i != 0) {
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x80);
        }
        if (i == tabPagerAdapter.getCount() - 1) {
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.x10);
        }
        tabView.setLayoutParams(layoutParams);
        mTabLayout.addView(tabView);
    }

    private void addShadow() {
        int x = (int)getResources().getDimension(R.dimen.x283);
        int y = (int)getResources().getDimension(R.dimen.y150);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                x, y);
        params.addRule(RelativeLayout.BELOW, getChildAt(0).getId());
        mTabLayout.addView(mTabShadowIV, params);

    }

    /**
     * This requires mTabShadowIV to be set and to carry RelativeLayout params. It does nothing
     * when mSelectedTabIndex does not index an existing tab.
     */
    private void setTabShadowLoc(int scrollDeltaX) {
        View v = mTabLayout.getChildAt(mSelectedTabIndex);
        if (v == null) {
            return;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);

        Logger.d(TAG, "location0 = " + location[0] + ", w = " + v.getMeasuredWidth() + ", shadow w = " + mTabShadowIV.getWidth());
        // Center the shadow under the selected tab, compensating for a pending scroll
        int x = location[0] + v.getMeasuredWidth() / 2 - mTabShadowIV.getWidth() / 2 - scrollDeltaX;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabShadowIV.getLayoutParams();

        float last = x - params.leftMargin;
        if (mLastLeftMargin != x) {
            mLastLeftMargin = x;
            params.leftMargin = x;
            mTabShadowIV.setLayoutParams(params);

        }



    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binding rebuilds tabs with the old selected index, then the initial position overrides
        // it.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Tab state is updated before the pager moves, so the tabs are already marked when
        // onPageSelected runs.
        setCurrentTab(item);
        mViewPager.setCurrentItem(item);
    }

    /**
     * Changes only the selected state of the tabs, not the pager or the shadow; an index outside
     * the tabs leaves none selected.
     */
    public void setCurrentTab(int item) {
        mSelectedTabIndex = item;

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
    }

    /**
     * Focusing the selected tab goes through the focus listener, which for the current page just
     * re-centres the shadow.
     */
    public void setCurrentTabFocus(){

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

    public void setTabFocus(int index) {
        if (index >= 0 && index < mTabLayout.getChildCount()) {
            mTabLayout.getChildAt(index).requestFocus();
        }
    }

    /**
     * Matches the whole tab text exactly and focuses the first match; a null, empty or unknown
     * name does nothing.
     */
    public void setTabFocusByName(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TabView tabView = (TabView) mTabLayout.getChildAt(i);
            if (name.equals(tabView.getText().toString())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            setTabFocus(index);
        }
    }

    /**
     * Compares by equals on the child views and returns -1 if the view is not in this strip.
     */
    public int findTabIndex(TabView tabView) {
        int index = -1;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            if (mTabLayout.getChildAt(i).equals(tabView)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getHorizontalFadingEdgeLength() {
        return (int)getResources().getDimension(R.dimen.x367);
    }

    @Override
    public void setVisibility(int visibility) {
        // The shadow view is supplied from outside, so it is hidden and shown together with the
        // strip.
        if (mTabShadowIV != null) {
            mTabShadowIV.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    /**
     * Reports the id and name of the page's tab item; an adapter of another type or an index
     * outside the list is printed and ignored.
     */
    private void recordExposureLog(int position){
        try{
            RequestManager.getInstance().onOttCatogryExposureEvent(((HomeTabAdapter)mViewPager.getAdapter()).getTabItemList().get(position).id,
                    ((HomeTabAdapter)mViewPager.getAdapter()).getTabItemList().get(position).name);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A D-pad down press plays the shake animation on the selected tab; the event is still
        // passed to super. mSelectedTabIndex must index an existing tab.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_y);
                mTabLayout.getChildAt(mSelectedTabIndex).startAnimation(animation);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Once the strip is back at its start there is no pending scroll, so the shadow is placed
        // with a zero offset.
        if (getScrollX() == 0) {
            setTabShadowLoc(0);
        }
    }

    public static class TabView extends TextView {

        /**
         * Page position set by addTab when the tab is built.
         */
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

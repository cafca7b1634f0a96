/*
 * Base for home tabs built on a HomeScrollView whose first child is a ViewGroup holding the
 * content cells. It provides jumps to either horizontal end and focus moves into the leftmost or
 * rightmost column of cells. Every method reads mHorizontalScrollView.getChildAt(0), so a subclass
 * must assign mHorizontalScrollView before calling any of them, as HomeVrsCommonFragment does in
 * onCreateView.
 */
package com.cybenia.tv.vod.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.widget.HomeScrollView;

public class HomeWithScrollFragment extends HomeBaseFragment {
    protected HomeScrollView mHorizontalScrollView;

    /**
     * 整个channelFragment滚动到最左边
     */
    public void scrollToLeft(boolean fullscroll) {
        Logger.d("Test", "scrollToLeft, fullScorll = " + fullscroll);
        // Both branches scroll to x=0. fullscroll only adds a log of the content's right edge.
        if(fullscroll) {
            Logger.d("Test", "scrollToLeft, right = " + mHorizontalScrollView.getChildAt(0).getRight());
            mHorizontalScrollView.scrollTo(0, 0);
        } else {
            mHorizontalScrollView.scrollTo(0, 0);
        }
    }

    /**
     * 整个channelFragment滚动到最右边
     */
    public void scrollToRight(boolean fullscroll, boolean smoothScroll) {
        Logger.d("Test", "scrollToRight, fullScorll = " + fullscroll);
        // The full form first jumps to the left edge. After 200 ms on the view's message queue, it
        // smooth-scrolls to the content's right edge, which is read at that later moment.
        if(fullscroll) {
            mHorizontalScrollView.scrollTo(0, 0);
            mHorizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("Test", "scrollToRight = " + mHorizontalScrollView.getChildAt(0).getRight());
                    mHorizontalScrollView.smoothScrollTo(mHorizontalScrollView.getChildAt(0).getRight(), 0);
                }
            }, 200);
        } else {
            Logger.d("Test", "scrollToRight 222 = " + mHorizontalScrollView.getChildAt(0).getRight());
            // The target is the content's right edge in the scroll view's coordinates. For
            // example, content 3000 px wide scrolls to x=3000.
            int distrance = mHorizontalScrollView.getChildAt(0).getRight();
            if (smoothScroll) {
                mHorizontalScrollView.smoothScrollTo(distrance, 0);
            } else {
                mHorizontalScrollView.scrollTo(distrance, 0);
            }
        }
    }

    public void focusMoveToLeft(View preFocusedView) {
        // Walks children in index order, so it assumes the cells of the first column come before
        // any cell further right.
        ViewGroup content = (ViewGroup) mHorizontalScrollView.getChildAt(0);
        int childCount = content.getChildCount();
        View resultView = null;
        int tempLeft = 0;
        if (preFocusedView != null) {
            for (int i = 0; i < childCount; i++) {
                View childView = content.getChildAt(i);
                // The first child fixes the column's left edge. Later children with a left edge at
                // or before it are candidates, and the first child further right ends the scan.
                if (i == 0) {
                    tempLeft = childView.getLeft();
                    resultView = childView;
                } else if (childView.getLeft() <= tempLeft) {
                    // A candidate at the same top replaces the current pick, so the last such
                    // match wins. Otherwise the candidate with the smaller sum of top and bottom
                    // gaps wins. Example: focused view at top 100, bottom 300. A candidate at 0 to
                    // 200 scores 200, and one at 300 to 500 scores 400, so the first stays.
                    if (childView.getTop() == preFocusedView.getTop()) {
                        resultView = childView;
                    } else if (Math.abs(childView.getTop() - preFocusedView.getTop()) + Math.abs(childView.getBottom() - preFocusedView.getBottom()) < Math.abs(resultView.getTop() - preFocusedView.getTop()) + Math.abs(resultView.getBottom() - preFocusedView.getBottom())) {
                        resultView = childView;
                    }
                } else {
                    break;
                }
            }
        }
        // With a null preFocusedView, the scan is skipped and the first child gets focus. An empty
        // content group gets no focus call.
        if (resultView != null) {
            resultView.requestFocus();
        } else if (content.getChildAt(0) != null) {
            content.getChildAt(0).requestFocus();
        }
    }

    public void focusMoveToRight(View preFocusedView) {
        ViewGroup content = (ViewGroup) mHorizontalScrollView.getChildAt(0);
        int childCount = content.getChildCount();
        View resultView = null;
        int tempRight = 0;
        if (preFocusedView != null) {
            // Mirror of focusMoveToLeft. The scan runs from the last index down, and the last
            // child fixes the column's right edge.
            for (int i = childCount - 1; i >= 0; i--) {
                View childView = content.getChildAt(i);
                if (i == childCount - 1) {
                    tempRight = childView.getRight();
                    resultView = childView;
                } else if (childView.getRight() >= tempRight) {
                    if (childView.getTop() == preFocusedView.getTop()) {
                        resultView = childView;
                    } else if (Math.abs(childView.getTop() - preFocusedView.getTop()) + Math.abs(childView.getBottom() - preFocusedView.getBottom()) < Math.abs(resultView.getTop() - preFocusedView.getTop()) + Math.abs(resultView.getBottom() - preFocusedView.getBottom())) {
                        resultView = childView;
                    }
                } else {
                    break;
                }
            }
        }
        if (resultView != null) {
            resultView.requestFocus();
        } else if (content.getChildAt(0) != null) {
            content.getChildAt(0).requestFocus();
        }
    }

    /**
     * A focusable content view takes focus itself. Otherwise the chain of first children is
     * followed down until a focusable view is found. If none is found, focus is requested on the
     * first non-ViewGroup reached.
     */
    private void childRequestFocus(View content) {
        if(content == null) {
            return;
        }
        if(!content.isFocusable()) {
            View child = null;
            View parent = content;
            while(parent instanceof ViewGroup) {
                child = ((ViewGroup)parent).getChildAt(0);
                if(child.isFocusable()) {
                    break;
                }
                parent = child;
            }
            if(child != null) {
                child.requestFocus();
            }
        } else {
            content.requestFocus();
        }
    }
}

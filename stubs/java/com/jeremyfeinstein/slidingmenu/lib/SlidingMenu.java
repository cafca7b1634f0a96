// Stand-in for the SlidingMenu library's view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu):
// a menu on the left behind the content. Showing the menu slides the content right, leaving the
// behind offset of the content in view. On a remote, LEFT on the leftmost focusable content opens
// the menu; SlidingFragmentActivity closes it on BACK.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int SLIDE_DURATION_MS = 250;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private boolean mMenuShowing;
    private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
    private Drawable mShadowDrawable;
    private OnOpenListener mOpenListener;
    private OnOpenedListener mOpenedListener;
    private OnCloseListener mCloseListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(INVISIBLE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (super.dispatchKeyEvent(event)) {
                    return true;
                }
                if (!mMenuShowing && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                        && FocusFinder.getInstance().findNextFocus(this, findFocus(), View.FOCUS_LEFT) == null) {
                    showMenu(true);
                    return true;
                }
                return false;
            }
        };
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        mAbove.removeAllViews();
        mAbove.addView(view, params);
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBehindOffsetRes(int resId) {
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        params.rightMargin = getResources().getDimensionPixelSize(resId);
        mBehind.setLayoutParams(params);
    }

    /**
     * The mode is stored but never read, so nothing can be dragged, unlike the library, where
     * TOUCHMODE_FULLSCREEN lets a swipe anywhere on the content open the menu.
     */
    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    /**
     * The drawable is loaded but never drawn, unlike the library, which paints the shadow along
     * the content's edge.
     */
    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void toggle(boolean animate) {
        if (mMenuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void showMenu(boolean animate) {
        if (mMenuShowing) {
            return;
        }
        mMenuShowing = true;
        mBehind.setVisibility(VISIBLE);
        if (mOpenListener != null) {
            mOpenListener.onOpen();
        }
        int menuWidth = getWidth() - ((LayoutParams) mBehind.getLayoutParams()).rightMargin;
        slide(menuWidth, animate, new Runnable() {
            @Override
            public void run() {
                if (mOpenedListener != null) {
                    mOpenedListener.onOpened();
                }
            }
        });
    }

    public void showContent(boolean animate) {
        if (!mMenuShowing) {
            return;
        }
        mMenuShowing = false;
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
        slide(0, animate, new Runnable() {
            @Override
            public void run() {
                mBehind.setVisibility(INVISIBLE);
                if (mClosedListener != null) {
                    mClosedListener.onClosed();
                }
            }
        });
    }

    private void slide(int x, boolean animate, Runnable endAction) {
        mAbove.animate().cancel();
        if (animate) {
            mAbove.animate().translationX(x).setDuration(SLIDE_DURATION_MS).withEndAction(endAction);
        } else {
            mAbove.setTranslationX(x);
            endAction.run();
        }
    }
}

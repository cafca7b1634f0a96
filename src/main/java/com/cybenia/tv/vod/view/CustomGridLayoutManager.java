/*
 * GridLayoutManager tuned for D-pad navigation. When a child asks to be shown, it smooth-scrolls
 * the RecyclerView vertically by just enough to bring the rectangle inside the padded height. When
 * the normal focus search fails, it computes the target adapter position from the span count and
 * orientation and refuses moves that would leave the grid or wrap a row. It then returns the view
 * already laid out at that position.
 */
package com.cybenia.tv.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CustomGridLayoutManager extends GridLayoutManager {

    private static final String TAG = "CustomGridLayoutManager";

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
        final int parentHeight = getHeight();
        int scrollY = child.getTop()
                + rect.top;
        // dt and db are fixed zero extra margins for the top and bottom edges.
        final int dt = 0;
        final int db = 0;

        final int childTop = scrollY;
        final int childBottom = childTop + rect.bottom;

        final int topOffset = childTop - dt - getPaddingTop();
        final int bottomOffset = childBottom - (parentHeight - db) + getPaddingBottom();

        // scrolling up takes priority over scrolling down
        final int offScreenTop = Math.min(0, topOffset);
        final int offScreenBottom = Math.max(0, bottomOffset);
        // Example with height 1000 and no padding: a rect starting at -50 gives topOffset -50 and
        // scrolls up 50, while one starting at 900 with rect.bottom 200 gives bottomOffset 100 and
        // scrolls down 100.
        final int dy = offScreenTop != 0 ? offScreenTop : offScreenBottom;

        if (dy != 0) {
            parent.smoothScrollBy(0, dy);
            return true;
        }
        return false;
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View view = null;
        // The superclass result serves only as a gate. When it finds nothing, null is returned;
        // otherwise it is discarded and the view at the computed position is returned, which is
        // null if that position is not attached.
        View nextFocus = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        if (nextFocus != null) {
            // focused must be a direct child of this RecyclerView for getPosition to read its
            // adapter position.
            int focusPosition = getPosition(focused);
            int nextPosition = getNextViewPos(focusPosition, focusDirection);
            view = findViewByPosition(nextPosition);
        }
        return view;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }

    /**
     * 根据移动的方向 找到即将获取焦点的子view的position
     *
     * @param focusPosition 当前获取焦点控件的position
     * @param direction     移动的键值 上下左右
     * @return 将要获得焦点的子view的position
     */
    protected int getNextViewPos(int focusPosition, int direction) {

        int offset = calcOffsetToNextView(direction);

        if (hitBorder(focusPosition, offset)) {
            return focusPosition;
        }
        return focusPosition + offset;

    }

    /**
     * 计算下一个view与当前点击view的角标offset
     *
     * @param direction
     * @return 下一个view与当前点击view的角标offset
     */
    protected int calcOffsetToNextView(int direction) {

        // Directions other than the four arrows, such as FOCUS_FORWARD, leave the offset at 0, so
        // the next position equals the current one.
        int offset = 0;
        //获取每一行的数量
        int spanCount = getSpanCount();
        //判断当前方向
        int orientation = getOrientation();

        if (orientation == VERTICAL) {//判断为竖向滚动
            switch (direction) {
                case View.FOCUS_UP:
                    offset = -spanCount;
                    break;
                case View.FOCUS_DOWN:
                    offset = spanCount;
                    break;
                case View.FOCUS_LEFT:
                    offset = -1;
                    break;
                case View.FOCUS_RIGHT:
                    offset = 1;
                    break;
            }
        } else if (orientation == HORIZONTAL) {//判断为横向滚动
            switch (direction) {
                case View.FOCUS_UP:
                    offset = -1;
                    break;
                case View.FOCUS_DOWN:
                    offset = 1;
                    break;
                case View.FOCUS_LEFT:
                    offset = -spanCount;
                    break;
                case View.FOCUS_RIGHT:
                    offset = spanCount;
                    break;
            }
        }
        return offset;
    }

    /**
     * 判断当前角标的view是否是在边界
     *
     * @param focusPosition 当前view角标
     * @param offset        计算的下一个获取焦点view与当前view角标的偏移量
     * @return true 边界无焦点 false 没有到达边界
     */
    private boolean hitBorder(int focusPosition, int offset) {
        boolean hitBorder = false;

        int spanCount = getSpanCount();
        // For ±1 steps, position % spanCount plus the offset must stay in 0..spanCount-1: with
        // spanCount 4, position 7 moving +1 gives 3+1 = 4, a border, so focus stays at 7. Larger
        // steps only need to stay within 0..getItemCount()-1: position 2 moving -4 gives -2, a
        // border.
        if (Math.abs(offset) == 1) {
            int row1 = focusPosition % spanCount;
            hitBorder = (row1 + (offset)) < 0 || (row1 + (offset)) >= spanCount;
        } else {
            int next = focusPosition + offset;
            hitBorder = next < 0 || next >= getItemCount();
        }
        return hitBorder;
    }

}

/*
 * Wraps a titled RecyclerView wheel that is filled through setWheelData and read back with
 * getSelectedWheelValue. The wheel type number is stored as the RecyclerView's tag. It chooses
 * whether the adapter's province, city or area selection is returned, and it is passed to the
 * listener each time scrolling stops. While scrolling, every fully visible row is drawn plain;
 * once scrolling settles, the middle row is enlarged and the edge rows are drawn in the far color.
 * After detach the adapter is released and the adapter-based parts of the public methods are
 * skipped.
 */
package com.cybenia.tv.vod.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.adapter.RvWheelAdapter;
import com.cybenia.tv.vod.view.CustomLinearLayoutManager;

import java.util.List;

public class WheelViewWithTitle extends LinearLayout{
    private Context mContext;
    private CustomLinearLayoutManager mLayoutManager;
    private RvWheelAdapter mAdapter;
    private TextView tv_title;
    private ImageView iv_focus_border;
    private RecyclerView rv_wheel;
    private IWheelChangedListener mIWheelChangedListener;

    public WheelViewWithTitle(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
    }

    public WheelViewWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    /**
     * Nothing recreates the context or adapter, so if the view is attached again the methods that
     * check mAdapter skip their work.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext = null;
        mIWheelChangedListener = null;
        if(mAdapter != null) {
            mAdapter.releaseAll();
            mAdapter = null;
        }
    }

    public void setIWheelChangedListener(IWheelChangedListener l) {
        mIWheelChangedListener = l;
    }

    public void setTitleTxt(String title) {
        tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Passing -1 for wheelType or defaultPos keeps the current tag or focused position. The
     * focused position is set before the data, then the adapter is set on the RecyclerView again.
     */
    public void setWheelData(int wheelType, int defaultPos, List<?> wheelObjectList) {
        if(mAdapter != null) {
            if(wheelType != -1) {
                rv_wheel.setTag(wheelType);
            }
            if(defaultPos != -1) {
                mAdapter.setFocusedPos(defaultPos);
            }
            mAdapter.setDataSource(wheelObjectList);
            rv_wheel.setAdapter(mAdapter);
        }
    }

    public void scrollWheelToPosition(int position) {
        // Accepted positions are 0 through itemCount - 1. For example, with 5 items, positions 0
        // to 4 scroll and 5 is ignored.
        if(mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        rv_wheel.scrollToPosition(position);
    }

    /**
     * Only marks the border as selected; it does not move Android focus.
     */
    public void requestWheelFocus() {
        iv_focus_border.setSelected(true);
    }

    /**
     * Also resets the selected row's text to the selector color. This is skipped when the selected
     * position is negative or that row has no bound view.
     */
    public void lostWheelFocus() {
        iv_focus_border.setSelected(false);
        if(mAdapter != null) {
            int adapterPosition = mAdapter.getSelectedPos();
            if(adapterPosition >= 0) {
                RecyclerView.ViewHolder viewHolder = rv_wheel.findViewHolderForAdapterPosition(adapterPosition);
                if(viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    if(itemView != null) {
                        TextView tv_wheel = (TextView) itemView.findViewById(R.id.tv_wheel_title);
                        if(tv_wheel != null) {
                            tv_wheel.setTextColor(getResources().getColor(R.color.text_wheel_selector));
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes focusability to the adapter only; super is not called, so this layout's own focusable
     * flag never changes.
     */
    @Override
    public void setFocusable(boolean focusable) {
        if(mAdapter != null) {
            mAdapter.setFocusable(focusable);
        }
    }

    /**
     * Tag 1 returns the province, 2 the city and 3 the area. Any other tag, a missing tag or a
     * released adapter gives null.
     */
    public Object getSelectedWheelValue() {
        Object obj = null;
        if(mAdapter != null && rv_wheel != null &&
                rv_wheel.getTag() != null) {
            switch ((int) rv_wheel.getTag()) {
                case 1:
                    obj = mAdapter.getSelectedProvince();
                    break;
                case 2:
                    obj = mAdapter.getSelectedCity();
                    break;
                case 3:
                    obj = mAdapter.getSelectedArea();
                    break;
            }
        }
        return obj;
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_weather_wheel, this, true);
        tv_title = (TextView) findViewById(R.id.tv_weather_wheel_title);
        iv_focus_border = (ImageView) findViewById(R.id.iv_weather_wheel_border);

        rv_wheel = (RecyclerView) findViewById(R.id.wheel_weather);
        mLayoutManager = new CustomLinearLayoutManager(mContext);
        mLayoutManager.setCustomPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.y200), mContext.getResources().getDimensionPixelOffset(R.dimen.y200));
        rv_wheel.setLayoutManager(mLayoutManager);
        rv_wheel.setOnScrollListener(new WheelScrollListener());
    }

    /**
     * The adapter also receives the RecyclerView. setWheelData later sets this same adapter again
     * with data.
     */
    private void initData() {
        mAdapter = new RvWheelAdapter(mContext, rv_wheel);
        rv_wheel.setAdapter(mAdapter);
    }

    /**
     * Styles only completely visible rows. When not idle, every row gets the near color at size
     * 24. When idle with rows 3 to 7 visible, the middle is (3+7)/2 = 5, drawn at 28 in the focus
     * color; rows 3 and 7 get the far color and rows 4 and 6 the near color. With rows 3 to 6, the
     * middle rounds down to 4.
     */
    private void setAllItemView(boolean idle) {
        int firstPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();


        for(int i = firstPosition; i <= lastPosition; i++) {

            RecyclerView.ViewHolder holder = rv_wheel.findViewHolderForAdapterPosition(i);
            if(holder == null || holder.itemView == null) {
                continue;
            }

            TextView tv_wheel = (TextView) holder.itemView.findViewById(R.id.tv_wheel_title);
            if(tv_wheel == null) {
                continue;
            }
            if(!idle) {
                tv_wheel.setTextColor(getResources().getColor(R.color.filter_wheel_near));
                tv_wheel.setTextSize(24);
            }else {
                int middle = (firstPosition + lastPosition) / 2;
                if(i == middle)  {
                    tv_wheel.setTextColor(getResources().getColor(R.color.filter_wheel_focus));
                    tv_wheel.setTextSize(28);
                }else if(i == firstPosition || i == lastPosition) {
                    tv_wheel.setTextColor(getResources().getColor(R.color.filter_wheel_far));
                    tv_wheel.setTextSize(24);
                }else {
                    tv_wheel.setTextColor(getResources().getColor(R.color.filter_wheel_near));
                    tv_wheel.setTextSize(24);
                }
            }
        }
    }

    private class WheelScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(recyclerView == null) {
                return;
            }

            // When scrolling settles, rows are restyled before the listener hears of it. The int
            // cast needs the tag to have been set through setWheelData.
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                setAllItemView(true);
                if(mIWheelChangedListener != null) {
                    mIWheelChangedListener.onWheelChanged((int) recyclerView.getTag());
                }
            }else {
                setAllItemView(false);
            }
        }
    }

    /**
     * Receives the wheel type tag every time a scroll settles, even if the selection did not
     * change.
     */
    public interface IWheelChangedListener {
        void onWheelChanged(int wheelType);
    }
}

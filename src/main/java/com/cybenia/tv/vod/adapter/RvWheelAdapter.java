/*
 * Binds a list of province, city or area objects into wheel rows and shows each item's name. Each
 * row's focus listener keeps the shared mSelectedPos in step with the focused row. It moves the
 * selected state off the old row, recolours the title and centres the row. The mFocusInside flag
 * sends focus that enters the wheel from outside to the stored selected row. After releaseAll
 * clears the view reference, focus callbacks do nothing.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.LocationInfo;

import java.util.List;

/**
 * Rows of one weather-location wheel (provinces, cities or areas). The focused row is the selected
 * one and is scrolled to the middle of the wheel.
 */
public class RvWheelAdapter extends RecyclerView.Adapter<RvWheelAdapter.WheelViewHolder> {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private List<?> mDataList;
    /**
     * Index into mDataList. It is set by setFocusedPos or by focus changes, and getSelectedObject
     * treats any out-of-range value as no selection.
     */
    private int mSelectedPos;
    /**
     * Controls only the centring scroll in onFocusChange, not whether rows can take focus.
     */
    private boolean mFocusable = true;
    /**
     * True while focus is inside this wheel, so moves between its own rows are not sent back to
     * the selected row.
     */
    private boolean mFocusInside;

    public RvWheelAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
    }

    public void setDataSource(List<?> dataList) {
        mDataList = dataList;
    }

    public void setFocusedPos(int pos) {
        mSelectedPos = pos;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }

    public LocationInfo.Province getSelectedProvince() {
        Object obj = getSelectedObject();
        return obj instanceof LocationInfo.Province ? (LocationInfo.Province) obj : null;
    }

    public LocationInfo.Province.City getSelectedCity() {
        Object obj = getSelectedObject();
        return obj instanceof LocationInfo.Province.City ? (LocationInfo.Province.City) obj : null;
    }

    public LocationInfo.Province.City.Area getSelectedArea() {
        Object obj = getSelectedObject();
        return obj instanceof LocationInfo.Province.City.Area ? (LocationInfo.Province.City.Area) obj : null;
    }

    /**
     * Gives null for a missing list or an out-of-range position. The typed getters above also give
     * null when the item is of another type.
     */
    private Object getSelectedObject() {
        if (mDataList == null || mSelectedPos < 0 || mSelectedPos >= mDataList.size()) {
            return null;
        }
        return mDataList.get(mSelectedPos);
    }

    public void releaseAll() {
        mContext = null;
        mRecyclerView = null;
        mDataList = null;
    }

    @Override
    public WheelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weather_wheel, parent, false);
        return new WheelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WheelViewHolder holder, int position) {
        Object obj = mDataList.get(position);
        // Items of an unknown type are shown with an empty name.
        String name = "";
        if (obj instanceof LocationInfo.Province) {
            name = ((LocationInfo.Province) obj).getName();
        } else if (obj instanceof LocationInfo.Province.City) {
            name = ((LocationInfo.Province.City) obj).getName();
        } else if (obj instanceof LocationInfo.Province.City.Area) {
            name = ((LocationInfo.Province.City.Area) obj).getName();
        }
        holder.tv_wheel_title.setText(name);
        // Puts the state list back, because a reused holder may still carry the fixed focus colour
        // set in onFocusChange.
        holder.tv_wheel_title.setTextColor(holder.itemView.getResources().getColorStateList(R.color.text_wheel_selector));
        holder.itemView.setSelected(position == mSelectedPos);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class WheelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        TextView tv_wheel_title;

        WheelViewHolder(View itemView) {
            super(itemView);
            tv_wheel_title = (TextView) itemView.findViewById(R.id.tv_wheel_title);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mRecyclerView == null) {
                return;
            }
            if (!hasFocus) {
                tv_wheel_title.setTextColor(v.getResources().getColorStateList(R.color.text_wheel_selector));
                // Posted so the check runs after focus has settled: if focus went to another row
                // of this wheel, the wheel still has focus and the flag is kept.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null && !mRecyclerView.hasFocus()) {
                            mFocusInside = false;
                        }
                    }
                });
                return;
            }
            if (!mFocusInside) {
                // Focus entering the wheel lands on its selected row.
                mFocusInside = true;
                RecyclerView.ViewHolder selected = mRecyclerView.findViewHolderForAdapterPosition(mSelectedPos);
                // If the selected row takes focus, its own callback finishes the work. If it is
                // not laid out or is v itself, v becomes the selected row below.
                if (selected != null && selected.itemView != v && selected.itemView.requestFocus()) {
                    return;
                }
            }
            int oldPos = mSelectedPos;
            mSelectedPos = getAdapterPosition();
            if (oldPos != mSelectedPos) {
                RecyclerView.ViewHolder oldHolder = mRecyclerView.findViewHolderForAdapterPosition(oldPos);
                if (oldHolder != null) {
                    oldHolder.itemView.setSelected(false);
                }
            }
            v.setSelected(true);
            tv_wheel_title.setTextColor(v.getResources().getColor(R.color.filter_wheel_focus));
            if (mFocusable) {
                // For example, a row with top 200 and bottom 280 in a 600 px wheel gives 240 - 300
                // = -60, so the wheel scrolls by -60 px to bring the row's centre to the wheel's
                // centre.
                int delta = (v.getTop() + v.getBottom()) / 2 - mRecyclerView.getHeight() / 2;
                // Stops any scroll still running, because delta is measured from the current
                // position.
                mRecyclerView.stopScroll();
                if (delta != 0) {
                    mRecyclerView.smoothScrollBy(0, delta);
                }
            }
        }
    }
}

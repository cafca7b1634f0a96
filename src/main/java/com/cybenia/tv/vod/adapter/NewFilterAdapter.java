/*
 * Builds the filter window from two parallel lists matched by row position: filter groups added
 * with add, and selected value indexes added with addValueList. Each row holds its own
 * FilterItemAdapter, created with the row's holder and fed that row's group on every bind. The
 * focus view and selection callback are copied into it when the holder is created, so setFocusView
 * and setOnSelectChangeListener must come before the rows are laid out.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.view.FocusBorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter window: one row per filter group (area, year, genre ...), each a horizontal list of
 * the group's values driven by a FilterItemAdapter. Row i starts at the value the i-th entry of the
 * value list selects; the first row takes focus.
 */
public class NewFilterAdapter extends RecyclerView.Adapter<NewFilterAdapter.ViewHolder> {

    private Context mContext;
    private FocusBorderView mFocusView;
    private List<FilterBean.DataEntity> mFilterData = new ArrayList<>();
    private List<Integer> mFilterValue = new ArrayList<>();
    private FilterItemAdapter.SelectItemChangeCallback mCallback;

    public NewFilterAdapter(Context context) {
        mContext = context;
    }

    public void setFocusView(FocusBorderView focusView) {
        mFocusView = focusView;
    }

    /**
     * Appends; a second call adds its groups after the first ones.
     */
    public void add(List<FilterBean.DataEntity> models) {
        mFilterData.addAll(models);
        notifyDataSetChanged();
    }

    public void addValueList(List<Integer> values) {
        mFilterValue.addAll(values);
        notifyDataSetChanged();
    }

    public void setOnSelectChangeListener(FilterItemAdapter.SelectItemChangeCallback callback) {
        mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_filter_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FilterBean.DataEntity data = mFilterData.get(position);
        holder.nameView.setText(data.name);
        // Rebinding sets the flag each time, since a recycled holder may last have shown row 0.
        holder.itemAdapter.hasFocus(position == 0);
        holder.itemAdapter.add(data);
        // With 3 values and 5 groups, rows 3 and 4 get no selection and keep whatever their inner
        // adapter holds.
        if (position < mFilterValue.size()) {
            holder.itemAdapter.setSelectPos(mFilterValue.get(position));
        }
        // One notify after add and setSelectPos redraws the inner row with both.
        holder.itemAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFilterData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        RecyclerView valueList;
        FilterItemAdapter itemAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.title);
            valueList = (RecyclerView) itemView.findViewById(R.id.filter_content);
            valueList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Setter values are read once here; later setter calls reach only rows created
            // afterwards.
            itemAdapter = new FilterItemAdapter(valueList);
            itemAdapter.setFocusView(mFocusView);
            itemAdapter.setOnSelectChangeListener(mCallback);
            valueList.setAdapter(itemAdapter);
        }
    }
}

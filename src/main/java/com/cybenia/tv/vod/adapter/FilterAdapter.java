/*
 * Lists filter rows, each a CustomWheelView that shows a category name and its selectable values,
 * with an optional starting index for each row. add fills the rows and addValueList fills the
 * indexes; both append and then refresh the whole list. On bind, each wheel takes its scroll and
 * exit listeners from the context. That context must therefore implement both
 * CustomWheelView.OnScrollListener and CustomWheelView.OnExitListener.
 */
package com.cybenia.tv.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.model.FilterBean;
import com.cybenia.tv.vod.widget.CustomWheelView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private Context mContext;
    private List<FilterBean.DataEntity> mFilterData;
    private List<Integer> mFilterValue;
    /**
     * This is never changed in this class, so the row at position 0 requests focus each time it is
     * bound.
     */
    private int mSelctedPos=0;

    public FilterAdapter(Context context) {
        mContext = context;
        mFilterData = new ArrayList<>();
        mFilterValue = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
        // The row view is made focusable so D-pad navigation can land on it.
        view.setFocusable(true);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.customWheelView.setLabel(mFilterData.get(position).name);
        holder.customWheelView.setFilterDater(mFilterData.get(position).cateValues);
        // Index 0 is used while no values are loaded; once any values are added, the value list
        // must hold an entry for every bound position.
        int pos = 0;
        if (mFilterValue.size() > 0) {
            pos = mFilterValue.get(position);
        }
        holder.customWheelView.setValue(pos);
        holder.customWheelView.addChangingListener((CustomWheelView.OnScrollListener) mContext);
        holder.customWheelView.addExitListener((CustomWheelView.OnExitListener) mContext);
        if (mSelctedPos==position) {
            holder.customWheelView.requestFocus();
        }
    }



    @Override
    public int getItemCount() {
        return mFilterData == null ? 0 : mFilterData.size();
    }


    public void add(FilterBean.DataEntity model) {
        mFilterData.add(model);
        notifyDataSetChanged();
    }

    public void add(List<FilterBean.DataEntity> models) {
        mFilterData.addAll(models);
        notifyDataSetChanged();
    }

    public void addValueList(List<Integer> models) {
        mFilterValue.addAll(models);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomWheelView customWheelView;

        public ViewHolder(View v) {
            super(v);
            customWheelView = (CustomWheelView) v.findViewById(R.id.filter_item);
        }
    }
}

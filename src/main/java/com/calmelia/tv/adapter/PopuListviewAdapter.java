/*
 * Feeds a popup list with one row per string in a sort-option array, each row showing its string
 * in a text view. Every bind forces the text view to the given width and the row to that width and
 * 68 pixels high.
 */
package com.calmelia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelia.tv.R;

public class PopuListviewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Only the reference is held.
	 */
	private String[] sort_list;// 排序方式
	private int mWidth;
	
	public PopuListviewAdapter(String[] list, Context context, int width, int height) {
		mInflater = LayoutInflater.from(context);
		this.sort_list = list;
		this.mWidth = width;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows.
		return sort_list == null ? 0 : sort_list.length ;

	}

	@Override
	public Object getItem(int position) {
		return sort_list == null ? null : sort_list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopuViewHolder holder;
		
		// A recycled view without a holder tag is treated like no view.
		if (convertView == null || convertView.getTag() == null) {
			holder = new PopuViewHolder();
			convertView = mInflater
					.inflate(R.layout.popu_listview_item, null);
			/* 排序方式 */
			holder.textView = (TextView) convertView.findViewById(R.id.popu_btn);
			convertView.setTag(holder);
		} else {
			holder = (PopuViewHolder) convertView.getTag();
		}

		if (sort_list != null&& sort_list.length > 0) {
			holder.textView.setText(sort_list[position]);
		}
		
		// Sizes are applied on every bind, so recycled rows also get the width and the 68-pixel
		// height.
		holder.textView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		convertView.setLayoutParams(new AbsListView.LayoutParams(mWidth, 68));
		return convertView;

	}

}

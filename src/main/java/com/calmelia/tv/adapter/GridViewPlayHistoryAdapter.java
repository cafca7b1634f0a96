/*
 * Feeds the watched-history grid with one cell per PlayHistory, using the same item layout as the
 * collections grid. Alongside the edit flag it keeps a list of selected positions. In edit mode, a
 * cell's outer layout is shown as selected when its position is in that list. getTempCollectIds
 * turns the selection, or every record outside edit mode, into play ids. setNewAdapter enters or
 * leaves edit mode, clears the selection and updates an optional edit button. getNewlyAdapter
 * swaps the list and can keep the selection.
 */
package com.calmelia.tv.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.entity.PlayHistory;
import com.sohu.common.util.StringUtils;
import com.calmelia.tv.R;

import java.util.ArrayList;

/**
 * @ClassName: GridViewPlayHistoryAdapter
 * @Description:我的看点-播放历史 gv adapter
 */
public class GridViewPlayHistoryAdapter extends BaseAdapter {

	private ArrayList playHistoryList;
	private LayoutInflater mInflater;
	private boolean editState = false;
	private int mScreenWidth = 0;
	private View mImageViewContainer = null;
	/**
	 * Placeholder bitmap loaded once in the constructor and set on every cell until its picture
	 * loads.
	 */
	private BitmapDrawable bd;

	/**
	 * @Title:GridViewPlayHistoryAdapter
	 * @param context
	 * @param arr
	 */
	public GridViewPlayHistoryAdapter(Context context, ArrayList arr) {
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
		this.playHistoryList = arr;

		mScreenWidth = DeviceConstants.getInstance(context).mScreenWidth;
		// The cast requires the placeholder resource to decode to a BitmapDrawable.
		bd = (BitmapDrawable) context.getResources().getDrawable(
				R.drawable.poster_default);
	}

	@Override
	public int getCount() {
		return playHistoryList == null ? 0 : playHistoryList.size();
	}

	/**
	 * @Title: getEditState
	 * @Description: 获取是否是编辑状态
	 * @return:boolean
	 */
	public boolean getEditState() {
		return editState;
	}

	/**
	 * @Title: getImageViewContainer
	 * @Description: 取得imageview的container
	 * @return:View
	 */
	public View getImageViewContainer() {
		return mImageViewContainer;
	}

	@Override
	public Object getItem(int position) {
		return playHistoryList == null ? null : (PlayHistory) playHistoryList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlayHistoryViewHolder holder;

		// A recycled view without a holder tag is treated like no view.
		if (convertView == null || convertView.getTag() == null) {
			holder = new PlayHistoryViewHolder();
			/* 加载我的看点-看过gridview item */
			convertView = mInflater
					.inflate(R.layout.gridview_collect_item, null);

			/* 海报 */
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_collect_gridview_videopic);
			/* 标题 */
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_collect_gridview_item);

			/* 删除按钮 */
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.img_collect_delete);

			/* 外层容器用于取焦点位置 */
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.linearlay_collect_gridview_item);

			convertView.setTag(holder);
		} else {
			holder = (PlayHistoryViewHolder) convertView.getTag();
		}

		if (playHistoryList != null && playHistoryList.size() > 0) {
			// 取item
			PlayHistory history = (PlayHistory) playHistoryList.get(position);

			if (mImageViewContainer == null && position == 0)
				mImageViewContainer = holder.layout;

			if (history.getTitle() != null
					&& !history.getTitle().trim().equals("")) {
				holder.titleView.setText(history.getTitle());
			} else {
				holder.titleView.setText("");
			}
			/* 设置删除按钮是否显示 */
			holder.layout.setSelected(editState && tempPositions.contains(position));
			if (editState) {
				holder.deleteView.setVisibility(View.VISIBLE);
			} else {
				holder.deleteView.setVisibility(View.INVISIBLE);
			}

			/* 影片海报 */
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) (mScreenWidth * 0.104f),
					(int) (mScreenWidth * 0.104f * 1.375f));
			holder.imageView.setLayoutParams(lp);
			// The placeholder is set as the image itself, so a loaded picture replaces it.
			holder.imageView.setImageBitmap(bd.getBitmap());
			holder.imageView.setTag(null);
			// With no picture path the tag stays null, cleared just above.
			if (StringUtils.isNotEmpty(history.getPicPath())) {
				holder.imageView.setTag(history.getPicPath());
				DataProvider.getInstance().getImage(history.getPicPath(),
						holder.imageView, 1);
			}

		}
		return convertView;
	}

	/**
	 * @Title: setEditState
	 * @Description: 设置是否是编辑状态
	 * @param state
	 * @return:void
	 */
	public void setEditState(boolean state) {
		if (editState != state) {
			editState = state;
			notifyDataSetChanged();
		}
	}

	/**
	 * @Title: updateList
	 * @Description: 更新数据源
	 * @return:void
	 */
	public void updateList(ArrayList list) {
		playHistoryList = list;
		notifyDataSetChanged();
	}

	/** 编辑按钮：tag为true表示未在编辑，false表示正在编辑 */
	private Button mEditButton;
	/** 编辑中选中要删除的位置 */
	private ArrayList<Integer> tempPositions = new ArrayList<Integer>();

	/**
	 * Adds an edit button that setNewAdapter updates with each change of mode.
	 */
	public GridViewPlayHistoryAdapter(Context context, ArrayList arr, Button editButton) {
		this(context, arr);
		mEditButton = editButton;
	}

	/**
	 * Returns the live list held by the adapter, not a copy.
	 */
	public ArrayList<PlayHistory> getItem() {
		return playHistoryList;
	}

	/**
	 * 换上新的记录列表（为null时保持原列表），清除选中
	 */
	public GridViewPlayHistoryAdapter getNewlyAdapter(ArrayList list) {
		return getNewlyAdapter(list, false);
	}

	/**
	 * A null list keeps the current one. With keepSelected true, the stored positions then point
	 * at the same indices in the new list. Returns this so callers can keep using the same
	 * adapter.
	 */
	public GridViewPlayHistoryAdapter getNewlyAdapter(ArrayList list, boolean keepSelected) {
		if (list != null) {
			playHistoryList = list;
		}
		if (!keepSelected) {
			tempPositions.clear();
		}
		notifyDataSetChanged();
		return this;
	}

	/**
	 * 进入或退出编辑状态，并更新编辑按钮的文字和tag
	 */
	public void setNewAdapter(boolean startEdit) {
		// The selection is cleared before the state changes. If the state is unchanged,
		// setEditState does not rebind, so cleared highlights disappear only at the next rebind.
		tempPositions.clear();
		setEditState(startEdit);
		if (mEditButton != null) {
			// Per the field note, the tag is true when not editing, so starting an edit stores
			// false.
			mEditButton.setTag(!startEdit);
			mEditButton.setText(startEdit ? R.string.finish : R.string.edit);
		}
	}

	public boolean containPosition(int position) {
		return tempPositions.contains(position);
	}

	public void addPosition(int position) {
		// Each position is kept at most once.
		if (!tempPositions.contains(position)) {
			tempPositions.add(position);
		}
	}

	public void removePosition(int position) {
		// Integer.valueOf selects remove(Object), so removePosition(3) removes the value 3 and not
		// the element at index 3.
		tempPositions.remove(Integer.valueOf(position));
	}

	/**
	 * 要删除的记录的playId：编辑中为选中的记录，否则为全部记录
	 */
	public ArrayList<String> getTempCollectIds() {
		ArrayList<String> ids = new ArrayList<String>();
		if (playHistoryList == null) {
			return ids;
		}
		for (int i = 0; i < playHistoryList.size(); i++) {
			// In edit mode with positions {0, 2} of four records, this returns the ids of records
			// 0 and 2; outside edit mode it returns all four.
			if (!editState || tempPositions.contains(i)) {
				ids.add(((PlayHistory) playHistoryList.get(i)).getPlayId());
			}
		}
		return ids;
	}

	/**
	 * 把所有记录的删除标记设为同一状态
	 */
	public void setAllTheSame(int visible) {
		// Sets each record's flag without rebinding.
		if (playHistoryList == null) {
			return;
		}
		for (int i = 0; i < playHistoryList.size(); i++) {
			((PlayHistory) playHistoryList.get(i)).setVisible(visible);
		}
	}

}

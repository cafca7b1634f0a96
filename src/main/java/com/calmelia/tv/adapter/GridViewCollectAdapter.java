/*
 * Feeds the saved-collections grid with one cell per Collect, showing its title, a poster and a
 * delete marker that is visible only in edit state. The poster size is derived from the screen
 * width read from DeviceConstants at construction. Changing the edit state or replacing the list
 * calls notifyDataSetChanged, so every visible cell is rebound. deleteItem removes the first
 * collection whose subject matches a video, both from the list and through CollectAccess.
 */
package com.calmelia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.database.impl.CollectAccess;
import com.sohu.app.entity.Collect;
import com.sohu.app.entity.Video;
import com.sohu.common.util.StringUtils;
import com.calmelia.tv.R;

import java.util.ArrayList;

/**
 * @ClassName: GridViewCollectAdapter
 * @Description:我的看点-收藏 gv adapter
 */
public class GridViewCollectAdapter extends BaseAdapter {

	/**
	 * Elements are cast to Collect; only the reference is held.
	 */
	private ArrayList collectList;
	private LayoutInflater mInflater;
	/**
	 * Read by getView on each bind to show or hide the delete marker.
	 */
	private boolean editState = false;
	private int mScreenWidth = 0;
	private View mImageViewContainer = null;

	/**
	 * @Title:GridViewCollectAdapter
	 * @param context
	 * @param arr
	 */
	public GridViewCollectAdapter(Context context, ArrayList arr) {
		// Without a context the inflater stays null, and getView needs it to inflate cells.
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
		this.collectList = arr;

		// Screen width is read once; the poster size is recomputed from it on every bind.
		mScreenWidth = DeviceConstants.getInstance(context).mScreenWidth;

	}

	@Override
	public int getCount() {
		return collectList == null ? 0 : collectList.size();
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
		return collectList == null ? null : (Collect) collectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectViewHolder holder;

		// A recycled view without a holder tag is treated like no view.
		if (convertView == null || convertView.getTag() == null) {
			holder = new CollectViewHolder();
			/* 加载我的看点-收藏gridview item */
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
			holder = (CollectViewHolder) convertView.getTag();
		}

		if (collectList != null && collectList.size() > 0) {
			// 取item
			Collect collect = (Collect) collectList.get(position);

			// The outer layout is kept as the container because it holds the poster and title
			// together.
			if (mImageViewContainer == null && position == 0)
				mImageViewContainer = holder.layout;

			// A title blank after trimming is shown as empty text.
			if (collect.getSubjectTitle() != null
					&& !collect.getSubjectTitle().trim().equals("")) {
				holder.titleView.setText(collect.getSubjectTitle());
			} else {
				holder.titleView.setText("");
			}
			/* 设置删除按钮是否显示 */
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
			// Clears the previous item's image and shows a placeholder background until the
			// picture arrives.
			holder.imageView.setBackgroundDrawable(null);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView
					.setBackgroundResource(R.drawable.posster_nofocuse);
			// An empty picture URL clears the tag so no earlier URL stays on the recycled view.
			if (StringUtils.isNotEmpty(collect.getCollectPic())) {
				holder.imageView.setTag(collect.getCollectPic());
				DataProvider.getInstance().getImage(collect.getCollectPic(),
						holder.imageView, 1);
			} else {
				holder.imageView.setTag(null);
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
		// Skips the rebind when the state does not change.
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
		// Replaces the reference without copying and rebinds all cells.
		collectList = list;
		notifyDataSetChanged();
	}

	/**
	 * 删除与该视频同一专辑的收藏
	 */
	public void deleteItem(Video video) {
		if (collectList == null || video == null) {
			return;
		}
		for (int i = 0; i < collectList.size(); i++) {
			Collect collect = (Collect) collectList.get(i);
			// The collection's subject id is turned into a string before the comparison. The
			// video's id matches only if it is the same text; for example, 42 matches "42".
			if (String.valueOf(collect.getSubjectId()).equals(video.getSubjectId())) {
				// Only the first match is removed. Returning right away also avoids the index
				// shift that a removal causes. Storage is cleared by subject id as well.
				collectList.remove(i);
				CollectAccess.deleteCollectBySubject(collect.getSubjectId(), null);
				notifyDataSetChanged();
				return;
			}
		}
	}

}

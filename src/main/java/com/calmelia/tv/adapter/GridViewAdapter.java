/*
 * Feeds a category grid with one cell per Video, showing its subject title and a poster. Image and
 * frame sizes are fixed when a cell is inflated. Each bind resets the image to a placeholder
 * background and then passes a picture URL to DataProvider: the vertical poster if present,
 * otherwise the big picture. The frame of the first cell bound at position 0 and a selected
 * position are kept for callers.
 */
package com.calmelia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.entity.Video;
import com.calmelia.tv.R;

import java.util.ArrayList;

/**
 * @ClassName: GridViewAdapter
 * @Description:二级分类 gv adapter
 */
public class GridViewAdapter extends BaseAdapter {

	/**
	 * Elements are cast to Video. Only the reference is held, so later changes by the caller show
	 * on the next bind.
	 */
	private ArrayList videoList;
	private LayoutInflater mInflater;
	private int mScreenWidth = 0;
	private int mScreenHight = 0;
	private View mImageViewContainer = null;

	/**
	 * @Title:GridViewAdapter
	 * @param context
	 * @param arr
	 * @param width
	 * @param hight
	 */
	public GridViewAdapter(Context context, ArrayList arr, int width, int hight) {
		// The inflater exists only when a context is given, and getView needs it to inflate cells.
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
		this.videoList = arr;
		mScreenWidth = width;
		mScreenHight = hight;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return videoList == null ? 0 : videoList.size();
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
		return videoList == null ? null : (Video) videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;

		// A recycled view without a holder tag is treated like no view.
		if (convertView == null || convertView.getTag() == null) {
			holder = new GridViewHolder();
			convertView = mInflater
					.inflate(R.layout.grid_view_category_item, null);
			/* 海报 */
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_grid_view_category_item);
			/* 海报背景 */
			holder.imageBg = (LinearLayout) convertView
					.findViewById(R.id.imgbg_grid_view_category_item);
			/* 标题 */
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_grid_view_category_item);

			// Sizes are applied only at inflation, and recycled cells keep them. For example,
			// 200x280 gives a 232x312 frame, 32 pixels larger each way.
			holder.imageView
					.setLayoutParams(new LinearLayout.LayoutParams(
							mScreenWidth, mScreenHight));
			holder.imageBg
					.setLayoutParams(new RelativeLayout.LayoutParams(
							mScreenWidth + 32, mScreenHight + 32));

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		if (videoList != null && videoList.size() > 0) {
			// Only the first binding of position 0 is captured.
			if (mImageViewContainer == null && position == 0)
				mImageViewContainer = holder.imageBg;
			// 取item
			Video video = (Video) videoList.get(position);
			String subjectTitle = video.getSubjectTitle();
			// A title blank after trimming is shown as empty text.
			if (subjectTitle != null
					&& !subjectTitle.toString().trim().equals("")) {
				holder.titleView.setText(video.getSubjectTitle());
			} else {
				holder.titleView.setText("");
			}
			// Clears the image, background and tag left from the previous item. The placeholder is
			// set as the background so a loaded image draws over it.
			holder.imageView.setBackgroundDrawable(null);
			holder.imageView.setImageDrawable(null);
			holder.imageView.setTag(null);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.imageView
					.setBackgroundResource(R.drawable.poster_default);
			// 取竖海报,没取则去横海报
			if (video.getVerBigPic() != null
					&& video.getVerBigPic().length() > 0) {
				holder.imageView.setTag(video.getVerBigPic());
				DataProvider.getInstance().getImage(video.getVerBigPic(),
						holder.imageView, 1);
			} else if (video.getBigPic() != null
					&& video.getBigPic().length() > 0) {
				holder.imageView.setTag(video.getBigPic());
				DataProvider.getInstance().getImage(video.getBigPic(),
						holder.imageView, 1);
			}

		}

		return convertView;
	}

	/**
	 * -1 means nothing is selected; it is only stored and returned.
	 */
	private int mSelectedPosition = -1;

	public int getSelectedPosition() {
		return mSelectedPosition;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

}

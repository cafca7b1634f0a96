/*
 * Feeds a grid with one cell per VideoDetail in the supplied list, showing its title and a poster.
 * The constructor picks a placeholder drawable by category. getView reuses or inflates a cell and
 * resets it to that placeholder, with a frame whose size and background also depend on the
 * category. It then passes the item's big-picture URL to DataProvider together with the ImageView.
 * The frame of the first cell bound at position 0 is kept so callers can read it through
 * getImageViewContainer.
 */
package com.calmelia.tv.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.app.DataProvider;
import com.sohu.app.entity.VideoDetail;
import com.calmelia.tv.R;

import java.util.ArrayList;

/**
 * @ClassName: EntVideoDetailAdapter
 * @Description:视频娱乐gv adapter
 */
public class EntVideoDetailAdapter extends BaseAdapter {

	/**
	 * Elements are cast to VideoDetail when read. Only the reference is stored, so changes the
	 * caller makes to this list show up on the next bind.
	 */
	private ArrayList videoList;
	private LayoutInflater mInflater;
	private int mScreenWidth = 0;
	private int mScreenHight = 0;
	private Drawable default_pic;
	/**
	 * Category 1 selects the portrait poster set and every other value selects the landscape set.
	 * The default of 7 is replaced only when a context is given.
	 */
	private int mCategoryId = 7;
	/**
	 * Frame of the cell first bound at position 0; it is set once and never cleared.
	 */
	private View mImageViewContainer = null;

	/**
	 * @Title:EntVideoDetailAdapter
	 * @param context
	 * @param arr
	 * @param width
	 * @param hight
	 * @param category
	 */
	public EntVideoDetailAdapter(Context context, ArrayList arr, int width,
			int hight, int category) {

		// The inflater, category and placeholder are set only when a context is given; the list
		// and sizes are stored either way.
		if (context != null) {
			mInflater = LayoutInflater.from(context);
			this.mCategoryId = category;
			if (mCategoryId == 1) {
				default_pic = context.getResources().getDrawable(
						R.drawable.poster_default);
			} else {
				default_pic = context.getResources().getDrawable(
						R.drawable.poster_lan_default);
			}
		}
		this.videoList = arr;
		mScreenWidth = width;
		mScreenHight = hight;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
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
		// An element that is not a VideoDetail throws ClassCastException here.
		return videoList == null ? null : (VideoDetail) videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntViewHolder holder;

		// A recycled view without a holder tag is treated like no view, and a fresh cell is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new EntViewHolder();
			convertView = mInflater
					.inflate(R.layout.ent_gridview_item, null);
			/* 海报 */
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_grid_view_ent_item);
			/* 海报背景 */
			holder.imageBg = (LinearLayout) convertView
					.findViewById(R.id.imgbg_grid_view_ent_item);
			/* 标题 */
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_grid_view_ent_item);

			convertView.setTag(holder);
		} else {
			holder = (EntViewHolder) convertView.getTag();
		}

		if (videoList != null && videoList.size() > 0) {
			// Only the first binding of position 0 is captured; later rebinds of position 0 into
			// another recycled cell leave it unchanged.
			if (mImageViewContainer == null && position == 0)
				mImageViewContainer = holder.imageBg;
			// 取item
			VideoDetail video = (VideoDetail) videoList.get(position);
			String videoTitle = video.getVideoTitle();
			// A title that is blank after trimming, such as three spaces, is shown as empty text.
			if (videoTitle != null && !videoTitle.toString().trim().equals("")) {
				holder.titleView.setText(video.getVideoTitle());
			} else {
				holder.titleView.setText("");
			}
			// Cells are recycled, so the background left by the previous item is cleared before
			// this one is drawn.
			holder.imageView.setBackgroundDrawable(null);
			System.out.println("mCategoryId-->" + mCategoryId);
			// Portrait category uses fixed pixel sizes: a 120x165 poster inside a 150x195 frame,
			// which is 30 pixels larger in each dimension.
			if (mCategoryId == 1) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						120, 165);
				holder.imageView.setLayoutParams(lp);
				holder.imageBg
						.setLayoutParams(new RelativeLayout.LayoutParams(
								150, 195));
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imageView.setImageDrawable(default_pic);
				holder.imageBg
						.setBackgroundResource(R.drawable.poster_normal);
			} else {
				// Other categories keep the sizes from the layout file and only set the
				// placeholder and frame background.
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imageView.setImageDrawable(default_pic);
				holder.imageBg
						.setBackgroundResource(R.drawable.poster_normal2);
			}

			// The tag is cleared first so a cell whose item has no URL carries no URL from a
			// previous item.
			holder.imageView.setTag(null);
			// A null or empty URL leaves the placeholder showing.
			if (video.getBigPic() != null && video.getBigPic().length() > 0) {
				System.out.println("url--->" + video.getBigPic());
				holder.imageView.setTag(video.getBigPic());
				DataProvider.getInstance().getImage(video.getBigPic(),
						holder.imageView, 1);
			}

		}

		return convertView;
	}
}

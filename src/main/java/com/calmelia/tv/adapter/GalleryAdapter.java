/*
 * Backs a gallery that seems endless: the count is Integer.MAX_VALUE and every position folds onto
 * seven entries by taking it modulo 7. For each picture URL a view is inflated once, sized from
 * the screen height and given a focus listener. It is stored in a map keyed by that URL, so later
 * positions with the same picture return the same view object. The start position and selected
 * item are plain values stored for callers.
 */
package com.calmelia.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.app.DataProvider;
import com.sohu.app.constants.DeviceConstants;
import com.sohu.app.entity.Video;
import com.calmelia.tv.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: GalleryAdapter
 * @Description: 订阅图集 Gallery adapter
 */
public class GalleryAdapter extends BaseAdapter {

	private ArrayList mVideoList = null;
	private Context mContext;
	/**
	 * Maps a picture URL to its inflated view; created on the first getView that finds an entry.
	 */
	private HashMap mImgHashMap;
	private int imgWidth;
	private int imgHeight;

	public GalleryAdapter(ArrayList mArray, Context context) {
		mVideoList = mArray;
		if (context != null)
			mContext = context;
	}

	@Override
	public int getCount() {
		// The huge count lets the gallery keep scrolling; positions are folded back onto entries
		// by modulo 7.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Position 15 reads entry 15 % 7 = 1. Unlike getView, no size check is made here, so the
		// list needs an entry at every index the modulo can produce.
		return (mVideoList == null) ? null : (Video) mVideoList.get(position
				% 7);
	}

	@Override
	public long getItemId(int position) {
		return position % 7;
	}

	@Override
	public View getView(int position, View parent, ViewGroup arg2) {

		// For example, position 23 binds entry 2.
		int pos = position % 7;
		// When the wrapped position has no entry or the video has no big picture, the incoming
		// view is returned as is, or an empty view when there is none.
		if (null != mVideoList && mVideoList.size() > pos) {
			if (mImgHashMap == null) {
				mImgHashMap = new HashMap();
			}
			Video video = (Video) mVideoList.get(pos);
			if (null != video && video.getBigPic() != null) {
				String path = video.getBigPic();
				// A known URL returns its cached view instead of the view passed in.
				if (mImgHashMap.containsKey(path)) {
					parent = (View) mImgHashMap.get(path);
				} else {

					parent = LayoutInflater.from(mContext).inflate(
							R.layout.gallery_item, null);
					ImageView im = (ImageView) parent
							.findViewById(R.id.gallery_imgview);
					// Height is 40% of screen height and width is 1.98 times that. On a
					// 720-pixel-high screen this gives 288 by 570, and the item is 20 wider and 30
					// taller, at 590 by 318.
					imgHeight = (int) (DeviceConstants.getInstance(mContext).mScreenHeight * 0.4);
					imgWidth = (int) (imgHeight * 1.98F);

					parent.setLayoutParams(new Gallery.LayoutParams(imgWidth + 20,
							imgHeight + 30));
					im.setLayoutParams(new LinearLayout.LayoutParams(imgWidth,
							imgHeight));

					// The URL is set as the tag on both the image and its container.
					im.setTag(path);
					parent.setTag(path);
					DataProvider.getInstance().getImage(path, im, 1);
					System.out.println("sspic-->" + path);
					mImgHashMap.put(path, parent);
					parent.setOnFocusChangeListener(new GalleryFocusListener(
							this, parent));

				}
			}
		}
		// Falls back to an empty view so a view is always returned.
		if (parent == null) {
			parent = new View(arg2.getContext());
		}
		return parent;
	}

	View oldView;

	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private int mStartPos = 0;
	private int mCurrentSelectItem = 0;

	public int getStartPos() {
		return mStartPos;
	}

	public void setStartPos(int startPos) {
		mStartPos = startPos;
	}

	public void setCurrentSelectItem(int position) {
		mCurrentSelectItem = position;
	}

}

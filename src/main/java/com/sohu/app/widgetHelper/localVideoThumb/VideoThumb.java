/*
 * Reads video rows from the MediaStore through the stored Context's content resolver and turns
 * each row whose file is still on disk into a LocalVideoInfo. It also fetches a micro-kind
 * thumbnail for a video id. The no-argument getVideoList passes null, which selects the
 * external-storage video table.
 */
package com.sohu.app.widgetHelper.localVideoThumb;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class VideoThumb {
	
	private Context mContext;
	
	String[] thumbColumns = new String[] { MediaStore.Video.Thumbnails.DATA,
			MediaStore.Video.Thumbnails.VIDEO_ID };
	
	/**
	 * The loop reads columns by their position in this array: 0 path, 1 id, 2 title, 3 MIME type,
	 * 4 duration. Reordering it changes which value lands in which field.
	 */
	private String[] mediaColumns = { MediaStore.Video.VideoColumns.DATA,
			MediaStore.Video.VideoColumns._ID,
			MediaStore.Video.VideoColumns.TITLE, 
			MediaStore.Video.VideoColumns.MIME_TYPE,
			MediaStore.Video.VideoColumns.DURATION
																	};

	
	public VideoThumb(Context context){
		mContext = context;
	}
	
	
	public ArrayList getVideoList() {
		return getVideoList(null);
	}
	
	/**
	 * 获取本地视频列表，仅包含文件仍存在的视频；uri为空时查询外部存储的视频
	 * @return 视频信息列表
	 */
	public ArrayList getVideoList(Uri uri) {
		ArrayList videoList = new ArrayList();
		Cursor localVideoCursor = null;
		try {
			if (uri != null) {
				localVideoCursor = mContext.getContentResolver().query(uri,	mediaColumns, null, null, null);
			} else {
				localVideoCursor = mContext.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,mediaColumns, null, null, null); 
			}
			
			// A null cursor or an empty result returns the empty list. The finally block still
			// closes a non-null cursor on this early return.
			if (localVideoCursor == null ||!localVideoCursor.moveToFirst()) {
				return videoList;
			}
	
			do {
				// getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks a
				// requested column. The cursor is still closed before the exception leaves.
				String path = localVideoCursor.getString(localVideoCursor.getColumnIndexOrThrow(mediaColumns[0]));
				String mimeType  = localVideoCursor.getString(localVideoCursor.getColumnIndexOrThrow(mediaColumns[3]));  
				String displayName  = localVideoCursor.getString(localVideoCursor.getColumnIndexOrThrow(mediaColumns[2]));  
				String duration = localVideoCursor.getString(localVideoCursor.getColumnIndexOrThrow(mediaColumns[4]));
				int videoId = localVideoCursor.getInt(localVideoCursor.getColumnIndexOrThrow(mediaColumns[1]));  
				File file = new File(path);
				
				
				// A row whose DATA path no longer exists on disk is skipped, so the list can be
				// shorter than the cursor.
				if (file.exists()) {
					LocalVideoInfo info = new LocalVideoInfo();
					info.id = videoId;
					info.filePath = path;
					info.mimeType = mimeType;
					info.title = displayName;
					info.duration = duration;
					videoList.add(info);
				}
			} 
		while (localVideoCursor.moveToNext());
		
		} finally {
			if (localVideoCursor != null) {
				localVideoCursor.close();
			}
		}
		return videoList;
	}
	
	
	public Bitmap getVideoThumbnail(long id) {
		BitmapFactory.Options optionsMini = new BitmapFactory.Options();
		// With inJustDecodeBounds set, a BitmapFactory decode fills in only dimensions and returns
		// no bitmap. A null result here leads to the second call below.
		optionsMini.inJustDecodeBounds = true;
		optionsMini.inScaled = true;
		optionsMini.inDither = false;
		optionsMini.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), id,MediaStore.Images.Thumbnails.MICRO_KIND, optionsMini);
		if (bitmap == null) {
			optionsMini.inJustDecodeBounds = false;
			// 返回空值时改为完整解码后重试
			bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), id,MediaStore.Images.Thumbnails.MICRO_KIND, optionsMini);
		}
		return bitmap;
	}
}

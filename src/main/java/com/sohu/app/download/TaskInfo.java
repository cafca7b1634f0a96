package com.sohu.app.download;

import com.sohu.app.entity.VideoDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class TaskInfo {

    public final static int DOWNLOAD_STATE_NOT_START = 0;
    public final static int DOWNLOAD_STATE_DOWNLOADING = 1;
    public final static int DOWNLOAD_STATE_PAUSED = 2;
    public final static int DOWNLOAD_STATE_COMPLETE = 3;

    final static int DOWNLOAD_STATE_DELETE = 4;

	private VideoDetail mVideo = null;
	private long mDownloadCount = 0;
	long mPlayID = -1;
	long mTotalLength = 0;
	int mState = DOWNLOAD_STATE_NOT_START;
	int mSetState = DOWNLOAD_STATE_NOT_START;
	boolean mIsDownloadHttpError = false;
	ArrayList mDownloadList = null;
	final DownloadTask task;
	
	/**
	 * Create new TaskInfo by read file
	 * @param task The DownloadTask that create this instance
	 * @param playId PlayID of the TaskInfo to be created, -1 is invalid
	 */
	public TaskInfo(DownloadTask task, long playId) throws IOException, ClassNotFoundException {
		this.task = task;
		if (playId == -1) {
			throw new IOException("Parameter is null!");
		}
		File file = new File(DownloadTask.FILE_PATH + playId + ".cf");
		if (!file.exists()) {
			throw new IOException("File:" + file.getName() + " does not exist!");
		}

		FileInputStream fis = new FileInputStream(file);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);

			mVideo = (VideoDetail) ois.readObject();
			mPlayID = ois.readLong();
			mDownloadCount = ois.readLong();
			mTotalLength = ois.readLong();
			mState = ois.readInt();
			mSetState = ois.readInt();
			int count = ois.readInt();
			mDownloadList = new ArrayList();
			for (int i = 0; i < count; i++) {
				DownloadRecord record = new DownloadRecord(task, ois);
				mDownloadList.add(record);
			}
		} finally {
			fis.close();
		}
	}

	/**
	 * Create new TaskInfo by VideoDetail
	 * @param task The DownloadTask that create this instance
	 * @param video The VideoDetail to be created, null is invalid
	 */
	public TaskInfo(DownloadTask task, VideoDetail video) throws IOException {
		this.task = task;
		if (null == video) {
			throw new IOException("Bad Parameter : is null or PlayId is null!");
		}
		mVideo = video;
		mPlayID = mVideo.getPlayId();
		String url = null;
		
		if (task.isNotEmpty(mVideo.getMobileUrl())) {
			url = mVideo.getMobileUrl();
		}
		if (url == null) {
			throw new IOException("Bad parameter : Video.url is null!");
		}
		mDownloadList = new ArrayList();
		if(url.contains(",")) {
		    // Multi-part URLs get no download records
		    url.split(",");
		} else {
		    long fileSize = mVideo.getFileSize();
		    new StringBuilder("[DownloadTask]get file size:")
		    .append(fileSize);
		    DownloadRecord record = new DownloadRecord(task, url, fileSize);
		    mDownloadList.add(record);
		}
		mState = DOWNLOAD_STATE_NOT_START;
	}

	/**
	 * Delete the task itself.
	 * Note 1.Delete files in SDCARD.
	 */
	final void delete() {
		for (Iterator iter = mDownloadList.iterator(); iter.hasNext();) {
			DownloadRecord record = (DownloadRecord) iter.next();
			record.delete();
		}
		File file = new File(DownloadTask.FILE_PATH + mPlayID + ".cf");
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Get the DownloadList array.
	 * @return Array list contains all the DownloadRecord that were handled by this task.
	 */
	public ArrayList getDownloadList() {
		return mDownloadList;
	}
	
	/**
	 * Cal the size that have been downloaded, returned in bytes.
	 * @return The length in bytes
	 */
	public long getDownloadSize() {
		long size = 0;
		if (null != mDownloadList) {
			for (int i = 0; i < mDownloadList.size(); i++) {
				size += ((DownloadRecord) mDownloadList.get(i)).mDownloadSize;
			}
		}
		return size;
	}
	
	/**
	 * Get mPlayID
	 * @return mPlayID
	 */
	public long getPlayID() {
		return mPlayID;
	}
	
	/**
	 * Get state of the task
	 * @return The state of the task
	 */
	public int getState() {
		return mState;
	}
	
	/**
	 * Get total size of all files that handled by this task.
	 * @return The total length in bytes
	 */
	public long getTotalLength() {
		return mTotalLength;
	}
	
	/**
	 * Retrieve the VideoDetail
	 * @return The VideoDetail contains url and other info
	 */
	public VideoDetail getVideo() {
		return mVideo;
	}

	/**
	 * Retrieve Video's Title
	 * @return Title of the Video
	 */
	public String getVideoTitle() {
		if (mVideo != null) {
			return mVideo.getVideoTitle();
		}
		return null;
	}

	/**
	 * Save TaskInfo to file with the name of playID
	 * @throws IOException
	 */
	public void save() throws IOException {
		long playID = mVideo.getPlayId();
		File file = new File(DownloadTask.FILE_PATH + playID + ".cf");
		FileOutputStream fos = new FileOutputStream(file);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(mVideo);
			oos.writeLong(mPlayID);
			oos.writeLong(mDownloadCount);
			oos.writeLong(mTotalLength);
			oos.writeInt(mState);
			oos.writeInt(mSetState);
			int count = mDownloadList.size();
			oos.writeInt(count);
			for (Iterator<DownloadRecord> iter = (Iterator<DownloadRecord>) mDownloadList.iterator(); iter.hasNext();) {
				DownloadRecord record = iter.next();
				record.save(oos);
			}
			oos.flush();
			oos.close();
		} finally {
			fos.close();
		}
	}
}

package com.sohu.app.download;

import android.os.Environment;

import com.sohu.app.entity.VideoDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Offline Download Task Handle
 */
public class DownloadTask{
	
	private static final int DOWNLOAD_BUFFER_SIZE = 4096;
	private static DownloadTask mInstance = null;
    private static final int DOWNLOAD_THREAD_POOL_SIZE = 2;
    private static final int VERSION_CODE = 1007;

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		
		@Override
		public Thread newThread(final Runnable r) {
			return new Thread(r, "5A ThreadPool Thread");
		}
	};
	
	final static String FILE_PATH
							= Environment.getExternalStorageDirectory() + "/sohu/preload/";

	Object deleteLock = new Object();
	/* Work queue, Thread Pool object */
	private BlockingQueue mWorkQueue = null;
	private ThreadPoolExecutor mExecutor = null;
	
	/* Download task list array */
	ArrayList mTaskList = new ArrayList();
	/* Controller */
	boolean mIsPaused = false;
	
	private DownloadTask() {
		mWorkQueue = new DownloadTaskQueue(this);
		mExecutor = new ThreadPoolExecutor(DOWNLOAD_THREAD_POOL_SIZE, DOWNLOAD_THREAD_POOL_SIZE,
				0, TimeUnit.MILLISECONDS, mWorkQueue, threadFactory);
        File f = new File(FILE_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        loadTaskList();
        if (!mIsPaused) {
        	start();
        }
	}

	/**
	 * Check if the specific preload task exists in the task-array
	 * @param playId The playID to be checked
	 * @return TRUE if the specified task exists, FALSE otherwise
	 */
	private boolean checkExist(long playId) {
		if (mTaskList != null) {
			for (Iterator<TaskInfo> i = mTaskList.iterator(); i.hasNext();) {
				if (playId == i.next().mPlayID) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Delete all files in FILE_PATH
	 */
	private void deleteFile() {
        File dir = new File(FILE_PATH);
        String children[] = dir.list();
        for (String deleteFile : children) {
            File fDel = new File(FILE_PATH + deleteFile);
            fDel.delete();
        }
	}

	/**
	 * Delete task from the queue
	 * @param item The task to delete
	 */
	private void deleteTask(TaskInfo item) {
		if (item != null) {
			item.delete();
			mTaskList.remove(item);
			saveTaskList();
		}
	}

	/**
	 * Download file from Internet and write into the SD CARD
	 * @param item The DownloadRecord contains the url and other info
	 * @param info The TaskInfo contains the other info, especially the task state info
	 */
	final void downloadFile(DownloadRecord item, TaskInfo info) {
		InputStream inStream = null;
		FileOutputStream out = null;
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(item.mUrl).openConnection();
			connection.setDoInput(true);
  			connection.setConnectTimeout(5000);
  			connection.setReadTimeout(5000);
  			connection.setRequestMethod("GET");
  			File file = new File(FILE_PATH + item.mFileName);
  			if (file.exists()) {
  				FileInputStream in = new FileInputStream(file);
  				int fileSize = in.available();
  				String bytes = "bytes=" + Integer.toString(fileSize) + "-";
  				connection.setRequestProperty("RANGE", bytes);
  				new StringBuilder("[DownloadTask|downloadFile]set range = ")
  				.append(bytes);
  				in.close();
  				item.mDownloadSize = fileSize;
  			}
  			connection.connect();
  			int responseCode = connection.getResponseCode();
            // Accept full (200) and partial (206) responses
  			if (responseCode == 200 || responseCode == 206) {
  				info.mIsDownloadHttpError = false;
  				inStream = connection.getInputStream();
  				if (responseCode == 200) {
                    // A full answer to a range request rewrites the file from the start.
                    item.mDownloadSize = 0;
                    int totalSize = connection.getContentLength();
                    if (item.mFileSize == 0 || item.mFileSize != totalSize) {
                        item.mFileSize = totalSize;
                        info.mTotalLength += (long) totalSize;
                    }
                }
  				out = new FileOutputStream(file, responseCode == 206);
  				byte buffer[] = new byte[DOWNLOAD_BUFFER_SIZE];
  				item.mState = TaskInfo.DOWNLOAD_STATE_DOWNLOADING;
  				info.save();
  				while (true) {
  					int packet = inStream.read(buffer);
  					if (packet == -1) {
  						break;
  					}
  					out.write(buffer, 0, packet);
  					item.mDownloadSize += packet;
  					if (info.mSetState == TaskInfo.DOWNLOAD_STATE_DELETE) { 
  						break;
  					}
  					if (mIsPaused || info.mSetState == TaskInfo.DOWNLOAD_STATE_PAUSED) {
  						item.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
  						info.save();
  						break;
  					}
  				}
  				out.flush();
  				out.close();
  				connection.disconnect();
  				if (!mIsPaused && info.mSetState != TaskInfo.DOWNLOAD_STATE_PAUSED) {
  					item.mState = TaskInfo.DOWNLOAD_STATE_COMPLETE;
  					info.save();
  				} else {
  					item.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
  					info.save();
  				}
  			}
		} catch (MalformedURLException e) {
			item.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
			info.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
		} catch (IOException e) {
			new StringBuilder("[DownloadTask|downloadFile]")
			.append(e.toString());
			item.mState = TaskInfo.DOWNLOAD_STATE_PAUSED;
			info.mIsDownloadHttpError = true;
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException closeError) {
			}
		}
	}

	/**
	 * Singleton method, return the only one instance.
	 * @return The instance of this class
	 */
	public static DownloadTask getInstance() {
		if (mInstance == null) {
			mInstance = new DownloadTask();
		}
		return mInstance;
	}

	/**
	 * Check if String is empty
	 * @param string
	 * @return true, if the string is not null nor empty, false otherwise
	 */
	final boolean isNotEmpty(String string) {
		if (null == string || "".equals(string.trim()) || "null".equals(string.trim())) {
			return false;
		}
		return true;
	}
	
	/**
	 * Load task list from the SD card.
	 * If the index file exists then parse it and create the download list;
	 * if its version does not match, delete all the files in the directory
	 */
	private void loadTaskList() {
		File index = new File(FILE_PATH + "index");
		if (index.exists()) {
			FileInputStream fin = null;
			ObjectInputStream ois = null;
			try {
				fin = new FileInputStream(index);
				ois = new ObjectInputStream(fin);
				int version = ois.readInt();
				if(version != VERSION_CODE) {
					deleteFile();
				} else {
				int count = ois.readInt();
				for (int i = 0; i < count; i++) {
					long playId = ois.readLong();
					TaskInfo taskInfo = new TaskInfo(this, playId);
					mTaskList.add(taskInfo);
				}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				// Ignored: the tasks loaded so far are kept
			} catch (IOException e) {
				e.printStackTrace();
				String message = e.getMessage();
			    if (message != null) {
			        new StringBuilder("[DownloadTask|loadTaskList]")
			        .append("Error:")
			        .append(message);
				}
			} finally {
			    
			    try {
			        if(ois != null) {
			            ois.close();
			        } else if (fin != null) {
			            fin.close();
			        }
                } catch (IOException e) {
                    e.printStackTrace();
                }
			}
		}
	}
	
	
	final void saveTaskList() {
		if(mTaskList == null || mTaskList.size() == 0) {
			deleteFile();
			return;
		}
		File index = new File(FILE_PATH + "index");
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(index);
			oos = new ObjectOutputStream(fos);

			//Write the version first
			oos.writeInt(VERSION_CODE);
			oos.writeInt(mTaskList.size());
			for (int i = 0; i < mTaskList.size(); i++) {
				oos.writeLong(((TaskInfo)mTaskList.get(i)).mPlayID);
			}
			oos.flush();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException closeError) {
			}
		}
	}

	/**
	 * Start all the tasks in the task queue
	 */
	private void start() {
		if (mTaskList != null) {
			for (Iterator<TaskInfo> i = mTaskList.iterator(); i.hasNext();) {
				TaskInfo task = i.next();
				if (task.getState() != TaskInfo.DOWNLOAD_STATE_COMPLETE) {
					mExecutor.execute(new Download(DownloadTask.this, task));
				}
			}
		}
	}

	/**
	 * Add a new task to the download task list, then handle it.
	 * Note: 1.Add a check to watch if the task already exist.
	 * @param video The VideoDetail that contains the url and other info
	 * @throws IOException
	 */
	public void addTask(VideoDetail video) throws IOException {
		if (null == video) {
			throw new IOException("Parameter video is null");
		}
		if (checkExist(video.getPlayId())) {
			throw new IOException("Task already exist!");
		}
		if (!video.getMobileUrl().endsWith(".mp4")) {
			throw new IOException("ADDTASK ERR FOR URL NOT END WHIT .MP4"); 
		}
		TaskInfo info = new TaskInfo(DownloadTask.this, video);
		mTaskList.add(info);
		info.save();
		if (!mExecutor.isShutdown()) {
			mExecutor.execute(new Download(DownloadTask.this, info));
		}
		saveTaskList();
	}

	/**
	 * Delete the specific task and delete the related files from SD card.
	 * @param position The position in the task queue
	 * @throws IOException
	 */
	public void deleteTask(int position) throws IOException {
		if (position >= mTaskList.size()) {
			throw new IOException("Bad parameter: position out of size!");
		}
		TaskInfo item = (TaskInfo)mTaskList.get(position);
		
		if(item.mState == TaskInfo.DOWNLOAD_STATE_DOWNLOADING) {
			item.mSetState = TaskInfo.DOWNLOAD_STATE_DELETE;
			synchronized(deleteLock) {
			    try {
			        // The worker may end without seeing the delete, so the wait is bounded and the
			        // task is deleted here if the worker left it in the list
			        while (mTaskList.contains(item) && item.mState == TaskInfo.DOWNLOAD_STATE_DOWNLOADING) {
			            deleteLock.wait(1000);
			        }
			    } catch (InterruptedException e) {
			        e.printStackTrace();
			    }
			}
			if (mTaskList.contains(item)) {
			    deleteTask(item);
			}
		} else {
		    mWorkQueue.remove(item);
		    deleteTask(item);
		}
		
	}
	/**
	 * Get all the tasks in the download queue
	 * @return The array list of task
	 */
	public ArrayList getAllTask() {
		return mTaskList;
	}

	/**
	 * Get the instance of task info that has the same mPlayID with input.
	 * @param playId The play ID
	 * @return The instance of TaskInfo
	 */
	public TaskInfo getTask(long playId) {
		Iterator<TaskInfo> iter = mTaskList.iterator();
		while (iter.hasNext()) {
			TaskInfo info = iter.next();
			if (info.mPlayID == playId) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Check if the download task is paused
	 * @return True if the task is paused, false otherwise
	 */
	public boolean isPaused() {
		return mIsPaused;
	}
	
    /**
     * Pause all the downloading tasks.
     */
    public void pause() {
        mIsPaused = true;
    }

    /**
     * Pause the specific task
     * @param position The postion in the queue
     * @throws IOException
     */
    public void pauseTask(int position) throws IOException {
        new StringBuilder("DownloadTask|pauseTask]")
        .append("position:").append(position);
        if (position >= mTaskList.size()) {
            throw new IOException("Bad parameter: position out of size!");
        }
        TaskInfo item = (TaskInfo)mTaskList.get(position);
        item.mSetState = TaskInfo.DOWNLOAD_STATE_PAUSED;
        item.save();
    }

    /**
     * Resume all the paused tasks
     */
    public void resume() {
        if (mIsPaused) {
            mIsPaused = false;
            start();
        }
    }

    /**
     * Resume the specific task
     * @param position The postion in the queue
     * @throws IOException
     */
    public void resumeTask(int position) throws IOException {
        new StringBuilder("DownloadTask|pauseTask]")
        .append("position:").append(position);
        if (position >= mTaskList.size()) {
            throw new IOException("Bad parameter: position out of size!");
        }
        TaskInfo item = (TaskInfo)mTaskList.get(position);
        item.mSetState = TaskInfo.DOWNLOAD_STATE_NOT_START;
        item.save();
        // A worker that is still running carries on; a queued one is replaced
        if(mExecutor != null && item.mState != TaskInfo.DOWNLOAD_STATE_DOWNLOADING) {
        	mWorkQueue.remove(item);
        	mExecutor.execute(new Download(DownloadTask.this, item));
        }
    }
}

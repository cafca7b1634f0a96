/*
 * Runs one resumable HTTP download from the URL in a DownloadTaskInfo into a file, writing each
 * chunk straight to disk. run checks the task state under stateWriteLock and probes the server's
 * full length. When a partial file exists, it reopens the connection with a byte range. It then
 * streams chunks while polling the event resolver for stop or cancel. It ends by resolving a
 * finish event or by setting a stopped or exception state. The info must be set through
 * setTaskInfo or setDownloadInfo first, and a cancel event deletes the target file.
 */
package com.sohu.app.download.task;

import com.sohu.app.download.entity.DownloadTaskInfo;
import com.sohu.common.task.ITaskInfo;
import com.sohu.common.task.Task;
import com.sohu.common.task.TaskEvent;
import com.sohu.common.task.TaskState;
import com.sohu.common.util.Timer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download task, support breakpoint download.
 * Download data stream directly to the file, no data within the memory caching.
 */

public class DownloadTask extends Task {

    // default 100K
    private final static int CACHE_SIZE = 1024 * 100;
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private final static int READ_TIME_OUT = 6 * 1000;
    /**
     * Delay in milliseconds given to the timer that paces progress callbacks.
     */
    private final static int PROGRESS_TIME = 2000;

    private DownloadTaskInfo downloadTaskInfo;

    private Timer timer;

    public DownloadTask() {
        timer = new Timer();
        timer.setDelay(PROGRESS_TIME);
    }

    private DownloadTaskInfo getRecordFromDB(String url) {
        return null;
    }

    @Override
    public boolean canStop() {
        return true;
    }

    @Override
    public ITaskInfo getTaskInfo() {
        return downloadTaskInfo;
    }

    @Override
    protected void onTaskEvent(TaskEvent event) {
        if (event == TaskEvent.EVENT_CANCEL) {
            try {
            	// Cancel deletes the partial file, so a later run finds length 0 and starts over;
            	// delete failures are ignored.
            	File file = new File(downloadTaskInfo.getSaveDir(), downloadTaskInfo.getSaveFileName());
                file.delete();
                
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings("resource")
    @Override
    public void run() {
        // A canceled task exits silently, and a pending or finished stop ends as STATE_STOPPED
        // without any network access.
        synchronized (stateWriteLock) {
            if (getTaskState() == TaskState.STATE_CANCELED) {
                return;
            }
            if (getTaskEvent() == TaskEvent.EVENT_STOP || getTaskState() == TaskState.STATE_STOPPED
                    || getTaskState() == TaskState.STATE_STOPPING) {
                setTaskState(TaskState.STATE_STOPPED);
                return;
            }
        }
        setTaskState(TaskState.STATE_RUNNING);

        if (downloadTaskInfo != null) {
            URL url = null;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;

            File file = new File(downloadTaskInfo.getSaveDir(), downloadTaskInfo.getSaveFileName());
            	

            // A missing file has length 0, so this is 0 for a fresh download and the byte count on
            // disk otherwise.
            long alreadyDownload = file.length();

            downloadTaskInfo.setDownloadBeginning(alreadyDownload);
            downloadTaskInfo.setDownloadedSize(0);

            try {
                url = new URL(downloadTaskInfo.getDownloadUrl());
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                
                String type = "bytes=" + alreadyDownload + "-";
                
                // With a partial file on disk, the first request asks for the whole resource so
                // its length can be compared with the local length; e.g. 40000 bytes on disk
                // against a 100000-byte resource differ and lead to a ranged second request.
                if (alreadyDownload != 0) type = "bytes=0-";
                
                connection.setRequestProperty("RANGE", type);

                connection.setConnectTimeout(READ_TIME_OUT);
                connection.setReadTimeout(READ_TIME_OUT);
                connection.connect();
                

                if (connection.getResponseCode() >= 300) {
                    setTaskState(TaskState.STATE_EXCEPTION);
                    return;
                }
                int totalBytes = connection.getContentLength();
                

                if (totalBytes <= 0) {
                    setTaskState(TaskState.STATE_EXCEPTION);
                    return;
                }
                
                // the local file already has the full length
                if(alreadyDownload == connection.getContentLength()) {
               
                	downloadTaskInfo.setTotalFileSize(connection.getContentLength());
                	downloadTaskInfo.setDownloadedSize(connection.getContentLength());
                	// Finish is resolved only while still running, so a stop or cancel that
                	// arrived during the probe takes precedence.
                	synchronized (stateWriteLock) {
                		if (TaskState.STATE_RUNNING == getTaskState()) {
                			eventResolver.resolveTaskEvent(TaskEvent.EVENT_FINISH);
                		}
                	}
                	
                	 return;
                }

                if (alreadyDownload != connection.getContentLength()) {
                    if (alreadyDownload != 0) {
                    	
                        // Asks for the bytes from the local length onward; in the 40000/100000
                        // example this is bytes=40000-, and a 206 reply carries a content length
                        // of 60000.
                        String type1 = "bytes=" + alreadyDownload + "-";
                        connection.disconnect();
                        url = new URL(downloadTaskInfo.getDownloadUrl());
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");

                        connection.setRequestProperty("RANGE", type1);
                        connection.setReadTimeout(READ_TIME_OUT);
                        connection.setConnectTimeout(READ_TIME_OUT);
                        connection.connect();
                    }
                }

                
                // These checks apply to whichever connection is now open: the probe for a fresh
                // file, or the ranged one for a resume.
                if (connection.getResponseCode() >= 300) {
                    setTaskState(TaskState.STATE_EXCEPTION);
                    return;
                }
                totalBytes = connection.getContentLength();
                if (totalBytes <= 0) {
                    setTaskState(TaskState.STATE_EXCEPTION);
                    return;
                }
                // A full answer to a range request starts the file again, unless it is an error page.
                String contentType = connection.getContentType();
                if (alreadyDownload != 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK
                        && (contentType == null || !contentType.toLowerCase().contains("html"))) {
                    // Resetting the offset makes the total and the completion test count from byte
                    // 0, and it turns off append mode below.
                    alreadyDownload = 0;
                    downloadTaskInfo.setDownloadBeginning(0);
                }
                

                // Update the total file size and notify the listeners
                TaskEvent event = getTaskEvent();
                long totalFileSize = downloadTaskInfo.getTotalFileSize();
               
                // The stored total only grows: the example stores 60000 + 40000 = 100000.
                // Listeners then get a running event followed by the event read just before it.
                if (downloadTaskInfo.getTotalFileSize() < totalBytes + alreadyDownload) {
                    downloadTaskInfo.setTotalFileSize(totalBytes + alreadyDownload);
                    eventResolver.resolveTaskEvent(TaskEvent.EVENT_RUNNING);
                    eventResolver.resolveTaskEvent(event);
                }

                inputStream = connection.getInputStream();
                
                // Append mode keeps the bytes already on disk in front of the resumed data; a full
                // response rewrites the file from the start.
                fos = new FileOutputStream(file, alreadyDownload != 0);
                byte[] cache = new byte[CACHE_SIZE];
                boolean b = false;
                long deltaTime = System.currentTimeMillis();

                // totalBytes is reused here as the byte count of each read.
                while ((totalBytes = inputStream.read(cache, 0, CACHE_SIZE)) != -1) {
                		
                	// If the file disappears mid-download, for example deleted by a cancel, the
                	// run ends in the exception state.
                	if (file.exists() == false) {
                        setTaskState(TaskState.STATE_EXCEPTION);
                        return;
                    }
                   
                	//Resolve the task state, such as cancel, stop.
                   long curTime = System.currentTimeMillis();

                   // Each chunk polls the resolver; any state other than running, or a pending
                   // stop, ends the run. Only stop-related cases are recorded as STATE_STOPPED,
                   // and other states such as canceled are left as they are.
                   if (this.eventResolver.resolveTaskEvent() != TaskState.STATE_RUNNING
                                || getTaskEvent() == TaskEvent.EVENT_STOP) {
                      
                      if (getTaskEvent() == TaskEvent.EVENT_STOP
                                    || (getTaskState() == TaskState.STATE_STOPPED || getTaskState() ==
                                    		TaskState.STATE_STOPPING)) {
                           setTaskState(TaskState.STATE_STOPPED);
                      }
                      return;

                   }
             
                   
                   // An HTML body is treated as an error page, not file data. The total is
                   // restored to its value before this response and the loop exits before writing,
                   // so the completion check below fails.
                   if (connection.getContentType() != null && connection.getContentType().toLowerCase().contains("html")) {
                	   //the html text stream by error, reset the total length
                	   downloadTaskInfo.setTotalFileSize(totalFileSize);
                	   new StringBuilder("Invalid data stream: ").append(new String(cache));
                	   break;
                   }
                   
                   // The timer gets the time since the previous chunk; when it fires, it is
                   // refreshed and the listener receives the current info before this chunk is
                   // written.
                   b = timer.action(curTime - deltaTime);
                   
                   if (b) {
                        timer.refresh();
                   }

                   if (b && progressListener != null) {
                       progressListener.onTaskProgress(downloadTaskInfo);
                   }
                   
                   fos.write(cache, 0, totalBytes);

                   // Only this run's bytes are counted here; the resumed offset stays in
                   // downloadBeginning.
                   downloadTaskInfo.setDownloadedSize(downloadTaskInfo.getDownloadedSize() + totalBytes);
                   downloadTaskInfo.getDownloadBeginning();
                   downloadTaskInfo.getDownloadedSize();
                
                   deltaTime = curTime;
                }

                // Completion needs offset plus bytes written to equal the stored total; in the
                // example 40000 + 60000 = 100000.
                if (((downloadTaskInfo.getDownloadBeginning() + downloadTaskInfo.getDownloadedSize()) == downloadTaskInfo
                     .getTotalFileSize()) && downloadTaskInfo.getTotalFileSize() > 0) {
                    synchronized (stateWriteLock) {
                        if (TaskState.STATE_RUNNING == getTaskState()) {
                            eventResolver.resolveTaskEvent(TaskEvent.EVENT_FINISH);
                        }
                    }
                    return;
                }

                // An incomplete stream ends as stopped when a stop was requested, otherwise as an
                // exception.
                if (getTaskEvent() == TaskEvent.EVENT_STOP ||
                		(getTaskState() == TaskState.STATE_STOPPED || getTaskState() == TaskState.STATE_STOPPING)) {
                    setTaskState(TaskState.STATE_STOPPED);
                    return;
                }
                setTaskState(TaskState.STATE_EXCEPTION);
                
            } catch (Exception e) {
                e.printStackTrace();
                setTaskState(TaskState.STATE_EXCEPTION);
                
            } finally {
                // Runs on every exit path, including the early returns; close errors are ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }

                }
                if (connection != null) {
                    connection.disconnect();
                }
                
                	if (fos != null) {
                		try {
                			fos.close();
                		} catch (IOException e) {
                		}
                	}
                	
               
            }
        }else {
            // Running with no info set is treated as an exception.
            setTaskState(TaskState.STATE_EXCEPTION);
        }
    }

    public void setDownloadInfo(DownloadTaskInfo downloadTaskInfo) {
        this.downloadTaskInfo = downloadTaskInfo;
    }

    @Override
    public void setTaskInfo(ITaskInfo taskInfo) {
        // Other ITaskInfo types are ignored, and any previously set info stays in place.
        if (taskInfo instanceof DownloadTaskInfo) {
            setDownloadInfo((DownloadTaskInfo) taskInfo);
        }
    }
}

/*
 * Serializable snapshot of the log service's counters plus the cause of a drain-pass end, carried
 * in the statistics broadcast; the log-folder file count is stored as mRemainFileNum.
 */
package com.calmelia.tv.util.logsystem;

import java.io.Serializable;

public class LogStatisticsResult implements Serializable {
	private static final long serialVersionUID = -236022399874637946L;
	public String mCause;
	public int mReceivedNum;
	public int mRealtimeSendNum;
	public int mSavedNum;
	public int mSendNum;
	public int mSavedFailLogNum;
	public int mRemainFileNum;

	public LogStatisticsResult(String cause, int receivedNum,
			int realtimeSendNum, int savedNum, int sendNum,
			int savedFailLogNum, int logFileNum) {
		mCause = cause;
		mReceivedNum = receivedNum;
		mRealtimeSendNum = realtimeSendNum;
		mSavedNum = savedNum;
		mSendNum = sendNum;
		mSavedFailLogNum = savedFailLogNum;
		mRemainFileNum = logFileNum;
	}
}

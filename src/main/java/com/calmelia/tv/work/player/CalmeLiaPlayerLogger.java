/*
 * Turns player lifecycle callbacks into analytics log items. setUrl builds a quality item, a
 * start-count item and a play ("mvv") item from the current PlayInfo, then logs a play count.
 * start, pause, buffering, error, complete and stop update the accumulated watch time and emit
 * start, heartbeat, buffering, error and end records. Watch time is summed in checkHeartBeat from
 * an approximate server clock, and a looper Handler ticks every minute while playback is active to
 * emit two-minute heartbeats. A bitrateChange makes the next setUrl and start keep the running
 * session. With a program list set, the logger also reports per-program starts, heartbeats and
 * ends on a live stream; in that mode the quality and count items are filled but never logged.
 */
package com.calmelia.tv.work.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calmelia.foxplayer.entity.Program;
import com.calmelia.foxplayer.utils.FoxPlayUtils;
import com.calmelia.tv.constants.AppContext;
import com.calmelia.tv.util.TimerUtil;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.logsystem.Logger;
import com.calmelia.tv.util.logsystem.bean.LogItem;
import com.calmelia.tv.util.logsystem.bean.PlayQualityLogItem;
import com.calmelia.tv.util.logsystem.bean.VideoPlayInfoLogItem;
import com.calmelia.tv.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.work.player.entity.PlayInfo;
import com.calmelia.tv.work.player.interfaces.ILogger;
import com.calmelia.tv.work.player.widget.CalmeLiaVideoView;

import java.util.List;
import java.util.Locale;

/**
 * 搜狐视频播放器日志 <br/>
 * 包括质量，播放日志，启动播放数，
 */
public class CalmeLiaPlayerLogger implements ILogger {

    /**
     * 观看时长最长时间
     */
    private static final long MAX_DURATION = 20000000;

    /**
     * 观看时长最短时间
     */
    private static final long MIN_DURATION = 0;

    /**
     * Holds the application context, so the logger does not keep an Activity alive; it is passed
     * to the video view singleton and to the server time lookups.
     */
    private Context mContext = null;
    // 心跳标记
    private long mLastHeartBeat = 0;
    // 卡收集心跳
    private static final int HEARDBEAT_TIME = 120;
    /**
     * Session play id: the wall-clock millisecond timestamp, as a string, taken in setUrl for a
     * new video. The quality and mvv items share it, and it is put back on the mvv item after
     * program-level reports.
     */
    private String mPlayId;
    // 默认false
    private boolean isLogStart = false;
    // 已汇报错误标记 默认未汇报
    private boolean isLogError = false;
    // 缓冲次数
    private int mBufferTime = 0;
    // 视频信息
    private PlayInfo mPlayInfo;
    // 质量
    private LogItem mLogItemQuality;
    // mvv
    private LogItem mLogItemMvv;
    // 启动播放数
    private LogItem mLogItemCount;
    // 是否为同一个视频。一般是码率切换的时候为true
    private boolean mIsTheSameVideo = false;
    // 是否为狐狸播放器的播放
    private boolean isFoxPlayer = false;
    // 节目
    private List<Program> programs;
    // ****************************** 下面几个字段为log的字段赋值
    private long mStartTime;
    /**
     * Server time of the first start after setUrl; zero means loading time is still unmeasured, so
     * start computes it only once per video.
     */
    private long mPreparedTime;
    /**
     * Server time taken in setUrl, just after reset() has zeroed it.
     */
    private long mSetUrlTime;
    /**
     * Milliseconds from setUrl to the first start; sent as the quality item's duration and,
     * rounded to seconds, as the videoStart playtime.
     */
    private long mLoadingDuration;
    /**
     * Accumulated watch time in milliseconds, advanced only by checkHeartBeat while mStartTime is
     * non-zero.
     */
    private long mWatchDuration;
    /**
     * Server time at which the current program ends, as returned by checkFoxPlayer; zero makes
     * checkFoxPlayer skip switch reporting.
     */
    private long mNextProgramsTime = 0;
    // 节目播放的
    private String mPlayIdFoxPlayer;
    /**
     * Server time from which the current program's watch time is measured; zero makes
     * _getProgramWatchDuration return 0.
     */
    private long mProgramWatchStartTime = 0;
    /**
     * Holds the current program's length in seconds (end minus begin), computed in checkFoxPlayer
     * and sent as td.
     */
    private long mProgramWatchDuration = 0;
    /**
     * Index of the last two-minute program heartbeat bucket sent; reset to 0 when a new program
     * starts.
     */
    private long mLastHeartBeatProgram = 0;

    /**
     * mHandler is a no-argument Handler created during field initialization, before this body
     * runs, so the logger has to be constructed on a thread with a Looper. setPlayInfo also starts
     * the logger with programs mode off.
     */
    public CalmeLiaPlayerLogger(Context context, PlayInfo playInfo) {
        this.mContext = context.getApplicationContext();
        setPlayInfo(playInfo);
    }

    // 是否在播放
    public void setLogStart(boolean logStart) {
        // Set true by logStart and false by logEnd and reset(); it blocks duplicate videoStart
        // records and lets complete and logEnd report only after a start.
        isLogStart = logStart;
    }

    /**
     * @param playInfo the mPlayInfo to set
     */
    public void setPlayInfo(PlayInfo playInfo) {
        mPlayInfo = playInfo;
        // Clears programs mode, so setPrograms has to be called after setPlayInfo for program
        // tracking to stay on.
        isFoxPlayer = false;
    }

    /**
     * 节目，也就是狐狸播放器
     */
    public void setPrograms(List<Program> programs) {
        this.programs = programs;
        isFoxPlayer = true;
    }

    /**
     * 为LogItem设置url
     */
    @Override
    public void setUrl() {
        // Without a PlayInfo, nothing is logged or reset.
        if (mPlayInfo != null) {
            // 标记正在播放
            AppContext.getInstance().setPlaying(true);

            // After bitrateChange, only identity and definition fields are refreshed on the
            // existing items; the play id, timers and counts stay, and no play count is logged.
            if (mIsTheSameVideo) { // 同一个视频，码率切换
                if (mLogItemQuality != null) {
                    mLogItemQuality.setParamsMapItem("vid", mPlayInfo.getVideoID());
                    mLogItemQuality.setParamsMapItem(
                            "version", mPlayInfo.getCurrentDefinitionType());
                }
                if (mLogItemMvv != null) {
                    mLogItemMvv.setParamsMapItem("vid", mPlayInfo.getVideoID());
                }
                if (mLogItemCount != null) {
                    mLogItemCount.setParamsMapItem("videoId", mPlayInfo.getVideoID());
                }
            } else {
                // The buffer count is cleared only when the new video id equals the vid on the
                // previous quality item; for a different id it carries over, since reset() leaves
                // mBufferTime alone.
                if (mLogItemQuality != null && mPlayInfo.getVideoID() != null &&
                        mPlayInfo.getVideoID().equals(mLogItemQuality.getParamsMapValue("vid"))) {
                    // 与上一个视频id相同时清零缓冲次数
                    mBufferTime = 0;
                }
                mPlayId = Long.toString(System.currentTimeMillis());

                mLogItemQuality = new PlayQualityLogItem();
                mLogItemQuality.setParamsMapItem("playid", mPlayId);
                mLogItemQuality.setParamsMapItem("sid", TextUtils.isEmpty(mPlayInfo.getAlbumID()) ? "0" : mPlayInfo.getAlbumID());
                mLogItemQuality.setParamsMapItem("vid", mPlayInfo.getVideoID());
                // View type 0 maps to playmode 0; any other type maps to 1.
                if (CalmeLiaVideoView.getInstance(mContext).getType() == 0) {
                    mLogItemQuality.setParamsMapItem("playmode", 0);
                } else {
                    mLogItemQuality.setParamsMapItem("playmode", 1);
                }
                mLogItemQuality.setParamsMapItem("ltype", mPlayInfo.getType());
                // Case-insensitive suffix test: a URL ending in "MP4" gives mp4, and anything else
                // is reported as m3u8. The current URL must not be null.
                if (mPlayInfo.getCurrentUrl().toLowerCase(Locale.getDefault()).endsWith("mp4")) {
                    mLogItemQuality.setParamsMapItem("vtype", "mp4");
                } else {
                    mLogItemQuality.setParamsMapItem("vtype", "m3u8");
                }
                mLogItemQuality.setParamsMapItem("version", mPlayInfo.getCurrentDefinitionType());

                mLogItemCount = new VideoPlayInfoLogItem();

                // reset() runs before mSetUrlTime is taken because it zeroes that field; in the
                // other order the loading duration would equal the full prepared timestamp.
                reset();
                mSetUrlTime = TimerUtil.getApproximateServerTime(mContext).getTime();

                mLogItemMvv = new VideoPlayLogItem();
                mLogItemMvv.setParamsMapItem("playid", mPlayId);
                mLogItemMvv.setParamsMapItem("playlistid", mPlayInfo.getAlbumID());
                mLogItemMvv.setParamsMapItem("vid", mPlayInfo.getVideoID());
                mLogItemMvv.setParamsMapItem("type", mPlayInfo.getSiteName());
                mLogItemMvv.setParamsMapItem("ltype", mPlayInfo.getType());
                mLogItemMvv.setParamsMapItem("version", mPlayInfo.getCurrentDefinitionType());
                mLogItemMvv.setParamsMapItem("cateid", mPlayInfo.getCategoryID());
                mLogItemMvv.setParamsMapItem("company", mPlayInfo.getCompany());
                mLogItemMvv.setParamsMapItem("channeled", mPlayInfo.getChanneled());
                mLogItemMvv.setParamsMapItem("language", mPlayInfo.getLanguage());
                mLogItemMvv.setParamsMapItem("area", mPlayInfo.getArea());
                mLogItemMvv.setParamsMapItem("wtype", mPlayInfo.getWatchType());
                mLogItemMvv.setParamsMapItem("catecode", mPlayInfo.getCateCode());
                mLogItemMvv.setParamsMapItem("enterid", mPlayInfo.getEnterID());
                if (CalmeLiaVideoView.getInstance(mContext).getType() == 0) {
                    mLogItemMvv.setParamsMapItem("playmode", 0);
                } else {
                    mLogItemMvv.setParamsMapItem("playmode", 1);
                }
                mLogItemMvv.setParamsMapItem("isedit", mPlayInfo.getIsEdit());
                mLogItemMvv.setParamsMapItem("tvid", mPlayInfo.getTvID());
                mLogItemMvv.setParamsMapItem("isfee", mPlayInfo.isFee() ? 1 : 0);
                mLogItemMvv.setParamsMapItem("issohu", 
                        TextUtils.isEmpty(mPlayInfo.getIsSohu()) ? "0" : mPlayInfo.getIsSohu());
                mLogItemMvv.setParamsMapItem("ottcateid", mPlayInfo.getStatCode());
                mLogItemMvv.setParamsMapItem("subcateid", mPlayInfo.getSubCategoryID());
                mLogItemMvv.setParamsMapItem("vid", mPlayInfo.getVideoID());
                mLogItemMvv.setParamsMapItem("lcid", mPlayInfo.getLiveChannelID());
                mLogItemMvv.setParamsMapItem("lsid", mPlayInfo.getLiveStreamID());
                // In programs mode, a single live channel gets its per-program fields blanked. A
                // program list instead gets a fresh program play id and program fields before the
                // play count goes out.
                if (isFoxPlayer) { // 如果是狐狸播放器
                    if (isSingleLive()) {
                        _setChannelInfo();
                    } else {
                        mPlayIdFoxPlayer = Long.toString(System.currentTimeMillis());
                        _setProgramInfo();
                    }
                }
                // Sends the playCount record for every new video, including in programs mode.
                logVV();
            }
        }
    }

    @Override
    public void start() {
        // A start after a bitrate switch only clears the flag; the timers, loading time and start
        // record of the running session stay as they were.
        if (mIsTheSameVideo) {
            mIsTheSameVideo = false;
        } else {
            // mStartTime is set before checkHeartBeat, so that call adds a near-zero slice and the
            // heartbeat reflects time accumulated before this start.
            mStartTime = TimerUtil.getApproximateServerTime(mContext).getTime();

            // 开始后也需汇报一次心跳
            checkHeartBeat();
            logHeartBeat();

            // Loading time runs from setUrl to the first start; setUrl at 1000 and start at 3500
            // gives 2500 ms.
            if (mPreparedTime == 0) {
                mPreparedTime = TimerUtil.getApproximateServerTime(mContext).getTime();
                mLoadingDuration = mPreparedTime - mSetUrlTime;
            }
            // 记录当前视频开始播放的节目的起始时间，若没有为不做更新
            if (isFoxPlayer && !isSingleLive()) {
                // Program watch time restarts at every start or resume, so paused time does not
                // count toward the program.
                mProgramWatchStartTime = TimerUtil.getApproximateServerTime(mContext).getTime();
            }
            // 启动播放
            logStart();
        }
    }

    /**
     * prepared的时候不调用log，start的时候才调
     */
    @Override
    public void prepared() {
    }

    @Override
    public void pause() {
        // Adds the time since the last start, then mStartTime is zeroed; later checkHeartBeat
        // calls add nothing until start runs again.
        checkHeartBeat();
        mStartTime = 0;
        // 暂停后需汇报一次心跳
        logHeartBeat();
    }

    @Override
    public void stop() {
        // 标记不再播放
        AppContext.getInstance().setPlaying(false);
        // 停止也需结束播放
        checkHeartBeat();
        mStartTime = 0;
        logHeartBeat();
        // logEnd reports only if a start was logged and no bitrate switch is pending.
        logEnd("vclose");
    }

    @Override
    public void error() {
        // 标记不再播放
        AppContext.getInstance().setPlaying(false);

        checkHeartBeat();
        // As in pause and stop, the running slice is closed and mStartTime zeroed before the
        // heartbeat.
        mStartTime = 0;
        logHeartBeat();
        // 上传播放错误码
        if (mLogItemQuality != null && !isLogError) {
            // Code 8 is sent at most once per video: isLogError is set below and cleared only by
            // reset() in the next setUrl.
            mLogItemQuality.setParamsMapItem("ct", 0);
            mLogItemQuality.setParamsMapItem("duration", mLoadingDuration);
            mLogItemQuality.setParamsMapItem("code", 8);
            if (!isFoxPlayer) {
                Logger.log(mLogItemQuality);
            }
        }
        // 标记为已经汇报
        isLogError = true;
    }

    /**
     * 播放完成也需汇报
     */
    @Override
    public void complete() {
        // 标记不再播放
        AppContext.getInstance().setPlaying(false);

        checkHeartBeat();
        mStartTime = 0;
        // With no logged start there is nothing to close, so completion then only folds the last
        // slice into the watch time.
        if (isLogStart) {
            logHeartBeat();
            logEnd("videoends");
        }
    }

    /**
     * 码率切换的时候，不需要完全重置
     */
    @Override
    public void bitrateChange() {
        // Has to come before the setUrl of the new stream; start clears the flag again.
        mIsTheSameVideo = true;
    }

    /**
     * 比例切换
     */
    @Override
    public void ratioChange() {
    }

    /**
     * 除mBufferTime以外重置
     */
    private void reset() {
        // Called from setUrl this is always true, since setUrl reaches reset() only in its
        // new-video branch; mBufferTime is not cleared here.
        if (!mIsTheSameVideo) {
            isLogError = false;
            mSetUrlTime = 0;
            mStartTime = 0;
            mPreparedTime = 0;
            mLoadingDuration = 0;
            mWatchDuration = 0;
            mLastHeartBeat = 0;
            setLogStart(false);
            // 清除定时心跳检测
            mHandler.stop();
        }
    }

    /**
     * 上报vv
     */
    private void logVV() {
        // The mvv item goes out with msg playCount and playtime 0. The quality item then gets code
        // 10 and is logged outside programs mode; it is non-null here because setUrl creates it
        // together with the mvv item.
        if (mLogItemMvv != null && mPlayInfo != null && !mIsTheSameVideo) {
            mLogItemMvv.setParamsMapItem("msg", "playCount");
            mLogItemMvv.setParamsMapItem("playtime", 0);

            Logger.log(mLogItemMvv);

            // 兼容老数据
            mLogItemQuality.setParamsMapItem("code", 10);
            mLogItemQuality.setParamsMapItem("ct", 0);
            mLogItemQuality.setParamsMapItem("duration", 0);
            if (!isFoxPlayer) {
                Logger.log(mLogItemQuality);
            }
        }
    }

    /**
     * 记录视频开始播放
     */
    private void logStart() {
        // isLogStart keeps this to one videoStart per video; starts after a pause are ignored
        // until logEnd or reset clears the flag.
        if (mLogItemMvv != null && mPlayInfo != null && !isLogStart) {
            setLogStart(true);

            mLogItemMvv.setParamsMapItem("msg", "videoStart");
            // td为视频时长
            mLogItemMvv.setParamsMapItem("td", CalmeLiaVideoView.getInstance(mContext).getDuration() / 1000);
            // Adding 499 before dividing rounds loading time to seconds: 2600 ms gives 3099 / 1000
            // = 3, and 2500 ms gives 2999 / 1000 = 2.
            mLogItemMvv.setParamsMapItem("playtime", (mLoadingDuration + 499) / 1000);
            if (isFoxPlayer && isSingleLive()) {
                _setChannelInfo();
            }
            // With a program list this channel-level videoStart is skipped; the program-level one
            // is sent at the end of this method.
            if (!isFoxPlayer || isSingleLive()) {
                Logger.log(mLogItemMvv);
            }
            // 开始定时心跳
            mHandler.start();

            // 兼容老数据
            mLogItemCount.setParamsMapItem("t", System.currentTimeMillis());
            // The count item records action 0 for a start, with the view's current position and
            // duration.
            mLogItemCount.setParamsMapItem("videoId", mPlayInfo.getVideoID());
            /** Add Extras */
            mLogItemCount.setParamsMapItem("tvid", mPlayInfo.getTvID());
            mLogItemCount.setParamsMapItem("playlistId", mPlayInfo.getAlbumID());
            mLogItemCount.setParamsMapItem("categoryId", mPlayInfo.getCategoryID());
            mLogItemCount.setParamsMapItem("catecode", mPlayInfo.getCateCode());
            mLogItemCount.setParamsMapItem("type", mPlayInfo.getSiteName());
            mLogItemCount.setParamsMapItem("online", 0);
            /** End */
            mLogItemCount.setParamsMapItem("action", 0);
            mLogItemCount.setParamsMapItem("position", CalmeLiaVideoView.getInstance(mContext).getCurrentPosition());
            mLogItemCount.setParamsMapItem("duration", CalmeLiaVideoView.getInstance(mContext).getDuration());
            if (!isFoxPlayer) {
                Logger.log(mLogItemCount);
            }

            // 兼容老数据
            mLogItemQuality.setParamsMapItem("code", 5);
            // Code 5 carries the loading duration measured in start.
            mLogItemQuality.setParamsMapItem("ct", 0);
            mLogItemQuality.setParamsMapItem("duration", mLoadingDuration);
            if (!isFoxPlayer) {
                Logger.log(mLogItemQuality);
            }

            if (isFoxPlayer && !isSingleLive()) {
                // Zeroing the boundary first makes checkFoxPlayer only compute the program length
                // and end time, without reporting a switch.
                mNextProgramsTime = 0; // 心跳和点播单独判断
                mNextProgramsTime = checkFoxPlayer();
                if (!isSingleLive()) {
                    // The program-level videoStart goes out under the program play id, with the
                    // fields just copied from PlayInfo.
                    _setProgramInfo();
                    Logger.log(mLogItemMvv);
                }
            }
        }
    }

    /**
     * 记录心跳日志（2分钟汇报一次）
     */
    public void logHeartBeat() {
        // Heartbeats use two-minute buckets of watch time: 250,000 ms gives bucket 2 and playtime
        // 240. A record is sent only when the bucket differs from the last one sent, so the
        // one-minute handler tick does not report twice.
        if (mLogItemMvv != null && mPlayInfo != null) {
            checkHeartBeat();
            long temp = mWatchDuration / (HEARDBEAT_TIME * 1000);
            // 超过2分钟，并且不等于上一心跳才汇报
            if (temp > 0 && temp != mLastHeartBeat) {
                mLastHeartBeat = temp;
                // In programs mode this rewrites the mvv item to channel-level fields even when
                // the record below is not logged; outside programs mode it returns at once.
                _setChannelInfo(); // 直播情况下统一上报播放的频道
                mLogItemMvv.setParamsMapItem("msg", "caltime");
                mLogItemMvv.setParamsMapItem("playtime", mLastHeartBeat * HEARDBEAT_TIME);

                if (!isFoxPlayer || isSingleLive()) {
                    Logger.log(mLogItemMvv);
                }
            }
        }
    }

    /**
     * 记录心跳日志（2分钟汇报一次），直播频道切换是的上报
     */
    private void logHeartBeatProgram() {
        if (isFoxPlayer && mLogItemMvv != null && mPlayInfo != null && !isSingleLive()) {
            // _getProgramWatchDuration is already in seconds, so dividing by 120 gives the bucket:
            // 250 s is bucket 2, sent as playtime 240.
            long temp = _getProgramWatchDuration() / HEARDBEAT_TIME;
            // 超过2分钟，并且不等于上一心跳才汇报
            if (temp > 0 && temp != mLastHeartBeatProgram) {
                mLastHeartBeatProgram = temp;
                _setProgramInfo();
                mLogItemMvv.setParamsMapItem("msg", "caltime");
                mLogItemMvv.setParamsMapItem(
                        "playtime", mLastHeartBeatProgram * HEARDBEAT_TIME);
                Logger.log(mLogItemMvv);
            }
        }
    }

    /**
     * 记录拖动开始
     */
    public void logBreakoff() {
        if (mLogItemMvv != null && mPlayInfo != null) {
            mLogItemMvv.setParamsMapItem("msg", "breakoff");
            // Unlike heartbeats, playtime here is the exact accumulated watch time in whole
            // seconds.
            mLogItemMvv.setParamsMapItem("playtime", mWatchDuration / 1000);
            Logger.log(mLogItemMvv);
        }
    }

    /**
     * 记录视频播放完结
     */
    public void logEnd(String state) {
        // Skipped when no start was logged or a bitrate switch is pending. Clearing isLogStart
        // first makes a second stop or complete a no-op.
        if (mLogItemMvv != null && mPlayInfo != null && isLogStart && !mIsTheSameVideo) {
            setLogStart(false);

            mLogItemMvv.setParamsMapItem("msg", state);

            // For a program list, the current program's end is sent first with its own watch
            // seconds. The item is then rewritten to channel fields for the session end, which is
            // logged only outside programs mode or for a single live channel.
            if (isFoxPlayer && !isSingleLive()) { // 如果是直播的各个节目也需要上传
                mLogItemMvv.setParamsMapItem("playtime", _getProgramWatchDuration());
                Logger.log(mLogItemMvv);
            }
            _setChannelInfo();
            mLogItemMvv.setParamsMapItem("playtime", mWatchDuration / 1000);
            if (!isFoxPlayer || isSingleLive()) {
                Logger.log(mLogItemMvv);
            }

            // 停止定时心跳
            mHandler.stop();

            // 兼容老数据
            mLogItemCount.setParamsMapItem("t", System.currentTimeMillis());
            mLogItemCount.setParamsMapItem("action", 1);
            // Position and duration are clamped to 0..MAX_DURATION by filterTime.
            mLogItemCount.setParamsMapItem("position",
                    filterTime(CalmeLiaVideoView.getInstance(mContext).getCurrentPosition()));
            mLogItemCount.setParamsMapItem("duration",
                    filterTime(CalmeLiaVideoView.getInstance(mContext).getDuration()));
            if (!isFoxPlayer) {
                Logger.log(mLogItemCount);
            }

            // 兼容老数据
            mLogItemQuality.setParamsMapItem("ct", mBufferTime);
            // Code 7 carries the buffer count and the total watch milliseconds.
            mLogItemQuality.setParamsMapItem("duration", mWatchDuration);
            mLogItemQuality.setParamsMapItem("code", 7);
            if (!isFoxPlayer) {
                Logger.log(mLogItemQuality);
            }
        }
    }

    // 检查心跳，累计观看时长
    private void checkHeartBeat() {
        long t = TimerUtil.getApproximateServerTime(mContext).getTime();
        // 时间差可能为负，加以排斥
        if (mStartTime != 0) {
            // Adds the time since the last start or check and moves mStartTime forward, so each
            // slice is counted once. For example, a start at 10,000 and a check at 70,000 add
            // 60,000 ms.
            mWatchDuration += (t - mStartTime);
            // 将时间不合理的排斥掉
            if (mWatchDuration > MAX_DURATION || mWatchDuration < MIN_DURATION) {
                // A total outside 0..20,000,000 ms (about 5.6 hours) is replaced by 120,000 ms
                // rather than dropped.
                mWatchDuration = HEARDBEAT_TIME * 1000; // 时间错误时按2分钟计
            }
            mStartTime = t;
        }
    }

    /**
     * 缓冲次数
     */
    public void onBuffering() {
        // Counts only after setUrl has built the items.
        if (mLogItemMvv != null && mPlayInfo != null) {
            mBufferTime++;
            // When the count first reaches 1, code 6 also goes out with the watch time so far.
            // Every buffering, including that one, then sends code 4 with the count and the
            // loading duration.
            if (mBufferTime == 1) {
                checkHeartBeat(); // 此时是非常重要的一次需要判断上次的心跳
                // 兼容老数据
                mLogItemQuality.setParamsMapItem("ct", mBufferTime);
                mLogItemQuality.setParamsMapItem("duration", mWatchDuration);
                mLogItemQuality.setParamsMapItem("code", 6);
                if (!isFoxPlayer) {
                    Logger.log(mLogItemQuality);
                }
            }
            mLogItemQuality.setParamsMapItem("ct", mBufferTime);
            mLogItemQuality.setParamsMapItem("duration", mLoadingDuration);
            mLogItemQuality.setParamsMapItem("code", 4);
            if (!isFoxPlayer) {
                Logger.log(mLogItemQuality);
            }
        }
    }

    /**
     * Drives periodic heartbeats on the Looper of the thread that built the logger. start posts a
     * message at once, and each handled message logs session and program heartbeats, checks
     * whether the current program has ended, and reposts itself after 60 seconds. stop clears the
     * flag and all pending messages, which ends the loop.
     */
    @SuppressLint("HandlerLeak")
    class HeartBeatHandler extends Handler {
        /**
         * One-minute tick; logHeartBeat still reports only per two-minute bucket.
         */
        public static final int HEART_BEAT_INTEVAL = 60 * 1000;
        private static final int MSG_HEART_BEAT = 0;
        /**
         * Read and written only through the synchronized accessors below.
         */
        private boolean isActive = false;

        private synchronized void setActive(boolean isActive) {
            this.isActive = isActive;
        }

        private synchronized boolean isActive() {
            return isActive;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message arriving after stop clears the queue instead of reposting, so the chain
            // ends.
            if (!isActive()) { // 不活跃，不会再发送心跳，否则线程会一直执行
                removeCallbacksAndMessages(null);
            } else {
                logHeartBeat();
                logHeartBeatProgram();
                if (isFoxPlayer && !isSingleLive()) {
                    // Once server time passes the stored program end, checkFoxPlayer reports the
                    // switch and returns the next boundary; a returned 0 makes every later tick
                    // call it again.
                    if (TimerUtil.getApproximateServerTime(mContext).getTime() >= mNextProgramsTime) {
                        mNextProgramsTime = checkFoxPlayer();
                    }
                }
                sendEmptyMessageDelayed(MSG_HEART_BEAT, HEART_BEAT_INTEVAL);
            }
        }

        private void start() {
            // 若已经在活跃就不再发动一次了
            if (!isActive()) {
                setActive(true);
                sendEmptyMessage(MSG_HEART_BEAT);
            }
        }

        private void stop() {
            setActive(false);
            removeCallbacksAndMessages(null);
        }
    }

    private final HeartBeatHandler mHandler = new HeartBeatHandler();

    /*
     * 狐狸播放器发生节目改变
     * 返回当前节目的结束时间，作为下一节目的时间
     */
    private long checkFoxPlayer() {
        // Returns 0 when there is no list, no program at the current time, or the times cannot be
        // parsed; callers treat 0 as no known boundary.
        if (programs == null) {
            return 0;
        }
        long currentSysTime = TimerUtil.getApproximateServerTime(mContext).getTime();
        Program program = FoxPlayUtils.getCurrentProgam(programs, currentSysTime);
        if (program == null) {
            return 0;
        }
        long currentProgramLogoTime;
        long startTime;
        try {
            currentProgramLogoTime = TimerUtil.getCurrentDateTimeLong(program.getEndTime());
            startTime = TimerUtil.getCurrentDateTimeLong(program.getBeginTime());
            // td becomes the program length in seconds: a program running from 20:00 to 21:00
            // gives 3600.
            mProgramWatchDuration = (currentProgramLogoTime - startTime) / 1000;
            mLogItemMvv.setParamsMapItem("td", mProgramWatchDuration);
        } catch (Exception e) {
            LogManager.e(getClass().getSimpleName(), e.toString());
            return 0;
        }

        // 未接入过节目时 下一节目时间为0
        if (mNextProgramsTime != 0) {

            // 上报旧节目videoend
            mLogItemMvv.setParamsMapItem("playid", mPlayIdFoxPlayer);
            // 1、下一节目的时间到（左移时不用上报）
            if (currentSysTime >= mNextProgramsTime && mNextProgramsTime != 0) {
                // The old program's end is reported under its own play id, with its watch seconds.
                mLogItemMvv.setParamsMapItem("msg", "videoends");
                mLogItemMvv.setParamsMapItem("playtime", _getProgramWatchDuration());
                Logger.log(mLogItemMvv);
            }

            // 赋值新节目
            if (mLogItemMvv != null) {
                // The new program's identifiers overwrite the shared PlayInfo, so later session
                // records carry them too.
                mPlayInfo.setVideoID(program.getTv_id());
                mPlayInfo.setCategoryID(program.getCid());
                mPlayInfo.setAlbumID(program.getAlbumID());
                mPlayInfo.setCateCode(Integer.toString(program.getCateCode()));
                mPlayInfo.setTvID(program.getTv_id());
                mPlayInfo.setStatCode(Integer.toString(program.getCateCode()));

                // 上报新节目mvv
                _setProgramInfo();
            }

            // 传过来的当前时间在节目区间内才上报，且该次切换判断中无变化 也不上报
            // 2、上报VV（左移时不用上报）
            if (currentSysTime > startTime
                    && currentSysTime < currentProgramLogoTime
                    && mNextProgramsTime != currentProgramLogoTime) {
                // A new program play id and start time are set only when now lies strictly inside
                // the new program and its end differs from the previous boundary, so a repeated
                // check within one program logs no second start. logVV then sends playCount, and
                // the lines below send videoStart.
                mPlayIdFoxPlayer = Long.toString(System.currentTimeMillis());
                mLogItemMvv.setParamsMapItem("playid", mPlayIdFoxPlayer);
                mProgramWatchStartTime = currentSysTime;
                mLastHeartBeatProgram = 0;

                logVV();

                mLogItemMvv.setParamsMapItem("msg", "videoStart");
                Logger.log(mLogItemMvv);
            }
            // The session play id goes back on the mvv item so later channel-level records use it.
            mLogItemMvv.setParamsMapItem("playid", mPlayId); // 恢复
        }
        // The returned end time becomes mNextProgramsTime for the next check.
        return currentProgramLogoTime;
    }

    // 狐狸播放器设置直播情况的频道，需在其他参数之后，playid 之后
    private void _setChannelInfo() {
        // Blanks the per-program fields so single-channel records carry channel identifiers such
        // as lcid and lsid; playtime is zeroed, overwriting any value set before this call.
        if (!isFoxPlayer || mLogItemMvv == null) {
            return;
        }
        mLogItemMvv.setParamsMapItem("playid", mPlayId);
        mLogItemMvv.setParamsMapItem("td", "");
        mLogItemMvv.setParamsMapItem("subcateid", "");
        mLogItemMvv.setParamsMapItem("vid", "");
        mLogItemMvv.setParamsMapItem("playlistid", "");
        mLogItemMvv.setParamsMapItem("cateid", "");
        mLogItemMvv.setParamsMapItem("catecode", "");
        mLogItemMvv.setParamsMapItem("tvid", "");
        mLogItemMvv.setParamsMapItem("ottcateid", "");
        mLogItemMvv.setParamsMapItem("playtime", 0);
    }

    // 直播时，频道切换上报节目
    private void _setProgramInfo() {
        // Fills the mvv item from PlayInfo under the program play id, with td as the program
        // length and playtime 0.
        if (!isFoxPlayer || mLogItemMvv == null) {
            return;
        }
        mLogItemMvv.setParamsMapItem("playid", mPlayIdFoxPlayer);
        mLogItemMvv.setParamsMapItem("td", mProgramWatchDuration);
        mLogItemMvv.setParamsMapItem("subcateid", "");
        mLogItemMvv.setParamsMapItem("vid", mPlayInfo.getVideoID());
        mLogItemMvv.setParamsMapItem("playlistid", mPlayInfo.getAlbumID());
        mLogItemMvv.setParamsMapItem("cateid", mPlayInfo.getCategoryID());
        mLogItemMvv.setParamsMapItem("catecode", mPlayInfo.getCateCode());
        mLogItemMvv.setParamsMapItem("tvid", mPlayInfo.getTvID());
        mLogItemMvv.setParamsMapItem("ottcateid", "");
        mLogItemMvv.setParamsMapItem("playtime", 0);
    }

    private long _getProgramWatchDuration() {
        long tempWatchDuration = 0;
        // Zero when no program start is recorded; otherwise whole seconds since
        // mProgramWatchStartTime, so 125,400 ms gives 125.
        if (mProgramWatchStartTime != 0) {
            tempWatchDuration
            = (TimerUtil.getApproximateServerTime(mContext).getTime() - mProgramWatchStartTime) / 1000;
        }
        return tempWatchDuration;
    }

    /**
     * Accumulated watch milliseconds as of the last checkHeartBeat.
     */
    public long getWatchDuration() {
        return mWatchDuration;
    }

    /**
     * 判断是不是单个的直播 直播参数由PlayInfo设置
     */
    private boolean isSingleLive() {
        // Type 2 marks a single live channel; with a program list and any other type,
        // program-level reporting is used.
        return mPlayInfo != null && mPlayInfo.getType() == 2;
    }

    private long filterTime(long time) {
        // Clamps to 0..MAX_DURATION: -5 becomes 0, and 25,000,000 becomes 20,000,000.
        if (time < 0) {
            time = 0;
        } else if (time > MAX_DURATION) {
            time = MAX_DURATION;
        }
        return time;
    }
}

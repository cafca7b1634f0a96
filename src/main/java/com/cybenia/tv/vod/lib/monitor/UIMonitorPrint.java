/*
 * Pairs successive println calls as start and end markers, so it must see calls strictly in pairs.
 * The first call stores the time and text and fires onStartLoop. The next call stores the end time
 * and text, runs handleTime and then fires onEndLoop. The mStartMonitor toggle is the only thing
 * that links the two calls, so one missing call swaps start and end for every later pair.
 */
package com.cybenia.tv.vod.lib.monitor;

import android.util.Printer;

public class UIMonitorPrint implements Printer {

    private static final String TAG = UIMonitorPrint.class.getSimpleName();

    /**
     * Threshold in milliseconds that handleTime compares the elapsed span against; for example, a
     * start at 1000 and an end at 1150 give 150, which exceeds 100.
     */
    private int mTimeInterval = 100;
    private boolean mStartMonitor = false;
    private long mStartTime;
    private long mEndTime;
    private String mStartLog;
    private String mEndLog;
    private PrinterListener mPrinterListener;

    // 定义一个接口类
    interface PrinterListener {
        public void onStartLoop();

        public void onEndLoop();
    }

    // 注册监听
    public UIMonitorPrint(PrinterListener printerListener) {
        mPrinterListener = printerListener;
    }


    @Override
    public void println(String x) {
        if (!mStartMonitor) { // 标示符判断是否开始打印大事记信息
            mStartMonitor = true;
            mStartTime = System.currentTimeMillis();
            mStartLog = x;
            if (mPrinterListener != null) {
                mPrinterListener.onStartLoop();
            }
        } else {
            mStartMonitor = false;
            mEndTime = System.currentTimeMillis();
            mEndLog = x;
            handleTime();
            if (mPrinterListener != null) {
                mPrinterListener.onEndLoop();
            }
        }
    }

    private void handleTime() {
        if (mEndTime - mStartTime > mTimeInterval) {
            // handler time more than 100ms
        }
    }
}

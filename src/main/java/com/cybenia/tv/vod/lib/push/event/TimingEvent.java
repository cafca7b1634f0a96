package com.cybenia.tv.vod.lib.push.event;

/**
 * A timing tick carries the elapsed time; the end of timing carries finish = true.
 */
public class TimingEvent {

    private boolean finish;
    private long time;

    public TimingEvent(long time) {
        this.time = time;
    }

    public TimingEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean getFinish() {
        return finish;
    }

    public long getTime() {
        return time;
    }
}

/*
 * Reports whether a caller-advanced tick count plus an elapsed amount has reached a delay, while
 * an active flag gates the result; changing the flag or the delay resets the count to zero.
 */
package com.valsaro.player.utils;

public class Timer {
	
	private boolean isActive = true;
	private long delay;
	private long currentTick;
	private long lastReadTime;
	
	public Timer(long delay) {
		super();
		lastReadTime = System.currentTimeMillis();
		this.delay = delay;
	}
	
	public Timer() {
		this(2000);
	}
	
	/**
	 * Does not add diff to currentTick, so the caller advances it with setCurrentTick; with delay
	 * 2000, tick 1500 and diff 500 this returns true, and it always returns false while stopped.
	 */
	public boolean action(long diff) {
		return (isActive && (currentTick+diff) >= delay);
	}

	public void refresh() {
		currentTick = 0;
	}
	
	public boolean isActive() {
		return isActive;
	}
	
	public void start() {
		isActive = true;
	}
	
	public void stop() {
		isActive = false;
	}
	
	public void setActive(boolean isActive) {
		this.isActive = isActive;
		this.refresh();
	}
	
	public long getDelay() {
		return delay;
	}
	
	public void setDelay(long delay) {
		this.delay = delay;
		this.refresh();
	}
	
	public long getCurrentTick() {
		return currentTick;
	}

	public void setCurrentTick(long currentTick) {
		this.currentTick = currentTick;
	}

	public long getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(long lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

}

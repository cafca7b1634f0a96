package com.sohu.common.util;

/**
 * Simple wrapper class for timer
 * 
 */
public class Timer {

	private boolean isActive = true;

	private long delay;

	private long currentTick;

	public Timer() {
		this(2000);
	}

	public Timer(long delay) {
		this.delay = delay;
	}

	/**
	 * Update current tick with delta time
	 * 
	 * @param deltaTime
	 * @return Indicate whether timer event trigger
	 */
	public boolean action(long deltaTime) {
		if (isActive) {
			currentTick += deltaTime;
			// Subtracting keeps the overshoot: with delay 2000, tick 1500 and delta 700 the sum is
			// 2200, so it fires and leaves 200. A delta covering several delays still fires only
			// once per call.
			if (currentTick >= delay) {
				currentTick -= delay;
				return true;
			}
		}
		return false;
	}

	public long getCurrentTick() {
		return currentTick;
	}

	public long getDelay() {
		return delay;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * Refresh tick to 0
	 */
	public void refresh() {
		currentTick = 0;
	}

	/**
	 * Set isActive for Timer
	 * 
	 * @param isActive
	 */
	public void setActive(boolean isActive) {
		this.isActive = isActive;
		refresh();
	}

	public void setCurrentTick(long currentTick) {
		this.currentTick = currentTick;
	}

	public void setDelay(long delay) {
		this.delay = delay;
		refresh();
	}

	/**
	 * Unlike setActive, start and stop keep the accumulated tick.
	 */
	public void start() {
		isActive = true;
	}

	public void stop() {
		isActive = false;
	}

}

/*
 * Serializable holder of three ints, status, push interval and count, each with a plain getter and
 * setter.
 */
package com.sohu.app.push.entity.subscribe;

import java.io.Serializable;

/**
 * 用户消费总和
 *
 */
public class UserConsumptionCount implements Serializable{
	/**
	 * Fixed so serialized forms stay readable across compatible class changes; altering it makes
	 * older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4853994602618235715L;
	private int status;
	private int  pushInterval;
	private int count;
	
	/**
	 * 用户视频消费量
	 *
	 */
	public int getCount() {
		return count;
	}
	
	/**
	 * 获取当前点播状态后台建议间隔时间（取当前点播次数情况下）
	 *
	 */
	public int getPushInterval() {
		return pushInterval;
	}
	
	/**
	 * 订阅者视频状态
	 *
	 */
	public int getStatus() {
		return status;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setPushInterval(int pushInterval) {
		this.pushInterval = pushInterval;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}

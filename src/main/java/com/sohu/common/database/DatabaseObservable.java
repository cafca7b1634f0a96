/*
 * Process-wide Observable singleton: code that changes the database calls
 * DatabaseObservableNotify, which marks it changed first so notifyObservers really delivers the
 * string to registered observers.
 */
package com.sohu.common.database;

import java.util.Observable;

/**
 * 数据库观察类，负责观察数据库变化并通知各个观察对象
 * 
 */

public class DatabaseObservable extends Observable {

	private static DatabaseObservable mInstance;

	private DatabaseObservable() {

	}

	/**
	 * 繁殖一个实例供外界调用
	 * 
	 * @return
	 */
	public static DatabaseObservable getInstance() {
		synchronized (DatabaseObservable.class) {
			if (mInstance == null) {
				mInstance = new DatabaseObservable();
			}
		}
		return mInstance;
	}

	/**
	 * 当数据库发生变化时，notifyStr记录下数据变化内容
	 * 
	 * @param notifyStr
	 */
	public void DatabaseObservableNotify(String notifyStr) {
		this.setChanged();
		this.notifyObservers(notifyStr);
	}

}

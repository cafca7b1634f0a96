/*
 * Serializable holder for a push payload: an untyped list of data entries and a push interval,
 * which reads -1 until setPushInterval is called.
 */
package com.sohu.app.push.entity;

import java.io.Serializable;
import java.util.List;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = 3153255665619276797L;
	private List data;
	private int pushInterval = -1;

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
	
	public int getPushInterval(){
		return pushInterval;
	}
	
	public void setPushInterval(int pushInterval){
		this.pushInterval = pushInterval;
	}
}

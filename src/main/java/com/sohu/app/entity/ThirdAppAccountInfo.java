/*
 * Serializable record of a third-party account: site id, name, provider, icon URL, feed flag and
 * whether it is bound, with plain accessors.
 */
package com.sohu.app.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any change to
 * its members alters it.
 */
public class ThirdAppAccountInfo implements Serializable {

	private String siteId;
	private String name;
	private String provider;
	private String icon_url;
	private String feedFlag;

	/**
	 * False until setBind is called.
	 */
	private boolean isBind;

	public String getFeedFlag() {
		return feedFlag;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public String getName() {
		return name;
	}

	public String getProvider() {
		return provider;
	}

	public String getSiteId() {
		return siteId;
	}

	public boolean isBind() {
		return isBind;
	}

	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}

	public void setFeedFlag(String feedFlag) {
		this.feedFlag = feedFlag;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
}

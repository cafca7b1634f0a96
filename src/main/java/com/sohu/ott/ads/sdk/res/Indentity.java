/*
 * Holds fixed integer IDs for the ad click event, the details element, and the ad dialog's close
 * button and web view.
 */
package com.sohu.ott.ads.sdk.res;

public class Indentity {
	
	/**
	 * OnClick事件ID
	 */
	public static final int ID_OAD_ONCLICK = 0x000003e8;
	
	/**
	 * 详情ID
	 */
	public static final int ID_OAD_DETAILS = 0x000003ea;
	
	/**
	 * 广告弹出框的关闭按钮ID
	 */
	public static final int ID_DIALOG_CLOSEBUTTON = 0x000003e9;
	/**
	 * 广告弹出框的webview
	 */
	public static final int ID_DIALOG_WEBVIEW = 0x000003eb;
}

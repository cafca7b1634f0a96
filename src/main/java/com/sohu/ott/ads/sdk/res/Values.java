/*
 * Collects the Chinese message strings used to describe why an ad request could not go ahead. They
 * cover a missing context, view group, player, parameters, video ID or request component, an empty
 * server URL, SD card, network, fetch and parse errors, and ad switches that are turned off.
 * Callers reference them by constant name.
 */
package com.sohu.ott.ads.sdk.res;

/**
 * Fields declared in an interface are implicitly public, static and final, so the written
 * modifiers change nothing. Any class that implements this interface can use the names
 * unqualified.
 */
public interface Values {

	//上下文环境错误
	public static final String CONTEXT_ERROR =  "Context实例为空";
	//请求参数GroupView为空
	public static final String RequestGroupViewError = "请求参数GroupView为空";
	//请求参数Player为空
	public static final String RequestPlayerError = "请求参数Player为空";
	//请求参数params为空
	public static final String RequestParamsError =  "请求参数params为空";
	//视频对应的vid为空
	public static final String RequestParamsVidError = "视频对应的vid为空";
	//请求参数RequestComponent为空
	public static final String RequestComponentError = "请求参数RequestComponent为空";
	//请求的服务器URL为空
	public static final String ParamsServerUrlError = "请求的服务器URL为空";
	//SD卡状态错误
	public static final String ParamsSDCardError = "SD卡状态错误";
	//广告来源错误
	public static final String ParamsOriginalError = "广告来源错误";
	//手机网络错误
	public static final String NetError = "手机网络错误";
	//从网络上获取广告数据失败
	public static final String REQUESTADDS_ERROR = "从网络上获取广告数据失败";
	//参数解析错误
	public static final String ParamsParserError = "URL参数解析错误";
	//在线前贴片广告开关关闭
	public static final String ONLINE_OAD_CLOSED = "在线前贴片广告开关已经关闭";
	//离线前贴片广告开关关闭
	public static final String OFFLINE_OAD_CLOSED = "离线前贴片广告开关已经关闭";
	//在线暂停广告开关关闭
	public static final String ONLINE_PAD_CLOSED = "在线暂停广告开关已经关闭";
	//离线暂停广告开关关闭
	public static final String OFFLINE_PAD_CLOSED = "离线暂停广告开关已经关闭";
	//广告开关已经关闭
	public static final String AdSwitch = "广告开关已经关闭";
	
	
}

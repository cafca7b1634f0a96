package com.sohu.common.http.inet;

/**
 * 请求连接接口：设置请求URL、请求方式和请求类型后执行请求<br>
 * 
 * 
 */
public interface IHttpConnection {

	/**
	 * 设置请求URL
	 * 
	 * @param URL
	 */
	public void setRequestUrl(String URL);

	/**
	 * 设置请求方式
	 * 
	 * @param type
	 */
	public void setRequestMethod(int type);

	/**
	 * 设置请求类型
	 * 
	 */
	public void setRequestType(int type);

	/**
	 * 执行请求任务
	 */
	public void execute();

	/**
	 * 取消请求连接
	 * 
	 */
	public boolean cancel(boolean interrupt);
}

package com.calmelia.tv.work.update;

/**
 * 
 * 描述：版本更新下载事件监听器
 * 
 */
public interface UpdateDownloadListener {
	/**
	 * 
	 * 描述：下载文件的大小
	 * 
	 * @param fileSize
	 *            ,接下来需要下载的文件的大小
	 */
	void onDownloadSize(int fileSize);

	/**
	 * 
	 * 描述：更新下载进度
	 * 
	 * @param reciviedSize
	 *            ,已下载文件的大小
	 */
	void onDownloadStart(int reciviedSize);

	/**
	 * 
	 * 描述：下载完毕, 返回文件路径
	 * 
	 * @param downloadSuccessPath
	 *            ,下载的文件得位置
	 */
	void onDownloadFinish(String downloadSuccessPath);

	/**
	 * 
	 * 描述：下载失败, 返回错误信息
	 * 
	 * @param downloadErrType
	 *            :下载错误的类型
	 * @param updateApkUrl
	 *            :下载地址
	 */
	void onDownloadFailed(int downloadErrType,String updateApkUrl);

}

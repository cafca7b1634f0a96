package com.calmelia.tv.work.update;

/**
 * 
 * 描述：检查是否有版本更新
 * 
 */
public interface UpdateCheckListener {
    /**
     * 
     * 描述：检查更新完毕之后触发
     * 
     * @param updateResponseMesssage
     *            :返回更新结果
     */
    boolean onUpdateCheck(UpdateResponseMesssage updateResponseMesssage);
}

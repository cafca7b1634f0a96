/*
 * Log item of type 6 for a click, sent in real time and not by heartbeat, whose parameters get msg
 * set to click when the map exists.
 */
package com.calmelia.tv.util.logsystem.bean;

public class RecommendedClickLogItem extends LogItem {
    
    private static final long serialVersionUID = 6197264112007254116L;
    
    public RecommendedClickLogItem() {
    }

    @Override
    public boolean needSendRealtime() {
        return true;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return false;
    }

    @Override
    public void fillParams() {
        if(null != this.paramsMap) {
            this.paramsMap.put("msg", "click");
        }
    }

    @Override
    public void initParams() {
        this.mItemType = 6;
    }
    
}

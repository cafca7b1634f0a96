/*
 * Log item of type 5 that marks an impression by setting msg to impression; it is sent in real
 * time but not by heartbeat.
 */
package com.calmelia.tv.util.logsystem.bean;

public class RecommendedShowLogItem extends LogItem {
    
    private static final long serialVersionUID = 6197264112007254116L;
    
    public RecommendedShowLogItem() {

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
        // Nothing is added when paramsMap is null.
        if(null != this.paramsMap) {
            this.paramsMap.put("msg", "impression");
        }
    }

    @Override
    public void initParams() {
        this.mItemType = 5;
    }
    
}

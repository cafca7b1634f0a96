/*
 * Log item of type 2 that asks to be sent in real time and not by heartbeat, and sets two
 * parameters to a fixed zero.
 */
package com.calmelia.tv.util.logsystem.bean;

public class PlayQualityLogItem extends LogItem {
    
    private static final long serialVersionUID = -8515515333801342368L;

    public PlayQualityLogItem() {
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
        // Nothing is added when the map is null; both values are stored as the string "0".
        if(null != this.paramsMap) {
            this.paramsMap.put("isp2p", String.valueOf(0));
            this.paramsMap.put("buffernm", String.valueOf(0));
        }
    }

    @Override
    public void initParams() {
        this.mItemType = 2;
    }
 
}

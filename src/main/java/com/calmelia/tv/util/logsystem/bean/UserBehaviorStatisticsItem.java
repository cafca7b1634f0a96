/*
 * Log item of type 3 that asks to be sent both in real time and by heartbeat; its only parameter,
 * ltype set to "0", is written in initParams, and fillParams adds nothing.
 */
package com.calmelia.tv.util.logsystem.bean;

public class UserBehaviorStatisticsItem extends LogItem {

    private static final long serialVersionUID = -3180065276739725344L;
    
    public UserBehaviorStatisticsItem() {
    }

    @Override
    public boolean needSendRealtime() {
        return true;
    }

    @Override
    public boolean needSendByHeartbeat() {
        return true;
    }

    @Override
    public void initParams() {
        this.mItemType = 3;
        this.paramsMap.put("ltype", String.valueOf(0));
    }

    @Override
    public void fillParams() {

    }
    
}

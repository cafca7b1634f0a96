/*
 * Read-only view of the item a media controller is playing: its id, VIP flag, category, series
 * number and title, plus its current and selectable DefinitionType values.
 */
package com.sohu.app.play.entity;

import java.util.ArrayList;

public interface IMediaControllerInfo {
    
    public long getPlayId();
    
    public boolean isVipVideo();
    
    public ArrayList getUsableDefinitionTypes();
    
    public int getCategoryId();
    
    public DefinitionType getCurrentDefinition();

    public   int getSeriesNum();

    public  String getTitle();

}

package com.calmelia.tv.widget;

import com.sohu.app.play.entity.DefinitionType;

import java.util.ArrayList;

/**
 * 播放控制条取得和改变播放页的清晰度、播放器类型
 */
public interface IMediaControllerInfo {

    void onCloseVideoPlayer();

    String getCurrentDefinitionType();

    ArrayList getDefinitionTypeList();

    void onDefinitionTypeChange(DefinitionType definitionType);

    String getCurrentPlayerType();

    void onPlayerTypeChange(int playerType);
}

/*
 * Search-result video that adds derived accessors to Video: a check for a multi-episode album, the
 * play id used as the video id, and the subject id parsed as a long album id.
 */
package com.calmelia.tv;

import com.sohu.app.entity.Video;
import com.sohu.common.util.FormatUtil;

/**
 * 搜索结果中的一个视频：多集的专辑进入详情页，其余直接播放
 */
public class VideoEntity extends Video {

    private static final long serialVersionUID = 1L;

    public boolean isNewSeries() {
        return getVideoType() == VIDEO_ALBUM_TYPE && getVcount() > 1;
    }

    public long getVideoId() {
        return getPlayId();
    }

    public long getAlbumId() {
        return FormatUtil.StringToLong(getSubjectId());
    }
}

/*
 * Finishes a collect toggle after CollectButtonClickListener's lookup: an existing row for the
 * subject means delete, and no row means insert. Each database write reports back through a
 * callback, and the actual outcome, not the intended one, sets the button state.
 */
package com.calmelia.tv;

import android.database.Cursor;

import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.helper.DBQueryListener;
import com.sohu.app.database.impl.CollectAccess;
import com.sohu.app.entity.Collect;
import com.sohu.app.entity.Video;
import com.sohu.common.util.FormatUtil;

/**
 * 收藏按钮：已收藏则取消收藏，否则加入收藏，然后更新按钮状态
 */
class CollectToggleListener implements DBQueryListener {

    private final VideoDetailActivity mActivity;

    CollectToggleListener(VideoDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Cursor cursor, boolean result) {
        Video video = mActivity.mVideo;
        // A failed lookup does nothing, so the button keeps its old state.
        if (!result || video == null) {
            return;
        }
        if (cursor != null && cursor.getCount() > 0) {
            CollectAccess.deleteCollectBySubject(FormatUtil.StringToLong(video.getSubjectId()), new DBExecListener() {
                @Override
                public void onResult(boolean deleted) {
                    // If the delete fails, the button still shows collected.
                    mActivity.setButtonStateOfCollected(!deleted);
                }
            });
        } else {
            Collect collect = new Collect();
            collect.setSubjectId(FormatUtil.StringToLong(video.getSubjectId()));
            collect.setSubjectTitle(video.getSubjectTitle());
            collect.setCategoryId(FormatUtil.StringToLong(video.getCategoryId()));
            collect.setCollectTime(System.currentTimeMillis());
            // Uses the large vertical poster, or the small picture when the poster is null or
            // empty.
            collect.setCollectPic(video.getVerBigPic() != null && video.getVerBigPic().length() > 0
                    ? video.getVerBigPic() : video.getSmallPic());
            collect.setActorName(video.getMajorActor());
            // Only a tvIsFee of exactly 1 marks the entry as VIP; any other value is stored as
            // non-VIP.
            collect.setIsVip(video.getTvIsFee() == 1);
            CollectAccess.addCollect(collect, new DBExecListener() {
                @Override
                public void onResult(boolean added) {
                    mActivity.setButtonStateOfCollected(added);
                }
            });
        }
    }
}

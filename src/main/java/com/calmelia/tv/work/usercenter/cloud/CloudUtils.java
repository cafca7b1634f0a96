/*
 * Holds one lazily created shared instance that owns a cloud play-history client and a local
 * play-history content provider. When cloud play history arrives, playHistoryCallback writes it
 * into the local database on a new thread. After a successful local add, it waits five seconds and
 * fetches the cloud history again if the user is still logged in. collectionCallback registers
 * each cloud collection entry's video id and favorite id with CloudCollect. A static helper maps
 * definition names to the numeric codes declared at the top.
 */
package com.calmelia.tv.work.usercenter.cloud;

import com.calmelia.tv.SohuApplication;
import com.calmelia.tv.db.PlayHistoryContentProvider;
import com.calmelia.tv.db.CalmeLiaBaseContentProvider;
import com.calmelia.tv.db.entity.Collect;
import com.calmelia.tv.entity.BaseMediaItemInfo;
import com.calmelia.tv.util.db.listener.OnOperateListener;
import com.calmelia.tv.util.log.LogManager;
import com.calmelia.tv.util.string.StringUtil;
import com.calmelia.tv.work.usercenter.entity.CollectionRecordRoot;
import com.calmelia.tv.work.usercenter.entity.PlayRecordRoot;
import com.calmelia.tv.work.usercenter.utils.UserUtils;

import java.util.ArrayList;

public class CloudUtils {
    /**
     * Codes returned by getCloudHistoryDefinition for the four definition names it recognises.
     */
    public static final int DEFINITION_SUPER = 21;
    public static final int DEFINITION_HIGH = 1;
    public static final int DEFINITION_FLUENT = 2;
    public static final int DEFINITION_ORIGINAL = 31;

    private static CloudUtils mCloudUtils;

    /**
     * Created on first call and then shared; the field initializers below run then, so
     * SohuApplication must already be available.
     */
    public static CloudUtils getInstance() {
        if (mCloudUtils == null) {
            mCloudUtils = new CloudUtils();
        }
        return mCloudUtils;
    }

    private CloudUtils() {
    }

    private final CloudCallbackImpl collectionCallback = new CloudCallbackImpl() {

        @Override
        public void getRecords(boolean isSuccess, Object object) {
            CollectionRecordRoot attach = (CollectionRecordRoot) object;
            ArrayList<BaseMediaItemInfo> list = CloudCollect.getListFromAttach(attach);
            for (BaseMediaItemInfo c : list) {
                CloudCollect.add2CloudCollectVidList(((Collect) c).getVideoId(), ((Collect) c).getFavorId());
            }
        }

        @Override
        public void addRecord(boolean isSuccess, boolean isAddLocal, Object extra) {
            if (isSuccess && isAddLocal) {
                LogManager.e("success add local collection records!");
            }
        }
    };

    // 云播放记录
    private final CloudCallbackImpl playHistoryCallback = new CloudCallbackImpl() {

        @Override
        public void getRecords(boolean isSuccess, Object object) {
            if (isSuccess) {
                ArrayList<BaseMediaItemInfo> list = null;
                if (object instanceof PlayRecordRoot) {
                    PlayRecordRoot attach = (PlayRecordRoot) object;
                    list = CloudPlayHistory.getListFromAttach(attach);
                } else if (object instanceof ArrayList) {
                    list = (ArrayList) object;
                } else {
                    return;
                }
                // list is assigned on several paths, so it cannot be captured by the anonymous
                // Runnable; this final copy can.
                final ArrayList<BaseMediaItemInfo> fList = list;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        playHistoryContentProvider.updateRecordFromCloud(fList,
                                new OnOperateListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        LogManager.i("insert success.");
                                    }

                                    @Override
                                    public void onError(String errorInfo) {
                                        LogManager.e(errorInfo);
                                    }

                                    @Override
                                    public void onNoData() {
                                        LogManager.i("insert no data into local database.");
                                    }
                                });
                    }
                }).start();
            }
        }

        @Override
        public void addRecord(boolean isSuccess, boolean isAddLocal, Object extra) {
            if (isSuccess && isAddLocal) {
                // Blocks whichever thread called the callback for five seconds. If it is
                // interrupted, the trace is printed and the fetch still goes ahead when logged in.
                try {
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (UserUtils.isLogin())
                    cloudPlayHistory.getCloudPlayHistory();
            }
        }
    };

    /**
     * Field initializers run in source order, so playHistoryCallback is already assigned when it
     * is passed here; moving this line above it would pass null.
     */
    private final CloudPlayHistory cloudPlayHistory = new CloudPlayHistory(playHistoryCallback);
    private final PlayHistoryContentProvider playHistoryContentProvider = new PlayHistoryContentProvider(SohuApplication.getInstance()
            .getApplicationContext());

    public void uploadLocalPlayRecords() {
        if (cloudPlayHistory != null)
            cloudPlayHistory.uploadLocalrecords();
    }

    /**
     * The sleep and the fetch share one try block, so an interrupt during the delay skips the
     * fetch, unlike addRecord above.
     */
    public void getCloudPlayHistoryWithDelay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    cloudPlayHistory.getCloudPlayHistory();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void clearLocalRecord() {
        clearLocalPlayHistory(null);
    }

    private void clearLocalPlayHistory(OnOperateListener l) {
        // Deletes every row of the local play-history table.
        playHistoryContentProvider.deleteAll(CalmeLiaBaseContentProvider
                .getTableUri("sohu_video_history"), l);
    }

    /**
     * Only play records are uploaded; this is the same call as uploadLocalPlayRecords.
     */
    public void uploadLocalRecords() {
        uploadLocalPlayRecords();
    }

    // 清晰度和数字对应表
    public static int getCloudHistoryDefinition(String mDefinitionName) {
        // Null, empty or unrecognised names fall back to DEFINITION_ORIGINAL. Matching is exact,
        // so "超清" gives 21 and "高清" gives 1.
        int def = DEFINITION_ORIGINAL;

        if (StringUtil.isNotEmptyStr(mDefinitionName)) {
            if (mDefinitionName.equals("原画")) {
                def = DEFINITION_ORIGINAL;
            } else if (mDefinitionName.equals("超清")) {
                def = DEFINITION_SUPER;
            } else if (mDefinitionName.equals("高清")) {
                def = DEFINITION_HIGH;
            } else if (mDefinitionName.equals("流畅")) {
                def = DEFINITION_FLUENT;
            }
        }
        return def;
    }
}

/*
 * Checks for a new version through StatisticsOrUpgrade and parses the answer into a Version. The
 * result is kept as the latest and sent to observers, or null is sent when the status is non-zero,
 * the data is not text or parsing yields nothing. A flag blocks overlapping checks until the
 * callback runs.
 */
package com.calmelia.tv.update;

import android.content.Context;

import com.sohu.app.entity.Version;
import com.sohu.app.net_medium.RequestListener;
import com.sohu.app.parser.json.JsonDataFactory;
import com.sohu.app.statistics.StatisticsOrUpgrade;
import com.sohu.common.util.StringUtils;

import java.util.Observable;

/**
 * 检测升级：请求升级接口，保存版本信息并通知观察者（数据为Version，取不到时为null）
 */
public class UpdateManager extends Observable {

    private static UpdateManager sInstance;

    private Version mVersion;
    private boolean mChecking;

    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    public Version getVersion() {
        return mVersion;
    }

    public void checkUpdate(Context context) {
        // A call made while a request is pending returns at once; the pending request's
        // notification serves it too.
        if (mChecking) {
            return;
        }
        mChecking = true;
        new StatisticsOrUpgrade(context.getApplicationContext()).startRecordAndUpgrade(new RequestListener() {
            @Override
            public void onResult(Object data, int statusCode) {
                mChecking = false;
                Version version = null;
                if (statusCode == 0 && data instanceof String) {
                    version = JsonDataFactory.getVersion((String) data);
                }
                // Only a Version with a non-empty download address gets urlMd5 set to 1 before it
                // is stored and published.
                if (version != null && StringUtils.isNotEmpty(version.mDownloadUrl)) {
                    version.urlMd5 = 1;
                }
                mVersion = version;
                setChanged();
                notifyObservers(version);
            }
        });
    }
}

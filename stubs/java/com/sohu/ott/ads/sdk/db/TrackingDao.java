// Stand-in for the ad SDK's offline exposure store: keeps the records in memory for the process.
package com.sohu.ott.ads.sdk.db;

import android.content.Context;

import com.sohu.ott.ads.sdk.log.YPLog;
import com.sohu.ott.ads.sdk.model.Tracking;

import java.util.ArrayList;
import java.util.List;

public class TrackingDao {

    private static final List<Tracking> sTrackings = new ArrayList<Tracking>();

    public TrackingDao(Context context) {
    }

    public void saveTracking(Tracking tracking) {
        synchronized (sTrackings) {
            sTrackings.add(tracking);
        }
        YPLog.i("saveTracking " + tracking);
    }
}

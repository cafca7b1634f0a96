package com.calmelia.tv.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The application of the "work" classes: the same application, reachable through getInstance(),
 * and the process-wide cache of cloud favourites (video id list and video id to favourite id map).
 */
public class SohuApplication extends com.calmelia.tv.SohuApplication {

    private static SohuApplication sInstance;
    private static final ArrayList<Long> sCloudCollectVidList = new ArrayList<Long>();
    private static final Map<Long, Long> sIdMap = new HashMap<Long, Long>();

    public static SohuApplication getInstance() {
        return sInstance;
    }

    public static ArrayList<Long> getCloudCollectVidList() {
        return sCloudCollectVidList;
    }

    public static Map<Long, Long> getIdMap() {
        return sIdMap;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
    }
}

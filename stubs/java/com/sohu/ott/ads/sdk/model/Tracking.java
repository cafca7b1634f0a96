// Stand-in for the ad SDK's queued exposure record.
package com.sohu.ott.ads.sdk.model;

import com.sohu.ott.ads.sdk.model.emu.ExposeMethod;
import com.sohu.ott.ads.sdk.model.emu.ExposeType;

public class Tracking {

    private final int id;
    private final String url;
    private final String time;
    private final ExposeType exposeType;
    private final ExposeMethod exposeMethod;
    private final int flag;

    public Tracking(int id, String url, String time, ExposeType exposeType, ExposeMethod exposeMethod, int flag) {
        this.id = id;
        this.url = url;
        this.time = time;
        this.exposeType = exposeType;
        this.exposeMethod = exposeMethod;
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public ExposeType getExposeType() {
        return exposeType;
    }

    public ExposeMethod getExposeMethod() {
        return exposeMethod;
    }

    @Override
    public String toString() {
        return "Tracking{id=" + id + ", url=" + url + ", time=" + time + ", type=" + exposeType
                + ", method=" + exposeMethod + ", flag=" + flag + "}";
    }
}

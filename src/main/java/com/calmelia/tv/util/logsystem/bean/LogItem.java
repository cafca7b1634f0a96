package com.calmelia.tv.util.logsystem.bean;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.calmelia.tv.constants.AppContext;
import com.calmelia.tv.work.usercenter.utils.UserUtils;
import com.sohu.app.constants.AppConstants;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * One log record: its type and its parameters, sent as the query of the type's address. Item types:
 * 0 user action, 1 video play, 2 play quality, 3 user behaviour statistics, 4 video play info,
 * 5 recommendation shown, 6 recommendation clicked. Items read back from stored files are plain
 * LogItems and are sent the same way.
 */
public class LogItem implements Serializable {

    private static final long serialVersionUID = 4227369232562004470L;

    public static final String LOG_HOST = "http://stat.tvapp.example";
    private static final String[] TYPE_PATHS = {"/ua.gif", "/mvv.gif", "/pq.gif", "/ub.gif", "/vi.gif",
            "/recommend.gif", "/recommend.gif"};

    protected int mItemType = -1;
    protected HashMap<String, String> paramsMap = new HashMap<String, String>();

    public LogItem() {
        initParams();
    }

    public void initParams() {
    }

    public int getItemType() {
        return mItemType;
    }

    public boolean needSendRealtime() {
        return true;
    }

    public boolean needSendByHeartbeat() {
        return true;
    }

    /**
     * Parameters every item of this application carries: version, partner, platform.
     */
    public void fillGlobleAppParams() {
        Context context = AppContext.getInstance().getContext();
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        AppConstants constants = AppConstants.getInstance();
        paramsMap.put("sver", version);
        paramsMap.put("partner", constants.mPartnerNo);
        paramsMap.put("plat", constants.getPlatform());
    }

    /**
     * Parameters taken at the moment of logging: the time and the signed-in passport.
     */
    public void fillRealTimeRarams() {
        paramsMap.put("t", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("passport", UserUtils.getLoginPassport());
    }

    public void fillParams() {
    }

    public String getParamsMapValue(String key) {
        return paramsMap.get(key);
    }

    /**
     * The address of the item's type with its parameters, sorted by name, as the query.
     */
    public String toUrl() {
        String path = (mItemType >= 0 && mItemType < TYPE_PATHS.length) ? TYPE_PATHS[mItemType] : "/log.gif";
        StringBuilder url = new StringBuilder(LOG_HOST).append(path).append("?type=").append(mItemType);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(paramsMap).entrySet()) {
                url.append('&').append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    try {
                        url.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    } catch (Exception e) {
                    }
                }
            }
        }
        return url.toString();
    }
}

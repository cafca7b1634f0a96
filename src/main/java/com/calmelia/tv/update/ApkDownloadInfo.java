/*
 * Holds the result tag, APK path and Version of a finished download as plain mutable fields; only
 * the path can be read back through this class.
 */
package com.calmelia.tv.update;

import com.sohu.app.entity.Version;

/**
 * 安装包下载完成的通知内容：结果标记、安装包路径和版本
 */
public class ApkDownloadInfo {

    private String mTag;
    private String mApkPath;
    private Version mVersion;

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setApkPath(String apkPath) {
        mApkPath = apkPath;
    }

    public void setVersion(Version version) {
        mVersion = version;
    }

    public String getApkPath() {
        return mApkPath;
    }
}

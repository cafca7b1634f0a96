// Stand-in for the player SDK's play info (com.sohu.ott.entity.PlayerSdkPlayInfo): the play URL of
// each definition, keyed by the SDK's definition flag (1 fluency, 2 high, 4 super, 8 original,
// 16 blu-ray, 32 4K), and the video name.
package com.sohu.ott.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

public class PlayerSdkPlayInfo implements Parcelable {

    private static final int FLUENCY = 1;
    private static final int HIGH = 2;
    private static final int SUPER = 4;
    private static final int ORIGINAL = 8;
    private static final int BLUERAY = 16;
    private static final int FOURK = 32;

    private final SparseArray<String> mUrls = new SparseArray<String>();
    private String mVideoName;

    public PlayerSdkPlayInfo() {
    }

    public void setPlayUrl(int definition, String url) {
        mUrls.put(definition, url);
    }

    public String getPlayUrl(int definition) {
        return mUrls.get(definition);
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public boolean isEmptyUrl() {
        for (int i = 0; i < mUrls.size(); i++) {
            if (!TextUtils.isEmpty(mUrls.valueAt(i))) {
                return false;
            }
        }
        return true;
    }

    public void expandUrl(String suffix) {
        for (int i = 0; i < mUrls.size(); i++) {
            if (!TextUtils.isEmpty(mUrls.valueAt(i))) {
                mUrls.setValueAt(i, mUrls.valueAt(i) + suffix);
            }
        }
    }

    public String getOriginalUrl() {
        return getPlayUrl(ORIGINAL);
    }

    public void setOriginalUrl(String url) {
        setPlayUrl(ORIGINAL, url);
    }

    public String getHighUrl() {
        return getPlayUrl(HIGH);
    }

    public void setHighUrl(String url) {
        setPlayUrl(HIGH, url);
    }

    public String getSuperUrl() {
        return getPlayUrl(SUPER);
    }

    public void setSuperUrl(String url) {
        setPlayUrl(SUPER, url);
    }

    public String getBluerayUrl() {
        return getPlayUrl(BLUERAY);
    }

    public void setBluerayUrl(String url) {
        setPlayUrl(BLUERAY, url);
    }

    public String getFluencyUrl() {
        return getPlayUrl(FLUENCY);
    }

    public void setFluencyUrl(String url) {
        setPlayUrl(FLUENCY, url);
    }

    public String getFourkUrl() {
        return getPlayUrl(FOURK);
    }

    public void setFourkUrl(String url) {
        setPlayUrl(FOURK, url);
    }

    protected PlayerSdkPlayInfo(Parcel in) {
        mVideoName = in.readString();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            mUrls.put(in.readInt(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoName);
        dest.writeInt(mUrls.size());
        for (int i = 0; i < mUrls.size(); i++) {
            dest.writeInt(mUrls.keyAt(i));
            dest.writeString(mUrls.valueAt(i));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerSdkPlayInfo> CREATOR = new Creator<PlayerSdkPlayInfo>() {
        @Override
        public PlayerSdkPlayInfo createFromParcel(Parcel in) {
            return new PlayerSdkPlayInfo(in);
        }

        @Override
        public PlayerSdkPlayInfo[] newArray(int size) {
            return new PlayerSdkPlayInfo[size];
        }
    };
}

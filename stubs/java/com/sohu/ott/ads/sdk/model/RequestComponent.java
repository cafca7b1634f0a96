// Stand-in for the ad SDK's ad request parameters.
package com.sohu.ott.ads.sdk.model;

import com.sohu.ott.ads.sdk.iterface.IVideoAdPlayer;

import java.util.HashMap;

public class RequestComponent {

    private String tuv;
    private String site;
    private String guid;
    private String vid;
    private String posCode;
    private HashMap<String, String> extendParam;
    private IVideoAdPlayer player;

    public void setTuv(String tuv) {
        this.tuv = tuv;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPosCode(String posCode) {
        this.posCode = posCode;
    }

    public void setExtendParam(HashMap<String, String> extendParam) {
        this.extendParam = extendParam;
    }

    public void setPlayer(IVideoAdPlayer player) {
        this.player = player;
    }

    @Override
    public String toString() {
        return "RequestComponent{tuv=" + tuv + ", site=" + site + ", guid=" + guid + ", vid=" + vid
                + ", posCode=" + posCode + ", extend=" + extendParam + ", player=" + player + "}";
    }
}

/*
 * Builds request GUIDs as a lowercase MD5 of gid, the current time in millis and vid; a null gid
 * is left out rather than concatenated as text.
 */
package com.sohu.ott.ad;

import com.valsaro.base.utils.MD5Utils;

public class UrlFactory {

    public static final String host = "http://ads.example/m";


    /**
     * 生成GUID
     */
    public static String generateGUID(String gid, int vid) {

        String guid;
        if(gid != null) {
            guid = MD5Utils.getMD5Lower(gid + System.currentTimeMillis() + vid);
        }else{
            guid = MD5Utils.getMD5Lower(""+ System.currentTimeMillis() + vid);
        }
        return guid;
    }
}

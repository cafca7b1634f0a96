/*
 * Reports whether the box is a Xiaomi device or the exact Skyworth model, using names from Util.
 */
package com.valsaro.base.utils;

import com.cybenia.tv.vod.lib.utils.Util;

public class StbCompatUtils {

    public static boolean isXiaomi() {
        return Util.getManufactureName().contains("Xiaomi");
    }

    public static boolean isSkyworth8S6114K() {
        return Util.getDeviceName().equals("Skyworth 8S61 14K");
    }
}

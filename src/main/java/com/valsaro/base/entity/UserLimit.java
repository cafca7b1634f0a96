/*
 * Holds a user's IP and mobile-network viewing limits, and exposes only the IP check.
 */
package com.valsaro.base.entity;

public class UserLimit {

    /** 0: 境内； 1：海外 */
    public static final int INLAND = 0;

    /** 0: 境内； 1：海外 */
    public static final int OVERSEAS = 1;

    /** 0: 关闭3G观看 */
    public static final int G3_CLOSE = 0;

    /** 1: 允许3G观看 */
    public static final int G3_OPEN = 1;

    /** 忽略IP限制 */
    private int iplimit = 0;

    /** 忽略3G限制 */
    private int thirdg = 1;

    /**
     * Only the exact value 1 restricts; the default 0 does not.
     */
    public boolean isIPLimit() {
        return iplimit == 1;
    }

}

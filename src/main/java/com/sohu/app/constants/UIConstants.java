/*
 * Shared constants: a list page size of 20 items and the two strings used when signing fee-check
 * requests.
 */
package com.sohu.app.constants;

/**
 * 界面和收费校验用常量
 */
public class UIConstants {

    /** 列表每页默认条数 */
    public static final int VIDEOCOUNT = 20;

    /** 收费校验签名的渠道和密钥（真实值不在代码中） */
    public static final String CHECK_CHANNEL = "CHECK_CHANNEL_PLACEHOLDER";
    public static final String CHECK_KEY = "CHECK_KEY_PLACEHOLDER";
}

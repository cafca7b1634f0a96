/*
 * Holds a single public string data field and nothing else.
 */
package com.cybenia.tv.vod.lib.model;

public class PushSwitchInfo {

    public String data;
}

/*
 * Empty type that carries no data, so only its class identifies it.
 */
package com.cybenia.tv.vod.lib.push.event;

public class LogoutEvent {
}

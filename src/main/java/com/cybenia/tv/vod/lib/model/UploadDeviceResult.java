/*
 * Empty type with no fields or methods, so an instance carries nothing.
 */
package com.cybenia.tv.vod.lib.model;

public class UploadDeviceResult {
}

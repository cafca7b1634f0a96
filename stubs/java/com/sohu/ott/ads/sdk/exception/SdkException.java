// Stand-in for the ad SDK's checked exception (com.sohu.ott.ads.sdk.exception.SdkException).
package com.sohu.ott.ads.sdk.exception;

public class SdkException extends Exception {
}

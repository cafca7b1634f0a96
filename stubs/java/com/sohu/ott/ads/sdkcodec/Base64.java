// Stand-in for the Base64 codec bundled with the ad SDK; hands on to android.util.Base64.
package com.sohu.ott.ads.sdkcodec;

public class Base64 {

    public static byte[] decodeBase64(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}

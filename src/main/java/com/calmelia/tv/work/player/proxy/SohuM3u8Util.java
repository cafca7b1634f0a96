/*
 * Rewrites a proxied M3U8 playlist so that only the first #EXT-X-MEDIA-SEQUENCE value survives
 * when the playlist carries several, then patches the Content-Length header to match the new
 * payload size. sequenceFilter edits the payload held in ProxyResponse._other and then calls
 * modifyContentLenght, which edits the header bytes held in _body. Both fields are replaced in
 * place on the shared response object, so the payload must be final before the header is patched.
 */
package com.calmelia.tv.work.player.proxy;

import android.util.Log;

import java.util.Scanner;

public class SohuM3u8Util {


    
    private static final String C_FILTER = "#EXT-X-MEDIA-SEQUENCE:";
    /*过滤M3U8列表维多个  #EXT-X-MEDIA-SEQUENCE:*/
    public static void sequenceFilter(String filterQequestUrl, byte[] request,
            Config.ProxyResponse proxyResponse) {
        if (proxyResponse._other == null) {
            return;
        }

        String sRequest = new String(request);
        if (!sRequest.contains(filterQequestUrl)) {
            return;
        }

        String sInput = new String(proxyResponse._other);
        int iFirstIndex = sInput.indexOf(C_FILTER);

        // Splitting on the tag gives more than two pieces only when the tag occurs at least twice
        // with text after it, so a playlist with a single sequence tag is left alone and its
        // length is not touched.
        if (sInput.split(C_FILTER).length > 2
                && iFirstIndex != -1) {
            try {

                String sq = sInput.substring(
                        iFirstIndex + C_FILTER.length(),
                        sInput.indexOf("#",
                                iFirstIndex + C_FILTER.length()));
                // The first value runs up to the next '#', so trim removes the line break that
                // precedes that '#'.
                long iSquence = Long.valueOf(sq.trim());

                // The value after the first tag is incremented, and the tag texts for that value
                // and the one after it are stripped everywhere; e.g. a first tag of 5 removes the
                // tag texts for 6 and 7.
                iSquence++;
                String ss = sInput.replaceAll(C_FILTER + iSquence, "")
                        .replaceAll(C_FILTER + (iSquence + 1), "");

                proxyResponse._other = ss.getBytes();
            } catch (Exception e) {
                Log.e("no need handler", e.toString());
            }

            // This also runs when parsing failed, in which case _other is unchanged and the header
            // gets its current length.
            modifyContentLenght(proxyResponse);
        }
    }

    /*修改Content-Length*/
    public static void modifyContentLenght(Config.ProxyResponse proxyResponse) {
        if (proxyResponse._body == null) {
            return;
        }
        String body = new String(proxyResponse._body);
        Scanner s = new Scanner(body);
        String strLength = null;
        try {
            String line;
            while (true) {
                // nextLine throws once the headers run out without a Content-Length line, which
                // ends the loop with strLength still null so nothing is rewritten.
                line = s.nextLine();
                if (line.contains("Content-Length: ")) {
                    strLength = line;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("no need handler", e.toString());
        }
        s.close();
        if (null != strLength && null != proxyResponse._other)
            proxyResponse._body = body.replaceFirst(strLength,
                    "Content-Length: " + proxyResponse._other.length).getBytes();
    }
}

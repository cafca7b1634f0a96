/*
 * Decodes the response body into a String using the charset named in the Content-Type header, or
 * UTF-8 when none is given.
 */
package com.sohu.common.http.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 以字符串形式返回响应体，编码取自Content-Type，缺省UTF-8
 */
public class HttpStringHandler extends HttpHandler {

    public HttpStringHandler(String tag) {
        super(tag);
    }

    @Override
    protected Object convertResponse(ByteArrayOutputStream body, String contentType) throws IOException {
        String charset = "UTF-8";
        if (contentType != null) {
            // Matched case-insensitively: "text/html; Charset=GBK; x=1" yields GBK, cut at the
            // next semicolon and trimmed.
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                charset = contentType.substring(i + 8).trim();
                int end = charset.indexOf(';');
                if (end >= 0) {
                    charset = charset.substring(0, end).trim();
                }
            }
        }
        // An unsupported charset name throws here, and the base reports that as an IO exception.
        return body.toString(charset);
    }
}

/*
 * Hands back the response buffer itself as the data, or null for an empty body so the base reports
 * DATA_NULL.
 */
package com.sohu.common.http.net;

import java.io.ByteArrayOutputStream;

/**
 * 以字节流（ByteArrayOutputStream）形式返回图片数据
 */
public class HttpImageHandler extends HttpHandler {

    public HttpImageHandler(String tag) {
        super(tag);
    }

    @Override
    protected Object convertResponse(ByteArrayOutputStream body, String contentType) {
        return body.size() > 0 ? body : null;
    }
}

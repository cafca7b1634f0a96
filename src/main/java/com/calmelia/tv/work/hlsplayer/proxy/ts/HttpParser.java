package com.calmelia.tv.work.hlsplayer.proxy.ts;

import com.calmelia.tv.work.hlsplayer.ProxyUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the player's TS request and the header of the server's answer for HttpGetProxy.
 */
public class HttpParser {

    private static final byte[] HEADER_END = {'\r', '\n', '\r', '\n'};

    private final ByteArrayOutputStream mRequest = new ByteArrayOutputStream();
    private final ByteArrayOutputStream mResponse = new ByteArrayOutputStream();

    /**
     * Adds the bytes read; once the header is complete, the request as an HTTP/1.0 request with
     * "Connection: close" (so the server answers unchunked and closes), otherwise null.
     */
    public byte[] getRequestBody(byte[] buffer, int length) {
        mRequest.write(buffer, 0, length);
        byte[] request = mRequest.toByteArray();
        return indexOf(request, HEADER_END) >= 0 ? ProxyUtils.toClosingRequest(new String(request)).getBytes() : null;
    }

    /**
     * Adds the bytes read; empty until the answer's header is complete, then the header and, when
     * body bytes came with it, those bytes as a second item.
     */
    public List<byte[]> getResponseBody(byte[] buffer, int length) {
        List<byte[]> result = new ArrayList<byte[]>();
        mResponse.write(buffer, 0, length);
        byte[] response = mResponse.toByteArray();
        int end = indexOf(response, HEADER_END);
        if (end < 0) {
            return result;
        }
        int bodyStart = end + HEADER_END.length;
        byte[] header = new byte[bodyStart];
        System.arraycopy(response, 0, header, 0, bodyStart);
        result.add(header);
        if (response.length > bodyStart) {
            byte[] body = new byte[response.length - bodyStart];
            System.arraycopy(response, bodyStart, body, 0, body.length);
            result.add(body);
        }
        mResponse.reset();
        return result;
    }

    private static int indexOf(byte[] data, byte[] target) {
        for (int i = 0; i + target.length <= data.length; i++) {
            int j = 0;
            while (j < target.length && data[i + j] == target[j]) {
                j++;
            }
            if (j == target.length) {
                return i;
            }
        }
        return -1;
    }
}

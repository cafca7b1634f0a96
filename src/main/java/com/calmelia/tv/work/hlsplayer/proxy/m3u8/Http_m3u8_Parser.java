package com.calmelia.tv.work.hlsplayer.proxy.m3u8;

import com.calmelia.tv.work.hlsplayer.ProxyUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the player's playlist request and the server's answer for HttpM3U8GetProxy. The request
 * is passed on with the local address replaced by the remote one; of the answer only the header
 * is kept, rewritten for a chunked body, since the proxy sends its own saved playlist as the body.
 */
public class Http_m3u8_Parser {

    private static final String HEADER_END = "\r\n\r\n";

    private final String mRemoteHost;
    private final int mRemotePort;
    private final String mLocalHost;
    private final int mLocalPort;
    private final ByteArrayOutputStream mRequest = new ByteArrayOutputStream();

    public Http_m3u8_Parser(String remoteHost, int remotePort, String localHost, int localPort) {
        mRemoteHost = remoteHost;
        mRemotePort = remotePort;
        mLocalHost = localHost;
        mLocalPort = localPort;
    }

    /**
     * Adds the bytes read; once the header is complete, the request as an HTTP/1.0 request with
     * "Connection: close", otherwise null.
     */
    public byte[] getRequestBody(byte[] buffer, int length) {
        mRequest.write(buffer, 0, length);
        String request = new String(mRequest.toByteArray());
        return request.contains(HEADER_END) ? ProxyUtils.toClosingRequest(request).getBytes() : null;
    }

    public ProxyRequest getProxyRequest(byte[] requestBody) {
        ProxyRequest request = new ProxyRequest();
        String remote = mRemotePort == -1 ? mRemoteHost : mRemoteHost + ":" + mRemotePort;
        request._body = new String(requestBody).replace(mLocalHost + ":" + mLocalPort, remote);
        return request;
    }

    /**
     * With the first length bytes of the answer: empty until the header is complete, then the
     * header without its length and encoding lines and with "Transfer-Encoding: chunked".
     */
    public List<byte[]> getResponseBody(byte[] buffer, int length) {
        List<byte[]> result = new ArrayList<byte[]>();
        String reply = new String(buffer, 0, length);
        int end = reply.indexOf(HEADER_END);
        if (end < 0) {
            return result;
        }
        StringBuilder header = new StringBuilder();
        for (String line : reply.substring(0, end).split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-length:") || lower.startsWith("transfer-encoding:")
                    || lower.startsWith("content-encoding:") || lower.startsWith("connection:")) {
                continue;
            }
            header.append(line).append("\r\n");
        }
        header.append("Transfer-Encoding: chunked\r\nConnection: close\r\n\r\n");
        result.add(header.toString().getBytes());
        return result;
    }

    public static class ProxyRequest {
        public String _body;
    }
}

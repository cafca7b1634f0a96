package com.calmelia.tv.work.hlsplayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProxyUtils {

    private static final int MAX_REDIRECTS = 5;
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Follows HTTP redirects (at most five) and returns the address that finally answers; the url
     * itself when it is not redirected or cannot be reached.
     */
    public static String getRedirectUrl(String url) {
        String current = url;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(current).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            } catch (Exception e) {
                return current;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return current;
    }

    public static String getExceptionMessage(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The data as an HTTP/1.1 chunked body of chunks of at most chunkSize bytes, ended by the
     * zero-length chunk.
     */
    public static byte[] packetChunk(byte[] data, int chunkSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += chunkSize) {
            int len = Math.min(chunkSize, data.length - offset);
            byte[] head = (Integer.toHexString(len) + "\r\n").getBytes();
            out.write(head, 0, head.length);
            out.write(data, offset, len);
            out.write('\r');
            out.write('\n');
        }
        byte[] end = "0\r\n\r\n".getBytes();
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    /**
     * An HTTP request (its header complete) as an HTTP/1.0 request with "Connection: close", so
     * the server answers unchunked and closes the connection when done.
     */
    public static String toClosingRequest(String request) {
        int end = request.indexOf("\r\n\r\n");
        String[] lines = request.substring(0, end).split("\r\n");
        StringBuilder sb = new StringBuilder(lines[0].replace(" HTTP/1.1", " HTTP/1.0")).append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String lower = lines[i].toLowerCase();
            if (!lower.startsWith("connection:") && !lower.startsWith("keep-alive:")
                    && !lower.startsWith("proxy-connection:")) {
                sb.append(lines[i]).append("\r\n");
            }
        }
        return sb.append("Connection: close\r\n\r\n").append(request.substring(end + 4)).toString();
    }
}

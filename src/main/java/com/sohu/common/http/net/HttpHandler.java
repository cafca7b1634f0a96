/*
 * Runs one HTTP GET or POST on a thread pool and hands the outcome back on the main thread.
 * execute schedules run on the set executor, or else on a pool named by the tag. run opens the
 * connection, optionally to a fixed address while sending the original Host header, reads a 200
 * body fully and lets a subclass turn it into data through convertResponse. The result or failure
 * then becomes a state code, and state and data are posted to the listeners through a main-looper
 * Handler shared by all instances. run reads the configuration on the worker thread, so setters
 * belong before execute.
 */
package com.sohu.common.http.net;

import android.os.Handler;
import android.os.Looper;

import com.sohu.common.http.inet.HttpConnectionListener;
import com.sohu.common.http.inet.HttpHandlerStateListener;
import com.sohu.common.pool.ThreadPoolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 一次HTTP请求：在线程池中执行，结果（状态和数据）回到主线程通知监听器
 */
public abstract class HttpHandler implements Runnable {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Shared by every instance, so listener callbacks always run on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Names the pool that execute uses when no executor was set.
     */
    private final String mTag;
    private String mRequestUrl;
    private InetAddress mInetAddress;
    private ThreadPoolExecutor mThreadPoolExecutor;
    private HttpConnectionListener mHttpConnectionListener;
    private HttpHandlerStateListener mHttpHandlerStateListener;
    private String mHttpRequestMethod;
    private byte[] mPostFormBody;

    public HttpHandler(String tag) {
        mTag = tag;
    }

    /**
     * 把响应体转换为交给监听器的数据
     */
    protected abstract Object convertResponse(ByteArrayOutputStream body, String contentType) throws IOException;

    public void execute() {
        ThreadPoolExecutor executor = mThreadPoolExecutor;
        // A set executor wins; otherwise ThreadPoolManager returns, or creates, the pool for this
        // tag.
        if (executor == null) {
            executor = ThreadPoolManager.getExecutor(mTag);
        }
        executor.execute(this);
    }

    @Override
    public void run() {
        Object data = null;
        int state;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(mRequestUrl);
            // Kept before the URL is rewritten, so it can still be sent as the Host header.
            String host = url.getHost();
            if (mInetAddress != null) {
                // Swaps only the host for the given address, keeping protocol, port, path and
                // query.
                url = new URL(url.getProtocol(), mInetAddress.getHostAddress(), url.getPort(), url.getFile());
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (mInetAddress != null) {
                // Without this header the server would see the address in place of the original
                // host name.
                conn.setRequestProperty("Host", host);
            }
            // Any method other than POST, including null, is sent as GET.
            boolean post = "POST".equalsIgnoreCase(mHttpRequestMethod);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                // The body is declared form-urlencoded; with a null body an empty POST is sent.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                if (mPostFormBody != null) {
                    out.write(mPostFormBody);
                }
                out.close();
            }
            // Only a 200 reads a body; any other status leaves data null and so reports DATA_NULL.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                // Reads into memory until end of stream, 8 KB at a time.
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                in.close();
                // The content type is passed so a subclass can pick a charset from it.
                data = convertResponse(body, conn.getContentType());
            }
            // SUCCESS only when the subclass returned non-null data.
            state = data == null ? HttpHandlerStateListener.DATA_NULL : HttpHandlerStateListener.SUCCESS;
        } catch (SocketTimeoutException e) {
            // Caught ahead of the general IOException it extends, so timeouts get their own state.
            state = HttpHandlerStateListener.SOCKET_TIMEOUT_EXCEPTION;
        } catch (IOException e) {
            state = HttpHandlerStateListener.IO_EXCEPTION;
        } catch (OutOfMemoryError e) {
            // Running out of memory while buffering a large body becomes a state instead of
            // propagating.
            state = HttpHandlerStateListener.OUTOF_MEMORY_ERROR;
        } finally {
            if (conn != null) {
                // The connection is released whatever the outcome.
                conn.disconnect();
            }
        }
        // Copied into finals for use inside the posted Runnable.
        final Object result = data;
        final int resultState = state;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The state listener is told first, then the connection listener gets the data,
                // which is null on any failure.
                if (mHttpHandlerStateListener != null) {
                    mHttpHandlerStateListener.setHttpResponseState(HttpHandler.this, resultState);
                }
                if (mHttpConnectionListener != null) {
                    mHttpConnectionListener.downloadEnd(HttpHandler.this, result);
                }
            }
        });
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    public void setInetAddress(InetAddress address) {
        mInetAddress = address;
    }

    public void setThreadPoolExecutor(ThreadPoolExecutor executor) {
        mThreadPoolExecutor = executor;
    }

    public void setmHttpConnectionListener(HttpConnectionListener listener) {
        mHttpConnectionListener = listener;
    }

    public void setmHttpHandlerStateListener(HttpHandlerStateListener listener) {
        mHttpHandlerStateListener = listener;
    }

    public void setmHttpRequestMethod(String method) {
        mHttpRequestMethod = method;
    }

    public void setPostFormBoby(byte[] body) {
        mPostFormBody = body;
    }
}

/*
 * Holds a lazily built, shared OkHttp client that stamps every outgoing request with the headers
 * from Util.getHeaders, passes it through a pass-through logging interceptor, and uses a 10 s
 * connect timeout and 30 s read and write timeouts. getHomeOkHttpClient derives a variant from it
 * with a 10 MiB disk cache and an interceptor that answers from the cache when offline. Online,
 * that interceptor retries failures against the cache. init must run before either client sends a
 * request, because the header interceptor and the cache both read the static context.
 */
package com.cybenia.tv.vod.lib.api;

import android.content.Context;
import android.text.TextUtils;

import com.cybenia.tv.vod.lib.utils.NetworkUtils;
import com.cybenia.tv.vod.lib.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientInstance {
    private static final String TAG = OkHttpClientInstance.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getOkHttpClient publishes a fully built client to
     * other threads.
     */
    private volatile static OkHttpClient instance;
    /**
     * Set by init and read on every request by the header interceptor and NetworkInterceptor, and
     * by getHomeOkHttpClient for the cache directory.
     */
    public static Context context;


    private OkHttpClientInstance() {
    }

    public synchronized static void init(Context context) {
        OkHttpClientInstance.context = context;
    }

    public static OkHttpClient getOkHttpClient() {
        if(instance == null) {
            synchronized (OkHttpClientInstance.class) {
                if (instance == null) {
                instance = new OkHttpClient.Builder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request;
                                String verify = chain.request().header("verify");
                                // Request.Builder.headers replaces the whole header set, so every
                                // header the caller set is dropped; only a non-empty verify header
                                // is carried over, by adding it back after the replacement.
                                if (TextUtils.isEmpty(verify)) {
                                    request = chain.request().newBuilder()
                                            .headers(Headers.of(Util.getHeaders(OkHttpClientInstance.context)))
                                            .build();
                                } else {
                                    request = chain.request().newBuilder()
                                            .headers(Headers.of(Util.getHeaders(OkHttpClientInstance.context)))
                                            .addHeader("verify", verify)
                                            .build();
                                }
                                return chain.proceed(request);
                            }
                        })
                        .addInterceptor(new LoggingInterceptor())
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                }
            }
        }

        return instance;
    }
    public static OkHttpClient getHomeOkHttpClient(){

        // Each call builds a new client and a new Cache over the same directory. newBuilder copies
        // the base client's interceptors and timeouts, so NetworkInterceptor runs after the header
        // and logging interceptors.
        File httpCacheDirectory = new File(context.getCacheDir(), "okhttpCache");
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        return getOkHttpClient().newBuilder().cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(new NetworkInterceptor())
                .build();

    }

    static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);

            return response;
        }
    }

    static class NetworkInterceptor implements Interceptor{
        int count = 0;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response;
            Request request = chain.request();
            // 365 days in seconds: 60 * 60 * 24 * 365 = 31,536,000.
            long maxStale = 60 * 60 * 24 * 365;
            boolean connected = NetworkUtils.isConnected(context);
            // Offline, FORCE_CACHE makes OkHttp answer from the disk cache only, however stale the
            // entry.
            if (!connected) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }

            if (!connected){
                response = chain.proceed(request);

                response = response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }else {
                // Online, the first attempt bypasses the cache; retryChain falls back to
                // FORCE_CACHE after a failure.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .build();

                response = retryChain(chain, request, CacheControl.FORCE_CACHE);
            }

            return response;
        }

        // Retries a failed request with the given cache control while the attempt counter is below 4.
        private Response retryChain(Chain chain, Request request, CacheControl cacheControl) {
            Response retryResponse = null;
            int count = 0;
            // Loops until proceed returns a response. For example, three failures followed by a
            // success return the fourth attempt's response, while a fourth failure rethrows that
            // exception.
            while (retryResponse == null) {
                count++;
                try {
                    retryResponse = chain.proceed(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (count >= 4) {
                        NetworkInterceptor.<RuntimeException>rethrow(e);
                    }
                    // Every attempt after the first failure uses the fallback cache control
                    // instead of FORCE_NETWORK.
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
            }
            return retryResponse;
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void rethrow(Throwable t) throws T {
            throw (T) t;
        }
    }
}

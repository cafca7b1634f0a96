/*
 * Keeps a push channel open on one background thread. It fetches a login token with a signed GET,
 * registers it through sendPushToken, then loops on a streaming connection keyed by that token.
 * Each chunk read from that connection is rewritten into a JSON array; new message ids are kept
 * for de-duplication and reported to a statistics URL. The fields token, historyMsgIds and
 * lastFailMills are used by the worker task. lastFailMills paces retries, and a 403 forces a fresh
 * token. stop() ends the loop by shutting the executor down.
 */
package com.cybenia.tv.vod.lib.login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.log.Logger;
import com.cybenia.tv.vod.lib.model.PushTokenResult;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.UrlWrapper;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.utils.VerifyUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginNetworkHelper {
    private static final String TAG = "LoginNetworkHelper";
    private Context mContext;
    /**
     * Current login token, shared between the loop in login() and connctAfter(), which replaces it
     * after a 403.
     */
    private String token;
    private OkHttpClient client;
    private Callback mCallback;
    /**
     * Ids already handled, checked with a linear contains(), so it is kept small by the clear in
     * dealMsg.
     */
    private List<Long> historyMsgIds = new LinkedList<>();
    private ExecutorService executorService;
    /**
     * Time the last connection attempt ended; 0 means the next end of a connection is not delayed.
     */
    private long lastFailMills = 0;

    public LoginNetworkHelper(Context context) {
        this.mContext = context;
        // A single thread, so the login task and everything it calls run one step at a time.
        executorService = Executors.newSingleThreadExecutor();
        // Used only by upLoadStatic; the push stream itself goes through HttpURLConnection with
        // matching 5 s and 30 s timeouts.
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
    }


    public LoginNetworkHelper(Context context, Callback callback) {
        this(context);
        this.mCallback = callback;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    /**
     * Receiver stored in mCallback, given either in the constructor or later through setCallback.
     */
    public interface Callback {
        void success(String token);

        void onFail(String errorCode);
    }

    public void login() {
        // One long-running task. A second login() call queues behind it, and the first task's loop
        // only ends at shutdown.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Resetting to 0 means the first connection that ends is not followed by the 2 s
                // pause in connctAfter.
                lastFailMills = 0;
                // Declared outside the loop so the catch block can still pass the last known code
                // to connctAfter.
                int responseCode = -1;
                token = getLoginToken();

                if (!TextUtils.isEmpty(token)) {
                    sendPushToken(token);
                }


                while (!executorService.isShutdown()) {
                    try {
                        // Without a token, the loop retries the token fetch every 2 s and skips
                        // the push connection.
                        if (TextUtils.isEmpty(token)) {
                            Thread.sleep(2000);
                            token = getLoginToken();
                            if (!TextUtils.isEmpty(token)) {
                                sendPushToken(token);
                            } else {//无 token 不请求 scoket
                                continue;
                            }
                        }

                        Logger.d(TAG, "connect now, token is " + token);
                        responseCode = connect(token);
                        // Runs whether the stream ended normally or failed, so every reconnect
                        // passes through its pacing.
                        connctAfter(responseCode);
                    } catch (Exception e) {
                        Logger.d(TAG, "connect exception, e = " + e.toString());
                        e.printStackTrace();
                        connctAfter(responseCode);
                    }
                }
            }
        });

    }

    /**
     * Sleeps 2 s when the previous attempt ended under 2 s ago. For example, last at 10000 and now
     * 11500 gives 1500 < 2000, so it sleeps. An interrupt during this sleep is swallowed, and the
     * loop then notices the shutdown.
     */
    private void connctAfter(int responseCode) {
        long currFailMills = System.currentTimeMillis();

        if (currFailMills - lastFailMills < 2000) {
            try {
                Logger.d(TAG, "connect exception, sleep");
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }

        if (responseCode == 403) {
            Logger.d(TAG, "connect 403, get token now!!!");
            token = getLoginToken();
            sendPushToken(token);
        }

        // Stamped after the sleep and any token refresh, so the next gap is measured from when
        // this attempt really finished.
        lastFailMills = System.currentTimeMillis();
    }


    /**
     * Returns the response body lines joined without separators. On any failure it returns
     * whatever was read, possibly "".
     */
    private String getLoginToken() {

        String token = "";
        String productId = String.valueOf(Util.getProductId(mContext));
        String channelId = String.valueOf(Util.getPartnerNo(mContext));
        String gid = DeviceConstant.getGid(mContext);
        String apiKey = Util.getSohuApiKey(mContext);
        String sver = Util.getVersionName(mContext);
        String serviceVersion = "2.4";

        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("channelId", channelId);
        params.put("gid", gid);
        params.put("api_key", apiKey);
        params.put("sver", sver);
        params.put("serviceVersion", serviceVersion);

        // The signature covers exactly the six values above; the same values must go into the URL
        // for the server to verify it.
        String signature = VerifyUtil.signature(params);

        String url = UrlWrapper.getLoginTokenUrl(productId, channelId, gid, apiKey, sver, serviceVersion, signature);
        BufferedReader reader = null;
        try {
            URL getUrl = new URL(url);
            URLConnection con = getUrl.openConnection();
            con.setRequestProperty("accept", "*/*");
            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // setRequestProperty replaces an earlier value with the same key, so these headers
            // override the defaults set above.
            Map<String, String> map = Util.getHeaders(mContext);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }


            con.connect();
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                token += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.d(TAG, "getLoginToken, token = " + token);
        return token;
    }


    /**
     * Streams the push response until the server closes it. Each read of up to 10 KB is decoded
     * and parsed as a complete batch. Returns the HTTP status, or -1 when none could be read.
     */
    private int connect(String token) {
        URL realUrl = null;
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        int responseCode = -1;

        try {
            realUrl = new URL(UrlWrapper.getLoginPushUrl(token));
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            conn.connect();
            in = new BufferedInputStream(conn.getInputStream());
            int len = -1;
            byte[] b = new byte[1024 * 10];
            while ((len = in.read(b)) != -1) {
                try {
                    String s = new String(b, 0, len, "utf-8");
                    // Unwraps objects that were sent as quoted strings. For example,
                    // "text":"{...}", becomes "text":{...},.
                    s = URLDecoder.decode(s, "UTF-8")
                            .replaceAll(":\"\\{", ":{")
                            .replaceAll("\\}\",", "},");
                    // Joins back-to-back objects into an array. For example, {"a":1}{"b":2}
                    // becomes [{"a":1},{"b":2}].
                    s = "[" + s.replaceAll("\\}\\{", "},{") + "]";

                    Logger.e(TAG, "after handle, data = " + s);

                    JsonParser parser = new JsonParser();
                    JsonElement elements = parser.parse(s);
                    JsonArray array = elements.getAsJsonArray();
                    dealMsg(array, token);
                } catch (Exception e) {
                    Logger.e(TAG, "connect exception, exception = " + e.toString());
                    e.printStackTrace();
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Read in finally because getInputStream throws on an error status such as 403.
                // The code is still available here and is returned for connctAfter.
                responseCode = conn.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return responseCode;
    }


    /**
     * Each element's text field is re-serialized and re-parsed as an object with a numeric id. An
     * error in one element does not stop the others.
     */
    private void dealMsg(JsonArray array, String token) {
        Logger.d(TAG, "dealMsg, token = " + token);
        for (int i = 0; i < array.size(); i++) {
            try {
                JsonObject obj = array.get(i).getAsJsonObject();
                String s2 = obj.get("text").toString();
                // A text too short to hold an object, such as an empty string serialized as "", is
                // treated as a heartbeat.
                if (s2 != null && s2.replace(" ", "").length() >= 3) {//heartbeat ping信息
                    JsonParser parser = new JsonParser();
                    obj = parser.parse(s2).getAsJsonObject();
                    long msgId = obj.get("id").getAsLong();
                    if (!historyMsgIds.contains(msgId)) {//过滤重复的消息
                        historyMsgIds.add(msgId);
                        if (mCallback != null) {
                        }

                        // 上报统计
                        try {
                            // Runs synchronously on the worker thread, so reading the next chunk
                            // waits for this request.
                            upLoadStatic(msgId, token);
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }

                        // Bounds the list. Once the 201st id is added, the list is emptied, and
                        // earlier ids are no longer filtered.
                        if (historyMsgIds.size() > 200) {
                            historyMsgIds.clear();
                        }
                    }

                } else {
                    Logger.d(TAG, "dealMsg, token = " + token + ", heartbeat...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * GET to the statistics URL built from the token and message id, with the app headers; the
     * body is only logged.
     */
    private void upLoadStatic(long id, String token) {
        Logger.d(TAG, "upLoadStatic, id = " + id + ", token = " + token);
        Request request = new Request.Builder().url(UrlWrapper.getLoginStaticsUrl(token, id))
                .headers(Headers.of(Util.getHeaders(mContext)))
                .build();
        try {
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            Logger.d(TAG, "upLoadStatic result = " + result);
        } catch (Exception e) {
            Logger.d(TAG, "upLoadStatic exception = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * shutdownNow interrupts the worker and makes isShutdown true, so the login loop exits.
     * Afterwards the executor rejects any new login() task.
     */
    public void stop() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }


    /**
     * Sends the device GID and token with a fixed -1 argument. The result is only logged, so a
     * failed registration does not change the loop.
     */
    private void sendPushToken(String token) {
        NetworkApi.postPushToken(
                DeviceConstant.getInstance().getGID(),
                token,
                -1,
                new DisposableObserver<PushTokenResult>() {
                    @Override
                    public void onNext(PushTokenResult response) {
                        Logger.d(TAG, "postPushToken(): response = " + response);
                        if (response != null) {
                            Logger.d(TAG, "postPushToken, status = " + response.status + ", data = " + response.data + ", message = " + response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "postPushToken(): onError() = " + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "postPushToken(): onComplete()");
                    }
                });
    }

}

/*
 * Fetches a URL through Volley and turns the response body into an instance of a caller-given
 * class with Gson, then hands that object to a listener. Volley calls getParams to build the
 * request body, parseNetworkResponse on the raw bytes, and deliverResponse with the parsed value;
 * one Gson instance and one target class serve every parse of the request.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

/**
 * A Volley request whose response body is parsed with Gson into the given class.
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson mGson = new Gson();
    private final Class<T> mClazz;
    private final Response.Listener<T> mListener;
    private final Map<String, String> mParams;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // With null params, getParams returns null, so Volley sends no form body.
        this(method, url, clazz, null, listener, errorListener);
    }

    /**
     * params are sent as the form body of a POST.
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 used when none is given;
            // cache headers are read from the same response.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(mGson.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener makes delivery do nothing.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

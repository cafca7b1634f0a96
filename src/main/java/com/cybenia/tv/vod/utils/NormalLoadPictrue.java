/*
 * Downloads one image over HTTP on a new background thread and shows it in an ImageView through a
 * Handler. getPicture stores the URL and target view in fields and starts the Runnable. The
 * Runnable fills mPicByte, or sets it to null on failure, and posts message 1. The handler then
 * decodes the bytes into the view, or shows a failure drawable. mUri, mImageView and mPicByte are
 * shared between the caller, the worker thread and the handler, and each getPicture call
 * overwrites them.
 */
package com.cybenia.tv.vod.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class NormalLoadPictrue {
    private static final int TIME_OUT = 10000;
    private Context mContext = null;
    private String mUri = "";
    private ImageView mImageView;
    private byte[] mPicByte;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so it
     * must be created on a thread that has a Looper, normally the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 1 is the value of MSG_PICTURE_DOWNLOAD, which sendMessage always uses.
                case 1:
                    if (mPicByte != null) {
                        // decodeByteArray returns null for bytes that are not a decodable image,
                        // and setImageBitmap(null) then clears the view rather than showing the
                        // failure drawable.
                        Bitmap bitmap = BitmapFactory
                                .decodeByteArray(mPicByte, 0,
                                        mPicByte.length);
                        if (null != mImageView) {
                            mImageView.setImageBitmap(bitmap);
                        }
                    } else {
                        if (null != mImageView) {
                            mImageView
                                    .setImageResource(R.drawable.ic_scan_failure);
                        }
                    }
                    break;
            }
        }

        ;
    };
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(mUri);
                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                // Every header returned for this context is copied onto the request before it is
                // sent.
                Map<String, String> map = Util.getHeaders(mContext);
                Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
                while (iter.hasNext())
                {
                    Map.Entry<String, String> entry = iter.next();
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // The 10000 ms timeout applies to reads only.
                conn.setReadTimeout(TIME_OUT);
                // Only a 200 status counts as success. Any other code takes the failure branch,
                // which shows the failure image.
                if (conn.getResponseCode() == 200) {
                    InputStream fis = conn.getInputStream();
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] bs = new byte[1024];

                        int len = -1;
                        // Reads in 1 KB chunks until end of stream, so the whole image is held in
                        // memory before decoding.
                        while ((len = fis.read(bs)) != -1) {
                            bos.write(bs, 0, len);
                        }
                        mPicByte = bos.toByteArray();
                        bos.close();
                    } finally {
                        fis.close();
                    }
                    sendMessage();
                } else {
                    mPicByte = null;
                    sendMessage();
                }
            } catch (IOException e) {
                e.printStackTrace();
                mPicByte = null;
                sendMessage();
            } finally {
                // Runs on success, failure and exception alike, so the connection is always
                // released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    public NormalLoadPictrue(Context context) {
        this.mContext = context;
    }

    private static final int MSG_PICTURE_DOWNLOAD = 1;

    /**
     * Builds a new Message on each call, with what set to 1, which the handler recognizes as a
     * finished download.
     */
    private void sendMessage() {
        Message message = new Message();
        message.what = MSG_PICTURE_DOWNLOAD;
        mHandle.sendMessage(message);
    }

    public void getPicture(String uri, ImageView imageView) {
        mUri = uri;
        mImageView = imageView;
        new Thread(mRunnable).start();
    }
}

/*
 * Hosts a pause-time ad image and records its impressions and clicks. Callers post a PAUSE_MSG
 * carrying an AdCommon to the handler from getPVHandler. The handler stores the ad, then either
 * downloads its image on a DownloadTask or loads it as a local file path; it sets the image as the
 * view's background, queues impression and third-party show trackings with UploadManager, and
 * calls the LoadFinish callback. A full-size overlay above the image takes touches, queues click
 * trackings and opens the click-through URL. The adCommon field is shared by the handler, the
 * download's result step and onTouch.
 */
package com.sohu.ott.ads.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.ott.ads.sdk.log.YPLog;
import com.sohu.ott.ads.sdk.model.AdCommon;
import com.sohu.ott.ads.sdk.model.CustomTracking;
import com.sohu.ott.ads.sdk.model.emu.ExposeMethod;
import com.sohu.ott.ads.sdk.model.emu.ExposeType;
import com.sohu.ott.ads.sdk.upload.UploadManager;
import com.sohu.ott.ads.sdk.utils.HttpNet;
import com.sohu.ott.ads.sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 存放图片暂停视图
 *
 */
public class PauseView extends RelativeLayout implements View.OnTouchListener {

    private ImageView imgView = null;
    /**
     * These are the message codes the handler reads. Only PAUSE_MSG does any work; OAD_MSG only
     * logs its URL.
     */
    public static final int PAUSE_MSG = 1;// 暂停广告

    public static final int OAD_MSG = 2; // oad广告

    private LoadFinish loadFinishImpl;

    /**
     * Called after an ad image has been shown and its trackings queued; it is not called when the
     * download fails.
     */
    public interface LoadFinish {
        public void loadFinish();
    }

    private AdCommon adCommon = null;

    public PauseView(Context context, AttributeSet attrs, OnClickListener listener) {
        super(context, attrs);
        // A single LayoutParams object, full size and centred in its parent, is shared by this
        // inner layout and the image view.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.setLayoutParams(lp);

        imgView = new ImageView(context);

        // The overlay is added after the image view, so it sits above it and gets touches first;
        // because it fills the layout, the whole ad area reacts to touch.
        RelativeLayout rlayout = new RelativeLayout(getContext());
        rlayout.setId(1003);
        rlayout.setOnTouchListener(this);
        rlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        imgView.setLayoutParams(lp);
        rl.addView(imgView);
        rl.addView(rlayout);
        addView(rl);
    }


    /**
     * Built with no Looper argument, so messages are handled on the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case PAUSE_MSG:
                    AdCommon temp = (AdCommon) msg.obj;
                    if (temp != null) {
                        // Stored before the download starts, because onPostExecute and onTouch
                        // read the field. A later PAUSE_MSG replaces it, so a slow earlier
                        // download is then discarded.
                        adCommon = temp;
                        String httpUrl = adCommon.getStaticResource();
                        YPLog.i("[PAUSE_MSG]:URL==" + httpUrl);

                        if (Utils.isNotEmpty(httpUrl)) {
                            if (Utils.isHttpUrl(httpUrl)) { // 如果是http请求的图片则执行异步处理
                                new DownloadTask().execute(httpUrl);
                            } else {
                                try {
                                    // A non-HTTP value is treated as a file path, which
                                    // BitmapDrawable decodes on this thread. Any exception from
                                    // here on is swallowed without logging.
                                    imgView.setBackgroundDrawable(new BitmapDrawable(httpUrl));
                                    // Trackings are queued only when a LoadFinish callback is set;
                                    // without one, the image still shows but nothing is recorded.
                                    if (loadFinishImpl != null) {
                                        //展示曝光
                                        if (temp == null) {
                                            YPLog.e("展示曝光的时候---adCommon对象==null");
                                            return;
                                        }
                                        ArrayList<String> impList = temp.getImpression();
                                        if (impList != null && impList.size() > 0) {
                                            for (String url : impList) {
                                                UploadManager.getInstance().saveTracking2Db(url,
                                                        ExposeType.VAST_IMPRESSION, ExposeMethod.EXPOSE_SHOW);
                                            }
                                        }
                                        try {
                                            ArrayList<CustomTracking> tracking = temp.getTrackings();
                                            if (tracking != null && tracking.size() > 0) {
                                                for (CustomTracking track : tracking) {
                                                    String id = track.getId();
                                                    String ck_url = track.getTrackingUrl();
                                                    // Only these three tracking ids are queued, and any
                                                    // other id is ignored. The calmelia id is filed as
                                                    // ExposeType.SOHUSDK.
                                                    if ("admaster".equalsIgnoreCase(id)) {
                                                        UploadManager.getInstance().saveTracking2Db(ck_url, ExposeType.ADMASTER, ExposeMethod.EXPOSE_SHOW);
                                                    } else if ("calmelia".equalsIgnoreCase(id)) {
                                                        UploadManager.getInstance().saveTracking2Db(ck_url, ExposeType.SOHUSDK, ExposeMethod.EXPOSE_SHOW);
                                                    } else if ("miaozhen".equalsIgnoreCase(id)) {
                                                        UploadManager.getInstance().saveTracking2Db(ck_url, ExposeType.MIAOZHEN,
                                                                ExposeMethod.EXPOSE_SHOW);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        loadFinishImpl.loadFinish();
                                    } else {
                                        YPLog.e("loadFinishImpl对象为null");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    break;
                case OAD_MSG:
                    String ourl = (String) msg.obj;
                    YPLog.i("[OAD_MSG]:URL==" + ourl);
                    break;

                default:
                    break;
            }
        }
    };

    public Handler getPVHandler() {
        return mHandler;
    }

    /**
     * Downloads and decodes one image off the main thread, then shows it and queues its trackings
     * on the main thread in onPostExecute.
     */
    class DownloadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Holds the ad that was current when the task was created. The handler creates the task
         * right after storing the ad, so onPostExecute can tell whether a newer ad has replaced
         * it.
         */
        private final AdCommon ad = adCommon;

        @Override
        protected Bitmap doInBackground(String... urls) {

            long time = 0;
            Bitmap bitmap = null;

            // Only urls[0] is used; a null or empty argument list yields no bitmap.
            if (urls == null) {
                return null;
            }
            int len = urls.length;
            if (len == 0) {
                return null;
            }
            time = System.currentTimeMillis();
            // A null stream ends the task with a null bitmap and no decoding.
            InputStream stream = HttpNet.getInstance().getInputStream(urls[0], null);
            YPLog.i("下载图片的时间:" + (System.currentTimeMillis() - time));
            time = System.currentTimeMillis();
            if (stream != null) {
                try {
                    bitmap = BitmapFactory.decodeStream(stream);

                    YPLog.i("图片下载完成:" + bitmap);

                    YPLog.i("生成图片的时间:" + (System.currentTimeMillis() - time));
                } catch (Exception e) {
                    bitmap = null;
                } finally {
                    try {
                        // The stream is closed whether decoding succeeded or threw; a decode
                        // failure gives a null result.
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A PAUSE_MSG for another ad arrived during the download, so this bitmap is dropped
            // with no display and no tracking.
            if (ad != adCommon) {
                return;
            }
            if (result == null) {
                // A failed download is only logged. The view keeps its previous background, and
                // loadFinish is not called.
                YPLog.i("暂停图片下载失败...");
            } else {
                try {
                    imgView.setBackgroundDrawable(new BitmapDrawable(result));

                    if (loadFinishImpl != null) {

                        //展示曝光

                        if (adCommon == null) {
                            YPLog.e("展示曝光的时候---adCommon对象==null");
                            return;
                        }
                        // Each impression URL is queued as a VAST impression with the show method.
                        // Third-party trackings follow the same id mapping as the local-file path
                        // in the handler.
                        ArrayList<String> impList = adCommon.getImpression();
                        if (impList != null && impList.size() > 0) {
                            for (String url : impList) {
                                UploadManager.getInstance().saveTracking2Db(url,
                                        ExposeType.VAST_IMPRESSION, ExposeMethod.EXPOSE_SHOW);
                            }
                        }

                        try {
                            ArrayList<CustomTracking> tracking = adCommon.getTrackings();
                            if (tracking != null && tracking.size() > 0) {
                                for (CustomTracking temp : tracking) {
                                    String id = temp.getId();
                                    String url = temp.getTrackingUrl();
                                    if ("admaster".equalsIgnoreCase(id)) {
                                        UploadManager.getInstance().saveTracking2Db(url, ExposeType.ADMASTER, ExposeMethod.EXPOSE_SHOW);
                                    } else if ("calmelia".equalsIgnoreCase(id)) {
                                        UploadManager.getInstance().saveTracking2Db(url, ExposeType.SOHUSDK, ExposeMethod.EXPOSE_SHOW);
                                    } else if ("miaozhen".equalsIgnoreCase(id)) {
                                        UploadManager.getInstance().saveTracking2Db(url, ExposeType.MIAOZHEN,
                                                ExposeMethod.EXPOSE_SHOW);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loadFinishImpl.loadFinish();
                    } else {
                        YPLog.e("loadFinishImpl对象为null");
                    }
                } catch (Exception e) {
                }
                super.onPostExecute(result);
            }
        }
    }

    public AdCommon getAdCommon() {
        return adCommon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored until the first ad has been received.
        if (adCommon == null)
            return false;

        try {
            ArrayList<CustomTracking> customList = adCommon.getClickTrackings();
            if (customList != null && customList.size() > 0) {
                // Click trackings are queued only for the miaozhen and admaster ids; calmelia is
                // not handled here. This runs for every touch event delivered, whatever its
                // action.
                for (CustomTracking ck : customList) {
                    if (ck != null) {
                        String sdkId = ck.getId();
                        String url = ck.getTrackingUrl();
                        if ("miaozhen".equalsIgnoreCase(sdkId)) {
                            UploadManager.getInstance().saveTracking2Db(url, ExposeType.MIAOZHEN, ExposeMethod.EXPOSE_CLICK);
                        }
                        if ("admaster".equalsIgnoreCase(sdkId)) {
                            UploadManager.getInstance().saveTracking2Db(url, ExposeType.ADMASTER, ExposeMethod.EXPOSE_CLICK);
                        }
                    }
                }
            }
            // The details screen opens only when the network is available and the click-through
            // URL is non-empty; the URL goes in the "url" extra. NEW_TASK allows the activity to
            // start from a non-Activity context.
            if (Utils.isNetEnable() && Utils.isNotEmpty(adCommon.getClickThrough())) {
                Intent intent = new Intent("com.sdk.pad.details");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", adCommon.getClickThrough());
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false leaves the touch unconsumed by this listener.
        return false;
    }

    /**
     * This must be set before a PAUSE_MSG is handled, or no trackings are queued and no callback
     * fires.
     */
    public void setLoadFinishImpl(LoadFinish l) {
        this.loadFinishImpl = l;
    }

}

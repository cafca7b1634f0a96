/*
 * Encodes rendered frames to H.264 with MediaCodec, drawing each frame through a shared EGL
 * context into the codec's input surface on a dedicated looper thread. init builds the render
 * program, configures the codec, starts the thread and waits until its handler exists; it then
 * posts the shared context so the thread can make the input surface current, and starts the codec.
 * frameAvailable posts the texture, transform and timestamp to that thread. There each frame first
 * drains finished output to SohuMediaPlayer, then draws and submits the new frame. uninit posts
 * teardown and quit messages, and the thread clears its ready state on exit so a later init can
 * proceed.
 */
package com.sohu.player;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.sohu.player.glcommon.EglCore;
import com.sohu.player.glcommon.WindowSurface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class SohuScreenEncode implements Runnable
{
    private static final String TAG = "ScreenEncode";

    private boolean isInited;
    private int width;
    private int height;
    private int fps;
    private int bitRate;
    private int gop;

    private Surface mInputSurface;


    MediaCodecInfo vmci;
    private int colorFormat;
    private boolean mRunning = false;
    /**
     * Guards mRunning, mReady and handler; the calling thread and the encoder thread both wait and
     * notify on it during start-up and shutdown.
     */
    private Object mReadyFence = new Object();
    private boolean mReady = false;
    /**
     * Volatile because the encoder thread writes it and callers read it; it is null whenever the
     * thread is not ready.
     */
    private volatile EncoderHandler handler;
    private static final String MSG_DATA_TEXTUREID   = "texture_id";
    private static final String MSG_DATA_TRANSFORM   = "transform";
    private static final String MSG_DATA_TIMESTAMP   = "timestamp";
    private static final int MSG_GET_EGLCONTEXT = 0;
    private static final int MSG_FRAME_AVAILABLE = 1;
    /**
     * Static, so frame handling is serialized across all instances.
     */
    private static Object screenShotLock = new Object();
    private static final int MSG_UNINIT_EGLCONTEXT = 3; // uinit egl context  for encoder
    private static final int MSG_QUIT = 4;          // quit
    private WindowSurface windowSurface = null;
    private EglCore eglCore = null;
    private MediaCodec vcodec = null;
    private OffLineRender mRender;

    private final static String VCODEC_NAME = "video/avc";
    MediaCodec.BufferInfo bufinfo = null;
    MediaFormat format = null;

    private String codec_name = "";

    public SohuScreenEncode(int width, int height){
        this.isInited = false;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The looper must exist before the handler is created, because a Handler binds to the
        // current thread's looper.
        Looper.prepare();
        synchronized (mReadyFence) {
            handler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notify();
        }

        // Blocks, handling messages, until MSG_QUIT quits the looper.
        Looper.loop();

        Log.v(TAG, "Encoder Thread exiting");
        // Clearing mRunning and notifying all waiters releases an init call that is blocked
        // waiting for the previous encoder thread to end.
        synchronized (mReadyFence) {
            mRunning = false;
            mReady = false;
            handler = null;
            mReadyFence.notifyAll();
        }
    }


    public void init(EGLContext SharedContext){
        // Repeated init is ignored until uninit; a null shared context leaves the encoder
        // uninitialized.
        if(isInited || SharedContext == null){
            return;
        }

        synchronized (mReadyFence) {
            // Waits out a previous encoder thread that is still working through its teardown
            // messages, since initGLRender returns without starting a thread while mRunning is
            // set.
            while (mRunning) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {}
            }
        }

        mRender = new OffLineRender();
        SohuGLProgram.getInstance().init();
        mRender.init(SohuGLProgram.getInstance().getProgram());
        // The codec must be configured first because the encoder thread wraps its input surface in
        // an EGL window surface. If configuration fails, no thread starts and isInited stays
        // false.
        initMediaCodec();
        if (vcodec == null) {
            return;
        }
        initGLRender(SharedContext);
        startMediaCodec();

        isInited = true;

    }

    /**
     * Only posts teardown; the codec and EGL objects are released later on the encoder thread, so
     * isInited turns false before that work is done.
     */
    public void uninit(){
        if(!isInited){
            return;
        }
        uninitGLRender();
        isInited = false;
    }

    private void initGLRender(EGLContext SharedContext){

        Log.v(TAG, "share egl context from render thread");
        synchronized (mReadyFence) {
            if (mRunning) {
                Log.w(TAG, "ScreenEncode thread is alreay running");
                return;
            }
            // mRunning is set before the thread starts, so a concurrent init sees it; the loop
            // then waits until run has created the handler.
            mRunning = true;
            new Thread(this, "SohuScreenEncode").start();

            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {}
            }
        }

        // handler is read after the lock is released; it stays set until the encoder thread exits.
        handler.sendMessage(handler.obtainMessage(MSG_GET_EGLCONTEXT, SharedContext));
    }

    private void uninitGLRender(){
        if (handler != null) {
            // Messages are handled in order, so EGL and codec teardown complete on the encoder
            // thread before the looper quits.
            handler.sendMessage(handler.obtainMessage(MSG_UNINIT_EGLCONTEXT));
            handler.sendMessage(handler.obtainMessage(MSG_QUIT));
        }
    }

    private void initMediaCodec(){
        // Fixed settings of 640x360, 15 fps, 800 kbps and a key frame every 15 seconds, regardless
        // of the size given to the constructor.
        videoConfig(640, 360, 15, 800, 15);
        try{
            vcodec = MediaCodec.createByCodecName(vmci.getName());
            // Configured as an encoder with no output surface and no crypto; the input surface can
            // only be created after configure and before start.
            vcodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = vcodec.createInputSurface();
        }catch (Exception e){
            e.printStackTrace();
            // On failure vcodec is left null, and init checks for that to abort.
            if (vcodec != null) {
                vcodec.release();
                vcodec = null;
            }
            return;
        }
        bufinfo = new MediaCodec.BufferInfo();
    }

    private void startMediaCodec(){
        vcodec.start();
    }

    private void stopMediaCodec(){
        vcodec.stop();
    }

    private void releaseMediaCodec(){
        vcodec.release();
        vcodec = null;
    }

    private static class EncoderHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the encoder alive; if the encoder has
         * been collected, the message is dropped.
         */
        private WeakReference<SohuScreenEncode> mWeakEncode;

        public EncoderHandler(SohuScreenEncode encoder) {
            mWeakEncode = new WeakReference<SohuScreenEncode>(encoder);
        }

        @Override  // runs on encode thread
        public void handleMessage(Message inputMessage) {
            int what = inputMessage.what;
            Object obj = inputMessage.obj;

            SohuScreenEncode encoder = mWeakEncode.get();
            if (encoder == null) {
                Log.e(TAG, "handler can not get SohuScreenEncode handle");
                return;
            }

            switch (what) {
                case MSG_GET_EGLCONTEXT:
                    encoder.handleGetEGLContext((EGLContext)obj);
                    break;
                case MSG_FRAME_AVAILABLE:
                    Bundle data = inputMessage.getData();
                    int texid = data.getInt(MSG_DATA_TEXTUREID);
                    float[] transform = data.getFloatArray(MSG_DATA_TRANSFORM);
                    long timestamp = data.getLong(MSG_DATA_TIMESTAMP);
                    encoder.handleFrameAvailable(transform, texid, timestamp, false);
                    break;
                case MSG_UNINIT_EGLCONTEXT:
                    encoder.handleUninitEGLContext();
                    break;
                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    private void handleGetEGLContext(EGLContext SharedContext){
        Log.v(TAG, "SohuScreenEncode : handle get elg context");

        try {
            // flag 1: recordable EGL config
            eglCore = new EglCore(SharedContext, 1);
            // Wraps the codec's input surface, so frames drawn on this thread become encoder
            // input; making it current here binds the context to the encoder thread, and all later
            // drawing relies on that. A failure before windowSurface is assigned leaves it null,
            // so frame messages return early.
            windowSurface = new WindowSurface(eglCore, mInputSurface, true);
            windowSurface.makeCurrent();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleUninitEGLContext(){
        Log.v(TAG, "sohuScreenEncode : handle uninit egl context");

        // Surfaces are released before the EGL core they belong to, and the codec is stopped and
        // released last.
        if(windowSurface!=null){
            windowSurface.releaseEglSurface();
            windowSurface.release();
            windowSurface = null;
        }

        mRender = null;

        if(eglCore != null){
            eglCore.release();
            eglCore = null;
        }

        stopMediaCodec();
        releaseMediaCodec();
    }

    private void handleFrameAvailable(float[] transform, int texid, long timets, boolean invert){
        synchronized (screenShotLock) {
            // Frames that arrive before EGL setup or after teardown are dropped.
            if (vcodec == null || windowSurface == null) {
                return;
            }
            long t = System.currentTimeMillis();
            Log.e("ScreenTime", "on video frame" + t);

            // Draining output first frees the codec's output buffers before another frame is
            // submitted through the input surface.
            consumeEncoder();
            mRender.drawFrame(transform, texid, invert);
            // The caller's timestamp is passed unchanged as the presentation time; swapBuffers
            // then hands the drawn frame to the codec's input surface.
            windowSurface.setPresentationTime(timets);
            windowSurface.swapBuffers();
        }

    }

    public void frameAvailable(float[] transform, long timets, int texid){
        EncoderHandler h;
        synchronized (mReadyFence) {
            // Frames posted before the thread is ready, or after it exits, are silently dropped.
            if (!mReady) {
                return;
            }
            h = handler;
        }

        // A zero timestamp is only logged; the frame is still sent.
        if (timets == 0) {
            Log.e(TAG, "got surfacetexture with timestamp of zero");
        }

        // Frame data travels in a Bundle under the same three keys that handleMessage reads back.
        Message msg = h.obtainMessage();
        Bundle data = new Bundle();
        msg.what = MSG_FRAME_AVAILABLE;
        data.putInt(MSG_DATA_TEXTUREID, texid);
        data.putLong(MSG_DATA_TIMESTAMP, timets);
        data.putFloatArray(MSG_DATA_TRANSFORM, transform);
        msg.setData(data);

        h.sendMessage(msg);
    }


    /**
     * config the video.
     * @param vb the video bitrate in kbps.
     */
    public int videoConfig(int w, int h, int fps, int vb, int gop) {
        Log.v(TAG, "videoConfig");
        this.width = w;
        this.height = h;
        this.fps = fps;
        this.bitRate = vb;
        this.gop = gop;
        // The chosen color format is only stored and logged; the format built below requests
        // surface input instead.
        this.colorFormat = chooseVideoEncoder();

        // setup the vencoder.
        format = MediaFormat.createVideoFormat(VCODEC_NAME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
        // Converts kbps to bits per second using 1024, e.g. 800 gives 819200.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1024 * vb);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // 关键帧间隔时间 单位s
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, gop);

        Log.e(TAG, String.format("vencoder %s, color=%d, bitrate=%d, fps=%d, gop=%d, size=%dx%d",
                vmci.getName(), colorFormat, vb, fps, gop, width, height));

        return 0;
    }

    /**
     * choose the video encoder and its color format.
     */
    private int chooseVideoEncoder() {
        // choose the encoder "video/avc": select the first one whose type matched.

        vmci = chooseVideoEncoder(null, null);
        // Keeps the largest codec color format inside the YUV420 planar to semi-planar range; the
        // result stays 0 if none falls in that range.
        int matchedColorFormat = 0;
        MediaCodecInfo.CodecCapabilities cc = vmci.getCapabilitiesForType(VCODEC_NAME);
        for (int i = 0; i < cc.colorFormats.length; i++) {
            int cf = cc.colorFormats[i];
            Log.e(TAG, String.format("vencoder %s supports color fomart 0x%x(%d)", vmci.getName(), cf, cf));

            // choose YUV for h.264, prefer the bigger one.
            if (cf >= cc.COLOR_FormatYUV420Planar && cf <= cc.COLOR_FormatYUV420SemiPlanar) {
                if (cf > matchedColorFormat) {
                    matchedColorFormat = cf;
                }
            }
        }

        // Profiles and levels are only logged.
        for (int i = 0; i < cc.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel pl = cc.profileLevels[i];
            Log.e(TAG, String.format("vencoder %s support profile %d, level %d", vmci.getName(), pl.profile, pl.level));
        }

        Log.e(TAG, String.format("vencoder %s choose color format 0x%x(%d)", vmci.getName(), matchedColorFormat, matchedColorFormat));
        return matchedColorFormat;
    }

    private MediaCodecInfo chooseVideoEncoder(String name, MediaCodecInfo def) {
        // return the first encoder supporting the type, otherwise the default.
        int nbCodecs = MediaCodecList.getCodecCount();

        Log.e(TAG, "chooseVideoEncoder nbCodecs:"+nbCodecs);

        // Returns the first encoder, in MediaCodecList order, whose supported types include
        // video/avc (compared case-insensitively); def is returned when none match.
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (!mci.isEncoder()) {
                continue;
            }

            String[] types = mci.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(VCODEC_NAME)) {
                    Log.e(TAG, String.format("vencoder %s types: %s", mci.getName(), types[j]));
                    return mci;
                }
            }
        }

        return def;
    }

    public void consumeEncoder(){
        int index = 0;
        // Drains every output buffer the codec has ready, waiting up to 10 ms each time, and hands
        // the encoded bytes to SohuMediaPlayer. It returns once the codec reports no more output
        // or another negative index.
        ByteBuffer[] encoderOutputBuffers  = vcodec.getOutputBuffers();
        while (true) {
            // The timeout is in microseconds: 10000 is 10 ms.
            index = vcodec.dequeueOutputBuffer(bufinfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER){
                break;
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The array must be refetched after this signal, or later indexes would refer to
                // outdated buffers.
                encoderOutputBuffers = vcodec.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = vcodec.getOutputFormat();
                Log.e(TAG, "encoder output format changed: " + newFormat);
            } else if (index < 0) {
                break;
            } else {
                Log.v(TAG, "encode one screen frame");

                ByteBuffer buffer = encoderOutputBuffers[index];
                byte[] outData = new byte[bufinfo.size];
                buffer.get(outData, 0, bufinfo.size);

                // The dimensions are fixed at 640x360 to match the size configured in
                // initMediaCodec.
                SohuMediaPlayer.getInstance().onRGBData(640,360,bufinfo.size,buffer);

                // Releasing without rendering returns the buffer to the codec so it can be reused
                // for later output.
                vcodec.releaseOutputBuffer(index, false);
            }
        }
    }
}

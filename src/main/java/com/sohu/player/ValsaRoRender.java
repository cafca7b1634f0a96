/*
 * Renders decoded video onto a GL surface, either from a pixel buffer that native code fills or
 * from a hardware surface texture, and forwards 360-view, screenshot and screen-record requests to
 * SohuGLRender. A single instance, created lazily by its holder class, is shared, and most of its
 * state is guarded by its own monitor. repaint sizes the pixel buffer for the frame format and
 * asks the callback for a render. onNativeDrawFrame then has native paint fill that buffer and
 * passes it to the renderer, or renders the hardware surface directly. reset clears sizes and
 * buffers so the next repaint allocates again.
 */
package com.sohu.player;

import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ValsaRoRender {
    public interface RenderCallback{
        void requestRender();
    }

    enum PicFormat{
        TEA_PIX_FORMAT_INVALID(-1),
        TEA_PIX_FORMAT_DEFAULT(0),
        TEA_PIX_FORMAT_YUV420P(1),
        TEA_PIX_FORMAT_RGBA8888(2),
        TEA_PIX_FORMAT_BGRA8888(3);

        private int value = 0;

        private PicFormat(int value){
            this.value = value;
        }

        /**
         * Maps a native format code to a constant; any code outside 0 to 3 becomes
         * TEA_PIX_FORMAT_INVALID. This int overload is separate from the enum's generated
         * valueOf(String).
         */
        public static PicFormat valueOf(int value){
            PicFormat type = null;
            switch(value){
                case 0: type = TEA_PIX_FORMAT_DEFAULT; break;
                case 1: type = TEA_PIX_FORMAT_YUV420P; break;
                case 2: type = TEA_PIX_FORMAT_RGBA8888; break;
                case 3: type = TEA_PIX_FORMAT_BGRA8888; break;
                default: type = TEA_PIX_FORMAT_INVALID; break;
            }
            return type;
        }

        public int value()
        {
            return this.value;
        }
    }

    public static ValsaRoRender getInstance(){
        return SingletonContainer.instance;
    }

    private boolean isOverall = false;
    /**
     * Starts at -1, so the first repaint with a valid format code allocates a buffer.
     */
    private int pixFormat = -1;
    private boolean isHardwareSurface;

    /**
     * After an allocation only one of byteBuffer and nativeBuffer is set; onNativeDrawFrame uses
     * byteBuffer when it exists.
     */
    private ByteBuffer byteBuffer = null;
    private byte[] nativeBuffer = null;
    private int pixWidth = 0 ;
    private int pixHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private boolean enableRender = false;
    /**
     * Passed unchanged to native paint.
     */
    public int handle;

    private SohuGLRender glRender = null;
    private Sohu360Surface glSurface = null;

    private RenderCallback cb;

    private ValsaRoRender(){
        glRender = SohuGLRender.getInstance();
        // The hardware surface requires API 15 or later; on older systems glSurface stays null,
        // getSurface returns null and enableHardwareSurface returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            glSurface = new Sohu360Surface();
        }
    }

    void setRenderCallback(RenderCallback cb){
        this.cb = cb;
    }

    public void set360Model(boolean isOverall){
        this.isOverall = isOverall;
    }

    public void setAngleXYZ(float[] matrix){
        synchronized (this){
            glRender.setOverallRenderMatrix(matrix);
        }
    }

    public boolean enableHardwareSurface(boolean isHardwareSurface){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            this.isHardwareSurface = isHardwareSurface;
            return true;
        }else {
            return false;
        }
    }

    public boolean isHardwareSurface(){
        return isHardwareSurface;
    }

    public Surface getSurface(){
        if (null != glSurface) {
            synchronized (this) {
                DLog.v("GLSurface", "setSurface1");
                return glSurface.getSurface();
            }
        }else {
            return null;
        }
    }

    void enableRender(boolean enable){
        synchronized (this){
            enableRender = enable;
        }
    }

    void reset() {
        synchronized (this){
            enableRender = false;
            surfaceWidth = 0;
            surfaceHeight = 0;
            pixWidth = 0;
            pixHeight = 0;
            nativeBuffer = null;
            byteBuffer = null;
            this.cb = null;
        }
    }

    boolean isEnableRender(){
        return enableRender;
    }

    void repaint(int type, int w, int h){
        synchronized (this){
            DLog.v("GLSurface", "repaint");
            // Reallocates only when the format or size changes; e.g. a 640x360 YUV420P frame takes
            // 640*360*3/2 = 345600 bytes, and an RGBA8888 frame takes 640*360*4 = 921600.
            if(pixFormat != type || w != pixWidth || h != pixHeight){
                pixWidth = w;
                pixHeight = h;
                pixFormat = type;
                if(type == PicFormat.TEA_PIX_FORMAT_DEFAULT.value() || type == PicFormat.TEA_PIX_FORMAT_YUV420P.value()) {
                    byteBuffer = ByteBuffer.allocateDirect(pixWidth * pixHeight * 3 / 2);
                }else {
                    byteBuffer = ByteBuffer.allocateDirect(pixWidth * pixHeight * 4);
                }
                // fall back to a heap array when the direct buffer has no backing array
                try {
                    byteBuffer.array();
                }catch (UnsupportedOperationException e){
                        e.printStackTrace();
                        DLog.v("GLSurface", "allocat buff at fuck");
                        // The heap array keeps the direct buffer's capacity, so native paint
                        // writes the same byte count.
                        nativeBuffer = new byte[byteBuffer.capacity()];
                        byteBuffer = null;
                }
            }

            // The callback is asked to render even when nothing was reallocated, so each repaint
            // schedules a draw.
            if(this.cb != null) {
                cb.requestRender();
            }
        }
    }


    void onSurfaceCreated(GL10 gl, EGLConfig config) {
        synchronized (this){
            DLog.v("GLSurface", "createSurface");
            // Each time the GL surface is created, the renderer's state is released and the
            // texture surface is recreated.
            this.glRender.release();
            if(null != glSurface) {
                this.glSurface.createSurface();
            }
            return;
        }
    }

    void resize(int width, int height){
        synchronized (this){
            surfaceWidth = width;
            surfaceHeight = height;
            // The viewport covers the whole surface, and the texture surface is given the same
            // size.
            GLES20.glViewport(0,  0, width, height);
            if(null != glSurface) {
                this.glSurface.resize(surfaceWidth,surfaceHeight);
            }
        }
    }

    void onNativeDrawFrame() {
        synchronized (this){
            byte[] data = null;
            if(!enableRender){
                return;
            }
            // The hardware path renders the surface texture at surface size with no pixel buffer;
            // the software path needs a buffer from repaint and returns until one exists.
            if (isHardwareSurface) {
                glRender.setRenderMode(PicFormat.TEA_PIX_FORMAT_DEFAULT.value(), surfaceWidth, surfaceHeight, isOverall, isHardwareSurface);
                glRender.render(surfaceWidth, surfaceHeight, null, isHardwareSurface ? glSurface : null);
            }else {
                if (byteBuffer == null && nativeBuffer == null) {
                    return;
                }
                glRender.setRenderMode(pixFormat, pixWidth, pixHeight, isOverall, isHardwareSurface);

                if (byteBuffer != null) {
                    data = byteBuffer.array();
                    // Native paint writes the current frame into the array, which is then handed
                    // to the renderer along with the pixel format set above.
                    paint(handle, surfaceWidth, surfaceHeight, data);
                } else {
                    paint(handle, surfaceWidth, surfaceHeight, nativeBuffer);
                    data = nativeBuffer;
                }
                glRender.render(surfaceWidth, surfaceHeight, data, (isHardwareSurface) ? glSurface : null);
            }
        }
    }

    public void setScreenShot(){
        glRender.setScreenshot();
    }

    public void starScreenRecord(){
        if (null != glSurface) {
            // Recording reads the hardware surface's texture and its id; without glSurface the
            // call does nothing.
            glRender.startScreenRecord(glSurface.getSurfaceTexture(), glSurface.getTextureid());
        }
    }

    public void stopScreenRecord(){
        glRender.stopScreenRecord();
    }

    public int getScreenWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    native static boolean paint(int handle, int w, int h, ByteBuffer buff);
    native static boolean paint(int handle, int w, int h, byte[] buff);

    /**
     * The holder class loads on the first getInstance call, so the instance is built then, and
     * class initialization makes that thread-safe.
     */
    private static class SingletonContainer {
        private static ValsaRoRender instance = new ValsaRoRender();
    }
}

// Stand-in for the native player's EGL window surface (com.sohu.player.glcommon.WindowSurface) over
// an android.view.Surface, drawn with an EglCore context.
package com.sohu.player.glcommon;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

public class WindowSurface {

    private final EglCore mEglCore;
    private final Surface mSurface;
    private final boolean mReleaseSurface;
    private EGLSurface mEGLSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mSurface = surface;
        mReleaseSurface = releaseSurface;
        mEGLSurface = EGL14.eglCreateWindowSurface(eglCore.mDisplay, eglCore.mConfig, surface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (mEGLSurface == null || mEGLSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed");
        }
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(mEglCore.mDisplay, mEGLSurface, mEGLSurface, mEglCore.mContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(mEglCore.mDisplay, mEGLSurface, nsecs);
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(mEglCore.mDisplay, mEGLSurface);
    }

    public void releaseEglSurface() {
        if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mEglCore.mDisplay, mEGLSurface);
            mEGLSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public void release() {
        releaseEglSurface();
        if (mReleaseSurface) {
            mSurface.release();
        }
    }
}

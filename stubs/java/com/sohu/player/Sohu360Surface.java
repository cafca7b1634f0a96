// Stand-in for the native player's hardware-decode surface (com.sohu.player.Sohu360Surface): an
// external OES texture with the SurfaceTexture and Surface a decoder can draw into. createSurface
// runs on the GL thread.
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

public class Sohu360Surface {

    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public void createSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurfaceTexture.release();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurface = new Surface(mSurfaceTexture);
    }

    public void resize(int width, int height) {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public int getTextureid() {
        return mTextureId;
    }
}

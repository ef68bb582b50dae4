package com.talmerex.camerarecorder.gles;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL window surface on an EglCore, for the preview view or an encoder's input surface.
 */
public class WindowSurface {
	private final EglCore mEglCore;
	private EGLSurface mEGLSurface;
	private Surface mSurface;
	private final boolean mReleaseSurface;

	/**
	 * @param releaseSurface whether release() also releases the Surface
	 */
	public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
		mEglCore = eglCore;
		mSurface = surface;
		mReleaseSurface = releaseSurface;
		int[] surfaceAttribs = { EGL14.EGL_NONE };
		// The EglCore's display and config must still be alive.
		mEGLSurface = EGL14.eglCreateWindowSurface(eglCore.mEGLDisplay, eglCore.mEGLConfig,
				surface, surfaceAttribs, 0);
		EglCore.checkEglError("eglCreateWindowSurface");
		// Catches a null return that raised no EGL error.
		if (mEGLSurface == null) {
			throw new RuntimeException("surface was null");
		}
	}

	public void makeCurrent() {
		if (!EGL14.eglMakeCurrent(mEglCore.mEGLDisplay, mEGLSurface, mEGLSurface,
				mEglCore.mEGLContext)) {
			throw new RuntimeException("eglMakeCurrent failed");
		}
	}

	public boolean isCurrent() {
		// True only when both this context and this draw surface are current on the calling
		// thread.
		return mEglCore.mEGLContext.equals(EGL14.eglGetCurrentContext())
				&& mEGLSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
	}

	public boolean swapBuffers() {
		// Reports failure by returning false, not by throwing.
		return EGL14.eglSwapBuffers(mEglCore.mEGLDisplay, mEGLSurface);
	}

	/**
	 * @param nsecs the presentation time of the next frame, in nanoseconds
	 */
	public void setPresentationTime(long nsecs) {
		// Applies to the next swapBuffers, so it is called before it; at 30 fps frames are about
		// 33,333,333 ns apart.
		EGLExt.eglPresentationTimeANDROID(mEglCore.mEGLDisplay, mEGLSurface, nsecs);
	}

	public void release() {
		// The EGL surface goes before the Surface it wraps.
		EGL14.eglDestroySurface(mEglCore.mEGLDisplay, mEGLSurface);
		mEGLSurface = EGL14.EGL_NO_SURFACE;
		if (mReleaseSurface && mSurface != null) {
			mSurface.release();
		}
		mSurface = null;
	}
}

/*
 * Sets up EGL on the default display with an RGBA8888, GLES 2 config and creates a context on it,
 * optionally sharing objects with another context. WindowSurface builds its surfaces from the
 * package-visible display, config and context fields. release tears all of them down.
 */
package com.talmerex.camerarecorder.gles;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * EGL display, config and GLES 2 context. Flag 1 asks for a config that an encoder's input surface
 * accepts.
 */
public class EglCore {
	public static final int FLAG_RECORDABLE = 1;
	private static final int EGL_RECORDABLE_ANDROID = 0x3142;

	EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
	EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
	EGLConfig mEGLConfig = null;

	/**
	 * A null shared context is treated as no sharing.
	 */
	public EglCore(EGLContext sharedContext, int flags) {
		if (sharedContext == null) {
			sharedContext = EGL14.EGL_NO_CONTEXT;
		}
		mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
			throw new RuntimeException("unable to initialize EGL14");
		}
		// The pair before the final EGL_NONE is a placeholder. Left as EGL_NONE, it ends the list
		// early; with FLAG_RECORDABLE, it becomes the recordable attribute set to 1.
		int[] attribList = {
				EGL14.EGL_RED_SIZE, 8,
				EGL14.EGL_GREEN_SIZE, 8,
				EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8,
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL14.EGL_NONE, 0,
				EGL14.EGL_NONE
		};
		if ((flags & FLAG_RECORDABLE) != 0) {
			attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
			attribList[attribList.length - 2] = 1;
		}
		// Only one config slot is asked for, so the first match is the one used.
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		if (!EGL14.eglChooseConfig(mEGLDisplay, attribList, 0, configs, 0, configs.length,
				numConfigs, 0)) {
			throw new RuntimeException("unable to find an RGBA8888 ES2 EGL config");
		}
		mEGLConfig = configs[0];
		int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig, sharedContext,
				contextAttribs, 0);
		checkEglError("eglCreateContext");
	}

	/**
	 * Only the most recent EGL error is checked, and a failure is thrown with its code in hex.
	 */
	static void checkEglError(String msg) {
		int error = EGL14.eglGetError();
		if (error != EGL14.EGL_SUCCESS) {
			throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
		}
	}

	public void release() {
		// The context is unbound before it is destroyed. The fields are reset afterwards, so a
		// second call does nothing.
		if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
			EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
					EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
			EGL14.eglReleaseThread();
			EGL14.eglTerminate(mEGLDisplay);
		}
		mEGLDisplay = EGL14.EGL_NO_DISPLAY;
		mEGLContext = EGL14.EGL_NO_CONTEXT;
		mEGLConfig = null;
	}
}

package com.talmerex.camerarecorder.gles;

import java.nio.FloatBuffer;

/**
 * Draws the camera's external texture over the whole view, with the SurfaceTexture's transform and
 * GlMatrices.modelMatrix as model matrix.
 */
public class TextureDrawer {
	/**
	 * The clip-space square in strip order bottom-left, bottom-right, top-left, top-right; texture
	 * coordinates go in the same order unflipped, and the SurfaceTexture's matrix does any flip.
	 */
	private static final FloatBuffer FULL_RECTANGLE = GlTexture.createFloatBuffer(new float[] {
			-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f });
	private static final FloatBuffer FULL_RECTANGLE_TEX = GlTexture.createFloatBuffer(new float[] {
			0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f });

	private GlTexture mProgram;

	public TextureDrawer(GlTexture program) {
		mProgram = program;
	}

	/** Makes the external texture that the camera's SurfaceTexture wraps. */
	public int createTextureObject() {
		return mProgram.createTextureObject();
	}

	/**
	 * texMatrix is the SurfaceTexture's transform; GlMatrices.modelMatrix is read afresh at each
	 * draw.
	 */
	public void drawFrame(int textureId, float[] texMatrix) {
		mProgram.draw(GlMatrices.modelMatrix, FULL_RECTANGLE, texMatrix, FULL_RECTANGLE_TEX,
				textureId);
	}

	/**
	 * @param doEglCleanup whether the program is deleted too; false when the EGL context may be
	 *            gone already
	 */
	public void release(boolean doEglCleanup) {
		// A second call does nothing.
		if (mProgram != null) {
			if (doEglCleanup) {
				mProgram.release();
			}
			mProgram = null;
		}
	}
}

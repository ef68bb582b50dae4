package com.talmerex.camerarecorder.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/**
 * Blends a watermark bitmap over the frame, on a quad whose corners are given in -1..1.
 */
public class WaterMarkDrawer {
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform sampler2D sTexture;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
			+ "}\n";

	private GlTexture mProgram;
	private int mTextureId;
	private FloatBuffer mVertices = null;
	private final float[] mMvpMatrix = new float[16];

	public WaterMarkDrawer(Bitmap bitmap) {
		mProgram = new GlTexture(FRAGMENT_SHADER, GLES20.GL_TEXTURE_2D);
		// Needs a current GL context. The new texture stays bound, so the bitmap below is uploaded
		// into it once.
		mTextureId = mProgram.createTextureObject();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		GlTexture.checkGlError("texImage2D");
	}

	public boolean isInitialized() {
		return mProgram != null;
	}

	/** @param vertices the quad's four corners, x and y each */
	public void setVertices(float[] vertices) {
		// Eight floats, in the strip order of IMAGE_TEX_COORDS.
		mVertices = GlTexture.createFloatBuffer(vertices);
	}

	/**
	 * @param rotationAngle 180 mirrors the watermark, as the front camera's preview is mirrored
	 * @param offset a turn in degrees
	 */
	public void draw(float rotationAngle, int offset) {
		// Does nothing until setVertices() has been called, and nothing after release().
		if (mProgram == null || mVertices == null) {
			return;
		}
		GlTexture.setTurnMatrix(mMvpMatrix, rotationAngle, offset);
		// Result = src * alpha + dst * (1 - alpha): at alpha 0.5 the watermark and the frame mix
		// half and half. Blending is turned off again after.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// With the identity texture matrix, IMAGE_TEX_COORDS keeps the bitmap's first row on top.
		mProgram.draw(mMvpMatrix, mVertices, GlTexture.IDENTITY_MATRIX,
				GlTexture.IMAGE_TEX_COORDS, mTextureId);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void release() {
		if (mProgram != null) {
			GLES20.glDeleteTextures(1, new int[] { mTextureId }, 0);
			mProgram.release();
			mProgram = null;
		}
	}
}

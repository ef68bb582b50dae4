package com.talmerex.camerarecorder.gles;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws an NV21 frame: the Y plane and the interleaved V/U plane are uploaded as two textures and
 * turned into RGB by the shader.
 */
public class YuvRenderer {
	/**
	 * LUMINANCE_ALPHA puts NV21's V byte in r and the U byte in a; subtracting 0.5 centres chroma
	 * on 0. Example: y 0.5, v 0.6, u 0.5 gives r 0.64, g 0.43, b 0.5.
	 */
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform sampler2D sTexture;\n"
			+ "uniform sampler2D sUvTexture;\n"
			+ "void main() {\n"
			+ "    float y = texture2D(sTexture, vTextureCoord).r;\n"
			+ "    vec4 vu = texture2D(sUvTexture, vTextureCoord);\n"
			+ "    float v = vu.r - 0.5;\n"
			+ "    float u = vu.a - 0.5;\n"
			+ "    gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
			+ "}\n";

	/** A quad over the whole view: bottom-left, bottom-right, top-left, top-right. */
	public static final float[] DEFAULT_VERTICES = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f,
			1.0f, 1.0f };

	/** The texture unit of the Y plane; the chroma plane takes the next one. */
	private final int mTextureUnit;
	private GlTexture mProgram = null;
	private int mYTextureId;
	private int mUvTextureId;
	private FloatBuffer mVertices = GlTexture.createFloatBuffer(DEFAULT_VERTICES);
	private final float[] mMvpMatrix = new float[16];

	public YuvRenderer(int textureUnit) {
		mTextureUnit = textureUnit;
	}

	public void init() {
		// Needs a current GL context. The sampler units are set once, since the program keeps
		// uniform values.
		mProgram = new GlTexture(FRAGMENT_SHADER, GLES20.GL_TEXTURE_2D);
		mYTextureId = mProgram.createTextureObject();
		mUvTextureId = mProgram.createTextureObject();
		GLES20.glUseProgram(mProgram.mProgram);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram.mProgram, "sTexture"), mTextureUnit);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram.mProgram, "sUvTexture"),
				mTextureUnit + 1);
		GLES20.glUseProgram(0);
	}

	public boolean isInitialized() {
		return mProgram != null;
	}

	public void setVertices(float[] vertices) {
		mVertices = GlTexture.createFloatBuffer(vertices);
	}

	/** Uploads a width x height NV21 frame: y holds width*height bytes, uv the V/U pairs. */
	public void updateYuv(ByteBuffer y, ByteBuffer uv, int width, int height) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTextureId);
		// Rows of width bytes need not be a multiple of 4. This is global state and stays set for
		// later uploads.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, y);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnit + 1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUvTextureId);
		// Half width and half height, 2 bytes per texel: 640x480 gives 320x240 texels, 153,600
		// bytes, width*height/2.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2,
				height / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uv);
		GlTexture.checkGlError("updateYuv");
	}

	/**
	 * @param rotationAngle 180 mirrors the frame left to right
	 * @param rotationOffset the turn in degrees that brings the frame upright
	 */
	public void draw(float rotationAngle, float rotationOffset) {
		if (mProgram == null) {
			return;
		}
		// Mirrors and turns the quad's corners, not the texture.
		GlTexture.setTurnMatrix(mMvpMatrix, rotationAngle, rotationOffset);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTextureId);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mTextureUnit + 1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUvTextureId);
		// drawQuad, not draw, because both planes are already bound on their own units.
		mProgram.drawQuad(mMvpMatrix, mVertices, GlTexture.IDENTITY_MATRIX,
				GlTexture.IMAGE_TEX_COORDS);
		// Leaves unit 0 active for the other drawers.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	public void release() {
		if (mProgram != null) {
			// Both plane textures are deleted before the program.
			GLES20.glDeleteTextures(2, new int[] { mYTextureId, mUvTextureId }, 0);
			mProgram.release();
			mProgram = null;
		}
	}
}

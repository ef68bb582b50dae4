/*
 * Compiles a vertex and fragment shader pair into a program and draws a two-float-per-vertex
 * triangle strip with it, setting the MVP and texture matrices as uniforms. TextureDrawer,
 * WaterMarkDrawer and YuvRenderer each own one instance. Its static helpers make native float
 * buffers, build turn matrices and check GL errors for those drawers. Every call needs a current
 * GL context on the calling thread.
 */
package com.talmerex.camerarecorder.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GLES 2 shader program that draws a textured quad. TEXTURE_EXT samples the camera's external
 * texture; TEXTURE_EXT_BLACK draws black over the same quad.
 */
public class GlTexture {
	private static final String TAG = "GlTexture";

	public enum TextureType {
		TEXTURE_EXT, TEXTURE_EXT_BLACK
	}

	/**
	 * Shared by every program: positions go through uMVPMatrix and texture coordinates through
	 * uTexMatrix, and only xy of the result reach the fragment shader.
	 */
	private static final String VERTEX_SHADER =
			"uniform mat4 uMVPMatrix;\n"
			+ "uniform mat4 uTexMatrix;\n"
			+ "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoord;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "void main() {\n"
			+ "    gl_Position = uMVPMatrix * aPosition;\n"
			+ "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER_EXT =
			"#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform samplerExternalOES sTexture;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER_BLACK =
			"precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n"
			+ "}\n";

	/**
	 * A column-major identity, passed as the texture matrix when an image needs no transform.
	 */
	static final float[] IDENTITY_MATRIX = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
	/**
	 * Texture coordinates of an image whose first row is on top, for a quad that runs bottom-left,
	 * bottom-right, top-left, top-right.
	 */
	static final FloatBuffer IMAGE_TEX_COORDS = createFloatBuffer(new float[] {
			0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f });

	final int mProgram;
	private final int mTextureTarget;
	private final int muMVPMatrixLoc;
	private final int muTexMatrixLoc;
	private final int maPositionLoc;
	private final int maTextureCoordLoc;

	public GlTexture(TextureType type) {
		// The black variant still binds the external target, so draw() works the same for both
		// types.
		this(type == TextureType.TEXTURE_EXT ? FRAGMENT_SHADER_EXT : FRAGMENT_SHADER_BLACK,
				GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
	}

	/**
	 * The other drawers pass their own fragment shader with GL_TEXTURE_2D.
	 */
	GlTexture(String fragmentShader, int textureTarget) {
		mTextureTarget = textureTarget;
		mProgram = createProgram(VERTEX_SHADER, fragmentShader);
		// Locations are looked up once, here. Each fragment shader is paired with the same vertex
		// shader, so these names come from it.
		maPositionLoc = GLES20.glGetAttribLocation(mProgram, "aPosition");
		maTextureCoordLoc = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
		muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
		muTexMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
	}

	void release() {
		GLES20.glDeleteProgram(mProgram);
	}

	/** Makes a texture object of this program's target and returns its id. */
	int createTextureObject() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		// The texture is left bound, which lets WaterMarkDrawer upload its bitmap right after this
		// call.
		GLES20.glBindTexture(mTextureTarget, textures[0]);
		// Linear filtering and edge clamping suit both targets; external textures accept only
		// clamp-to-edge wrapping.
		GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(mTextureTarget, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		checkGlError("createTextureObject");
		return textures[0];
	}

	/** Draws the quad with the texture bound on unit 0. */
	void draw(float[] mvpMatrix, FloatBuffer vertices, float[] texMatrix, FloatBuffer texCoords,
			int textureId) {
		GLES20.glUseProgram(mProgram);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(mTextureTarget, textureId);
		drawQuad(mvpMatrix, vertices, texMatrix, texCoords);
		// Unbinding afterwards keeps this texture from staying on unit 0 for the next drawer.
		GLES20.glBindTexture(mTextureTarget, 0);
	}

	/** Draws the quad with whatever textures the caller has bound. */
	void drawQuad(float[] mvpMatrix, FloatBuffer vertices, float[] texMatrix,
			FloatBuffer texCoords) {
		GLES20.glUseProgram(mProgram);
		GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
		GLES20.glEnableVertexAttribArray(maPositionLoc);
		// A stride of 8 is two floats of 4 bytes, so each vertex is read as x, y.
		GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
		GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
		GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords);
		// The vertex count is the number of floats divided by two: an 8-float quad gives 4
		// vertices, which the strip turns into 2 triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.capacity() / 2);
		checkGlError("glDrawArrays");
		GLES20.glDisableVertexAttribArray(maPositionLoc);
		GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
		GLES20.glUseProgram(0);
	}

	/** Turns by rotationOffset degrees, then mirrors left to right when rotationAngle is 180. */
	static void setTurnMatrix(float[] matrix, float rotationAngle, float rotationOffset) {
		// setRotateM overwrites the whole matrix, so no identity reset is needed first. For
		// example, an offset of 90 turns the quad a quarter turn about the z axis.
		Matrix.setRotateM(matrix, 0, rotationOffset, 0, 0, 1);
		if (rotationAngle == 180f) {
			// Half a turn about the y axis negates x, which shows on screen as a left-right
			// mirror.
			Matrix.rotateM(matrix, 0, 180, 0, 1, 0);
		}
	}

	static FloatBuffer createFloatBuffer(float[] coords) {
		// Each float takes 4 bytes, and glVertexAttribPointer needs a direct buffer in native byte
		// order.
		FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(coords);
		// Rewinding makes GL read from the first float; the shared static buffers rely on their
		// position staying at 0.
		fb.position(0);
		return fb;
	}

	static void checkGlError(String op) {
		// Only one queued error is read per call.
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
		}
	}

	private static int createProgram(String vertexSource, String fragmentSource) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertexSource));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
		GLES20.glLinkProgram(program);
		int[] linkStatus = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// A link failure is logged with the info log and then thrown, so no half-built program is
		// returned.
		if (linkStatus[0] != GLES20.GL_TRUE) {
			Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
			throw new RuntimeException("could not link program");
		}
		return program;
	}

	private static int loadShader(int shaderType, String source) {
		int shader = GLES20.glCreateShader(shaderType);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] compiled = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
		// A compile failure logs the shader type and its info log before throwing.
		if (compiled[0] == 0) {
			Log.e(TAG, "Could not compile shader " + shaderType + ": "
					+ GLES20.glGetShaderInfoLog(shader));
			throw new RuntimeException("could not compile shader");
		}
		return shader;
	}
}

package com.talmerex.camerarecorder.gles;

import android.opengl.Matrix;

/**
 * Matrices shared by the drawers. modelMatrix is the model transform that TextureDrawer applies to
 * the camera quad; ArcCamera sets it before each draw.
 */
public final class GlMatrices {

	/**
	 * Static and mutable: every drawer reads this one array, and it stays identity until written.
	 */
	public static float[] modelMatrix = new float[16];

	static {
		Matrix.setIdentityM(modelMatrix, 0);
	}

	private GlMatrices() {
	}
}

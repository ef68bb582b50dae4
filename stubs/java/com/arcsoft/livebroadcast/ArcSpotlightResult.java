/*
 * Stand-in for the outside face SDK's result type, which no registry serves. It holds what
 * ArcSpotlightProcessor (also a stand-in) computes; only the fields the recorder reads are here.
 */
package com.arcsoft.livebroadcast;

import android.graphics.Point;
import android.graphics.Rect;

public class ArcSpotlightResult {
	public int faceCount;
	public Rect[] faceRects;
	/** getOutlinePointCount() points per face, one flat array. */
	public Point[] faceOutlinePoints;
	/** Roll, yaw and pitch per face. */
	public int[] faceOrientations;
	/** The processed NV21 frame (beauty model). */
	public byte[] resultImageBytes;
}

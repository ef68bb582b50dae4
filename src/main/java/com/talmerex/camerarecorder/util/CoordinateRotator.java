package com.talmerex.camerarecorder.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Turns face rects and points of a width x height camera frame clockwise, into the turned frame's
 * coordinates (90 and 270 swap the sides), and draws faces on the overlay.
 */
public class CoordinateRotator {

	/**
	 * Clockwise 90: (x, y) becomes (height - y, x), in a height x width frame. In a 640x480 frame,
	 * (100, 50) becomes (430, 100).
	 */
	public static Rect rotateRect90(Rect rect, int width, int height) {
		return new Rect(height - rect.bottom, rect.left, height - rect.top, rect.right);
	}

	/**
	 * The size stays the same: (x, y) becomes (width - x, height - y).
	 */
	public static Rect rotateRect180(Rect rect, int width, int height) {
		return new Rect(width - rect.right, height - rect.bottom, width - rect.left,
				height - rect.top);
	}

	/**
	 * Clockwise 270: (x, y) becomes (y, width - x). In a 640x480 frame, (100, 50) becomes (50,
	 * 540).
	 */
	public static Rect rotateRect270(Rect rect, int width, int height) {
		return new Rect(rect.top, width - rect.right, rect.bottom, width - rect.left);
	}

	public static PointF rotatePoint90(PointF point, int width, int height) {
		return new PointF(height - point.y, point.x);
	}

	public static PointF rotatePoint180(PointF point, int width, int height) {
		return new PointF(width - point.x, height - point.y);
	}

	public static PointF rotatePoint270(PointF point, int width, int height) {
		return new PointF(point.y, width - point.x);
	}

	/**
	 * One Paint for every drawFace call; changing it changes all boxes.
	 */
	private static final Paint FACE_PAINT = new Paint();

	static {
		FACE_PAINT.setColor(Color.GREEN);
		FACE_PAINT.setStyle(Paint.Style.STROKE);
		FACE_PAINT.setStrokeWidth(4);
	}

	/**
	 * Draws a face box on a canvas whose matrix scales width x height to the view; the front
	 * camera's preview is mirrored, so is the box.
	 */
	public static void drawFace(Canvas canvas, Rect rect, int width, int height, boolean front) {
		if (rect == null) {
			return;
		}
		// Only x is mirrored: the left edge becomes width - right, so left stays below right.
		if (front) {
			canvas.drawRect(width - rect.right, rect.top, width - rect.left, rect.bottom,
					FACE_PAINT);
		} else {
			canvas.drawRect(rect, FACE_PAINT);
		}
	}

	/** Draws the outline points as drawFace(Canvas, Rect, ...) draws the box. */
	public static void drawFace(Canvas canvas, PointF[] points, int width, int height,
			boolean front) {
		if (points == null) {
			return;
		}
		for (PointF point : points) {
			canvas.drawPoint(front ? width - point.x : point.x, point.y, FACE_PAINT);
		}
	}
}

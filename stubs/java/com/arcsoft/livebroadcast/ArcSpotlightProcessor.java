/*
 * Stand-in for the outside face SDK's processor, which no registry serves. It does plain work
 * computed from each NV21 frame: the outline model takes the bright part of the Y plane as the one
 * face (its bounding box, the box's four corners as outline, no turn); the beauty model raises the
 * frame's luma by the bright level. Only the members the recorder calls are here.
 */
package com.arcsoft.livebroadcast;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

public class ArcSpotlightProcessor {
	/** Luma at or above this counts as face. */
	private static final int FACE_LUMA_THRESHOLD = 200;
	private static final int OUTLINE_POINT_COUNT = 4;
	private static final int MODEL_OUTLINE = 1;
	private static final int MODEL_BEAUTY = 2;

	public interface ProcessCallback {
		void onCallback(int result, ArcSpotlightResult spotlightResult);
	}

	private int mModel = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mBrightLevel = 0;
	private int mSkinSoftenLevel = 0;

	public static ArcSpotlightProcessor getInstance(Context context) {
		return new ArcSpotlightProcessor();
	}

	public int init(String dataFile, int maxFaceCount) {
		return 0;
	}

	public void setProcessModel(int model) {
		mModel = model;
	}

	public void setInputDataFormat(int width, int height, int format) {
		mWidth = width;
		mHeight = height;
	}

	public int getOutlinePointCount() {
		return OUTLINE_POINT_COUNT;
	}

	public void setFaceBrightLevel(int level) {
		mBrightLevel = level;
	}

	public void setFaceSkinSoftenLevel(int level) {
		mSkinSoftenLevel = level;
	}

	public int process(byte[] data, int length, ProcessCallback callback) {
		ArcSpotlightResult result = new ArcSpotlightResult();
		if (mModel == MODEL_OUTLINE) {
			findFace(data, result);
		} else if (mModel == MODEL_BEAUTY) {
			result.resultImageBytes = data.clone();
			int lumaSize = Math.min(mWidth * mHeight, length);
			for (int i = 0; i < lumaSize; i++) {
				result.resultImageBytes[i] = (byte) Math.min(255, (data[i] & 0xff) + mBrightLevel);
			}
		}
		callback.onCallback(0, result);
		return 0;
	}

	private void findFace(byte[] data, ArcSpotlightResult result) {
		int left = mWidth, top = mHeight, right = -1, bottom = -1;
		for (int y = 0; y < mHeight; y++) {
			for (int x = 0; x < mWidth; x++) {
				if ((data[y * mWidth + x] & 0xff) >= FACE_LUMA_THRESHOLD) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x + 1);
					bottom = Math.max(bottom, y + 1);
				}
			}
		}
		if (right < 0) {
			return;
		}
		result.faceCount = 1;
		result.faceRects = new Rect[] { new Rect(left, top, right, bottom) };
		result.faceOutlinePoints = new Point[] { new Point(left, top), new Point(right, top),
				new Point(right, bottom), new Point(left, bottom) };
		result.faceOrientations = new int[3];
	}

	public void uninit() {
		mModel = 0;
	}
}

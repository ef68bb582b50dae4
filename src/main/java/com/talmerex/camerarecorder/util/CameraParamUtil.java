package com.talmerex.camerarecorder.util;

import android.annotation.SuppressLint;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.Log;

import java.util.List;

/**
 * 
 * 类: CameraParamUtil <br>
 * 描述: 相机配置帮助类. <br>
 * 功能: 1.设置相机的预览尺寸和帧率<br>
 */
@SuppressLint("NewApi")
public class CameraParamUtil {

	private static final String TAG = "CameraUtils";

	public static void choosePreviewSize(Parameters cameraParams, List<Size> supportedPreviewSizes,
			int width, int height) {

		// also check if preferred video size is available
		Size prefSize = cameraParams.getPreferredPreviewSizeForVideo();
		if (prefSize != null)
			Log.i(TAG, "Camera preferred preview size for video is " + prefSize.width + "x"
					+ prefSize.height);

		Log.i(TAG, "Camera supported Preview parms: " + cameraParams);
		Size preSize = findClosestSize(supportedPreviewSizes, width, height);

		// Set Resolution
		if (preSize != null) {
			Log.i(TAG, "Camera supported Preview size: " + preSize.width + "x" + preSize.height);
			cameraParams.setPreviewSize(preSize.width, preSize.height);
		}
	}

	/**
	 *
	 * @param cameraParams
	 *            相机参数
	 * @param deviceFps
	 *            期望的帧率
	 * @return returns the previewfps
	 */
	public static int setPreviewFps(Parameters cameraParams, int deviceFps) {
		int actualFps = 0;
		List<int[]> supportedFpsRanges = cameraParams.getSupportedPreviewFpsRange();
		for (int[] entry : supportedFpsRanges) {
			Log.d(TAG, "SupportedPreviewFpsRange: " + entry[0] + " - " + entry[1]);
			// The first supported range that contains deviceFps wins, and its lower bound is
			// returned.
			if ((entry[0] <= deviceFps) && (entry[1] >= deviceFps)) {
				actualFps = entry[0];
				cameraParams.setPreviewFpsRange(entry[0], entry[1]);
				return actualFps;
			}
		}

		int[] previewFpsRange = new int[2];
		cameraParams.getPreviewFpsRange(previewFpsRange);
		// If we can't find a match, go with a fps within the Range
		if (previewFpsRange[0] == previewFpsRange[1])
			actualFps = previewFpsRange[0];
		else
			actualFps = previewFpsRange[1] / 2;

		// The range written here can differ from the returned actualFps; outside the current range
		// that range is kept.
		if ((previewFpsRange[0] <= deviceFps) && (previewFpsRange[1] >= deviceFps))
			cameraParams.setPreviewFpsRange(deviceFps, previewFpsRange[1]);
		else
			cameraParams.setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1]);

		Log.d(TAG, "Couldn't find match for " + deviceFps + ", using " + actualFps);
		return actualFps;
	}

	public static int[] getPreviewFpsRange(Parameters cameraParams, int desiredLowPreviewFps) {
		List<int[]> supportedFpsRanges = cameraParams.getSupportedPreviewFpsRange();
		for (int[] entry : supportedFpsRanges) {
			Log.d(TAG, "entry: " + entry[0] + " - " + entry[1]);
		}

		for (int[] entry : supportedFpsRanges) {
			Log.d(TAG, "entry: " + entry[0] + " - " + entry[1]);
			// Only fixed ranges (min equal to max) can match here.
			if ((entry[0] == entry[1]) && (entry[0] == desiredLowPreviewFps)) {
				cameraParams.setPreviewFpsRange(entry[0], entry[1]);
				return entry;
			}
		}

		// No fixed range matches, return the current range
		int[] previewFpsRange = new int[2];
		cameraParams.getPreviewFpsRange(previewFpsRange);

		Log.d(TAG, "Couldn't find match for " + desiredLowPreviewFps + ", using " + previewFpsRange[0]);

		return previewFpsRange;
	}

	/**
	 * 类: PreviewSize. <br>
	 * 描述: 存储预览尺寸. <br>
	 * 功能: 1.保存相机的预览宽高. <br>
	 * 用法: 可以用于数据传输也可做其他用途，可获取存放的宽高的值. <br>
	 */
	public static class PreviewSize {
		private int width;
		private int height;

		public PreviewSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}
	}

	/**
	 * 方法: findLargestPreviewSize<br>
	 * 描述: 找到不超过给定宽高的最大预览尺寸. <br>
	 * 用法: findLargestPreviewSize(sizes, width, height, flag); <br>
	 * @param sizes  支持的尺寸列表
	 * @param bigWidth  最大宽度
	 * @param bigHeight 最大高度
	 * @param ifScreen 为true时按宽小于高的方向比较, 否则按宽大于高的方向比较
	 * @return 找到的尺寸, 没有合适的尺寸时返回null
	 */
	public static PreviewSize findLargestPreviewSize(List<Size> sizes, int bigWidth, int bigHeight,
			boolean ifScreen) {
		int maxWidth = Integer.MIN_VALUE;
		int maxHeight = Integer.MIN_VALUE;
		for (Size size : sizes) {
			// With ifScreen true, width is the shorter side; otherwise it is the longer side.
			boolean isLandscape = size.height > size.width;
			int width;
			int height;

			if (ifScreen) {
				if (isLandscape) {
					width = size.width;
					height = size.height;
				} else {
					width = size.height;
					height = size.width;
				}
			} else {
				if (isLandscape) {
					width = size.height;
					height = size.width;
				} else {
					width = size.width;
					height = size.height;
				}
			}

			if (width <= bigWidth && height <= bigHeight) {
				// The fitting size with the largest area wins, whatever the list order.
				if (maxWidth == Integer.MIN_VALUE || width * height > maxWidth * maxHeight) {
					maxWidth = width;
					maxHeight = height;
				}
			}
		}

		PreviewSize result = null;
		// Stays null for an empty list or when nothing fits within the bounds.
		if (maxWidth != Integer.MIN_VALUE && maxHeight != Integer.MIN_VALUE) {
			result = new PreviewSize(maxWidth, maxHeight);
		}
		return result;
	}

	/**
	 * Only sizes whose width/height ratio is within 0.1 of the target are considered first; for a
	 * 1280x720 target (1.78), ratios from 1.68 to 1.88 pass. A null or empty list gives null.
	 */
	public static Size findClosestSize(List<Size> supportedVideoSizes, int width, int height) {
		double targetRatio = (double) width / height;
		if (supportedVideoSizes == null)
			return null;

		Size optimalSize = null;
		double minHeightDiff = Double.MAX_VALUE;
		int targetHeight = height;

		double ASPECT_TOLERANCE = 0.1;

		for (Size size : supportedVideoSizes) {
			if (Math.abs(((double) size.width / size.height) - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// The strict less-than keeps the earlier size when two are equally far from the target
			// height.
			if (Math.abs(size.height - targetHeight) < minHeightDiff) {
				optimalSize = size;
				minHeightDiff = Math.abs(size.height - targetHeight);
			}
		}

		// No size matches the aspect ratio, ignore it and pick the closest height
		if (optimalSize == null) {
			minHeightDiff = Double.MAX_VALUE;
			for (Size size : supportedVideoSizes) {
				if (Math.abs(size.height - targetHeight) < minHeightDiff) {
					optimalSize = size;
					minHeightDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

}

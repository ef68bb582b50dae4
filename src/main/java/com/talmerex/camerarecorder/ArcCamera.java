/*
 * Drives one Android camera through the legacy Camera API and renders its frames with OpenGL ES,
 * first into a SurfaceView preview and, while recording, again into a video encoder's input
 * surface. Calls are expected in this order: openCamera (or setCameraConfig), then openPreview,
 * then initEncoder, then startRecord and its pause, resume and stop partners. openPreview builds
 * the EGL context and camera texture and attaches a frame listener. Each new frame posts a message
 * to mHandler, which calls drawFrame on that handler's looper thread. Optional face processing
 * swaps in a preview callback that feeds NV21 bytes to ArcSpotlightProcessor; in beauty mode
 * drawYuvFrame does the drawing instead of drawFrame. Both draw paths share the static sLock, the
 * EGL objects and the encoder state.
 */
package com.talmerex.camerarecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.arcsoft.livebroadcast.ArcSpotlightProcessor;
import com.arcsoft.livebroadcast.ArcSpotlightResult;
import com.talmerex.camerarecorder.encoder.ArcMediaCodec;
import com.talmerex.camerarecorder.encoder.VideoEncoder;
import com.talmerex.camerarecorder.gles.EglCore;
import com.talmerex.camerarecorder.gles.GlMatrices;
import com.talmerex.camerarecorder.gles.GlTexture;
import com.talmerex.camerarecorder.gles.TextureDrawer;
import com.talmerex.camerarecorder.gles.WaterMarkDrawer;
import com.talmerex.camerarecorder.gles.WindowSurface;
import com.talmerex.camerarecorder.gles.YuvRenderer;
import com.talmerex.camerarecorder.util.CameraParamUtil;
import com.talmerex.camerarecorder.util.CoordinateRotator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 摄像机管理类，目前只支持一个摄像机和一个MediaCodec
 * 
 */
@SuppressLint("NewApi")
public class ArcCamera {
	private static final String LOG_TAG = "ArcCamera";
	/**
	 * Single shared instance created by getInstance; the Context from the first call is the one
	 * kept.
	 */
	static private ArcCamera sInstance;
	private Context mContext = null;
	/** 后置摄像机标识 */
	static private int FACING_BACK = CameraInfo.CAMERA_FACING_BACK;
	/** 前置摄像机标识 */
	static private int FACING_FRONT = CameraInfo.CAMERA_FACING_FRONT;
	/** 摄像机的操作类 */
	public Camera mCamera = null;
	/** 摄像机的信息类 */
	public CameraInfo mCameraInfo = null;
	/** 摄像机的参数类 */
	private Camera.Parameters mParameters = null;
	/** EGL的上下文 */
	private EglCore mEglCore = null;
	/** 编码器的输入Surface */
	private Surface mEncoderSurface = null;
	/** 预览View对象 */
	private SurfaceView mSurfaceView = null;
	/** 视频预览的显示窗口 */
	private WindowSurface mPreviewWindowSurface = null;
	/** 用于预览的纹理 */
	private SurfaceTexture mSurfaceTexture = null;
	/** 绘制到显示的对象 */
	private TextureDrawer mCameraTextureDrawer = null;
	/** 绘制黑帧的对象 */
	private TextureDrawer mBlackTextureDrawer = null;
	/** 纹理变换矩阵 */
	private final float[] mTransformMatrix = new float[16];
	/** 摄像机纹理的ID */
	private int mCameraTextureId = 0;
	/** 视频编码器 */
	private VideoEncoder mMediaEncoder = null;
	/** 编码器视频显示窗口 */
	private WindowSurface mEncoderWindowSurface = null;
	/** 摄像机配置的帧率 */
	private int mFrameRate = 0;
	/** 摄像机配置的码率 */
	private int mBitRate = 0;
	/** 录制视频的宽度 */
	private int mVideoWidth = 0;
	/** 录制视频的高度 */
	private int mVideoHeight = 0;
	/** 摄像机是否处于预览状态 */
	private boolean mPreviewing = false;
	/** 编码器是否已开始接收帧 */
	private boolean mEncoderStarted = false;
	/** 方向锁定 */
	private boolean mOrientationLocked = false;
	/** 摄像机方向 */
	private int mOrientation = 0;
	/** 预览尺寸宽高比 */
	private float mAspectRatio = 0.0f;
	/** 摄像机支持的预览分辨率 */
	static private List sSupportPreviewSizes = null;
	/** 摄像机支持的预览帧率 */
	static private int[] sSupportPreviewFps = null;
	/** 摄像机当前的帧率 */
	private int mCurrentFps = 0;
	/** 摄像机类型 **/
	private int mCameraFacing = FACING_FRONT;
	/** 是否可以调焦 **/
	private boolean mZoomEnabled = true;
	/** 是否输出黑帧 **/
	private boolean mBlackFrameEnabled = false;
	/** 是否是横屏（相对于手机自然方向，长边为宽） **/
	private boolean mLandscape = false;
	/** 是否前置时禁用左右翻转 **/
	private boolean mHorizontalFlipDisabled = false;

	/**
	 * Static lock held by drawFrame and drawYuvFrame so that the texture path and the
	 * preview-callback path never draw into the shared EGL surfaces at the same time.
	 */
	private static Lock sLock = new ReentrantLock();

	/**
	 * Message code used by mFrameAvailableListener and mHandler to request one drawFrame call.
	 */
	public static final int HANDLER_MSG_ONFRAMEAVAILABLE = 4097;

	/** 配置帧率与摄像机当前帧率之比 */
	private float mMultipleFpsRatio = 0.0f;
	/**
	 * Reset to 0 by setCameraPreviewFps and by every record-state change (start, stop, pause,
	 * resume).
	 */
	private float mFpsCounter = 0.0f;

	/**
	 * Pairs the camera's white balance list with the single mode that chooseWhiteBalance picked
	 * from it.
	 */
	public class WhiteBalanceValue {
		public List values = null;
		public String value = null;

		WhiteBalanceValue(List valueList, String valueString) {
			values = valueList;
			value = valueString;
		}
	}

	/**
	 * Lazily creates the singleton with no synchronization, so the first call must not race
	 * another thread; later calls return the same object and ignore their context.
	 */
	static public ArcCamera getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ArcCamera(context);
		}
		return sInstance;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public ArcMediaCodec getArcMediaCodec() {
		if (null != mMediaEncoder) {
			return mMediaEncoder.getMediaCodec();
		}
		return null;
	}

	public void setFaceBeautyListener(Codec codec) {
		mFaceBeautyListener = codec;
	}

	/**
	 * @param facing
	 *            摄像机类型
	 */
	public void SetCameraFacingType(int facing) {
		mCameraFacing = facing;
	}

	/**
	 * @param cfg
	 *            录制配置
	 */
	public void setCameraConfig(CameraConfig cfg) {
		mVideoWidth = cfg.getVideoWidth();
		mVideoHeight = cfg.getVideoHeight();

		mFrameRate = cfg.getVideoFrameRate();
		mBitRate = cfg.getVideoBitRate();

		Log.i(LOG_TAG, "setCameraConfig mVideoWidth=" + mVideoWidth
				+ "; mVideoHeight=" + mVideoHeight + "; mFrameRate="
				+ mFrameRate + "; mBitRate=" + mBitRate);
	}

	/**
	 * 打开摄像机，
	 * 
	 * @param w
	 *            视频宽度
	 * @param h
	 *            视频高度
	 * @param fps
	 *            帧率
	 * @param bps
	 *            码率
	 * @return 0 if succeeded, otherwise indicate error
	 */
	public int openCamera(int w, int h, int fps, int bps) {
		// A camera that is already open is kept as is and reported as success, and the new size,
		// rate and bitrate arguments are not applied.
		if (mCamera != null) {
			return 0;
		}

		Log.i(LOG_TAG, "openCamera mVideoWidth=" + mVideoWidth
				+ "; mVideoHeight=" + mVideoHeight + "; mFrameRate="
				+ mFrameRate + "; mBitRate=" + mBitRate);

		mVideoWidth = w;
		mVideoHeight = h;
		mFrameRate = fps;
		mBitRate = bps;

		// Opens the first camera whose facing matches mCameraFacing; an open failure returns -3 at
		// once, without trying other cameras.
		CameraInfo cameraInfo = new CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == mCameraFacing) {
				try {
					mCamera = Camera.open(i);
				} catch (RuntimeException e) {
					e.printStackTrace();
					return -3;
				}

				mCameraInfo = cameraInfo;
				break;
			}
		}

		if (mCamera == null) {
			Log.e(LOG_TAG, "No front-facing camera found; opening default");
			try {
				mCamera = Camera.open(); // opens first back-facing camera
			} catch (RuntimeException e) {
				e.printStackTrace();
				return -3;
			}
			if (mCamera != null) {
				// No camera has the requested facing, so all face back and camera 0 is the one opened.
				Camera.getCameraInfo(0, cameraInfo);
				mCameraInfo = cameraInfo;
			}
		}
		if (mCamera == null) {
			return -1;
		}

		mParameters = mCamera.getParameters();
		// Stored ratio is long side over short side and is never below 1. Example: 720x1280 gives
		// 0.5625, which is inverted to 1280/720 ≈ 1.78.
		mAspectRatio = (float) mVideoWidth / mVideoHeight;
		if (mAspectRatio < 1.0f) {
			mAspectRatio = (float) mVideoHeight / mVideoWidth;
		}

		// The filtered size list is static and computed only once, so later opens, including after
		// switching facing, reuse the list read from the first camera.
		if (sSupportPreviewSizes == null) {
			List<Size> previewSizes = mParameters.getSupportedPreviewSizes();
			sSupportPreviewSizes = filterPreviewSizes(previewSizes);
		}

		// Frame-rate ranges, unlike the size list, are recomputed on every open for the requested
		// mFrameRate.
		sSupportPreviewFps = CameraParamUtil.getPreviewFpsRange(mParameters,
				mFrameRate);
		// 检查请求的分辨率（任一方向）是否受支持
		boolean support = false;
		// Both orientations count. Example: a request of 720x1280 matches the listed 1280x720
		// through the second test. Because filterPreviewSizes keeps only five fixed sizes, a
		// request such as 1920x1080 finds no match here even if the hardware offers it.
		for (Camera.Size previewSize : (List<Camera.Size>) sSupportPreviewSizes) {
			if ((previewSize.width == mVideoWidth && previewSize.height == mVideoHeight)) {
				support = true;
				break;
			}
			if (previewSize.width == mVideoHeight
					&& previewSize.height == mVideoWidth) {
				support = true;
				break;
			}
		}
		// On an unsupported size the camera is released again so mCamera stays null, and the
		// caller gets -2.
		if (!support) {
			mCamera.release();
			mCamera = null;
			return -2;
		}

		return 0;
	}

	/**
	 * 释放已经创建的显示
	 */
	public void cameraSurfaceDestroyed() {
		// Releases only the surface texture and the preview window; the EGL core and drawers stay,
		// so the next setCameraTexture rebuilds just these two pieces.
		if (mSurfaceTexture != null) {
			mSurfaceTexture.setOnFrameAvailableListener(null);
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		if (mPreviewWindowSurface != null) {
			mPreviewWindowSurface.release();
			mPreviewWindowSurface = null;
		}
	}

	/**
	 * 释放摄像机
	 */
	public boolean releaseCamera() {
		if (mCamera != null) {
			Log.i(LOG_TAG, "releaseCamera() IN");
			// Face processing is closed first because it owns the camera's preview callback and
			// the spotlight processor, which must be torn down while mCamera is still valid.
			if (mFaceProcessing) {
				closeFaceProcess();
			}
			// Any exception from clearing the preview callback is swallowed so that stopPreview
			// and release still run.
			try {
				mCamera.setPreviewCallback(null);
			} catch (Exception e) {
			}
			mCamera.stopPreview();
			mCamera.release();
			mPreviewing = false;
			mCamera = null;

			Log.i(LOG_TAG, "releaseCamera -- done");
		}
		return true;
	}

	/**
	 * 释放EGL上下文
	 */
	public boolean releaseEgl() {
		// Objects that depend on the EGL context are released before mEglCore itself, which goes
		// last.
		if (mSurfaceTexture != null) {
			mSurfaceTexture.setOnFrameAvailableListener(null);
			mSurfaceTexture.release();
			mSurfaceTexture = null;
		}
		if (mPreviewWindowSurface != null) {
			mPreviewWindowSurface.release();
			mPreviewWindowSurface = null;
		}
		if (mCameraTextureDrawer != null) {
			mCameraTextureDrawer.release(false);
			mCameraTextureDrawer = null;
		}
		if (mBlackTextureDrawer != null) {
			mBlackTextureDrawer.release(false);
			mBlackTextureDrawer = null;
		}
		if (mYuvRenderer != null) {
			mYuvRenderer.release();
			mYuvRenderer = null;
		}
		if (mWaterMarkDrawer != null) {
			mWaterMarkDrawer.release();
			mWaterMarkDrawer = null;
		}
		if (mEglCore != null) {
			mEglCore.release();
			mEglCore = null;
		}
		return true;
	}

	/**
	 * 释放录制
	 */
	public boolean releaseRecord() {
		// Order matters: the camera stops producing frames first, then the encoder and its window
		// surface go, and only then the EGL context that both surfaces were created from.
		releaseCamera();
		uninitEncoder();
		releaseEgl();
		return true;
	}

	/**
	 * 转换摄像机类型
	 * 
	 * @param facing
	 *            前置或后置
	 */
	public boolean switchCameraFacing(int facing) {
		switchFacing(facing);
		return true;
	}

	/**
	 * 设置闪光灯状态
	 * 
	 * @param torchOn
	 *            是否打开
	 * @return 前置摄像机或摄像机未打开时返回false
	 */
	public boolean setTorchState(boolean torchOn) {
		// The check uses the requested facing in mCameraFacing, so a front request fails even if
		// the open fell back to a back camera.
		if (mCameraFacing == FACING_FRONT) {
			return false;
		}
		if (mCamera == null) {
			return false;
		}
		mParameters = mCamera.getParameters();
		if (torchOn) {
			mParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
		} else {
			mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
		mCamera.setParameters(mParameters);
		return true;
	}

	private static boolean isValueSupported(String value, List supported) {
		if (supported == null) {
			return false;
		}
		// A null list, as the camera API returns for an unsupported feature, counts as not
		// supported.
		return supported.indexOf(value) >= 0;
	}

	/**
	 * 设置是否自动聚焦
	 * 
	 * @param enable
	 *            是否连续自动聚焦
	 */
	public boolean setAutoFoucs(boolean enable) {
		if (mCamera == null) {
			return false;
		}
		mParameters = mCamera.getParameters();
		List supportedFocusModes = mParameters.getSupportedFocusModes();
		// Continuous video focus is requested only when listed; otherwise the request falls back
		// to the AUTO branch below. If AUTO is missing too, the focus mode is left unchanged, yet
		// the parameters are still written and true is returned.
		if (!isValueSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
				supportedFocusModes) && enable) {
			enable = false;
		}
		if (enable) {
			mParameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		} else {
			if (isValueSupported(Camera.Parameters.FOCUS_MODE_AUTO,
					supportedFocusModes)) {
				// When AUTO is already active, any running focus cycle is cancelled before AUTO is
				// set again.
				if (mParameters.getFocusMode().equalsIgnoreCase(
						Camera.Parameters.FOCUS_MODE_AUTO)) {
					mCamera.cancelAutoFocus();
				}
				mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
		}
		mCamera.setParameters(mParameters);
		return true;
	}

	/**
	 * 如果聚焦时无效，可以设置摄像机参数聚焦区域
	 * 
	 * @param focusAreas
	 *            聚焦区域
	 * @param meteringAreas
	 *            测光区域
	 */
	public void setFoucsRect(List focusAreas, List meteringAreas) {
		// Requires an open camera. Areas are applied only while in AUTO mode and only if the
		// device accepts at least one area of that kind; autoFocus then starts one cycle whose
		// result only reaches the log in mAutoFocusCallback.
		mParameters = mCamera.getParameters();
		List supportedFocusModes = mParameters.getSupportedFocusModes();
		if (isValueSupported(Camera.Parameters.FOCUS_MODE_AUTO,
				supportedFocusModes)) {
			if (mParameters.getFocusMode().equalsIgnoreCase(
					Camera.Parameters.FOCUS_MODE_AUTO)) {
				mCamera.cancelAutoFocus();
			}
			mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

			if (mParameters.getMaxNumFocusAreas() > 0) {
				mParameters.setFocusAreas(focusAreas);
			}

			if (mParameters.getMaxNumMeteringAreas() > 0) {
				mParameters.setMeteringAreas(meteringAreas);
			}
			mCamera.setParameters(mParameters);
			mCamera.autoFocus(mAutoFocusCallback);
		}
	}

	/**
	 * 设置调焦，修改摄像机参数zoom
	 * 
	 * @param bZoomValue
	 *            true放大一级，false缩小一级
	 */
	public boolean setZoom(boolean bZoomValue) {
		// Parameters are read before the enable check, so this needs an open camera even when zoom
		// is disabled.
		mParameters = mCamera.getParameters();
		if (!mZoomEnabled) {
			return false;
		}
		if (!mParameters.isZoomSupported()) {
			Log.e(LOG_TAG, "zoom not supported");
			return false;
		}
		// Example: with maxZoom 30, a zoom-in at 29 sets 30, another zoom-in keeps 30, and a
		// zoom-out at 0 stays 0; the parameters are written back in every case.
		int maxZoom = mParameters.getMaxZoom();
		int zoom = mParameters.getZoom();

		// Zoom moves one step within 0 to maxZoom. A zoom-in request at the maximum stays there.
		if (bZoomValue) {
			zoom = Math.min(zoom + 1, maxZoom);
		} else if (zoom > 0) {
			zoom--;
		}
		mParameters.setZoom(zoom);
		mCamera.setParameters(mParameters);

		return true;
	}

	/**@return 是否允许调焦*/
	public boolean isEnableZoom() {
		return mZoomEnabled;
	}

	/**@param enable 允许或者禁止调焦*/
	public void setEnableZoom(boolean enable) {
		mZoomEnabled = enable;
	}

	/**
	 * 白平衡处理
	 * 
	 * @param whiteBalance
	 *            白平衡模式
	 */
	public boolean setWhiteBalance(String whiteBalance) {
		// Requires an open camera. When chooseWhiteBalance returns null (list null or only one
		// entry), nothing is changed and true is still returned; parameters are written only when
		// the chosen mode differs from the current one.
		String defaultWhiteBalance = getDefaultWhiteBalance();
		mParameters = mCamera.getParameters();
		List items = mParameters.getSupportedWhiteBalance();

		WhiteBalanceValue whiteBalanceValue = chooseWhiteBalance(items,
				whiteBalance, defaultWhiteBalance);

		if (null != whiteBalanceValue) {
			String whiteBalanceCurrent = mParameters.getWhiteBalance();
			if (!whiteBalanceCurrent.equals(whiteBalanceValue.value)) {
				mParameters.setWhiteBalance(whiteBalanceValue.value);
				mCamera.setParameters(mParameters);
			}
		}
		return true;
	}

	public String getDefaultWhiteBalance() {
		return Camera.Parameters.WHITE_BALANCE_AUTO;
	}

	protected WhiteBalanceValue chooseWhiteBalance(List items, String value,
			String defaultValue) {
		WhiteBalanceValue whiteBalance = null;
		// Fewer than two supported entries means there is nothing to choose, so null is returned.
		// Otherwise an unlisted request falls back to the default, then to the first entry.
		// Example: list [auto, daylight] with request "cloudy-daylight" picks "auto".
		if ((items != null) && (items.size() > 1)) {
			String selectedValue = value;
			for (int i = 0; i < items.size(); i++) {
				Log.i(LOG_TAG, "supported value: " + items.get(i));
			}
			if (!items.contains(selectedValue)) {
				Log.i(LOG_TAG, "value not valid!");
				if (items.contains(defaultValue)) {
					selectedValue = defaultValue;
				} else {
					selectedValue = (String) items.get(0);
				}
				Log.i(LOG_TAG, "value is now: " + selectedValue);
			}

			whiteBalance = new WhiteBalanceValue(items, selectedValue);
		}
		return whiteBalance;
	}

	/**
	 * 设置曝光值
	 * 
	 * @param exposureValue
	 *            曝光补偿值
	 * @return 曝光值是否有变化
	 */
	public boolean setExposure(int exposureValue) {
		mParameters = mCamera.getParameters();

		int currentExposure = mParameters.getExposureCompensation();
		// Parameters are written only on a change, and the return value reports whether one
		// happened; the value is passed through without range checks against the camera's exposure
		// limits.
		boolean isDifferent = (exposureValue != currentExposure);

		if (isDifferent) {
			Log.i(LOG_TAG, "change exposure from " + currentExposure + " to "
					+ exposureValue);
			mParameters.setExposureCompensation(exposureValue);
			mCamera.setParameters(mParameters);
			return true;
		}
		return false;
	}

	/**
	 * 视频防抖处理
	 * 
	 * @param videoStabilization
	 *            是否开启防抖
	 */
	public boolean setVideoStabilization(boolean videoStabilization) {
		if (!isVideoStabilizationSupported()) {
			return false;
		}
		// Returns true both when the setting changed and when it already matched; false only when
		// stabilization is unsupported.
		if (getVideoStabilization() != videoStabilization) {
			mParameters = mCamera.getParameters();
			mParameters.setVideoStabilization(videoStabilization);
			mCamera.setParameters(mParameters);
		}
		return true;
	}

	protected boolean isVideoStabilizationSupported() {
		mParameters = mCamera.getParameters();
		return mParameters.isVideoStabilizationSupported();
	}

	public boolean getVideoStabilization() {
		mParameters = mCamera.getParameters();
		return mParameters.getVideoStabilization();
	}

	/**
	 * HDR模式开启设置
	 * 
	 * @param status
	 *            是否开启HDR
	 */
	public boolean setHDRState(boolean status) {
		if (!isSupportHDR()) {
			return false;
		}
		// Requires an open camera. Switching off selects the AUTO scene mode, replacing whatever
		// scene mode was set before.
		mParameters = mCamera.getParameters();
		if (status) {
			mParameters.setSceneMode(Parameters.SCENE_MODE_HDR);
		} else {
			mParameters.setSceneMode(Parameters.SCENE_MODE_AUTO);
		}

		mCamera.setParameters(mParameters);
		return true;
	}

	/**
	 * Completion callback for the autoFocus call in setFoucsRect; it only logs the outcome.
	 */
	private AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				Log.i(LOG_TAG, "手动聚焦成功！");
			} else {
				Log.i(LOG_TAG, "手动聚焦失败！");
			}
		}
	};

	/**
	 * 是否支持HDR模式
	 */
	public boolean isSupportHDR() {
		mParameters = mCamera.getParameters();
		List<String> hdrModes = mParameters.getSupportedSceneModes();
		if (hdrModes != null && hdrModes.contains(Parameters.SCENE_MODE_HDR)) {
			Log.i("HDR", "HDR mode supported");
			return true;
		} else {
			Log.i("HDR", "HDR mode not supported");
			return false;
		}
	}

	/**
	 * 打开摄像机预览 orientation 显示旋转的角度
	 */
	public void openPreview(int orientation, SurfaceView surfaceView) {
		// The orientation and view are stored before anything else so that switchFacing and
		// initEncoder can later call openPreview again with the same values. If the camera cannot
		// be opened, this returns silently with no preview.
		mOrientation = orientation;
		mSurfaceView = surfaceView;
		Log.i(LOG_TAG, "openPreview orientation = " + orientation);
		if (mCamera == null) {
			openCamera(mVideoWidth, mVideoHeight, mFrameRate, mBitRate);
		}
		if (mCamera == null) {
			return;
		}

		// 是否横屏
		mLandscape = isLandscape();
		// 设置摄像机参数
		setCameraPreviewParms();
		// 设置摄像机显示方向
		setCameraDisplayOrientation(orientation);
		// 设置摄像机预览显示窗口
		setCameraTexture();

		Log.i(LOG_TAG, "starting camera preview");
		try {
			// The preview must be bound to the surface texture created in setCameraTexture before
			// startPreview; an IOException becomes an unchecked RuntimeException.
			mCamera.setPreviewTexture(mSurfaceTexture);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}

		if (null != mSurfaceTexture) {
			mSurfaceTexture.setOnFrameAvailableListener(mFrameAvailableListener);
		}
		// 开启摄像机预览
		mCamera.startPreview();
		mPreviewing = true;

		Log.i(LOG_TAG, "starting camera preview SUCCESS");
	}

	/**
	 * 关闭摄像头预览
	 */
	public void closePreview() {
		// Face processing is closed even when no camera is open, which resets its flags and
		// processor.
		closeFaceProcess();
		if (mCamera != null) {
			mCamera.stopPreview();
			mPreviewing = false;

			Log.i(LOG_TAG, "stopPreview -- done");
		}
	}

	FaceTrackingCallback mFaceTrackingCallback = null;

	/**
	 * 切换摄像机
	 * 
	 * @param facing
	 *            前置后置类型
	 */
	private void switchFacing(int facing) {
		// Needs openPreview to have stored a SurfaceView. A hidden view or an unchanged facing
		// makes this a no-op; otherwise the camera is fully released and reopened with the stored
		// size, rate and orientation.
		if (mSurfaceView.getVisibility() != View.VISIBLE) {
			return;
		}
		Log.i(LOG_TAG, "mCameraFaceType = " + mCameraFacing + ", iFacingType = "
				+ facing);

		if (mCameraFacing != facing) {
			releaseCamera();
			mCameraFacing = facing;
			openCamera(mVideoWidth, mVideoHeight, mFrameRate, mBitRate);
			openPreview(mOrientation, mSurfaceView);
		}
	}

	/**
	 * 固定摄像机方向
	 */
	public void lockOrientation() {
		mOrientationLocked = true;
	}

	/**
	 * 取消固定摄像机方向
	 */
	public void unlockOrientation() {
		mOrientationLocked = false;
	}

	public void setCameraTexture() {
		// 创建EGL上下文
		if (mEglCore == null) {
			// Each object is built only if missing, so repeated openPreview calls reuse the
			// context and drawers. The preview window is made current here, before any texture is
			// created, because GL object creation needs a current context.
			mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
		}

		if (mPreviewWindowSurface == null) {
			mPreviewWindowSurface = new WindowSurface(mEglCore, mSurfaceView
					.getHolder().getSurface(), false);
			mPreviewWindowSurface.makeCurrent();
		}

		if (mCameraTextureDrawer == null) {
			mCameraTextureDrawer = new TextureDrawer(new GlTexture(
					GlTexture.TextureType.TEXTURE_EXT));
			// This external texture ID is what the SurfaceTexture below streams camera frames
			// into, and what both drawers sample in drawFrame.
			mCameraTextureId = mCameraTextureDrawer.createTextureObject();
		}
		if (null == mBlackTextureDrawer) {
			mBlackTextureDrawer = new TextureDrawer(new GlTexture(
					GlTexture.TextureType.TEXTURE_EXT_BLACK));
		}
		if (mSurfaceTexture == null) {

			mSurfaceTexture = new SurfaceTexture(mCameraTextureId);

		}
		// 用于美颜的YUV渲染
		if (RecorderConfig.verbose && null == mYuvRenderer) {
			// Only built when RecorderConfig.verbose is set; enableFaceProcess relies on this for
			// the beauty model.
			mYuvRenderer = new YuvRenderer(0);
			if (!mYuvRenderer.isInitialized()) {
				mYuvRenderer.init();
				mYuvRenderer.setVertices(YuvRenderer.DEFAULT_VERTICES);
			}
		}

		// The watermark drawer is created only once a static bitmap has been set, so a bitmap
		// given later takes effect on the next setCameraTexture call that finds no drawer.
		if (null == mWaterMarkDrawer && sWaterMarkBitmap != null) {
			mWaterMarkDrawer = new WaterMarkDrawer(sWaterMarkBitmap);
			if (mWaterMarkDrawer.isInitialized()) {
				// 设置水印顶点
				mWaterMarkDrawer.setVertices(mWaterMarkVertices);
			}
		}

	}

	/**设置摄像机录制参数*/
	public void setCameraPreviewParms() {
		// Size is chosen first because setCameraPreviewSize rewrites mVideoWidth and mVideoHeight,
		// which later steps, the encoder and face processing all read.
		setCameraPreviewSize(mVideoWidth, mVideoHeight);
		setCameraPreviewFps(mFrameRate);
		setAutoFoucs(true);
		// 设置白平衡
		setWhiteBalance(getDefaultWhiteBalance());
		setVideoStabilization(true);
		setHDRState(false);

		// The recording hint is written on its own, and the parameters are re-read so mParameters
		// mirrors what the camera accepted.
		mParameters = mCamera.getParameters();
		mParameters.setRecordingHint(false);
		mCamera.setParameters(mParameters);
		mParameters = mCamera.getParameters();
	}

	/**设置摄像机的宽和高*/
	public void setCameraPreviewSize(int w, int h) {
		Size resultSize;

		mParameters = mCamera.getParameters();

		try {
			// choosePreviewSize edits mParameters in place. If it or setParameters throws, the
			// error is logged and the size already in the parameters is read back below.
			CameraParamUtil.choosePreviewSize(mParameters,
					sSupportPreviewSizes, w, h);
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			e.printStackTrace();
		}

		resultSize = mParameters.getPreviewSize();
		String cameraConfig = resultSize.width + "x" + resultSize.height;

		// The stored video size follows the preview size actually in effect. Example: a request of
		// 1280x720 that the camera leaves at 640x480 makes later encoders 640x480.
		if ((mVideoWidth != resultSize.width)
				|| (mVideoHeight != resultSize.height)) {
			mVideoWidth = resultSize.width;
			mVideoHeight = resultSize.height;
		}

		Log.i(LOG_TAG, "Camera config: " + cameraConfig);
	}

	/**设置摄像机帧率*/
	public void setCameraPreviewFps(int fps) {
		mParameters = mCamera.getParameters();
		// mCurrentFps is what the camera reports after setting, not the request. Example:
		// mFrameRate 15 with a reported 30 gives a ratio of 0.5; the encoder in initEncoder uses
		// this reported rate.
		CameraParamUtil.setPreviewFps(mParameters, fps);
		mCamera.setParameters(mParameters);
		mCurrentFps = mParameters.getPreviewFrameRate();

		mFpsCounter = 0;
		mMultipleFpsRatio = (float) mFrameRate / mCurrentFps;
		Log.i(LOG_TAG, "setCameraPreviewFps   mCurrentFps = " + mCurrentFps
				+ "; mMultipleFpsRatio = " + mMultipleFpsRatio);
	}

	/**
	 * 设置拍摄图片的旋转角度
	 * 
	 * @param orientation
	 *            设备方向
	 */
	public void setCameraRotation(int orientation) {
		int rotation = 0;
		mParameters = mCamera.getParameters();

		if (mCameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			// Picture rotation. Example: a front sensor at 270 with a device at 90 gives (270 - 90
			// + 360) % 360 = 180; a back sensor at 90 with a device at 90 gives 180.
			rotation = (mCameraInfo.orientation - orientation + 360) % 360;
		} else {
			rotation = (mCameraInfo.orientation + orientation) % 360;
		}
		mParameters.setRotation(rotation);
		Log.i(LOG_TAG, "setCameraRotation mCameraInfo.orientation = "
				+ mCameraInfo.orientation + "; orientation = " + orientation
				+ ";  rotation =" + rotation);
		if (mCamera != null) {
			mCamera.setParameters(mParameters);
		}
	}

	/**
	 * 设置摄像机的显示方向
	 * 
	 * @param orientation
	 *            设备方向
	 */
	public void setCameraDisplayOrientation(int orientation) {
		int rotation = 0;
		mOrientation = orientation;
		mLandscape = isLandscape();
		// Front cameras add the device angle and take the inverse, back cameras subtract it.
		// Example: front sensor 270 at device 0 gives 90; back sensor 90 at device 90 gives 0. The
		// result is cached in mCameraRotate for face and YUV drawing.
		if (mCameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (360 - (mCameraInfo.orientation + orientation) % 360) % 360;
		} else {
			rotation = (mCameraInfo.orientation - orientation + 360) % 360;
		}
		Log.i(LOG_TAG, "setCameraDisplayOrientation mCameraInfo.orientation = "
				+ mCameraInfo.orientation + "; orientation = " + orientation
				+ ";  degrees =" + rotation);
		if (mCamera != null) {
			mCamera.setDisplayOrientation(rotation);
			mCameraRotate = rotation;
		}
	}

	/**
	 * 获得支持的分辨率
	 */
	public List getSupportPreviewSize() {
		// If the camera is closed, one is opened only to read its parameters and is released at
		// once. The result is cached statically, and the fps ranges are filled as a side effect.
		if (sSupportPreviewSizes == null) {
			List<Size> previewSizes = null;
			Parameters param = null;
			if (mCamera == null) {
				CameraInfo cameraInfo;
				cameraInfo = new CameraInfo();
				int numCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numCameras; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraInfo.facing == mCameraFacing) {
						try {
							mCamera = Camera.open(i);
						} catch (RuntimeException e) {
							e.printStackTrace();
							return null;
						}
						break;
					}
				}

				if (mCamera == null) {
					Log.e(LOG_TAG,
							"No front-facing camera found; opening default");
					try {
						mCamera = Camera.open(); // opens first back-facing
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				if (mCamera == null) {
					return null;
				}
				// mCameraInfo is not updated on this path because the temporary camera is released
				// right after its parameters are read.
				param = mCamera.getParameters();
				mCamera.release();
				mCamera = null;
			} else {
				param = mCamera.getParameters();
			}
			previewSizes = param.getSupportedPreviewSizes();
			sSupportPreviewSizes = filterPreviewSizes(previewSizes);
			sSupportPreviewFps = CameraParamUtil.getPreviewFpsRange(param,
					mFrameRate);
			for (Camera.Size previewSize : (List<Camera.Size>) sSupportPreviewSizes) {
				Log.i(LOG_TAG, "supported: " + previewSize.width + "x" + previewSize.height);
			}
		}
		return sSupportPreviewSizes;
	}

	/**
	 * Keeps only the fixed set of preview sizes listed here, in the order the camera reports them.
	 */
	private List filterPreviewSizes(List allSizes) {
		List filterSizes = new ArrayList();
		Size previewSize;
		for (Object object : allSizes) {
			previewSize = (Size) object;
			if (((previewSize.width == 320) && (previewSize.height == 240))
					|| ((previewSize.width == 480) && (previewSize.height == 360))
					|| ((previewSize.width == 640) && (previewSize.height == 480))
					|| ((previewSize.width == 720) && (previewSize.height == 480))
					|| ((previewSize.width == 1280) && (previewSize.height == 720))) {
				filterSizes.add(previewSize);
			}
		}
		return filterSizes;
	}

	/**
	 * @return 获得支持的帧率
	 */
	public int[] getSupportPreviewFps() {

		Parameters param = null;
		// Same temporary-open approach as getSupportPreviewSize; it also refreshes the static size
		// list whenever the fps list is still empty.
		if (sSupportPreviewFps == null) {
			List previewSizes = null;
			if (mCamera == null) {
				CameraInfo cameraInfo = new CameraInfo();
				int numCameras = Camera.getNumberOfCameras();
				for (int i = 0; i < numCameras; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraInfo.facing == mCameraFacing) {
						mCamera = Camera.open(i);

						break;
					}
				}
				if (mCamera == null) {
					Log.e(LOG_TAG,
							"No front-facing camera found; opening default");
					mCamera = Camera.open(); // opens first back-facing camera
				}
				if (mCamera == null) {
					return null;
				}

				param = mCamera.getParameters();
				mCamera.release();
				mCamera = null;
			} else {
				param = mCamera.getParameters();
			}

			previewSizes = param.getSupportedPreviewSizes();
			sSupportPreviewSizes = filterPreviewSizes(previewSizes);
			sSupportPreviewFps = CameraParamUtil.getPreviewFpsRange(param,
					mFrameRate);
		}
		return sSupportPreviewFps;
	}

	/**
	 * 更新方向
	 * 
	 * @param orientation
	 *            设备方向
	 */
	public void updateCameraOrientation(int orientation) {
		// Ignored while locked. Otherwise the viewport is set for whichever GL context is current,
		// using height by width in portrait (e.g. 720x1280 for 1280x720 video), and the preview is
		// rebound and restarted.
		if (!mOrientationLocked) {
			mOrientation = orientation;
			mLandscape = isLandscape();
			if (!mLandscape) {
				GLES20.glViewport(0, 0, mVideoHeight, mVideoWidth);
			} else {
				GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
			}
			Log.i(LOG_TAG, "starting camera preview");
			try {
				mCamera.setPreviewTexture(mSurfaceTexture);
			} catch (IOException ioe) {
				throw new RuntimeException(ioe);
			}
			mCamera.startPreview();
		}
	}

	/**
	 * 初始化录制
	 */
	public void initEncoder() {

		// Needs an open camera. A missing EGL context means no preview has been built yet, so
		// openPreview runs first, because the encoder window surface is created from mEglCore.
		if (null == mCamera) {
			return;
		}
		if (mEglCore == null) {
			openPreview(mOrientation, mSurfaceView);
		}

		if (null != mMediaEncoder) {
			uninitEncoder();
		}
		try {

			Log.i(LOG_TAG, "initEncoder  mbIsLandscape  = " + mLandscape
					+ "; mVideoHeight =" + mVideoHeight + "; mVideoWidth = "
					+ mVideoWidth);
			// In portrait the encoder size is swapped to height by width so recorded frames are
			// upright; the frame rate is the camera's reported rate, not the configured one.
			if (!mLandscape) {
				mMediaEncoder = new VideoEncoder(mVideoHeight, mVideoWidth,
						mBitRate, mCurrentFps);
			} else {
				mMediaEncoder = new VideoEncoder(mVideoWidth, mVideoHeight,
						mBitRate, mCurrentFps);
			}

		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}

		mMediaEncoder.prepare();

		// uninitEncoder clears the cached input surface together with the window surface, so after
		// a re-init the new encoder's surface is fetched here.
		if (null == mEncoderSurface) {
			mEncoderSurface = mMediaEncoder.getInputSurface();
		}

		if (null != mEncoderWindowSurface) {
			mEncoderWindowSurface.release();
			mEncoderWindowSurface = null;
		}
		// Shares mEglCore with the preview window, which lets drawFrame draw the same camera
		// texture into both surfaces.
		mEncoderWindowSurface = new WindowSurface(mEglCore, mEncoderSurface,
				true);
		Log.i(LOG_TAG, "initEncoder -- done");
	}

	/**
	 * 释放编码器
	 */
	public void uninitEncoder() {
		// The encoder is released before its window surface; the input surface reference is
		// cleared only together with the window surface.
		if (mMediaEncoder != null) {
			mMediaEncoder.release();
			mMediaEncoder = null;
		}
		if (mEncoderWindowSurface != null) {
			mEncoderWindowSurface.release();
			mEncoderWindowSurface = null;
			mEncoderSurface = null;
		}
	}

	/**
	 * 开始录制
	 */
	public void startRecord() {
		// Without a prior initEncoder the encoder calls are skipped, but the counter reset and log
		// still happen.
		if (null != mMediaEncoder) {
			mMediaEncoder.startRecording();
		}
		mFpsCounter = 0;
		Log.i(LOG_TAG, "startRecord -- done");
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		if (null != mMediaEncoder) {
			mMediaEncoder.stopRecording();
		}
		// Clearing this flag makes the next frame drawn during recording call startEncoding again;
		// stop and pause clear it, while start and resume do not.
		mEncoderStarted = false;
		mFpsCounter = 0;
		Log.i(LOG_TAG, "stopRecord -- done");
	}

	/**
	 * 恢复录制
	 */
	public void resumeRecord() {
		if (null != mMediaEncoder) {
			mMediaEncoder.resumeRecording();
		}
		mFpsCounter = 0;
		Log.i(LOG_TAG, "resumeRecord -- done");
	}

	/**
	 * 暂停录制
	 */
	public void pauseRecord() {
		if (null != mMediaEncoder) {
			mMediaEncoder.pauseRecording();
		}
		mEncoderStarted = false;
		mFpsCounter = 0;
		Log.i(LOG_TAG, "pauseRecord -- done");
	}

	/**
	 * @return 当前摄像机支持的录制分辨率
	 */
	public List getSupportVideoSizes() {
		if (mCamera == null) {
			return null;
		}
		mParameters = mCamera.getParameters();
		return mParameters.getSupportedVideoSizes();
	}

	/**
	 * @return 编码器是否已创建
	 */
	public boolean isEncoderEnable() {
		if (mMediaEncoder != null) {
			return true;
		}
		return false;
	}

	private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
		@Override
		public void onFrameAvailable(SurfaceTexture st) {
			// The listener can fire on another thread; it only posts a message, so drawing happens
			// on mHandler's looper thread where the EGL context is used.
			if (mHandler != null) {
				mHandler.sendEmptyMessage(HANDLER_MSG_ONFRAMEAVAILABLE);
			}

		}
	};
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MSG_ONFRAMEAVAILABLE:
				// Queued duplicates are dropped first, so a burst of frame notifications leads to
				// one draw that latches the newest frame.
				mHandler.removeMessages(HANDLER_MSG_ONFRAMEAVAILABLE);
				drawFrame();
				break;
			}
		}
	};

	public void enableBlackFrame(boolean enabled) {
		mBlackFrameEnabled = enabled;
	}
	int mCameraRotate = 0;

	/**
	 * Renders one camera frame to the preview window and, while an encoder window surface exists
	 * and the encoder is recording or resumed, draws the same frame again into the encoder surface.
	 * Returns at once once any of the EGL core, preview surface or surface texture has been
	 * released, so frames queued after shutdown are ignored.
	 */
	private void drawFrame() {
		if ((mEglCore == null) || (mPreviewWindowSurface == null)
				|| (mSurfaceTexture == null)) {
			Log.i(LOG_TAG, "Skipping drawFrame after shutdown");
			return;
		}
		// 美颜模式下由预览回调绘制
		if (mProcessModel == TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY) {
			return;
		}
		// 通过纹理绘制视频画面
		try {

			// The lock is taken inside the try, so the finally unlock runs on every exit after it,
			// including exceptions in the drawing calls.
			sLock.lock();
			if (!mPreviewWindowSurface.isCurrent()) {
				mPreviewWindowSurface.makeCurrent();
			}

			// Latches the newest camera frame into the external texture; it needs the preview
			// window's context current, which the lines above ensure.
			mSurfaceTexture.updateTexImage();

			mSurfaceTexture.getTransformMatrix(mTransformMatrix);
			// 设置预览视口
			GLES20.glViewport(0, 0, mSurfaceView.getWidth(),
					mSurfaceView.getHeight());
			// 设置变换矩阵
			Matrix.setIdentityM(GlMatrices.modelMatrix, 0);
			// Black-frame mode swaps only the drawer; the same texture and transform are passed,
			// so timing and sizes stay unchanged.
			if (!mBlackFrameEnabled) {
				mCameraTextureDrawer.drawFrame(mCameraTextureId, mTransformMatrix);
			} else {
				mBlackTextureDrawer.drawFrame(mCameraTextureId, mTransformMatrix);
			}

			// 判断摄像头前后
			if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mRotationOffset = mCameraRotate;
				// 生成左右翻转的图片
				mRotationAngle = 180f;
			} else {
				mRotationOffset = -mCameraRotate;
				mRotationAngle = 0f;
			}

			if (null != mWaterMarkDrawer) {
				mWaterMarkDrawer.draw(mRotationAngle, 0);
			}

			// The preview is presented before the encoder pass, so an encoder failure in the inner
			// try cannot block the on-screen frame.
			mPreviewWindowSurface.swapBuffers();
			// 编码视频的显示
			if ((VideoEncoder.getState() == VideoEncoder.STATE_RECORDING || VideoEncoder.getState() == VideoEncoder.STATE_RESUMED)
					&& (null != mEncoderWindowSurface)) {
				try {
					// 设置上下文
					mEncoderWindowSurface.makeCurrent();
					if (!mLandscape) {
						GLES20.glViewport(0, 0, mVideoHeight, mVideoWidth);
					} else {
						GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
					}
					// 设置视频显示参数
					if (!mHorizontalFlipDisabled && mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						// Rotating 180 degrees about the Y axis mirrors the recorded image
						// horizontally. The identity reset at the start of each frame stops this
						// mirror from leaking into the next preview draw.
						Matrix.setIdentityM(GlMatrices.modelMatrix, 0);
						Matrix.setRotateM(GlMatrices.modelMatrix, 0, 180, 0, 1, 0);
					}

					if (!mBlackFrameEnabled) {
						mCameraTextureDrawer.drawFrame(mCameraTextureId,
								mTransformMatrix);
					} else {
						mBlackTextureDrawer.drawFrame(mCameraTextureId,
								mTransformMatrix);
					}
					if (null != mWaterMarkDrawer) {
						mWaterMarkDrawer.draw(mRotationAngle, 0);
					}
					// The first frame drawn into the encoder after start, resume or a re-init
					// starts the encoder, so encoding begins with an actual frame.
					if (!mEncoderStarted) {
						mMediaEncoder.startEncoding();
						mEncoderStarted = true;
					}
					// The camera frame's timestamp becomes the encoder frame's presentation time,
					// so the recording keeps the camera's timing rather than draw time.
					final long timestamp = mSurfaceTexture.getTimestamp();
					mEncoderWindowSurface.setPresentationTime(timestamp);
					mEncoderWindowSurface.swapBuffers();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			sLock.unlock();
		}

	}

	public boolean supportFaceProcess() {
		return RecorderConfig.verbose;
	}

	public static int TALMEREX_FACEPROCESS_MODEL_NONE = 0;
	public static int TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE = 1;
	public static int TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY = 2;

	boolean mFaceProcessing = false;
	boolean mFaceProcessStarted = false;
	boolean mFaceDetected = false;
	int mFaceBrightLevel = 25;
	int mFaceSkinSoftenLevel = 65;
	private static int sMaxFaceCount = 4;

	private static int sCallbackModeNone = 0;
	private static int sCallbackModeOutline = 1;
	private static int sCallbackModeBeauty = 2;
	/**
	 * Set to the first non-zero mode and kept until closeFaceProcess, so later mode changes do not
	 * alter how the preview callback and mode-0 handling behave.
	 */
	private int mCallbackMode = sCallbackModeNone;

	private int mFaceCount = sMaxFaceCount;
	/** 输入数据格式(NV21) */
	private int mInputDataFormat = 2050;

	private ArcSpotlightProcessor mSpotlightProcessor = null;// spotlight对象
	private ArcSpotlightProcessor.ProcessCallback mProcessCallback = null;// spotlight回调
	private int mFaceProcessMode = TALMEREX_FACEPROCESS_MODEL_NONE;// 需要传入的spotlight参数
	private int mProcessModel = TALMEREX_FACEPROCESS_MODEL_NONE;// spotlight的模式
	private int mOutlinePointCount = 0;// spotlight检测到的人脸点的个数
	private float mRotationAngle = 180f;
	private float mRotationOffset = -270f;
	/**
	 * Three orientation values per face for up to sMaxFaceCount faces (4 × 3 = 12);
	 * handleSpotlightResult copies into it.
	 */
	private int[] mFaceOrientationValues = new int[sMaxFaceCount * 3];
	private int mDetectedFaceCount = 0;// spotlight检测到的人脸个数
	/**人脸效果渲染对象*/
	private YuvRenderer mYuvRenderer = null;
	/**美颜渲染用的Y数据*/
	private ByteBuffer mYBuffer;
	/**美颜渲染用的UV数据*/
	private ByteBuffer mUvBuffer;
	/**黑帧用的UV数据*/
	private byte[] mDefaultUvBytes = null;
	/**黑帧用的Y数据*/
	private byte[] mBlackYBytes = null;

	public static int fps;
	/**
	 * Arrival times of preview callback frames, used only to log a measured frame rate.
	 */
	ArrayList mFrameTimestamps = new ArrayList();

	/**
	 * Mode 0 turns face processing off and clears any face box still shown. Any other mode stores
	 * the callback and starts processing only when the camera is open and previewing.
	 * mCallbackMode stays at the first non-zero mode until closeFaceProcess resets it.
	 */
	public void setFaceProcessMode(int processModel, FaceTrackingCallback callback) {
		Log.i(LOG_TAG, "setFaceProcessMode processType = " + processModel);
		if (!RecorderConfig.verbose) {
			return;
		}
		// Turning processing off keeps the preview callback unless the callback mode was outline.
		// In beauty mode the callback then draws the raw frames, and drawFrame still stays silent
		// because mProcessModel is unchanged.
		if (processModel == TALMEREX_FACEPROCESS_MODEL_NONE) {
			mFaceProcessMode = processModel;
			if (mFaceProcessing) {
				// 通知人脸框被清理
				if (mFaceDetected && mFaceTrackingCallback != null) {
					mFaceTrackingCallback.onFaceDetected(null, mCameraFacing == FACING_FRONT);
				}
				if (mCallbackMode == sCallbackModeOutline) {
					mFaceProcessing = false;
					closeFaceProcess();
				}
				mFaceTrackingCallback = null;
			}
		} else {
			// 如果已经有人脸设置并且摄像头不为空，而且人脸设置模式为外轮廓模式
			if (mFaceTrackingCallback != null && mCamera != null && mCallbackMode == sCallbackModeOutline) {
				// Detaches the old outline listener's frame source before the new callback is
				// stored.
				mCamera.setPreviewCallback(null);
				mFaceTrackingCallback = null;
			}
			// 设置当前模式为需要模式
			mFaceProcessMode = processModel;
			if (mCallbackMode == sCallbackModeNone) {
				mCallbackMode = mFaceProcessMode;
			}
			// 赋值回调函数
			mFaceTrackingCallback = callback;
			// 如果尚未开启人脸检测
			if (mCamera != null && mPreviewing && !mFaceProcessStarted) {
				// The started flag is set even if enableFaceProcess bails out because the native
				// processor failed to load.
				enableFaceProcess();
				mFaceProcessStarted = true;
			} else {
				// Processing already runs: the preview callback cleared above is put back.
				resetFaceProcessCallBack();
			}
		}

	}

	/**
	 * 开始人脸检测
	 */
	private void enableFaceProcess() {
		if (mCamera == null) {
			return;
		}
		Log.i(LOG_TAG, "enableFaceProcess() in");

		String dataFile = null;

		// Only the outline model passes a tracking data file path; for beauty, dataFile stays null
		// when passed to init.
		if (mFaceProcessMode == TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE) {
			// 外轮廓检测
			mProcessModel = TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE;
			dataFile = mContext.getFilesDir().getAbsolutePath() + "/" + "track_data.dat";
		} else if (mFaceProcessMode == TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY) {
			// 美颜
			mProcessModel = TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY;
		}

		// A missing native library shows up as UnsatisfiedLinkError; both modes then reset to NONE
		// and processing stays off.
		if (mSpotlightProcessor == null) {
			try {
				mSpotlightProcessor = ArcSpotlightProcessor.getInstance(mContext);
			} catch (UnsatisfiedLinkError exception) {
				exception.printStackTrace();
			}

			if (mSpotlightProcessor == null) {
				mProcessModel = TALMEREX_FACEPROCESS_MODEL_NONE;
				mFaceProcessMode = TALMEREX_FACEPROCESS_MODEL_NONE;
				return;
			}
		}

		// Setup order: the callback exists before init, then the model, then the NV21 input size,
		// which must match the preview size chosen in setCameraPreviewSize.
		createSpotlightCallback();
		mSpotlightProcessor.init(dataFile, mFaceCount);
		mSpotlightProcessor.setProcessModel(mProcessModel);
		mSpotlightProcessor.setInputDataFormat(mVideoWidth, mVideoHeight, mInputDataFormat);

		if (mProcessModel == TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE) {
			mOutlinePointCount = mSpotlightProcessor.getOutlinePointCount();
			Log.d(LOG_TAG, "mPointContOneFace = " + mOutlinePointCount);
		} else if (mProcessModel == TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY) {
			mSpotlightProcessor.setFaceBrightLevel(mFaceBrightLevel);
			mSpotlightProcessor.setFaceSkinSoftenLevel(mFaceSkinSoftenLevel);
			// mYuvRenderer is created in setCameraTexture only when RecorderConfig.verbose is set.
			// This method is reached only through setFaceProcessMode, which returns early when
			// that flag is false.
			if (mYuvRenderer.isInitialized()) {
				initYuvBuffers();
			}
		}
		// Any earlier callback is cleared before the new one is installed, and mFaceProcessing is
		// set only after setup succeeds.
		mCamera.setPreviewCallback(null);
		setCameraPreviewCallBack();
		mFaceProcessing = true;
	}

	/**
	 * 关闭人脸检测，清空人脸检测回调
	 */
	private void closeFaceProcess() {
		Log.i(LOG_TAG, "closeFaceProcess() IN");
		// With the camera open, the preview callback is cleared and the preview window made
		// current so updateTexImage can latch a pending frame into the texture.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			if (mPreviewWindowSurface != null) {
				mPreviewWindowSurface.makeCurrent();
			}
			if (mSurfaceTexture != null) {
				mSurfaceTexture.updateTexImage();
			}
		}

		if (mSpotlightProcessor != null) {
			mSpotlightProcessor.uninit();
			mSpotlightProcessor = null;
		}

		mBlackYBytes = null;
		mDefaultUvBytes = null;
		mFaceProcessing = false;
		mFaceProcessStarted = false;
		mFaceDetected = false;
		mProcessModel = TALMEREX_FACEPROCESS_MODEL_NONE;
		mCallbackMode = sCallbackModeNone;
	}

	public void resetFaceProcessCallBack() {
		Log.i(LOG_TAG, "resetFaceProcessCallBack in");
		// Reinstalls the preview callback only while processing is both started and running;
		// otherwise it does nothing.
		if (mFaceProcessStarted && mFaceProcessing) {
			mCamera.setPreviewCallback(null);
			setCameraPreviewCallBack();
		}
	}

	private void setCameraPreviewCallBack() {
		Log.i(LOG_TAG, "setCameraPreviewCallBack in");
		mCamera.setPreviewCallback(new PreviewCallback() {
			public void onPreviewFrame(byte[] data, Camera camera) {
				Log.d(LOG_TAG, "onPreviewFrame datalenght = " + data.length);
				// Example: once 51 timestamps are held, a 2000 ms span between the first and last
				// gives 50 × 1000 / 2000 = 25 fps, and the list is cleared.
				mFrameTimestamps.add(Long.valueOf(System.currentTimeMillis()));
				if (mFrameTimestamps.size() > 50) {
					float fps = (mFrameTimestamps.size() - 1) * 1000.0f
							/ ((Long) mFrameTimestamps.get(mFrameTimestamps.size() - 1) - (Long) mFrameTimestamps
									.get(0));
					Log.d(LOG_TAG, "setPreviewCallback actual fps = " + fps);
					mFrameTimestamps.clear();
				}
				// Beauty output with processing turned off draws each raw NV21 frame directly;
				// otherwise frames go to the processor, whose result arrives through
				// mProcessCallback.
				if (mFaceProcessMode == TALMEREX_FACEPROCESS_MODEL_NONE && mCallbackMode == sCallbackModeBeauty) {
					drawYuvFrame(data);
				} else if (mSpotlightProcessor != null) {
					mSpotlightProcessor.process(data, data.length, mProcessCallback);
				}

			}
		});
	}

	public void setFaceBrightLevel(int brightLevel) {
		mFaceBrightLevel = brightLevel;
		if (mSpotlightProcessor != null) {
			mSpotlightProcessor.setFaceBrightLevel(mFaceBrightLevel);
		}
	}

	public int getFaceBrightLevel() {
		if (!RecorderConfig.verbose) {
			return 0;
		}
		return mFaceBrightLevel;
	}

	public void setFaceSkinSoftenLevel(int skinSoftenLevel) {
		mFaceSkinSoftenLevel = skinSoftenLevel;
		if (mSpotlightProcessor != null) {
			mSpotlightProcessor.setFaceSkinSoftenLevel(mFaceSkinSoftenLevel);
		}
	}

	public int getFaceSkinSoftenLevel() {
		if (!RecorderConfig.verbose) {
			return 0;
		}
		return mFaceSkinSoftenLevel;

	}

	public interface FaceTrackingCallback {

		void onFaceDetected(FaceInfo[] faceInfoArr, boolean front);
	}

	public class FaceInfo {

		public FaceInfo(Rect rect, PointF[] pts) {
			this.rect = rect;
			this.outlinePoints = pts;
		}

		Rect rect = null;
		PointF[] outlinePoints = null;
	}

	public int getDetectedFaceCount() {
		if (!RecorderConfig.verbose) {
			return 0;
		}
		return mDetectedFaceCount;
	}

	public int[] getFaceOrientationValues() {
		if (!RecorderConfig.verbose) {
			return null;
		}
		return mFaceOrientationValues;
	}

	public Codec mFaceBeautyListener = null;

	private void createSpotlightCallback() {
		// Built once and reused; it reads mProcessModel when each result arrives, so a later model
		// change takes effect without rebuilding it.
		if (mProcessCallback != null) {
			return;
		}
		mProcessCallback = new ArcSpotlightProcessor.ProcessCallback() {

			// The result is handled when the status is 0 or a result object is present. The outline
			// model reports faces back to the caller, and the beauty model draws the processed image.
			public void onCallback(int result, ArcSpotlightResult spotlightResult) {
				if (result == 0 || spotlightResult != null) {
					if (mProcessModel == TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE) {
						handleSpotlightResult(spotlightResult);
					} else if (mProcessModel == TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY) {
						drawYuvFrame(spotlightResult.resultImageBytes);
					}
				}
			}
		};
	}

	/**
	 * 相关人脸检测的处理
	 * 
	 * @param spotlightResult
	 *            人脸细节
	 */
	private void handleSpotlightResult(ArcSpotlightResult spotlightResult) {
		Log.d(LOG_TAG, "faceCount = " + spotlightResult.faceCount);
		// At most twelve orientation values are copied, so extra faces beyond the array do not
		// overflow it.
		mDetectedFaceCount = spotlightResult.faceCount;

		if (spotlightResult.faceOrientations != null) {
			System.arraycopy(spotlightResult.faceOrientations, 0, mFaceOrientationValues, 0,
					Math.min(spotlightResult.faceOrientations.length, mFaceOrientationValues.length));
			Log.d(LOG_TAG, "faceOrientations count = " + spotlightResult.faceOrientations.length
					+ ", faceOrientations[roll:" + spotlightResult.faceOrientations[0] + ", yaw:"
					+ spotlightResult.faceOrientations[1] + ", pitch:" + spotlightResult.faceOrientations[2] + "]");
		}
		if (spotlightResult.faceOutlinePoints != null) {
			Log.d(LOG_TAG, "faceOutlinePoints count = " + spotlightResult.faceOutlinePoints.length);
		}
		if (spotlightResult.faceRects != null) {
			Log.d(LOG_TAG, "faceRects count = " + spotlightResult.faceRects.length);

		}
		int rotation;
		// 如果有人脸被检测到
		if (spotlightResult.faceCount > 0) {
			Log.d(LOG_TAG, "get face info mCameraRotate = " + mCameraRotate + ", mCameraInfo.orientation = "
					+ mCameraInfo.orientation);
			// 计算显示旋转角度
			if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Rotation from sensor space to display space. Example: a front camera with
				// mCameraRotate 90 gives 270 and uses the 270 rotators; a front camera at 0 gives
				// 360, which falls to the unrotated branch.
				rotation = 360 - mCameraRotate;
			} else {
				rotation = mCameraRotate;
			}
			// 根据人脸信息生成人脸数组信息
			FaceInfo[] faceInfoArray = new FaceInfo[spotlightResult.faceCount];
			for (int faceIndex = 0; faceIndex < spotlightResult.faceCount; faceIndex++) {
				Rect faceRect;
				PointF[] outlinePoints = new PointF[mOutlinePointCount];
				// Rects and points are rotated within the mVideoWidth by mVideoHeight frame that
				// the processor was set up with.
				if (rotation == 270) {
					faceRect = CoordinateRotator.rotateRect270(spotlightResult.faceRects[faceIndex],
							mVideoWidth, mVideoHeight);
				} else if (rotation == 90) {
					faceRect = CoordinateRotator.rotateRect90(spotlightResult.faceRects[faceIndex],
							mVideoWidth, mVideoHeight);
				} else if (rotation == 180) {
					faceRect = CoordinateRotator.rotateRect180(spotlightResult.faceRects[faceIndex],
							mVideoWidth, mVideoHeight);
				} else {
					faceRect = spotlightResult.faceRects[faceIndex];
				}
				for (int pointNum = 0; pointNum < mOutlinePointCount; pointNum++) {
					// Points for all faces sit in one flat array. Example: with 3 points per face,
					// face 1 point 0 is at index 3.
					Point point = spotlightResult.faceOutlinePoints[faceIndex * mOutlinePointCount + pointNum];
					PointF p = new PointF();
					p.x = point.x;
					p.y = point.y;
					if (rotation == 270) {
						outlinePoints[pointNum] = CoordinateRotator.rotatePoint270(p, mVideoWidth, mVideoHeight);
					} else if (rotation == 90) {
						outlinePoints[pointNum] = CoordinateRotator.rotatePoint90(p, mVideoWidth, mVideoHeight);
					} else if (rotation == 180) {
						outlinePoints[pointNum] = CoordinateRotator.rotatePoint180(p, mVideoWidth, mVideoHeight);
					} else {
						outlinePoints[pointNum] = p;
					}

				}
				FaceInfo faceInfo = new FaceInfo(faceRect, outlinePoints);
				faceInfoArray[faceIndex] = faceInfo;
			}
			if (mFaceTrackingCallback != null) {
				mFaceTrackingCallback.onFaceDetected(faceInfoArray,
						mCameraFacing == FACING_FRONT);
				mFaceDetected = true;
			}

		} else {
			// A null face list is sent only on the change from detected to none, so the listener
			// is not flooded with repeated clears.
			if (mFaceTrackingCallback != null && mFaceDetected) {
				mFaceTrackingCallback.onFaceDetected(null,
						mCameraFacing == FACING_FRONT);
				mFaceDetected = false;
			}
		}

	}

	/**人脸效果渲染*/
	private void drawYuvFrame(byte[] resultImageBytes) {

		if (resultImageBytes == null) {
			return;
		}
		Log.d(LOG_TAG, "resultImageBytes size = " + resultImageBytes.length);
		// Only whole NV21 frames of the current video size are drawn. Example: 640x480 needs 640 ×
		// 480 × 3 / 2 = 460800 bytes; any other length is skipped.
		if (resultImageBytes.length != (mVideoHeight * mVideoWidth * 3 / 2)) {
			return;
		}
		// 通过纹理绘制视频画面
		try {

			// fillYuvBuffers needs initYuvBuffers to have run; if it throws, the catch returns and
			// the finally still releases the lock.
			sLock.lock();
			fillYuvBuffers(resultImageBytes);
			if (mYBuffer != null) {
				// 绘制视频画面
				mYBuffer.position(0);
				mUvBuffer.position(0);
				// 判断摄像头前后
				if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					mRotationOffset = mCameraRotate;
					// 生成左右翻转的图片
					mRotationAngle = 180f;
				} else {
					mRotationOffset = -mCameraRotate;
					mRotationAngle = 0f;
				}
				if (!mPreviewWindowSurface.isCurrent()) {
					mPreviewWindowSurface.makeCurrent();
				}
				mSurfaceTexture.updateTexImage();

				mSurfaceTexture.getTransformMatrix(mTransformMatrix);
				// 设置预览视口
				GLES20.glViewport(0, 0, mSurfaceView.getWidth(),
						mSurfaceView.getHeight());
				// The surface texture is still updated above so the camera stream keeps flowing,
				// but the picture drawn comes from the processed YUV buffers.
				mYuvRenderer.updateYuv(mYBuffer, mUvBuffer, mVideoWidth, mVideoHeight);

				GLES20.glClearColor(0f, 0f, 0f, 1f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

				// The angle and offset set above decide how the YUV renderer mirrors and rotates
				// the frame for the front or back camera.
				mYuvRenderer.draw(mRotationAngle, mRotationOffset);
				if (null != mWaterMarkDrawer) {
					mWaterMarkDrawer.draw(mRotationAngle, 0);
				}
				mPreviewWindowSurface.swapBuffers();

				if (VideoEncoder.getState() == VideoEncoder.STATE_RECORDING || VideoEncoder.getState() == VideoEncoder.STATE_RESUMED) {
					try {
						// 设置上下文
						mEncoderWindowSurface.makeCurrent();
						if (!mLandscape) {
							GLES20.glViewport(0, 0, mVideoHeight, mVideoWidth);
						} else {
							GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
						}
						// 设置视频显示参数
						if (!mHorizontalFlipDisabled
								&& mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							// For a front camera the encoder pass uses angle 0 instead of the
							// preview's 180; the value is reassigned at the start of every frame.
							mRotationAngle = 0f;
						}

						GLES20.glClearColor(0f, 0f, 0f, 1f);
						GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
						mYuvRenderer.draw(mRotationAngle, mRotationOffset);
						// The watermark angle is fixed by camera facing here and does not follow
						// the mRotationAngle change made just above.
						if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							if (null != mWaterMarkDrawer) {
								mWaterMarkDrawer.draw(180f, 0);
							}

						} else {
							if (null != mWaterMarkDrawer) {
								mWaterMarkDrawer.draw(0f, 0);
							}

						}

						if (!mEncoderStarted) {
							mMediaEncoder.startEncoding();
							mEncoderStarted = true;
						}
						final long timestamp = mSurfaceTexture.getTimestamp();
						mEncoderWindowSurface.setPresentationTime(timestamp);
						mEncoderWindowSurface.swapBuffers();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		} catch (Exception e) {
			return;
		} finally {
			sLock.unlock();
		}
	}

	/**初始化人脸效果时用的YUV的暂存空间*/
	private void initYuvBuffers() {
		// Example: 640x480 gives 307200 Y bytes and 76800 per chroma quarter, so the interleaved
		// UV buffer holds 153600. Zero width or height leaves the buffers unset.
		if (0 == mVideoWidth || 0 == mVideoHeight) {
			return;
		}
		final int yarraySize = mVideoWidth * mVideoHeight;
		final int uvarraySize = yarraySize / 4;
		Log.d(LOG_TAG, "initYUVBuffer() yarraySize = " + yarraySize + ", uvarraySize = " + uvarraySize);
		synchronized (this) {
			mYBuffer = ByteBuffer.allocate(yarraySize);
			mUvBuffer = ByteBuffer.allocate(2 * uvarraySize);
			if (mBlackYBytes == null) {
				mBlackYBytes = new byte[yarraySize];
				for (int zeroIndex = 0; zeroIndex < mBlackYBytes.length; zeroIndex++) {
					mBlackYBytes[zeroIndex] = 0;
				}
			}
			if (mDefaultUvBytes == null) {
				mDefaultUvBytes = new byte[2 * uvarraySize];
				for (int defaultIndex = 0; defaultIndex < mDefaultUvBytes.length; defaultIndex++) {
					mDefaultUvBytes[defaultIndex] = (byte) 0x80;
				}
			}
		}
	}

	private void fillYuvBuffers(byte[] resultData) {
		mYBuffer.clear();
		mUvBuffer.clear();
		Log.d(LOG_TAG, "getYUV_NV21_Data in datalen = " + resultData.length);
		// Splits one NV21 frame: the first width × height bytes are Y, and the next half of that
		// is the interleaved VU plane.
		final int yarraySize = mVideoWidth * mVideoHeight;
		final int uvarraySize = yarraySize / 4;

		// Black-frame mode fills both planes from the prepared black arrays instead of the frame,
		// creating them here if closeFaceProcess had cleared them.
		if (mBlackFrameEnabled) {
			if (mDefaultUvBytes == null) {
				mDefaultUvBytes = new byte[2 * uvarraySize];
				for (int defaultIndex = 0; defaultIndex < mDefaultUvBytes.length; defaultIndex++) {
					mDefaultUvBytes[defaultIndex] = (byte) 0x80;
				}
			}
			if (mBlackYBytes == null) {
				mBlackYBytes = new byte[yarraySize];
				for (int zeroIndex = 0; zeroIndex < mBlackYBytes.length; zeroIndex++) {
					mBlackYBytes[zeroIndex] = 0;
				}
			}
			mYBuffer.put(mBlackYBytes, 0, yarraySize);
			mUvBuffer.put(mDefaultUvBytes, 0, 2 * uvarraySize);
		} else {
			mYBuffer.put(resultData, 0, yarraySize);
			mUvBuffer.put(resultData, yarraySize, 2 * uvarraySize);
		}
	}

	private boolean isLandscape() {
		// Without a context, and for an undefined orientation, this reports portrait, which
		// selects swapped width and height for viewports and the encoder.
		if (mContext == null) {
			return false;
		}

		int orientation = mContext.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		} else {
			return false;
		}
	}

	public ArcCamera(Context context) {
		mContext = context;
	}

	public int setVideoFrame(byte[] videoData, long pts, long videoLength) {
		return 0;
	}

	public EncodedSample getVideoFrame() {
		return null;
	}

	private static Bitmap sWaterMarkBitmap = null;

	/**
	 * Static, so it is shared across instances; it is only read when setCameraTexture next creates
	 * a watermark drawer.
	 */
	public void setWaterMark(Bitmap watermarkBitmap) {
		sWaterMarkBitmap = watermarkBitmap;
	}

	/**
	 * @param vertices
	 *            水印顶点坐标
	 */
	public void setWaterMarkVertices(float[] vertices) {
		// Applied at once if a drawer is ready; otherwise setCameraTexture applies the stored
		// vertices when it creates the drawer.
		mWaterMarkVertices = vertices;
		if (null != mWaterMarkDrawer && mWaterMarkDrawer.isInitialized()) {
			mWaterMarkDrawer.setVertices(mWaterMarkVertices);
		}
	}
	/**
	 * 水印顶点坐标
	 */
	public static float[] mWaterMarkVertices = { -1, 0.0f, 0, 0.0f, -1, 1, 0.0f,
			1 };
	private WaterMarkDrawer mWaterMarkDrawer = null;
}

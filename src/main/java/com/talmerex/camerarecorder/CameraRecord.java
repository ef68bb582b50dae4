/*
 * Top-level recording API that pairs a CameraManager for capture and preview with a RecordJNI
 * native recorder, plus an optional CameraSurfaceView supplied by the caller. The constructor runs
 * a build-date licence check and throws before creating anything if it fails. Lifecycle calls
 * touch both helpers in a fixed order. startRecord starts the native side first and starts the
 * camera only on success. stopRecord stops native before the camera. pauseRecord and resumeRecord
 * go view, then camera, then native. Methods that need the surface view do nothing until
 * setCameraSurfaceView provides one.
 */
package com.talmerex.camerarecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraRecord {
	private static final String TAG = "CameraRecord";
	/**
	 * Kept only for initRecorder, which reads the app's files directory from it.
	 */
	private Context context = null;
	/**
	 * Assigned once in the constructor and never reassigned, like mediaRecorder, so in any
	 * constructed object the null branches guarding these two fields are never taken.
	 */
	private CameraManager cameraManager = null;
	private RecordJNI mediaRecorder = null;
	/**
	 * Null until setCameraSurfaceView is called; methods that need it fall to their no-op or false
	 * path while it is null.
	 */
	private CameraSurfaceView surfaceView = null;
	/**
	 * Returns true at once when RecorderConfig.enabled is false. Otherwise it builds a date from
	 * RecorderConfig.buildDate and returns true only while the current time is before that date.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean checkLicense(){
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		boolean validate = false;
		
		if(RecorderConfig.enabled == false)
		{
			return true;
		}		
		try {
			// Splits the integer build date three ways: divide by 10000 for the year, divide by
			// 100 and keep the last two digits for the month, and take the last two digits for the
			// day. Month and day are not zero-padded.
			String strDate = String.valueOf(RecorderConfig.buildDate/10000)+ "-" + (RecorderConfig.buildDate/100)%100 + "-" +RecorderConfig.buildDate%100;
			Date date = dateformat.parse(strDate);
			Date nowDate = new Date(System.currentTimeMillis());
			
			// The parsed date is midnight at the start of that day in the default time zone, so
			// validity ends as that day begins.
			validate = nowDate.before(date);
			
			if(validate)
				Log.d(TAG, "have authority");
			else
				Log.d(TAG, "did not  have authority");
		} catch (ParseException e) {
			// On a parse failure validate stays false, so the constructor refuses to build the
			// object.
			e.printStackTrace();
		}

		return validate;
	}
	
	/**
	 * Throws SecurityException before any field is assigned. On success it creates its own
	 * CameraManager with new rather than getInstance, so it never shares the cached manager.
	 */
	public CameraRecord(Context context)
	{
		if(!checkLicense())
		{
			throw new SecurityException("TalmeRex: your license has already expired! please contact us for renewing!");
		}
		
		cameraManager = new CameraManager(context);
		mediaRecorder = new RecordJNI();
		
		this.context = context;
	}
	public CameraManager getCameraManager() {
		return cameraManager;
	}
	public RecordJNI getMediaRecorder()
	{
		return mediaRecorder;
	}
	
	public int openCamera(CameraConfig config)
	{
		if(cameraManager != null)
		{
			return cameraManager.openCamera(config);
		}
		return -1;
	}
	
	public boolean releaseRecord()
	{
		if(cameraManager != null)
		{
			return cameraManager.releaseRecord();
		}
		return false;
	}
	
	/**
	 * Needs a surface view; without one it returns false and changes nothing. The view's facing is
	 * updated before the camera switches, and the result comes only from the camera switch.
	 */
	public boolean switchCameraFacing(int facingType)
	{
		if(cameraManager != null && surfaceView != null)
		{
			surfaceView.setCameraFacingType(facingType);
			return cameraManager.switchCameraFacing(facingType);
		}
		return false;
	}
	
	public boolean setTorchState(boolean isOn)
	{
		if(cameraManager != null)
		{
			return cameraManager.setTorchState(isOn);
		}
		return false;
	}
	public void openPreview(int cameraDisplayMode, SurfaceView surfaceView)
	{
		if(cameraManager != null)
		{
			cameraManager.openPreview(cameraDisplayMode, surfaceView);
		}
	}
	
	public void closePreview()
	{
		if(cameraManager != null)
		{
			cameraManager.closePreview();
		}
	}
	
	public void lockOrientation()
	{
		if(cameraManager != null)
		{
			cameraManager.lockOrientation();
		}
	}
	
	public void unlockOrientation()
	{
		if(cameraManager != null)
		{
			cameraManager.unlockOrientation();
		}
	}
	
	private void applyDisplayOrientation(int rotation)
	{
		if(cameraManager != null)
		{
			cameraManager.setCameraDisplayOrientation(rotation);
		}
	}
	
	public void updateCameraOrientation(int orientation)
	{
		if(cameraManager != null)
		{
			cameraManager.updateCameraOrientation(orientation);
		}
	}
	
	public void setCameraDisplayMode(int cameraDisplayMode)
	{
		if(surfaceView != null)
		{
			surfaceView.setCameraDisplayMode(cameraDisplayMode);
		}
	}
	
	private int getCameraDisplayMode()
	{
		if(surfaceView != null)
		{
			return surfaceView.getCameraDisplayMode();
		}
		// Returns FILL_IN as the display mode when no surface view is set.
		return CameraTypes.FILL_IN;
	}
	
	public void setCameraSurfaceViewSize(int width, int height)
	{
		if(surfaceView != null)
		{
			surfaceView.setSurfaceViewSize(width, height);
		}
	}
	
	/**
	 * Works without a surface view. The view is updated when present, but the returned result
	 * comes only from the camera manager.
	 */
	public boolean enableAutoFoucs(boolean flag)
	{
		if(cameraManager != null)
		{
			if(surfaceView != null)
			{
				surfaceView.setAutoFoucs(flag);
			}
			return cameraManager.setAutoFoucs(flag);
		}
		return false;
	}
	
	private boolean applyZoom(boolean isZoom)
	{
		if(cameraManager != null)
		{
			return cameraManager.setZoom(isZoom);
		}
		return false;
	}
	
	public void enableZoom(boolean flag)
	{
		if(cameraManager != null)
		{
			cameraManager.setEnableZoom(flag);
		}
	}

	public CameraSurfaceView getCameraSurfaceView() {
		return surfaceView;
	}
	public void setCameraSurfaceView(CameraSurfaceView cameraSurfaceView) {
		surfaceView = cameraSurfaceView;
	}
	/**
	 * Unlike enableAutoFoucs, this does nothing at all when no surface view is set, so the camera
	 * facing is not changed either.
	 */
	public void SetCameraFacingType(int facingType) {
		if(cameraManager != null && surfaceView != null)
		{
			surfaceView.setCameraFacingType(facingType);
			cameraManager.setCameraFacingType(facingType);
		}
	}
	
	public List getSupportVideoSizes()
	{
		if(cameraManager != null)
		{
			return cameraManager.getSupportVideoSizes();
		}
		return null;
	}
	
	public List getSupportPreviewSize()
	{
		if(cameraManager != null)
		{
			return cameraManager.getSupportPreviewSize();
		}
		return null;
	}
	
	public int[] getSupportPreviewFps()
	{
		if(cameraManager != null)
		{
			return cameraManager.getSupportPreviewFps();
		}
		return null;
	}

	public boolean isEncoderEnable()
	{
		if(cameraManager != null)
		{
			return cameraManager.isEncoderEnable();
		}
		return false;
	}

	public void initEncoder()
	{
		if(cameraManager != null)
		{
			cameraManager.initEncoder();
		}
	}
	
	public void uninitEncoder()
	{
		if(cameraManager != null)
		{
			cameraManager.uninitEncoder();
		}
	}
	
	/**
	 * Returns the native status code; the -1 starting value only survives if there is no recorder.
	 */
	public int setClipInfo(int duration, int audioBitRate, int videoBitRate, int nProfile,
			int nLevel, int fileType, boolean bHasAudio, boolean bFragment) {
		int ret = -1;
		if(mediaRecorder != null)
		{
			ret = mediaRecorder.jniSetClipInfo(duration, audioBitRate, videoBitRate, nProfile, nLevel, fileType, bHasAudio, bFragment);
		}
		return ret;
	}
	
	public int setAudioInfo(int samplesPerSecond, int channels, int codecType, int audioGop, int audioPreloadTime, int audioIDRInterval, int noFrameDataTimeoutInHundredMS)
	{
		int ret = -1;
		if(mediaRecorder != null)
		{
			ret = mediaRecorder.jniSetAudioInfo(samplesPerSecond, channels, codecType, audioGop, audioPreloadTime, audioIDRInterval, noFrameDataTimeoutInHundredMS);
		}
		
		return ret;
	}
	
	public int setVideoInfo(int width, int height, int frames, int codecType, int videoSyncType, int videoIFrames, int videoPreloadTime)
	{
		int ret = -1;
		if(mediaRecorder != null)
		{
			ret = mediaRecorder.jniSetVideoInfo(width, height, frames, codecType, videoSyncType, videoIFrames, videoPreloadTime);
		}
		return ret;
	}
	
	/**
	 * First passes the camera's ArcMediaCodec to the native recorder. It then initialises with the
	 * output file path and a plugin ini path inside the app's files directory.
	 */
	public int initRecorder(String filePath)
	{
		int ret = -1;
		if(mediaRecorder != null && cameraManager != null)
		{
			mediaRecorder.jniSetMediaCodec(cameraManager.getArcMediaCodec());

			String path = context.getFilesDir().getAbsolutePath();
			if(!path.endsWith("/"))
				path += "/ArcPlugin.ini";
			ret = mediaRecorder.jniInitRecorder(filePath, path);
		}
		return ret;
	}
	
	public int initPlayer(String filePath)
	{
		int ret = -1;
		if(mediaRecorder != null)
		{
			ret = mediaRecorder.jniInitPlayer(filePath);
		}
		return ret;
	}
	
	/**
	 * ret starts at 0, so the method also reports 0 when nothing runs. A nonzero native result is
	 * returned as is, and the camera is not started.
	 */
	public int startRecord()
	{
		int ret = 0;
		if(mediaRecorder != null && cameraManager != null)
		{
			ret = mediaRecorder.jniRecord();
			if(ret == 0)
			{
				cameraManager.startRecord();
			}
		}
		return ret;
	}
	
	/**
	 * Stops the native recorder before the camera, so the recorder is no longer running when
	 * capture stops.
	 */
	public void stopRecord()
	{
		if(mediaRecorder != null && cameraManager != null)
		{
			mediaRecorder.jniStopRecorder();
			cameraManager.stopRecord();
		}
	}
	
	/**
	 * Requires a surface view. It tears down the view's surface through surfaceDestroyed with its
	 * own holder, pauses the camera, then pauses the native recorder.
	 */
	public void pauseRecord()
	{
		if(cameraManager != null && mediaRecorder != null && surfaceView != null)
		{
			surfaceView.surfaceDestroyed(surfaceView.getSurfaceHolder());
			cameraManager.pauseRecord();

			mediaRecorder.jniPause();
		}
	}
	
	/**
	 * Mirrors pauseRecord: it recreates the surface through surfaceCreated, resumes the camera,
	 * then resumes the native recorder.
	 */
	public void resumeRecord()
	{
		if(cameraManager != null && mediaRecorder != null && surfaceView != null)
		{
			surfaceView.surfaceCreated(surfaceView.getSurfaceHolder());
			cameraManager.resumeRecord();

			mediaRecorder.jniResume();
		}
	}
	
	/**
	 * initPlayer must have been called beforehand.
	 */
	public void startPlay()
	{
		if(mediaRecorder != null)
		{
			mediaRecorder.jniPlay();
		}
	}
	
	public void stopPlay()
	{
		if(mediaRecorder != null)
		{
			mediaRecorder.jniStopPlayer();
		}
	}
	
	public int resetContent()
	{
		if(mediaRecorder != null)
		{
			return mediaRecorder.jniResetContent();
		}
		return -1;
	}
	
	/**
	 * Has no null check; it relies on mediaRecorder being set by the constructor.
	 */
	public void setNotifyListener(NotifyListener notifyListener)
	{
		mediaRecorder.setNotifyListener(notifyListener);
	}
	
	public void enableBlackFrame(boolean flag)
	{
		if(cameraManager != null)
		{
			cameraManager.enableBlackFrame(flag);
		}
	}
	
	public int enableAudioMute(boolean isMute)
	{
		if(mediaRecorder != null)
		{
			return mediaRecorder.jniSetAudioState(isMute);
		}
		return -1;
	}
	
	public int enableAutoConnect()
	{
		if(mediaRecorder != null)
		{
			return mediaRecorder.jniEnableAutoConnect();
		}
		return -1;
	}
	
	public int forceReconnect()
	{
		if(mediaRecorder != null)
		{
			return mediaRecorder.jniForceReconnect();
		}
		return -1;
	}
	public void setFaceProcessMode(int mode, ArcCamera.FaceTrackingCallback faceTrackingCallback) {
		if(cameraManager != null)
		{
			cameraManager.setFaceProcessMode(mode, faceTrackingCallback);
		}
	}
	public int getFaceBrightLevel() 
	{
		if(cameraManager != null)
		{
			return cameraManager.getFaceBrightLevel();
		}
		return 0;
	}
	public void setFaceBrightLevel(int progress) {
		if(cameraManager != null)
		{
			cameraManager.setFaceBrightLevel(progress);
		}
	}
	public int getFaceSkinSoftenLevel() 
	{
		if(cameraManager != null)
		{
			return cameraManager.getFaceSkinSoftenLevel();
		}
		return 0;
	}
	public void setFaceSkinSoftenLevel(int progress) {
		if(cameraManager != null)
		{
			cameraManager.setFaceSkinSoftenLevel(progress);
		}
	}
	public int getDetectedFaceCount()
	{
		if(cameraManager != null)
		{
			return cameraManager.getDetectedFaceCount();
		}
		return 0;
	}
	public int[] getFaceOrientationValues() {
		if(cameraManager != null)
		{
			return cameraManager.getFaceOrientationValues();
		}
		return null;
	}
	public boolean supportFaceProcess() {
		if(cameraManager != null)
		{
			return cameraManager.supportFaceProcess();
		}
		return false;
	}
	public boolean isCameraSurfaceCreated() {
		if(surfaceView != null)
		{
			return surfaceView.isCameraSurfaceCreated();
		}
		return false;
	}
	/**
	 * Requires both helpers, but only the surface view receives the watermark; without a view the
	 * call does nothing.
	 */
	public void setWaterMark(Bitmap waterMark, Rect position) {
		if(cameraManager != null && surfaceView != null)
		{
			surfaceView.setWaterMark(waterMark, position);
		}
	}
	/**
	 * Same routing as the Rect overload, with position given as an int.
	 */
	public void setWaterMark(Bitmap waterMark, int position) {
		if(cameraManager != null && surfaceView != null)
		{
			surfaceView.setWaterMark(waterMark, position);
		}
	}
	public void setFaceBeautyListener(Codec faceBeautyListener) {
		if(cameraManager != null)
		{
			cameraManager.setFaceBeautyListener(faceBeautyListener);
		}
	}
}

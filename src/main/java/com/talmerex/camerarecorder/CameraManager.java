/*
 * Thin facade over one ArcCamera. Each public method checks the camera field and forwards to the
 * matching ArcCamera method. When the field is null it returns a fixed fallback: -1, false, 0 or
 * null. The field is set once in the constructor and never reassigned here, so after construction
 * every call reaches ArcCamera. Instances come from the public constructor or from getInstance,
 * which caches the first one it builds; the two paths do not share a camera. Recording calls here
 * drive only the camera side.
 */
package com.talmerex.camerarecorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.talmerex.camerarecorder.encoder.ArcMediaCodec;

import java.util.List;

/**
 * 摄像头管理，上层类
 *
 */
public class CameraManager {
	private static final int DEFAULT_WIDTH = 640;
	private static final int DEFAULT_HEIGHT = 480;
	private static final int DEFAULT_FRAME_RATE = 30;
	private static final int DEFAULT_BIT_RATE = 500000;
	/**
	 * Owned by this manager and created from the constructor's context; every delegated call
	 * targets it.
	 */
	private ArcCamera camera = null;
	/**
	 * Set only by the first getInstance call; managers built with new are never stored here.
	 */
	private static CameraManager instance = null;

	public CameraManager(Context context)
	{
		camera = new ArcCamera(context);
	}
	/**
	 * The context is used only when no instance is cached yet; later calls ignore their argument
	 * even if it is a different context.
	 */
	public static CameraManager getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new CameraManager(context);
		}
		return instance;
	}
	public void setCameraFacingType(int facingType) {
		if(camera != null)
		{
			camera.SetCameraFacingType(facingType);
		}
	}
	public void setCameraConfig(CameraConfig config)
	{
		if(camera != null)
		{
			camera.setCameraConfig(config);
		}
	}
	/**
	 * Returns -1 without touching the camera when config is null. Otherwise it unpacks the config
	 * in the order width, height, frame rate, bit rate. For example, a 640x480 config at 30 fps
	 * and 500000 bps becomes openCamera(640, 480, 30, 500000).
	 */
	public int openCamera(CameraConfig config) {

		if(camera == null || config == null)
		{
			return -1;
		}

		return camera.openCamera(config.getVideoWidth(), config.getVideoHeight(), config.getVideoFrameRate(), config.getVideoBitRate());

			
	}
	public boolean releaseRecord() {
		if(camera != null)
		{
			return camera.releaseRecord();
		}
		return false;
	}
	public void cameraSurfaceDestroyed() {
		if(camera != null)
		{
			camera.cameraSurfaceDestroyed();
		}
	}
	public boolean releaseCamera() {
		if(camera != null)
		{
			return camera.releaseCamera();
		}
		return false;
	}
	public boolean switchCameraFacing(int facingType) {
		if(camera != null)
		{
			return camera.switchCameraFacing(facingType);
		}
		return false;
	}
	public boolean setTorchState(boolean isOn) {
		if(camera != null)
		{
			return camera.setTorchState(isOn);
		}
		return false;
	}
	public void openPreview(int displayMode, SurfaceView surfaceView) {
		if(camera != null)
		{
			camera.openPreview(displayMode, surfaceView);
		}
	}
	
	public void closePreview()
	{
		if(camera != null)
		{
			camera.closePreview();
		}
	}
	public void lockOrientation() {
		if(camera != null)
		{
			camera.lockOrientation();
		}
	}
	public void unlockOrientation() {
		if(camera != null)
		{
			camera.unlockOrientation();
		}
	}
	/**
	 * Hands out the underlying android.hardware.Camera, so callers can change its parameters
	 * directly, outside this facade.
	 */
	public Camera getCamera()
	{
		if(camera != null)
		{
			return camera.getCamera();
		}
		return null;
	}
	/**
	 * Raw List whose element type is whatever ArcCamera returns; null here means there is no
	 * wrapper, not an empty list.
	 */
	public List getSupportVideoSizes() {
		if(camera != null)
		{
			return camera.getSupportVideoSizes();
		}
		return null;
	}
	public List getSupportPreviewSize() {
		if(camera != null)
		{
			return camera.getSupportPreviewSize();
		}
		return null;
	}
	public int[] getSupportPreviewFps() {
		if(camera != null)
		{
			return camera.getSupportPreviewFps();
		}
		return null;
	}
	
	public boolean isEncoderEnable()
	{
		if(camera != null)
		{
			return camera.isEncoderEnable();
		}
		return false;
	}
	public void setCameraDisplayOrientation(int orientation)
	{
		if(camera != null)
		{
			camera.setCameraDisplayOrientation(orientation);
		}
	}
	public void updateCameraOrientation(int orientation) {
		if(camera != null)
		{
			camera.updateCameraOrientation(orientation);
		}
	}
	public boolean setAutoFoucs(boolean flag) {
		if(camera != null)
		{
			return camera.setAutoFoucs(flag);
		}
		return false;
	}
	/**
	 * Both lists pass through unchanged, metering areas first and focus areas second.
	 */
	public void setFoucsRect(java.util.List<Camera.Area> meteringAreas, java.util.List<Camera.Area> listFocusAreas) {
		if(camera != null)
		{
			camera.setFoucsRect(meteringAreas, listFocusAreas);
		}
	}
	public boolean setZoom(boolean isZoom) {
		if(camera != null)
		{
			return camera.setZoom(isZoom);
		}
		return false;
	}
	public boolean isEnableZoom() {
		if(camera != null)
		{
			return camera.isEnableZoom();
		}
		return false;
	}
	public void setEnableZoom(boolean flag)
	{
		if(camera != null)
		{
			camera.setEnableZoom(flag);
		}
	}
	public void initEncoder()
	{
		if(camera != null)
		{
			camera.initEncoder();
		}
	}
	
	public void uninitEncoder()
	{
		if(camera != null)
		{
			camera.uninitEncoder();
		}
	}
	
	public void startRecord()
	{
		if(camera != null)
		{
			camera.startRecord();
		}
	}
	
	public void stopRecord()
	{
		if(camera != null)
		{
			camera.stopRecord();
		}
	}
	
	public void resumeRecord()
	{
		if(camera != null)
		{
			camera.resumeRecord();
		}
	}
	
	public void pauseRecord()
	{
		if(camera != null)
		{
			camera.pauseRecord();
		}
	}
	public void enableBlackFrame(boolean flag) {
		if(camera != null)
		{
			camera.enableBlackFrame(flag);
		}
		
	}
	/**
	 * The callback goes straight to ArcCamera together with the mode; this class keeps no
	 * reference to it.
	 */
	public void setFaceProcessMode(int mode, ArcCamera.FaceTrackingCallback faceTrackingCallback) {
		if(camera != null)
		{
			camera.setFaceProcessMode(mode, faceTrackingCallback);
		}
		
	}
	/**
	 * Falls back to 0, so a result of 0 cannot tell a real zero level apart from a missing camera.
	 */
	public int getFaceBrightLevel() {
		if(camera != null)
		{
			return camera.getFaceBrightLevel();
		}
		return 0;
	}
	public int getFaceSkinSoftenLevel() {
		if(camera != null)
		{
			return camera.getFaceSkinSoftenLevel();
		}
		return 0;
	}
	public void setFaceBrightLevel(int progress) {
		if(camera != null)
		{
			camera.setFaceBrightLevel(progress);
		}
	}
	public void setFaceSkinSoftenLevel(int progress) {
		if(camera != null)
		{
			camera.setFaceSkinSoftenLevel(progress);
		}
	}
	public int getDetectedFaceCount() {
		if(camera != null)
		{
			return camera.getDetectedFaceCount();
		}
		return 0;
	}
	public int[] getFaceOrientationValues()
	{
		if(camera != null)
		{
			return camera.getFaceOrientationValues();
		}
		return null;
	}
	public boolean supportFaceProcess() {
		if(camera != null)
		{
			return camera.supportFaceProcess();
		}
		return false;
	}
	public void resetFaceProcessCallBack() {
		if(camera != null)
		{
			camera.resetFaceProcessCallBack();
		}
	}
	/**
	 * CameraRecord.initRecorder gives this codec to the native recorder, so it must be available
	 * before recording is initialised.
	 */
	public ArcMediaCodec getArcMediaCodec() {
		if(camera != null)
		{
			return camera.getArcMediaCodec();
		}
		return null;
	}
	
	public void setWaterMark(Bitmap waterMark) {
		if(camera != null)
		{
			camera.setWaterMark(waterMark);
		}
	}
	public void setWaterMarkVertices(float[] vertices)
	{
		if(camera != null)
		{
			camera.setWaterMarkVertices(vertices);
		}
	}
	public void setFaceBeautyListener(Codec faceBeautyListener) {
		if(camera != null)
		{
			camera.setFaceBeautyListener(faceBeautyListener);
		}
		
	}
}

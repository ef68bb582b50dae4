package com.talmerex.camerarecorder;

/**
 * 摄像头参数配置，分辨率、帧率、比特率等
 *
 */
public class CameraConfig{
	/**
	 * Holds the values passed to openCamera, in the same order as the constructor: frame rate, bit
	 * rate, width, height. No range checks are made here.
	 */
	private int videoFrameRate;
	private int videoBitRate;
	private int videoWidth;
	private int videoHeight;
	
	/**
	 * Argument order is frame rate, bit rate, width, height. It differs from the field order, so
	 * callers must not swap the two rates.
	 */
	public CameraConfig(int frameRate, int bitRate, int videoWidth, int videoHeight)
	{
		this.videoFrameRate = frameRate;
		this.videoBitRate = bitRate;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	/**
	 * @return the videoFrameRate
	 */
	public int getVideoFrameRate() {
		return videoFrameRate;
	}

	/**
	 * @param videoFrameRate the videoFrameRate to set
	 */
	public void setVideoFrameRate(int videoFrameRate) {
		this.videoFrameRate = videoFrameRate;
	}

	/**
	 * @return the videoWidth
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * @param videoWidth the videoWidth to set
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	/**
	 * @return the videoHeight
	 */
	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * @param videoHeight the videoHeight to set
	 */
	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	/**
	 * @return the videoBitRate
	 */
	public int getVideoBitRate() {
		return videoBitRate;
	}

	/**
	 * @param videoBitRate the videoBitRate to set
	 */
	public void setVideoBitRate(int videoBitRate) {
		this.videoBitRate = videoBitRate;
	}

}

package com.talmerex.camerarecorder.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * H.264 encoder fed through an input surface, made with ArcMediaCodec's own calls. The recording
 * state is kept for the whole process: ArcCamera reads it to decide whether a frame goes to the
 * encoder.
 */
public class VideoEncoder {
	private static final String TAG = "VideoEncoder";
	private static final String MIME_TYPE = "video/avc";
	private static final int IFRAME_INTERVAL = 1;

	public static final int STATE_IDLE = 4096;
	public static final int STATE_RECORDING = 4097;
	public static final int STATE_PAUSED = 4098;
	public static final int STATE_RESUMED = 4099;
	public static final int STATE_STOPPED = 4100;

	/**
	 * Static, so the last setState from any instance wins, and release() on any instance puts it
	 * back to STATE_IDLE.
	 */
	private static int sState = STATE_IDLE;

	private final int mWidth;
	private final int mHeight;
	private final int mBitRate;
	private final int mFrameRate;
	private ArcMediaCodec mMediaCodec = null;
	private Surface mInputSurface = null;
	private boolean mCodecStarted = false;

	/**
	 * Only stores the values; the codec and surface are made in prepare().
	 */
	public VideoEncoder(int width, int height, int bitRate, int frameRate) throws IOException {
		mWidth = width;
		mHeight = height;
		mBitRate = bitRate;
		mFrameRate = frameRate;
	}

	public static int getState() {
		return sState;
	}

	/**
	 * Makes and configures the encoder and its input surface; the codec starts with the first
	 * frame (startEncoding).
	 */
	public void prepare() {
		mMediaCodec = new ArcMediaCodec();
		mMediaCodec.setInteger(ArcMediaCodec.PARAMETER_KEY_CODEC_TYPE,
				ArcMediaCodec.KEY_CODEC_TYPE_ENCODER);
		mMediaCodec.createCodecByType(MIME_TYPE, ArcMediaCodec.KEY_CODEC_TYPE_ENCODER);
		MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		// Bits per second: 500000 is 500 kbit/s.
		format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
		// KEY_I_FRAME_INTERVAL is in seconds: at 30 fps a key frame every 30 frames.
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
		Log.i(TAG, "prepare format: " + format);
		mMediaCodec.configure(format, null, null);
		// MediaCodec hands out the input surface only between configure and start, so this must
		// stay before startEncoding().
		mInputSurface = mMediaCodec.createInputSurface();
	}

	public Surface getInputSurface() {
		return mInputSurface;
	}

	public ArcMediaCodec getMediaCodec() {
		return mMediaCodec;
	}

	/** Starts the codec the first time; a running codec keeps running. */
	public void startEncoding() {
		// A repeated call does not start the codec a second time.
		if (!mCodecStarted) {
			mMediaCodec.start();
			mCodecStarted = true;
		}
	}

	public void startRecording() {
		setState(STATE_RECORDING);
	}

	public void pauseRecording() {
		setState(STATE_PAUSED);
	}

	public void resumeRecording() {
		setState(STATE_RESUMED);
	}

	public void stopRecording() {
		setState(STATE_STOPPED);
	}

	private void setState(int state) {
		sState = state;
		// Before prepare() or after release() only the static state changes.
		if (mMediaCodec != null) {
			mMediaCodec.setRecorderState(state);
		}
	}

	public void release() {
		// Set while mMediaCodec is still held, so the codec receives STATE_IDLE before it stops.
		setState(STATE_IDLE);
		if (mMediaCodec != null) {
			mMediaCodec.StopCodec();
			mMediaCodec = null;
		}
		mInputSurface = null;
	}
}

/*
 * Exercises recording through CameraManager and ArcCamera, plus the ArcMediaCodec return codes
 * that callers rely on. setUp registers the two cameras and an H.264 encoder that copies each
 * input into its output. The first tests follow the static recording state that VideoEncoder keeps
 * and ArcMediaCodec reads. The last test drives one codec instance through two full sessions.
 */
package com.talmerex.camerarecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.talmerex.camerarecorder.encoder.ArcMediaCodec;
import com.talmerex.camerarecorder.encoder.VideoEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

/** Recording through VideoEncoder and ArcMediaCodec. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
	private final CameraConfig config = new CameraConfig(30, 500000, 640, 480);

	@Before
	public void setUp() {
		TestCameras.addCameras(90, 270);
		TestCameras.addEncoder();
	}

	@Test
	public void recordingJobSetsTheStateArcCameraReads() {
		CameraManager manager = new CameraManager(TestCameras.context());
		TestCameras.createdView(manager, config);
		manager.initEncoder();
		assertTrue(manager.isEncoderEnable());
		ArcMediaCodec codec = manager.getArcMediaCodec();
		assertNotNull(codec);

		// Start, pause and resume each set VideoEncoder's static state, and the codec reports the
		// recording state too. After stop, only the codec's state is checked.
		manager.startRecord();
		assertEquals(VideoEncoder.STATE_RECORDING, VideoEncoder.getState());
		assertEquals(VideoEncoder.STATE_RECORDING, codec.getRecorderState());
		manager.pauseRecord();
		assertEquals(VideoEncoder.STATE_PAUSED, VideoEncoder.getState());
		manager.resumeRecord();
		assertEquals(VideoEncoder.STATE_RESUMED, VideoEncoder.getState());
		manager.stopRecord();
		assertEquals(VideoEncoder.STATE_STOPPED, codec.getRecorderState());

		manager.uninitEncoder();
		assertFalse(manager.isEncoderEnable());
		assertNull(manager.getArcMediaCodec());
		manager.releaseRecord();
		assertNull(manager.getCamera());
	}

	@Test
	public void framesStartTheEncoderOnlyWhileRecording() {
		ArcCamera camera = TestCameras.previewingCamera(Camera.CameraInfo.CAMERA_FACING_BACK, config);
		camera.initEncoder();
		ArcMediaCodec codec = camera.getArcMediaCodec();

		// A frame before recording and one while paused both leave mCodecInputBuffers null. The
		// first frame after resume sets it up.
		TestCameras.frameAvailable(camera);
		assertNull(codec.mCodecInputBuffers);
		camera.startRecord();
		camera.pauseRecord();
		TestCameras.frameAvailable(camera);
		assertNull(codec.mCodecInputBuffers);
		camera.resumeRecord();
		TestCameras.frameAvailable(camera);
		assertNotNull(codec.mCodecInputBuffers);
		camera.releaseRecord();
	}

	@Test
	public void arcMediaCodecRulesTheNativeSideRestsOn() {
		MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		// querySupportCodec answers false until the codec type is set to encoder, and then finds
		// the AVC encoder registered here.
		ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.avc.encoder")
				.setIsEncoder(true).setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder
						.newBuilder().setMediaFormat(format).setIsEncoder(true)
						.setColorFormats(new int[] { MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible }).build())
				.build());
		ArcMediaCodec codec = new ArcMediaCodec();
		// -100 is returned while no codec has been created.
		assertEquals(-100, codec.queueInputBuffer(0, 10, 0));
		// an output buffer whose data starts past 0 is copied from its offset
		ByteBuffer output = ByteBuffer.wrap(new byte[] { 1, 2, 3, 4, 5 });
		output.position(2);
		codec.mCodecOutputBuffers = new ByteBuffer[] { output };
		// Only the three bytes from position 2 onward are returned.
		assertArrayEquals(new byte[] { 3, 4, 5 }, codec.getOutputBuffer(0));
		codec.mCodecOutputBuffers = null;
		assertFalse(codec.querySupportCodec("video/avc", 0, 0));
		codec.setInteger(ArcMediaCodec.PARAMETER_KEY_CODEC_TYPE, ArcMediaCodec.KEY_CODEC_TYPE_ENCODER);
		assertTrue(codec.querySupportCodec("video/avc", 0, 0));

		assertEquals(0, codec.createCodecByType("video/avc", ArcMediaCodec.KEY_CODEC_TYPE_ENCODER));
		codec.configure(format, null, null);
		codec.addConfigData(new byte[] { 1 });
		codec.start();
		int index = codec.dequeueInputBuffer(0);
		assertTrue(index >= 0);
		// An index below 0, or one equal to the buffer count, is refused with -100.
		assertEquals(-100, codec.queueInputBuffer(-1, 10, 0));
		assertEquals(-100, codec.queueInputBuffer(codec.getInputBuffersCnt(), 10, 0));
		// A size-0 queue is accepted and returns the index. After it, the same index is refused
		// with -1 and no input buffer can be dequeued until flush.
		assertEquals(index, codec.queueInputBuffer(index, 0, 0));
		assertEquals(-1, codec.queueInputBuffer(index, 10, 0));
		assertEquals(-100, codec.dequeueInputBuffer(0));
		codec.flush();
		index = codec.dequeueInputBuffer(0);
		assertTrue(index >= 0);
		// a negative size ends the input too, and the end of stream reaches the output
		assertEquals(index, codec.queueInputBuffer(index, -1, 0));
		int tries = 0;
		// Output is drained until it returns -100. The try count caps the loop at 10, so a codec
		// that never signals the end fails the test instead of hanging.
		while (codec.dequeueOutputBuffer(0) != -100) {
			assertTrue(++tries < 10);
		}
		codec.StopCodec();

		// the same instance serves a new session after StopCodec
		assertEquals(0, codec.createCodecByType("video/avc", ArcMediaCodec.KEY_CODEC_TYPE_ENCODER));
		codec.configure(format, null, null);
		codec.addConfigData(new byte[] { 0, 0, 0, 1 });
		// addConfigData stores the bytes in the format as csd-0.
		assertEquals(ByteBuffer.wrap(new byte[] { 0, 0, 0, 1 }), format.getByteBuffer("csd-0"));
		codec.start();
		index = codec.dequeueInputBuffer(0);
		assertTrue(index >= 0);
		assertEquals(index, codec.queueInputBuffer(index, 4, 0));
		// The no-argument dequeue only has to return; its result is not checked.
		codec.dequeueOutputBuffer();
		codec.StopCodec();
	}
}

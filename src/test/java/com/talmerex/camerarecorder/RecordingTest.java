package com.talmerex.camerarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.talmerex.camerarecorder.encoder.ArcMediaCodec;
import com.talmerex.camerarecorder.encoder.VideoEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}

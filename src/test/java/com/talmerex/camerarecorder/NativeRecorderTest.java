/*
 * Drives RecordJNI's recorder and player calls, checking their return codes and the events they
 * report. The NotifyListener turns each onInfo or onError into a string in events, so a test can
 * compare the reported sequence as one string. Each test builds its recorder through recorder(),
 * which attaches that listener first, so events reported during setup calls are caught.
 */
package com.talmerex.camerarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talmerex.camerarecorder.encoder.ArcMediaCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The native recorder and player (the stand-in under stubs/native) through RecordJNI. */
@RunWith(RobolectricTestRunner.class)
public class NativeRecorderTest {
	private final List<String> events = new ArrayList<>();
	private final NotifyListener listener = new NotifyListener() {
		// Returns the result of add, which is true, as the handled flag.
		public boolean onInfo(int what, int extra) {
			return events.add("info " + what + " " + extra);
		}

		public boolean onError(int what, int extra) {
			return events.add("error " + what + " " + extra);
		}
	};

	private RecordJNI recorder() {
		RecordJNI recorder = new RecordJNI();
		recorder.setNotifyListener(listener);
		return recorder;
	}

	@Test
	public void recordingReportsConnected() {
		RecordJNI recorder = recorder();
		assertEquals(0, recorder.jniSetClipInfo(0, 64000, 500000, 1, 31, CameraTypes.RECORD_FILE_TYPE_TCP, true, false));
		assertEquals(0, recorder.jniSetAudioInfo(44100, 1, CameraTypes.RECORD_CODEC_TYPE_AAC, 1, 0, 1, 50));
		assertEquals(0, recorder.jniSetVideoInfo(480, 640, 30, CameraTypes.RECORD_CODEC_TYPE_H264, 0, 30, 0));
		assertEquals(0, recorder.jniSetMediaCodec(new ArcMediaCodec()));
		String path = TestCameras.context().getFilesDir().getAbsolutePath();
		assertEquals(0, recorder.jniInitRecorder(path + "/record.mp4", path + "/ArcPlugin.ini"));
		assertEquals(0, recorder.jniRecord());
		// Starting to record reports exactly one info event, connected with extra 0, and no error.
		assertEquals("[info " + CameraTypes.MEDIA_CONNECTED + " 0]", events.toString());
		assertEquals(0, recorder.jniForceReconnect());
		// Reconnect is refused with the wrong-state code while paused and after the stop, and
		// accepted again after resume.
		recorder.jniPause();
		assertEquals(CameraTypes.MEDIA_ERR_RECORDER_WRONG_STATE, recorder.jniForceReconnect());
		recorder.jniResume();
		assertEquals(0, recorder.jniForceReconnect());
		assertEquals(0, recorder.jniSetAudioState(true));
		assertEquals(0, recorder.jniSetVideoState(false));
		assertEquals(0, recorder.jniResetContent());
		assertEquals(0, recorder.jniEnableAutoConnect());
		recorder.jniStopRecorder();
		assertEquals(CameraTypes.MEDIA_ERR_RECORDER_WRONG_STATE, recorder.jniForceReconnect());
		// Called after the recorder has stopped; the test only requires that it completes without
		// throwing.
		CameraJNI.getInstance().notifyDataReady(1);
	}

	@Test
	public void recordingBeforeInitReportsAnError() {
		RecordJNI recorder = recorder();
		assertEquals(CameraTypes.MEDIA_ERR_INVALID_PARAM, recorder.jniSetMediaCodec(null));
		assertEquals(CameraTypes.MEDIA_ERR_INVALID_PARAM, recorder.jniInitRecorder("", "info"));
		// Both setup calls fail, so recording finds no initialised recorder. The failure is
		// returned and also reported once as an error event with extra 0.
		assertEquals(CameraTypes.MEDIA_ERR_NOT_INIT, recorder.jniRecord());
		assertEquals("[error " + CameraTypes.MEDIA_ERR_NOT_INIT + " 0]", events.toString());
	}

	@Test
	public void playerPlaysOnlyAFileItCanOpen() throws Exception {
		RecordJNI recorder = recorder();
		File file = new File(TestCameras.context().getFilesDir(), "clip.mp4");
		assertTrue(file.createNewFile());
		assertEquals(CameraTypes.MEDIA_ERR_INVALID_PARAM,
				recorder.jniInitPlayer(new File(file.getParent(), "missing.mp4").getPath()));
		// Play after the failed init reports not-initialised. After a successful init on the
		// existing empty file, play and stop report nothing, so events stays at one.
		recorder.jniPlay();
		assertEquals("[error " + CameraTypes.MEDIA_ERR_NOT_INIT + " 0]", events.toString());
		assertEquals(0, recorder.jniInitPlayer(file.getPath()));
		recorder.jniPlay();
		recorder.jniStopPlayer();
		assertEquals(1, events.size());
	}

	@Test
	public void pushCallBackRules() {
		RecordJNI recorder = recorder();
		recorder.PushCallBack(CameraTypes.MEDIA_RECORDER_INFO, CameraTypes.MEDIA_WARN_DELAY, 3);
		recorder.PushCallBack(CameraTypes.MEDIA_RECORDER_ERROR, CameraTypes.MEDIA_ERR_SENDDATA, 4);
		// A message type that is neither recorder info nor recorder error is dropped rather than
		// passed to the listener.
		recorder.PushCallBack(0x10002, CameraTypes.MEDIA_CONNECTED, 0);
		assertEquals("[info " + CameraTypes.MEDIA_WARN_DELAY + " 3, error "
				+ CameraTypes.MEDIA_ERR_SENDDATA + " 4]", events.toString());
		recorder.setNotifyListener(null);
		// With no listener, the callback is dropped without an exception.
		recorder.PushCallBack(CameraTypes.MEDIA_RECORDER_INFO, CameraTypes.MEDIA_CONNECTED, 0);
		assertEquals(2, events.size());
	}
}

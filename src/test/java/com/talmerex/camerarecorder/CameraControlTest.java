/*
 * Robolectric tests that drive the camera classes against ShadowCamera. setUp registers two fake
 * cameras and a fresh CameraManager for each test. Each test feeds capability lists as raw
 * parameter strings, calls the public control methods, then reads the shadow camera's parameters,
 * display orientation and preview state back. Tests that build a previewing view release it with
 * releaseRecord at the end.
 */
package com.talmerex.camerarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;
import java.util.List;

/** Camera control through CameraManager, CameraSurfaceView and ArcCamera. */
@RunWith(RobolectricTestRunner.class)
public class CameraControlTest {
	private static final int BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
	private static final int FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * 640 wide matches one of the two preview widths, 320 and 640, that supportedSizesAndFps
	 * expects.
	 */
	private final CameraConfig config = new CameraConfig(30, 500000, 640, 480);
	private CameraManager manager;

	@Before
	public void setUp() {
		TestCameras.addCameras(90, 270);
		manager = new CameraManager(TestCameras.context());
	}

	/**
	 * Takes keys and values in pairs, so keyValues needs an even length. Writing raw keys lets a
	 * test set capability lists that the shadow camera otherwise lacks.
	 */
	private static void setParameters(Camera camera, String... keyValues) {
		Camera.Parameters params = camera.getParameters();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.set(keyValues[i], keyValues[i + 1]);
		}
		camera.setParameters(params);
	}

	@Test
	public void openCameraResultsAndFacing() {
		manager.setCameraFacingType(BACK);
		// 0 means the camera opened, and the facing set beforehand picks which camera id is
		// opened.
		assertEquals(0, manager.openCamera(config));
		assertEquals(TestCameras.BACK_ID, ShadowCamera.getLastOpenedCameraId());
		manager.releaseCamera();

		manager.setCameraFacingType(FRONT);
		// The portrait size 480x640 is accepted as well.
		assertEquals(0, manager.openCamera(new CameraConfig(30, 500000, 480, 640)));
		assertEquals(TestCameras.FRONT_ID, ShadowCamera.getLastOpenedCameraId());
		Camera front = manager.getCamera();
		manager.releaseCamera();
		assertTrue(shadowOf(front).isReleased());

		// A size that neither camera previews gives -2 and leaves no camera open; a null config
		// gives -1.
		assertEquals(-2, manager.openCamera(new CameraConfig(30, 500000, 1280, 720)));
		assertNull(manager.getCamera());
		assertEquals(-1, manager.openCamera(null));

		// a back camera alone: asked for the front, the preview opens it, turned as a back camera
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo backOnly = new Camera.CameraInfo();
		backOnly.orientation = 180;
		ShadowCamera.addCameraInfo(TestCameras.BACK_ID, backOnly);
		TestCameras.createdView(manager, config);
		manager.setCameraDisplayOrientation(0);
		// At rotation 0, the sole camera's sensor orientation of 180 comes through unchanged.
		assertEquals(180, shadowOf(manager.getCamera()).getDisplayOrientation());
		manager.releaseRecord();
	}

	@Test
	public void supportedSizesAndFps() {
		// Before any camera is opened, no video sizes are known, yet the preview sizes are read,
		// listed 320 before 640, and preview fps ranges come back.
		assertNull(manager.getSupportVideoSizes());
		List sizes = manager.getSupportPreviewSize();
		assertEquals(2, sizes.size());
		assertEquals(320, ((Camera.Size) sizes.get(0)).width);
		assertEquals(640, ((Camera.Size) sizes.get(1)).width);
		assertNull(manager.getCamera());
		assertNotNull(manager.getSupportPreviewFps());
		manager.openCamera(config);
		// Once a camera is open, the video-size list comes from its parameters, here with two
		// entries.
		setParameters(manager.getCamera(), "video-size-values", "1280x720,640x480");
		assertEquals(2, manager.getSupportVideoSizes().size());
	}

	@Test
	public void torchOnlyOnTheBackCamera() {
		manager.openCamera(config);
		// The camera opened with the default facing refuses the torch, so false is returned. The
		// back camera takes it, and its flash mode follows each call.
		assertFalse(manager.setTorchState(true));
		manager.releaseCamera();

		manager.setCameraFacingType(BACK);
		manager.openCamera(config);
		assertTrue(manager.setTorchState(true));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, manager.getCamera().getParameters().getFlashMode());
		assertTrue(manager.setTorchState(false));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, manager.getCamera().getParameters().getFlashMode());
	}

	@Test
	public void autoFocusAndTapToFocus() {
		CameraSurfaceView view = TestCameras.createdView(manager, config);
		Camera camera = manager.getCamera();
		setParameters(camera, "focus-mode-values", "auto,continuous-video", "focus-mode", "auto");
		manager.setAutoFoucs(true);
		// When continuous-video is listed, it wins over auto; when only auto is listed, auto is
		// kept.
		assertEquals("continuous-video", camera.getParameters().getFocusMode());
		setParameters(camera, "focus-mode-values", "auto");
		manager.setAutoFoucs(true);
		assertEquals("auto", camera.getParameters().getFocusMode());

		setParameters(camera, "max-num-focus-areas", "1", "max-num-metering-areas", "1");
		// A 1000x2000 view: focus areas are in the camera's -1000..1000 space, so a tap in the
		// centre maps to its origin.
		view.getSurfaceView().layout(0, 0, 1000, 2000);
		view.setAutoFoucs(false);
		// The focus area is 300 wide around the tap, and the metering area is 1.5 times larger, at
		// 450 wide.
		assertEquals(new Rect(-150, -150, 150, 150), tapFocusArea(view, camera, 500, 1000));
		assertEquals(new Rect(-225, -225, 225, 225),
				camera.getParameters().getMeteringAreas().get(0).rect);
		// At the top-left corner, the expected area keeps its 300 width by moving inward from
		// -1000. At the bottom-right, the expected area is cut at 1000 and is 150 wide.
		assertEquals(new Rect(-1000, -1000, -700, -700), tapFocusArea(view, camera, 0, 0));
		assertEquals(new Rect(850, 850, 1000, 1000), tapFocusArea(view, camera, 1000, 2000));
	}

	private static Rect tapFocusArea(CameraSurfaceView view, Camera camera, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN is handled as a tap, and the first focus area is read back.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		return camera.getParameters().getFocusAreas().get(0).rect;
	}

	@Test
	public void zoomStepsWithinItsBoundsAndByPinch() {
		CameraSurfaceView view = TestCameras.createdView(manager, config);
		Camera camera = manager.getCamera();
		setParameters(camera, "zoom-supported", "true", "max-zoom", "2", "zoom", "0");
		// With zoom at 0, a zoom-out still returns true and leaves it at 0. Three zoom-ins stop at
		// max-zoom 2, and the third still returns true.
		assertTrue(manager.setZoom(false));
		assertEquals(0, camera.getParameters().getZoom());
		manager.setZoom(true);
		manager.setZoom(true);
		assertTrue(manager.setZoom(true));
		assertEquals(2, camera.getParameters().getZoom());
		manager.setZoom(false);
		assertEquals(1, camera.getParameters().getZoom());

		// A pinch from 100 to 200 pixels apart raises the zoom from 1 to 2, and closing to 50
		// lowers it back to 1.
		pinch(view, MotionEvent.ACTION_POINTER_DOWN, 100);
		pinch(view, MotionEvent.ACTION_MOVE, 200);
		assertEquals(2, camera.getParameters().getZoom());
		pinch(view, MotionEvent.ACTION_MOVE, 50);
		assertEquals(1, camera.getParameters().getZoom());
		manager.setEnableZoom(false);
		// With zoom disabled, neither a pinch nor setZoom changes it, and setZoom returns false.
		pinch(view, MotionEvent.ACTION_MOVE, 300);
		assertFalse(manager.setZoom(true));
		assertEquals(1, camera.getParameters().getZoom());
	}

	private static void pinch(CameraSurfaceView view, int action, float spacing) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Both pointers sit at y 100, so the finger distance equals spacing.
			coords[i].x = 100 + i * spacing;
			coords[i].y = 100;
		}
		long now = SystemClock.uptimeMillis();
		// Pointer index 1 is packed into the action, as for a second finger going down or moving.
		view.onTouchEvent(MotionEvent.obtain(now, now, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void orientationLockAndDisplayOrientation() {
		TestCameras.addCameras(90, 90);
		TestCameras.createdView(manager, config);
		Camera front = manager.getCamera();
		manager.setCameraDisplayOrientation(0);
		// The front camera gives 270 at rotation 0 and 180 at 90, while the back camera further
		// down gives 90 and then 0.
		assertEquals(270, shadowOf(front).getDisplayOrientation());
		manager.setCameraDisplayOrientation(90);
		assertEquals(180, shadowOf(front).getDisplayOrientation());

		front.stopPreview();
		manager.lockOrientation();
		manager.updateCameraOrientation(90);
		// While locked, an orientation update does not restart the stopped preview; once unlocked,
		// the same update does.
		assertFalse(shadowOf(front).isPreviewing());
		manager.unlockOrientation();
		manager.updateCameraOrientation(90);
		assertTrue(shadowOf(front).isPreviewing());

		manager.switchCameraFacing(BACK);
		Camera back = manager.getCamera();
		// Switching releases the old camera, opens the back id and starts its preview.
		assertTrue(shadowOf(front).isReleased());
		assertEquals(TestCameras.BACK_ID, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(back).isPreviewing());
		manager.setCameraDisplayOrientation(0);
		assertEquals(90, shadowOf(back).getDisplayOrientation());
		manager.setCameraDisplayOrientation(90);
		assertEquals(0, shadowOf(back).getDisplayOrientation());
		manager.releaseRecord();
	}

	@Test
	public void whiteBalanceChoices() {
		ArcCamera camera = new ArcCamera(TestCameras.context());
		// A missing list and a list of one entry both give null. Otherwise, the wished value is
		// taken if listed, else the fallback, and when neither is listed the first entry is
		// returned.
		assertNull(camera.chooseWhiteBalance(null, "daylight", "auto"));
		assertNull(camera.chooseWhiteBalance(Arrays.asList("auto"), "daylight", "auto"));
		List items = Arrays.asList("auto", "daylight", "cloudy-daylight");
		assertEquals("daylight", camera.chooseWhiteBalance(items, "daylight", "auto").value);
		assertEquals("auto", camera.chooseWhiteBalance(items, "fluorescent", "auto").value);
		assertEquals("daylight", camera.chooseWhiteBalance(Arrays.asList("daylight", "shade"),
				"fluorescent", "auto").value);
	}

	@Test
	public void cameraSettings() {
		ArcCamera arcCamera = TestCameras.previewingCamera(BACK, config);
		Camera camera = arcCamera.getCamera();
		setParameters(camera, "whitebalance-values", "auto,daylight", "whitebalance", "daylight",
				"video-stabilization-supported", "true", "video-stabilization", "false",
				"scene-mode-values", "auto,hdr", "exposure-compensation", "0",
				"max-exposure-compensation", "2", "min-exposure-compensation", "-2");
		arcCamera.setWhiteBalance("cloudy-daylight");
		// An unsupported white balance falls back to auto.
		assertEquals("auto", camera.getParameters().getWhiteBalance());
		assertTrue(arcCamera.setExposure(1));
		// A second call with the exposure already at 1 returns false.
		assertFalse(arcCamera.setExposure(1));
		assertEquals(1, camera.getParameters().getExposureCompensation());
		assertTrue(arcCamera.setVideoStabilization(true));
		assertTrue(camera.getParameters().getVideoStabilization());
		// HDR sets scene mode hdr on the back camera; the front camera refuses it below.
		assertTrue(arcCamera.setHDRState(true));
		assertEquals("hdr", camera.getParameters().getSceneMode());
		arcCamera.setCameraRotation(90);
		// At rotation 90, both cameras report a rotation parameter of 180; the front camera
		// reports 270 at rotation 0.
		assertEquals(180, camera.getParameters().getInt("rotation"));
		arcCamera.releaseRecord();

		arcCamera = TestCameras.previewingCamera(FRONT, config);
		assertFalse(arcCamera.setHDRState(true));
		arcCamera.setCameraRotation(90);
		assertEquals(180, arcCamera.getCamera().getParameters().getInt("rotation"));
		arcCamera.setCameraRotation(0);
		assertEquals(270, arcCamera.getCamera().getParameters().getInt("rotation"));
		arcCamera.releaseRecord();
	}
}

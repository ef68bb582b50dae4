/*
 * Builds a CameraSurfaceView tied to a CameraManager and checks three things: how the preview
 * follows the surface, where a watermark lands, and how the surface view is laid out in each
 * display mode. setUp registers the two cameras and a fresh manager before each test. Watermark
 * positions are checked both in preview pixels and as GL vertices from -1 to 1.
 */
package com.talmerex.camerarecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GL preview through CameraSurfaceView: its surface, watermark and layouts. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	private final CameraConfig config = new CameraConfig(30, 500000, 640, 480);
	private CameraManager manager;

	@Before
	public void setUp() {
		TestCameras.addCameras(90, 270);
		manager = new CameraManager(TestCameras.context());
	}

	@Test
	public void previewFollowsTheSurface() {
		CameraSurfaceView view = TestCameras.createdView(manager, config);
		Camera camera = manager.getCamera();
		assertTrue(view.isCameraSurfaceCreated());
		assertTrue(shadowOf(camera).isPreviewing());
		manager.closePreview();
		// closePreview stops previewing but keeps the camera. Only destroying the surface releases
		// it and clears both the manager's camera and the created flag.
		assertFalse(shadowOf(camera).isPreviewing());

		for (SurfaceHolder.Callback callback : TestCameras.holderCallbacks(view)) {
			callback.surfaceDestroyed(view.getSurfaceHolder());
		}
		assertTrue(shadowOf(camera).isReleased());
		assertNull(manager.getCamera());
		assertFalse(view.isCameraSurfaceCreated());
		assertTrue(manager.releaseRecord());
	}

	@Test
	public void watermarkRectangleAndVertices() {
		CameraSurfaceView view = TestCameras.createdView(manager, config);
		view.setCameraDisplayMode(CameraTypes.FILL_IN);
		view.setCameraFacingType(Camera.CameraInfo.CAMERA_FACING_BACK);
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);

		// portrait: the 640x480 preview is 480 wide and 640 high
		view.setWaterMark(bitmap, CameraTypes.RIGHT_BOTTOM);
		// The 100x40 bitmap sits right-bottom in the 480x640 portrait preview, leaving 50 pixels
		// on the right and 20 below.
		assertEquals(new Rect(330, 580, 430, 620), view.mWaterMarkRect);
		// x = 2*330/480-1 = 0.375 and 2*430/480-1 ≈ 0.79167; y = 1-2*620/640 = -0.9375 and
		// 1-2*580/640 = -0.8125. The corners run bottom-left, bottom-right, top-left, top-right.
		assertArrayEquals(new float[] { 0.375f, -0.9375f, 0.7916667f, -0.9375f, 0.375f, -0.8125f,
				0.7916667f, -0.8125f }, view.squareVertices, 1e-5f);
		// The view's array is the same object that ArcCamera holds statically, so a change is seen
		// there without copying.
		assertSame(view.squareVertices, ArcCamera.mWaterMarkVertices);

		view.setCameraFacingType(Camera.CameraInfo.CAMERA_FACING_FRONT);
		// The front camera mirrors x, so every x is negated.
		assertArrayEquals(new float[] { -0.375f, -0.9375f, -0.7916667f, -0.9375f, -0.375f,
				-0.8125f, -0.7916667f, -0.8125f }, view.squareVertices, 1e-5f);

		view.setCameraFacingType(Camera.CameraInfo.CAMERA_FACING_BACK);
		view.setWaterMark(bitmap, new Rect(0, 0, 240, 320));
		// A rectangle covering the left half-width and top half-height of 480x640 maps to x from
		// -1 to 0 and y from 1 to 0.
		assertArrayEquals(new float[] { -1f, 0f, 0f, 0f, -1f, 1f, 0f, 1f }, view.squareVertices,
				1e-5f);
		manager.releaseRecord();
	}

	private static int[] surfaceRect(CameraSurfaceView view, int mode) {
		view.setCameraDisplayMode(mode);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getSurfaceView()
				.getLayoutParams();
		return new int[] { lp.leftMargin, lp.topMargin, lp.width, lp.height };
	}

	@Test
	public void displayModeLayouts() {
		CameraSurfaceView view = new CameraSurfaceView(TestCameras.context());
		view.init(TestCameras.context(), manager, config, 1080, 1920);
		// Portrait 1080x1920 with a 3:4 preview: fill-in keeps width 1080 with height 1440 and top
		// (1920-1440)/2=240, while fill-out keeps height 1920 with width 1440 and left
		// (1080-1440)/2=-180.
		assertArrayEquals(new int[] { 0, 240, 1080, 1440 }, surfaceRect(view, CameraTypes.FILL_IN));
		assertArrayEquals(new int[] { -180, 0, 1440, 1920 }, surfaceRect(view, CameraTypes.FILL_OUT));
		assertArrayEquals(new int[] { 0, 0, 1080, 1920 }, surfaceRect(view, CameraTypes.FULL_SCREEN));

		RuntimeEnvironment.setQualifiers("+land");
		view.setSurfaceViewSize(1920, 1080);
		// In landscape the preview is 4:3, so the roles swap: fill-in has height 1080, width 1440
		// and left 240, while fill-out has width 1920, height 1440 and top -180.
		assertArrayEquals(new int[] { 240, 0, 1440, 1080 }, surfaceRect(view, CameraTypes.FILL_IN));
		assertArrayEquals(new int[] { 0, -180, 1920, 1440 }, surfaceRect(view, CameraTypes.FILL_OUT));
		assertArrayEquals(new int[] { 0, 0, 1920, 1080 }, surfaceRect(view, CameraTypes.FULL_SCREEN));
	}
}

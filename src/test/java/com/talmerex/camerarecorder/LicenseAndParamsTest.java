package com.talmerex.camerarecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.hardware.Camera;

import com.talmerex.camerarecorder.util.CameraParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The licence check, and the preview size and fps range that CameraParamUtil chooses. */
@RunWith(RobolectricTestRunner.class)
public class LicenseAndParamsTest {

	@Test
	public void expiredLicenceRefusesCameraRecord() {
		// This is the exact message that MainActivityTest expects on screen.
		SecurityException e = assertThrows(SecurityException.class,
				() -> new CameraRecord(TestCameras.context()));
		assertEquals("TalmeRex: your license has already expired! please contact us for renewing!",
				e.getMessage());
	}

	/**
	 * The sizes are flat width,height pairs. An odd trailing value is dropped by sizes.length / 2.
	 */
	private static String chosenPreviewSize(Camera camera, int width, int height, int... sizes) {
		Camera.Parameters params = camera.getParameters();
		// The size starts at 1x1, so an untouched size shows as "1x1".
		params.setPreviewSize(1, 1);
		List<Camera.Size> list = null;
		if (sizes.length > 0) {
			Camera.Size[] array = new Camera.Size[sizes.length / 2];
			for (int i = 0; i < array.length; i++) {
				// Camera.Size is an inner class, so each size needs a Camera instance.
				array[i] = camera.new Size(sizes[2 * i], sizes[2 * i + 1]);
			}
			list = Arrays.asList(array);
		}
		CameraParamUtil.choosePreviewSize(params, list, width, height);
		return params.getPreviewSize().width + "x" + params.getPreviewSize().height;
	}

	@Test
	public void previewSizeChosenForARequest() {
		Camera camera = Camera.open();
		// the closest height among the sizes within the aspect tolerance
		assertEquals("640x480", chosenPreviewSize(camera, 1024, 768, 1280, 720, 320, 240, 640, 480));
		// 1280x720 and 960x540 are both 16:9, and 720 is nearer to 1080.
		assertEquals("1280x720", chosenPreviewSize(camera, 1920, 1080, 640, 480, 1280, 720, 960, 540));
		// no size of that aspect: the closest height
		assertEquals("640x480", chosenPreviewSize(camera, 1280, 600, 320, 240, 640, 480));
		// no list: the preview size stays
		assertEquals("1x1", chosenPreviewSize(camera, 640, 480));
		camera.release();
	}

	@Test
	public void fpsRangeChosenForARequest() {
		Camera camera = Camera.open();
		Camera.Parameters params = camera.getParameters();
		// The ranges are in frames per second times 1000.
		params.set("preview-fps-range-values", "(15000,30000),(24000,24000),(30000,30000)");
		params.setPreviewFpsRange(15000, 30000);
		assertArrayEquals(new int[] { 24000, 24000 }, CameraParamUtil.getPreviewFpsRange(params, 24000));
		int[] range = new int[2];
		params.getPreviewFpsRange(range);
		// The chosen range is also written into params.
		assertArrayEquals(new int[] { 24000, 24000 }, range);
		// no fixed range of 20 fps: the current range
		params.setPreviewFpsRange(15000, 30000);
		assertArrayEquals(new int[] { 15000, 30000 }, CameraParamUtil.getPreviewFpsRange(params, 20000));
		// setPreviewFps: 10 fps lies in no range, so the current range stays
		params.set("preview-fps-range-values", "(20000,30000)");
		params.setPreviewFpsRange(20000, 30000);
		CameraParamUtil.setPreviewFps(params, 10000);
		params.getPreviewFpsRange(range);
		assertArrayEquals(new int[] { 20000, 30000 }, range);
		camera.release();
	}
}

/*
 * Starts MainActivity under Robolectric with the licence expired. It checks that the status text
 * shows the expiry message and that no camera is opened and no preview is wired. The surface view
 * holds no holder callbacks, so no surface event can start a preview.
 */
package com.talmerex.camerarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

/** The start: MainActivity under Robolectric; prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsExpiryAndOpensNoCamera() {
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		// Opening and releasing camera 0 sets the last-opened id to 0, so opening front camera 1
		// during setup would change it.
		Camera.open(0).release();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String status = ((TextView) activity.findViewById(R.id.status)).getText().toString();
		System.out.println("Screen: " + status);

		assertEquals("TalmeRex: your license has already expired! please contact us for renewing!",
				status);
		CameraSurfaceView view = (CameraSurfaceView) activity.findViewById(R.id.camera_view);
		assertTrue(Shadows.shadowOf(view.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()
				.isEmpty());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}
}

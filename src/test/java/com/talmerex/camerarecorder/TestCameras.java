package com.talmerex.camerarecorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;

/** The device stand-ins the tests share: a back camera (id 0) and a front camera (id 1). */
final class TestCameras {
	static final int BACK_ID = 0;
	static final int FRONT_ID = 1;

	private TestCameras() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void addCameras(int backOrientation, int frontOrientation) {
		// The info is cleared first, so each call leaves exactly these two cameras.
		ShadowCamera.clearCameraInfo();
		ShadowCamera.addCameraInfo(BACK_ID, info(Camera.CameraInfo.CAMERA_FACING_BACK, backOrientation));
		ShadowCamera.addCameraInfo(FRONT_ID, info(Camera.CameraInfo.CAMERA_FACING_FRONT, frontOrientation));
	}

	private static Camera.CameraInfo info(int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		return info;
	}

	/** An H.264 encoder as the device's codec. */
	static void addEncoder() {
		// The buffers are 1024 bytes each way, and the encoder copies its input to its output
		// unchanged.
		ShadowMediaCodec.addEncoder("video/avc",
				new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
	}

	/** A CameraSurfaceView joined to the manager as a program does, its surface created. */
	static CameraSurfaceView createdView(CameraManager manager, CameraConfig config) {
		CameraSurfaceView view = new CameraSurfaceView(context());
		// The screen is 1080x1920 in portrait, the same as in PreviewTest.
		view.init(context(), manager, config, 1080, 1920);
		// The fake holder never calls surfaceCreated itself, so the callbacks are called here by
		// hand.
		for (SurfaceHolder.Callback callback : holderCallbacks(view)) {
			callback.surfaceCreated(view.getSurfaceHolder());
		}
		return view;
	}

	static java.util.Set<SurfaceHolder.Callback> holderCallbacks(CameraSurfaceView view) {
		return shadowOf(view.getSurfaceView()).getFakeSurfaceHolder().getCallbacks();
	}

	/** The camera texture's frame-available message, handled as on the device. */
	static void frameAvailable(ArcCamera camera) {
		camera.mHandler.sendEmptyMessage(ArcCamera.HANDLER_MSG_ONFRAMEAVAILABLE);
		// Idling the main looper runs the message before this returns. This relies on mHandler
		// running on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ArcCamera previewingCamera(int facing, CameraConfig config) {
		ArcCamera camera = new ArcCamera(context());
		camera.SetCameraFacingType(facing);
		camera.setCameraConfig(config);
		camera.openPreview(0, new android.view.SurfaceView(context()));
		return camera;
	}
}

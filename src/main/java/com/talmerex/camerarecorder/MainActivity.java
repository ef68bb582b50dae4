/*
 * Builds the camera screen on creation and frees the recorder on destruction. If CameraRecord's
 * constructor throws SecurityException, its message goes into the status view and no preview is
 * set up.
 */
package com.talmerex.camerarecorder;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Starts the library as an app does: the camera preview fills the screen, and the status line shows
 * why it could not start.
 */
public class MainActivity extends Activity {
	private CameraRecord cameraRecord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.ResLayout.activity_main);
		TextView status = (TextView) findViewById(R.id.status);
		// The early return leaves cameraRecord null, which is why onDestroy checks it before
		// releasing.
		try {
			cameraRecord = new CameraRecord(this);
		} catch (SecurityException e) {
			status.setText(e.getMessage());
			return;
		}
		CameraSurfaceView view = (CameraSurfaceView) findViewById(R.id.camera_view);
		CameraConfig config = new CameraConfig(30, 500000, 640, 480);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The view gets the manager, the config and the full screen size before it is handed to
		// the recorder and before the camera is opened.
		view.init(this, cameraRecord.getCameraManager(), config, metrics.widthPixels,
				metrics.heightPixels);
		cameraRecord.setCameraSurfaceView(view);
		cameraRecord.openCamera(config);
		cameraRecord.setCameraDisplayMode(CameraTypes.FILL_IN);
	}

	@Override
	protected void onDestroy() {
		if (cameraRecord != null) {
			cameraRecord.releaseRecord();
		}
		super.onDestroy();
	}
}

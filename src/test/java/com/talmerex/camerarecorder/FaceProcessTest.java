/*
 * Feeds NV21 preview frames into a previewing ArcCamera through the shadow camera's preview
 * callback, then checks what face processing reports. The frame processor takes luma of 200 or
 * more as the one face. A frame() with face set therefore yields the box 100,50 to 200,150, which
 * reaches the callback turned by the camera's orientation. Every callback appends to faces and
 * fronts together, so index n in both lists belongs to the same report. setUp registers a back
 * camera turned 90 and a front camera turned 270, and the expected rectangles depend on those
 * turns.
 */
package com.talmerex.camerarecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;

import com.talmerex.camerarecorder.util.CoordinateRotator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Face outline and beauty through the face SDK stand-in, from camera frames. */
@RunWith(RobolectricTestRunner.class)
public class FaceProcessTest {
	private static final int WIDTH = 640;
	private static final int HEIGHT = 480;
	private final CameraConfig config = new CameraConfig(30, 500000, WIDTH, HEIGHT);
	private final List<ArcCamera.FaceInfo[]> faces = new ArrayList<>();
	private final List<Boolean> fronts = new ArrayList<>();
	/**
	 * Stores null arrays as well, because clearing the faces is reported as a null array.
	 */
	private final ArcCamera.FaceTrackingCallback callback = (faceInfos, front) -> {
		faces.add(faceInfos);
		fronts.add(front);
	};

	@Before
	public void setUp() {
		TestCameras.addCameras(90, 270);
	}

	/** An NV21 frame of the given luma, with a bright square at 100,50 - 200,150 when asked. */
	private static byte[] frame(int luma, boolean face) {
		// 640 x 480 luma bytes plus half as many for interleaved chroma, 460800 bytes in all.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) luma);
		// 0x80 is neutral chroma, so only the luma carries the pattern.
		Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 0x80);
		for (int y = 50; face && y < 150; y++) {
			// 230 clears the 200 threshold while the background of 16 stays below it, giving
			// exactly one 100 x 100 bright block.
			Arrays.fill(frame, y * WIDTH + 100, y * WIDTH + 200, (byte) 230);
		}
		return frame;
	}

	private static void feed(ArcCamera camera, byte[] frame) {
		shadowOf(camera.getCamera()).invokePreviewCallback(frame);
	}

	@Test
	public void outlineReachesTheCallbackTurnedForTheDisplay() {
		ArcCamera back = TestCameras.previewingCamera(Camera.CameraInfo.CAMERA_FACING_BACK, config);
		assertTrue(back.supportFaceProcess());
		back.setFaceProcessMode(ArcCamera.TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE, callback);
		feed(back, frame(16, true));
		assertEquals(1, back.getDetectedFaceCount());
		assertEquals(3 * 4, back.getFaceOrientationValues().length);
		ArcCamera.FaceInfo face = faces.get(0)[0];
		// A 90 turn of a 480-high frame maps x to 480 - y and y to x: left 480-150=330, right
		// 480-50=430, top 100, bottom 200.
		assertEquals(new Rect(330, 100, 430, 200), face.rect);
		// The corners come in the processor's order (left-top, right-top, right-bottom,
		// left-bottom), each turned; for example 100,50 becomes 430,100.
		assertEquals(Arrays.asList(new PointF(430, 100), new PointF(430, 200), new PointF(330, 200),
				new PointF(330, 100)), Arrays.asList(face.outlinePoints));
		assertEquals(Arrays.asList(false), fronts);
		back.releaseRecord();

		ArcCamera front = TestCameras.previewingCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, config);
		front.setFaceProcessMode(ArcCamera.TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE, callback);
		feed(front, frame(16, true));
		// The front camera's 270 turn maps x to y and y to 640 - x, giving 50..150 across and
		// 640-200=440 to 640-100=540 down. The index is 1 because the same callback keeps
		// appending.
		assertEquals(new Rect(50, 440, 150, 540), faces.get(1)[0].rect);
		assertEquals(Arrays.asList(false, true), fronts);
		front.releaseRecord();
	}

	@Test
	public void faceLeavingAndModeNoneClearTheFaces() {
		ArcCamera camera = TestCameras.previewingCamera(Camera.CameraInfo.CAMERA_FACING_BACK, config);
		camera.setFaceProcessMode(ArcCamera.TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE, callback);
		// set again while it runs: tracking goes on
		camera.setFaceProcessMode(ArcCamera.TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE, callback);
		feed(camera, frame(16, true));
		feed(camera, frame(16, false));
		feed(camera, frame(16, false));
		// The second empty frame adds nothing: one null marks the change from a face to none, and
		// reports stop until a face returns.
		assertEquals(2, faces.size());
		assertNull(faces.get(1));
		assertEquals(0, camera.getDetectedFaceCount());

		feed(camera, frame(16, true));
		camera.setFaceProcessMode(ArcCamera.TALMEREX_FACEPROCESS_MODEL_NONE, null);
		// Index 2 is the face from the frame just fed, and switching to mode none then reports one
		// null at index 3.
		assertEquals(4, faces.size());
		assertNull(faces.get(3));
		feed(camera, frame(16, true));
		// With mode none, frames reach no callback.
		assertEquals(4, faces.size());
		camera.releaseRecord();
	}

	@Test
	public void beautyBringsTheProcessedFrameToTheYuvDrawing() throws Exception {
		ArcCamera camera = TestCameras.previewingCamera(Camera.CameraInfo.CAMERA_FACING_BACK, config);
		camera.setFaceBrightLevel(30);
		camera.setFaceSkinSoftenLevel(40);
		assertEquals(30, camera.getFaceBrightLevel());
		assertEquals(40, camera.getFaceSkinSoftenLevel());
		camera.setFaceProcessMode(ArcCamera.TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY, callback);
		feed(camera, frame(100, false));
		Field yBuffer = ArcCamera.class.getDeclaredField("mYBuffer");
		yBuffer.setAccessible(true);
		byte[] luma = ((ByteBuffer) yBuffer.get(camera)).array();
		// Bright level 30 added to luma 100 gives 130 in both the first and the last luma byte of
		// mYBuffer, which is read by reflection.
		assertEquals(130, luma[0] & 0xff);
		assertEquals(130, luma[WIDTH * HEIGHT - 1] & 0xff);
		camera.releaseRecord();
	}

	@Test
	public void coordinateTurns() {
		Rect rect = new Rect(100, 50, 200, 150);
		// The other turns: 180 maps to 640 - x and 480 - y, and 270 maps x to y and y to 640 - x.
		assertEquals(new Rect(330, 100, 430, 200), CoordinateRotator.rotateRect90(rect, WIDTH, HEIGHT));
		assertEquals(new Rect(440, 330, 540, 430), CoordinateRotator.rotateRect180(rect, WIDTH, HEIGHT));
		assertEquals(new Rect(50, 440, 150, 540), CoordinateRotator.rotateRect270(rect, WIDTH, HEIGHT));
		PointF point = new PointF(100, 50);
		assertEquals(new PointF(430, 100), CoordinateRotator.rotatePoint90(point, WIDTH, HEIGHT));
		assertEquals(new PointF(540, 430), CoordinateRotator.rotatePoint180(point, WIDTH, HEIGHT));
		assertEquals(new PointF(50, 540), CoordinateRotator.rotatePoint270(point, WIDTH, HEIGHT));
	}
}

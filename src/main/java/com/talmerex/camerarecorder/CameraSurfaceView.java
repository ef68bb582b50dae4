/*
 * Hosts the camera preview surface and a transparent overlay surface on top of it, and sizes both
 * to the same rectangle from the video size, the screen size and a display mode. Surface lifecycle
 * callbacks open and release the camera through the shared camera manager. Touch input becomes
 * tap-to-focus areas or pinch zoom steps. Face results are scaled from camera to view coordinates
 * and drawn on the overlay. Watermark placement is worked out in preview pixels, turned into a
 * -1..1 quad and handed to the manager. init must be called before the surface callbacks can fire,
 * because it registers them.
 */
package com.talmerex.camerarecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talmerex.camerarecorder.util.CoordinateRotator;

import java.util.ArrayList;
import java.util.List;

/**
 * SurfaceView实现了对摄像头拍摄画面的预览。
 */
@SuppressLint("NewApi")
public class CameraSurfaceView extends FrameLayout implements
		Camera.AutoFocusCallback, SurfaceHolder.Callback, ArcCamera.FaceTrackingCallback {
	private final static String TAG = "CameraSurface";

	private Context context;
	private Camera camera;
	private Display display = null;
	/**
	 * Static, so every instance uses whichever manager was passed in last by a constructor or
	 * init.
	 */
	private static CameraManager cameraManager;
	private CameraConfig cameraConfig;

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; read through isCameraSurfaceCreated.
	 */
	private boolean surfaceCreated = false;
	/**
	 * Compared only against CameraInfo.CAMERA_FACING_BACK, so any other value mirrors the
	 * watermark horizontally.
	 */
	private int cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
	/**
	 * Rotation in degrees (0, 90, 180 or 270) taken from the display and passed to the manager on
	 * surface creation and configuration change.
	 */
	private int cameraOrientation;
	private SurfaceHolder surfaceHolder;

	private SurfaceView surfaceView;
	private SurfaceView overlaySurfaceView;

	/**
	 * Same values as CameraTypes.FILL_IN, FILL_OUT and FULL_SCREEN, so callers can pass those
	 * constants to setCameraDisplayMode.
	 */
	private final static int FILL_IN_MODE = 1;
	private final static int FILL_OUT_MODE = 2;
	private final static int FULL_SCREEN_MODE = 3;

	/**
	 * Orientation-aligned video size set by the fit and fill layouts; the watermark rectangle and
	 * its vertices are computed in this space.
	 */
	private int previewWidth = 0;
	private int previewHeight = 0;
	/**
	 * Container size used to fit the preview; set by init, setSurfaceViewSize or from display
	 * metrics on a configuration change.
	 */
	private int displayWidth = 0;
	private int displayHeight = 0;
	private int cameraDisplayMode = FILL_IN_MODE;

	/**
	 * While true, a single tap does not start tap-to-focus.
	 */
	private boolean autoFocusEnabled = true;

	/**
	 * Distance between the two pinch fingers at the last touch event; each move compares against
	 * it to pick the zoom direction.
	 */
	private float lastFingerSpacing = 1;
	/**
	 * Set when a second finger lifts during a pinch, so the final ACTION_UP is consumed instead of
	 * being passed on.
	 */
	private boolean zooming = false;

	/**
	 * Static, so the watermark is shared by all instances; each setWaterMark call replaces it.
	 */
	private static Bitmap waterMarkBitmap = null;


    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

	/**
	 * None of the constructors registers surface callbacks; that happens only in init.
	 */
	public CameraSurfaceView(Context context) {
		super(context);
		this.context = context;
		if (display == null) {
			display = ((WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
		}

		initSurfaceViews();
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (display == null) {
			display = ((WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
		}
		initSurfaceViews();
	}

	/**
	 * Stores the manager and config but, unlike init, does not pass the config on to the manager.
	 */
	public CameraSurfaceView(Context context, CameraManager manager,
			CameraConfig cameraConfig) {
		super(context);
		this.context = context;
		CameraSurfaceView.cameraManager = manager;
		this.cameraConfig = cameraConfig;

		if (display == null) {
			display = ((WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
		}
		initSurfaceViews();
	}

	/**
	 * The overlay is added second, so it lies above the preview in the layout; both start at full
	 * size with one set of layout rules.
	 */
	private void initSurfaceViews() {
		surfaceView = new SurfaceView(context);
		overlaySurfaceView = new SurfaceView(context);

		FrameLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(surfaceView, lp);
		this.addView(overlaySurfaceView, lp);
		surfaceView.setFocusable(true);
	}

	/**
	 * Must run before the preview surface is created, since it is the only place this view
	 * registers as the holder callback.
	 */
	public void init(Context context, CameraManager manager,
			CameraConfig cameraConfig, int displayWidth, int displayHeight) {
		this.context = context;
		CameraSurfaceView.cameraManager = manager;
		this.cameraConfig = cameraConfig;
		this.displayWidth = displayWidth;
		this.displayHeight = displayHeight;
		CameraSurfaceView.cameraManager.setCameraConfig(this.cameraConfig);

		if (display == null) {
			display = ((WindowManager) this.context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
		}

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		// Puts the overlay above other windows' surfaces so face drawings show over the preview;
		// the transparent format keeps the preview visible through cleared areas.
		overlaySurfaceView.setZOrderOnTop(true);
		overlaySurfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
	}

	public void setCameraConfig(CameraConfig config) {
		cameraConfig = config;
	}

	public void setCameraOrientation(int cameraOrientation){
	    this.cameraOrientation = cameraOrientation;
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	public void setSurfaceViewSize(int displayWidth, int displayHeight){
	    this.displayWidth = displayWidth;
	    this.displayHeight = displayHeight;
	}

	/**
	 * Pinch zoom works in steps: the second finger down records the spacing, each move zooms in or
	 * out by one step depending on whether the spacing grew or shrank, and lifting a finger marks
	 * the gesture so the final up event is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Tap-to-focus runs only when auto focus is turned off.
			if (!autoFocusEnabled) {
				startFocus(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Consumes the up event that ends a pinch and clears the flag so the next plain tap is
			// handled normally.
			if (cameraManager.isEnableZoom() && zooming) {
				zooming = false;
				return true;
			}
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (cameraManager.isEnableZoom()) {
				if (event.getPointerCount() > 1) {
					lastFingerSpacing = getFingerSpacing(event);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (cameraManager.isEnableZoom()) {
				if (event.getPointerCount() > 1) {
					float fingerSpacing = getFingerSpacing(event);
					// Equal spacing leaves the zoom as it is, so small jitter with no distance
					// change sends no zoom call.
					if (fingerSpacing > lastFingerSpacing) {
						cameraManager.setZoom(true);
					} else if (fingerSpacing < lastFingerSpacing) {
						cameraManager.setZoom(false);
					}
					lastFingerSpacing = fingerSpacing;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (cameraManager.isEnableZoom()) {
				zooming = true;
				return true;
			}
			return false;
		default:
			// Any other action goes to the FrameLayout handler; the down, pointer-down and move
			// cases fall through to return true.
			return super.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Reads the current screen rotation so the preview opens in the right orientation.
		cameraOrientation = getDisplayRotation();
		cameraManager.openPreview(cameraOrientation, surfaceView);
		surfaceCreated = true;

		Log.i(TAG, "surfaceCreated...");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		Log.i(TAG, "surfaceChanged...");

        cameraManager.resetFaceProcessCallBack();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	    // Turns face processing off before the camera is released, so no face callback draws on a
	    // surface that is going away.
	    cameraManager.setFaceProcessMode(CameraTypes.TALMEREX_FACEPROCESS_MODEL_NONE, null);

		cameraManager.releaseCamera();
        cameraManager.cameraSurfaceDestroyed();
		surfaceCreated = false;

		Log.i(TAG, "surfaceDestroyed...");
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Stops the preview, lays out the surfaces again, recomputes the watermark (which depends on
	 * the preview size just set) and restarts the preview. Unknown modes fall back to the fit
	 * layout.
	 */
	public void setCameraDisplayMode(int cameraDisplayMode) {
		Log.v(TAG, "setCameraDisplayMode called: "
				+ cameraConfig.getVideoWidth() + "x"
				+ cameraConfig.getVideoHeight());
		this.cameraDisplayMode = cameraDisplayMode;

        camera = cameraManager.getCamera();
        if (null != camera) {
            camera.stopPreview();
        }

		switch (this.cameraDisplayMode) {
		case FILL_IN_MODE:
			layoutFitPreview();
			break;
		case FILL_OUT_MODE:
			layoutFillPreview();
			break;
		case FULL_SCREEN_MODE:
			layoutFullScreen();
			break;
		default:
			layoutFitPreview();
			break;
		}

        // Must follow the layout call, because both watermark updates read previewWidth and
        // previewHeight that the layout has just set.
        updateWaterMarkRect();
        updateWaterMarkVertices();

		if (null != camera) {
		    camera.startPreview();

		}
	}

	public int getCameraDisplayMode() {
		return cameraDisplayMode;
	}

	/**
	 * Letterboxes the preview inside the container. Example: portrait 1080x2160 screen and
	 * 1280x720 video give a 720x1280 preview; 1080*1280 is less than 2160*720, so width limits:
	 * w=1080, h=1920, x=0, y=120.
	 */
	private void layoutFitPreview() {
		// In landscape the longer video side becomes the width; in portrait the shorter one does,
		// so the aspect matches the screen orientation.
		if (isScreenLandScape()) {
			if (cameraConfig.getVideoWidth() > cameraConfig.getVideoHeight()) {
				previewWidth = cameraConfig.getVideoWidth();
				previewHeight = cameraConfig.getVideoHeight();
			} else {
				previewWidth = cameraConfig.getVideoHeight();
				previewHeight = cameraConfig.getVideoWidth();
			}
		} else {
			if (cameraConfig.getVideoWidth() < cameraConfig.getVideoHeight()) {
				previewWidth = cameraConfig.getVideoWidth();
				previewHeight = cameraConfig.getVideoHeight();
			} else {
				previewWidth = cameraConfig.getVideoHeight();
				previewHeight = cameraConfig.getVideoWidth();
			}
		}

		float aspect_ratio = (float) previewWidth / previewHeight;
		Log.v(TAG, "aspect_ratio=" + aspect_ratio);
		Log.v(TAG, "before adjuct aspect, w=" + previewWidth + ",h="
				+ previewHeight);
		// 将w按宽高比重新计算.
		if (aspect_ratio != 0) {
			previewWidth = Math.round(aspect_ratio * previewHeight);
			Log.v(TAG, "after adjuct aspect, w=" + previewWidth + ",h="
					+ previewHeight);
		}

		if (previewWidth != 0 && previewHeight != 0) { // fill mode计算分辨率大小
			int w = 0;
			int h = 0;

			// Width limited or hight limited?
			if ((displayWidth * previewHeight) > (displayHeight * previewWidth)) {
				// Hight limited
				w = (displayHeight * previewWidth) / previewHeight;
				h = displayHeight;

				// Rounds the size down to a multiple of 4, so the surface can be up to 3 pixels
				// smaller than the exact fit.
				if (w % 4 != 0) {
					w = w - (w % 4); // make the w is a times of 4.
				}
			} else {
				// Width limited
				w = displayWidth;
				h = (displayWidth * previewHeight) / previewWidth;

				if (h % 4 != 0) {
					h = h - (h % 4); // make the h is a times of 4.
				}
			}

			// Centres the rectangle; the offsets are also rounded toward zero to a multiple of 4.
			int x = (displayWidth - w) / 2;
			int y = (displayHeight - h) / 2;
			if (x % 4 != 0) {
				x = x - (x % 4);
			}

			if (y % 4 != 0) {
				y = y - (y % 4);
			}

			Log.d(TAG, x + ", " + y + ", " + w + "x" + h);
			SetSurfaceRect(x, y, w, h);
		} else { // full screen.
			SetSurfaceRect(0, 0, displayWidth, displayHeight);
		}
	}

	/**
	 * Crops instead of letterboxing: the preview covers the whole container and overflows on one
	 * axis. Example: portrait 1080x2160 screen, 720x1280 preview: height limits,
	 * w=2160*720/1280=1215, rounded to 1212, h=2160, x=(1080-1212)/2=-66, rounded toward zero to
	 * -64.
	 */
	private void layoutFillPreview() {
		if (isScreenLandScape()) {
			if (cameraConfig.getVideoWidth() > cameraConfig.getVideoHeight()) {
				previewWidth = cameraConfig.getVideoWidth();
				previewHeight = cameraConfig.getVideoHeight();
			} else {
				previewWidth = cameraConfig.getVideoHeight();
				previewHeight = cameraConfig.getVideoWidth();
			}
		} else {
			if (cameraConfig.getVideoWidth() < cameraConfig.getVideoHeight()) {
				previewWidth = cameraConfig.getVideoWidth();
				previewHeight = cameraConfig.getVideoHeight();
			} else {
				previewWidth = cameraConfig.getVideoHeight();
				previewHeight = cameraConfig.getVideoWidth();
			}
		}

		float aspect_ratio = (float) previewWidth / previewHeight;
		Log.v(TAG, "aspect_ratio=" + aspect_ratio);
		Log.v(TAG, "before adjuct aspect, w=" + previewWidth + ",h="
				+ previewHeight);
		// 将w按宽高比重新计算.
		if (aspect_ratio != 0) {
			previewWidth = Math.round(aspect_ratio * previewHeight);
			Log.v(TAG, "after adjuct aspect, w=" + previewWidth + ",h="
					+ previewHeight);
		}

		if (previewWidth != 0 && previewHeight != 0) { // fill mode计算分辨率大小
			int w = 0;
			int h = 0;

			// Width limited or hight limited?
			if ((displayWidth * previewHeight) > (displayHeight * previewWidth)) {
				// Width limited
				w = displayWidth;
				h = (displayWidth * previewHeight) / previewWidth;

				if (h % 4 != 0) {
					h = h - (h % 4);
				}
			} else {
				// Hight limited
				w = (displayHeight * previewWidth) / previewHeight;
				h = displayHeight;

				if (w % 4 != 0) {
					w = w - (w % 4); // make the w is a times of 4.
				}
			}

			// Here x or y can be negative, which pushes the surface past the left or top edge; for
			// negative values x%4 is negative, so the rounding moves them toward zero.
			int x = (displayWidth - w) / 2;
			int y = (displayHeight - h) / 2;
			if (x % 4 != 0) {
				x = x - (x % 4);
			}

			if (y % 4 != 0) {
				y = y - (y % 4);
			}

			Log.d(TAG, x + ", " + y + ", " + w + "x" + h);
			SetSurfaceRect(x, y, w, h);
		} else { // full screen.
			SetSurfaceRect(0, 0, displayWidth, displayHeight);
		}
	}

	/**
	 * Ignores the video aspect ratio and stretches the preview over the whole container.
	 */
	private void layoutFullScreen() {
		SetSurfaceRect(0, 0, displayWidth, displayHeight);
	}

	/**
	 * Change surface size and position.
	 */
	public void SetSurfaceRect(int x, int y, int width, int height) {
		// A size of 1x1 or smaller on both axes moves the surfaces to this view's bottom-right
		// corner with zero size, in effect hiding them. Otherwise the margins place the surface at
		// (x, y).
		if (width <= 1 && height <= 1) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
			lp.leftMargin = getWidth();
			lp.topMargin = getHeight();
			lp.width = 0;
			lp.height = 0;
			surfaceView.setLayoutParams(lp);
			// The overlay gets the same layout params object as the preview, so face drawings
			// share the preview's rectangle.
			overlaySurfaceView.setLayoutParams(lp);
		} else {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
			lp.leftMargin = x;
			lp.topMargin = y;
			lp.width = width;
			lp.height = height;
			surfaceView.setLayoutParams(lp);
			overlaySurfaceView.setLayoutParams(lp);
		}
	}

    @Override
    public void onFaceDetected(ArcCamera.FaceInfo[] faceInfos, boolean isFrontCamera) {
        // Each call clears the whole overlay first, so an empty or null face list simply erases
        // the previous drawings.
        Canvas canvas = overlaySurfaceView.getHolder().lockCanvas();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if(faceInfos == null || faceInfos.length == 0){
            overlaySurfaceView.getHolder().unlockCanvasAndPost(canvas);
            return;
        }
        Matrix matrix = new Matrix();

		int cameraWidth = 0;
		int cameraHeight = 0;

		// Camera frame size in screen orientation: in portrait the video width and height are
		// swapped, matching how the fit and fill layouts orient the preview.
		if (isScreenLandScape()) {
			cameraWidth = cameraConfig.getVideoWidth();
			cameraHeight = cameraConfig.getVideoHeight();
		} else {
			cameraWidth = cameraConfig.getVideoHeight();
			cameraHeight = cameraConfig.getVideoWidth();
		}

		// Scales camera coordinates to the laid-out surface size. Example: a 1080x1920 surface
		// over a 720x1280 camera frame gives a scale of 1.5 on both axes.
		matrix.setScale(surfaceView.getLayoutParams().width * 1.0f / cameraWidth, surfaceView.getLayoutParams().height * 1.0f / cameraHeight);
		canvas.setMatrix(matrix);

        // Each face draws its rectangle and its outline points through the rotator, which also
        // gets the frame size and whether the camera is front-facing.
        for (ArcCamera.FaceInfo faceInfo : faceInfos) {
            if (faceInfo.rect != null && faceInfo.outlinePoints != null) {
                Log.d("TAG", "face rect " + faceInfo.rect.left + "," + faceInfo.rect.top + "--" + faceInfo.rect.right + "," + faceInfo.rect.bottom);
            }

			// 根据人脸数据在覆盖层上绘制人脸信息
            CoordinateRotator.drawFace(canvas, faceInfo.rect, cameraWidth, cameraHeight, isFrontCamera);
            CoordinateRotator.drawFace(canvas, faceInfo.outlinePoints, cameraWidth, cameraHeight, isFrontCamera);
        }

        overlaySurfaceView.getHolder().unlockCanvasAndPost(canvas);
    }

    public void setAutoFoucs(boolean isAutoFocus) {
		this.autoFocusEnabled = isAutoFocus;
	}

	/**
	 * Builds one focus area and a 1.5 times larger metering area around the tap, each with weight
	 * 1000, the top of the Camera.Area weight range. A list stays empty when the device reports no
	 * support for that area type; both lists are then passed to the manager.
	 */
	@SuppressWarnings("deprecation")
	protected void startFocus(MotionEvent event) {
		camera = cameraManager.getCamera();
		if (camera != null) {
			Rect focusRect = calculateTapArea(event.getX(), event.getY(), 1f);
			Rect meteringRect = calculateTapArea(event.getX(), event.getY(), 1.5f);
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			Camera.Parameters param = camera.getParameters();
			if (param.getMaxNumFocusAreas() > 0) {
				focusAreas.add(new Camera.Area(focusRect, 1000));
				param.setFocusAreas(focusAreas);
			}
			if (param.getMaxNumMeteringAreas() > 0) {
				meteringAreas.add(new Camera.Area(meteringRect, 1000));
				param.setMeteringAreas(meteringAreas);
			}
			cameraManager.setFoucsRect(focusAreas, meteringAreas);
		}
	}

	/**
	 * Maps a touch point in view pixels to the camera's -1000..1000 area space and builds a square
	 * of 300 times the coefficient. Example: a tap at the centre of a 1080x1920 surface gives
	 * centre (0,0) and, for coefficient 1, the rect (-150,-150,150,150).
	 */
	private Rect calculateTapArea(float x, float y, float coefficient) {
		float focusAreaSize = 300;
		int areaSize = (int) (focusAreaSize * coefficient);
		Log.i("calculateTapArea", "areaSize--->" + areaSize);
		Log.i("calculateTapArea", "x--->" + x + ",,,y--->" + y);
		int centerX = (int) (x / surfaceView.getWidth() * 2000 - 1000);
		int centerY = (int) (y / surfaceView.getHeight() * 2000 - 1000);
		int left = clamp(centerX - areaSize / 2, -1000, 1000);
		// Right and bottom are derived from the clamped left and top, so the square keeps its full
		// size at the left and top edges but shrinks at the others: a tap at x=1080 on a 1080-wide
		// view gives left=850, right=1000.
		int right = clamp(left + areaSize, -1000, 1000);
		int top = clamp(centerY - areaSize / 2, -1000, 1000);
		int bottom = clamp(top + areaSize, -1000, 1000);
		Log.i("calculateTapArea", "left--->" + left + ",,,top--->" + top
				+ ",,,right--->" + (left + areaSize) + ",,,bottom--->"
				+ (top + areaSize));
		Log.i("calculateTapArea", "centerX--->" + centerX + ",,,centerY--->"
				+ centerY);
		return new Rect(left, top, right, bottom);
	}

	private int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	/**
	 * Only logs the focus result to standard output.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {

		System.out.println("focus------------->" + success);
	}

	/**
	 * Anything other than landscape, including an undefined orientation, counts as portrait.
	 */
	public boolean isScreenLandScape() {
		boolean is_landscape = false;
		Configuration cfg = context.getResources().getConfiguration();
		if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			is_landscape = true;
		} else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			is_landscape = false;
		} else {
			is_landscape = false;
		}

		return is_landscape;
	}

    /**
     * Converts the Surface.ROTATION_* constant to degrees and also stores it in cameraOrientation;
     * with no display or an unknown rotation it returns the previous value.
     */
    private int getDisplayRotation() {
        if (null != display) {
            switch (display.getRotation()) {
            case Surface.ROTATION_0:
                cameraOrientation = 0;
                break;
            case Surface.ROTATION_90:
                cameraOrientation = 90;
                break;
            case Surface.ROTATION_180:
                cameraOrientation = 180;
                break;
            case Surface.ROTATION_270:
                cameraOrientation = 270;
                break;
            }
        }

        return cameraOrientation;
    }

	/**
	 * The new display size must be read before the layout runs, because setCameraDisplayMode sizes
	 * the surfaces from displayWidth and displayHeight; the camera orientation and face callback
	 * are updated afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "sufaceView onOrientationChanged ");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;

		setCameraDisplayMode(cameraDisplayMode);
        cameraOrientation = getDisplayRotation();
		CameraSurfaceView.cameraManager.setCameraDisplayOrientation(cameraOrientation);
		CameraSurfaceView.cameraManager.resetFaceProcessCallBack();
	}

	public boolean isCameraSurfaceCreated() {
		return surfaceCreated;
	}

	/**
	 * Euclidean distance between the first two pointers; example: offsets of 3 and 4 pixels give
	 * 5.
	 */
	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Re-runs the watermark placement, because front-facing cameras get the mirrored watermark
	 * position.
	 */
	public void setCameraFacingType(int cameraFacing) {
        this.cameraFacing = cameraFacing;
        updateWaterMarkRect();
        updateWaterMarkVertices();
	}

	/**
	 * Type 0 means the given rectangle is used as is; updateWaterMarkRect returns early for that
	 * type and never moves it.
	 */
	public void setWaterMark(Bitmap bitmap, Rect rect) {
		waterMarkBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), false);
		this.mWaterMarkRect = rect;
		this.mWaterMarkRectType = 0;

        updateWaterMarkVertices();
	}

	/**
	 * Starts from an empty rectangle that updateWaterMarkRect fills from the position type and the
	 * bitmap size.
	 */
	public void setWaterMark(Bitmap bitmap, int type) {
		waterMarkBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), false);
		this.mWaterMarkRectType = type;
		mWaterMarkRect = new Rect();
        updateWaterMarkRect();

        updateWaterMarkVertices();
	}

	/**
	 * Four (x, y) corner pairs of the watermark quad in -1..1 coordinates; until the first update
	 * they cover x from -1 to 0 and y from 0 to 1.
	 */
	public float squareVertices[] = {
	        -1.0f, 0.0f,
	        0.0f, 0.0f,
	        -1.0f,  1.0f,
	        0.0f,  1.0f,
	};

	/**
	 * In preview pixels with y growing downward; either supplied by the caller or computed from
	 * mWaterMarkRectType.
	 */
	public Rect mWaterMarkRect = null; // water mark rectangle position on the video.
	public int mWaterMarkRectType = 0;

    /**
     * Places the watermark half its own size away from the chosen corner. Example: a 100x40
     * bitmap, a 720x1280 preview and RIGHT_BOTTOM give left=570, top=1220, right=670, bottom=1260.
     */
    private void updateWaterMarkRect() {
        if (0 == mWaterMarkRectType) {
            return;
        }

        if (null == mWaterMarkRect) {
            return;
        }

        if (null == waterMarkBitmap) {
            return;
        }

        int width = waterMarkBitmap.getWidth();
        int height = waterMarkBitmap.getHeight();

        switch (mWaterMarkRectType) {
        case CameraTypes.LEFT_TOP:
            mWaterMarkRect.left = width / 2;
            mWaterMarkRect.top = height / 2;
            mWaterMarkRect.right = 3 * width / 2;
            mWaterMarkRect.bottom = 3 * height / 2;
            break;
        case CameraTypes.RIGHT_TOP:
            mWaterMarkRect.left = previewWidth - 3 * width / 2;
            mWaterMarkRect.top = height / 2;
            mWaterMarkRect.right = previewWidth  - width / 2;
            mWaterMarkRect.bottom = 3 * height / 2;
            break;
        case CameraTypes.LEFT_BOTTOM:
            mWaterMarkRect.left = width / 2;
            mWaterMarkRect.top = previewHeight - 3 * height / 2;
            mWaterMarkRect.right = 3 * width / 2;
            mWaterMarkRect.bottom = previewHeight - height / 2;
            break;
        case CameraTypes.RIGHT_BOTTOM:
            mWaterMarkRect.left = previewWidth - 3 * width / 2;
            mWaterMarkRect.top = previewHeight - 3 * height / 2;
            mWaterMarkRect.right = previewWidth - width / 2;
            mWaterMarkRect.bottom = previewHeight - height / 2;
            break;
        case CameraTypes.CENTER:
            mWaterMarkRect.left = (previewWidth - width) / 2;
            mWaterMarkRect.top = (previewHeight - height) / 2;
            mWaterMarkRect.right = mWaterMarkRect.left  + width;
            mWaterMarkRect.bottom = mWaterMarkRect.top + height;
            break;
        // Unknown position types use the same placement as LEFT_TOP.
        default:
            mWaterMarkRect.left = width / 2;
            mWaterMarkRect.top = height / 2;
            mWaterMarkRect.right = 3 * width / 2;
            mWaterMarkRect.bottom = 3 * height / 2;
            break;
        }
    }

    /**
     * Mirrors the rectangle for non-back cameras, flips y so it grows upward, then maps each edge
     * with v/size*2-1 into -1..1. Continuing the example with the back camera: the flipped top and
     * bottom are 20 and 60, so vertex 0 is (570/720*2-1, 20/1280*2-1) = (0.583, -0.969).
     */
    @SuppressLint("NewApi")
    private void updateWaterMarkVertices() {
        if (null == mWaterMarkRect) {
            return;
        }

        Rect rect = new Rect();
        if (CameraInfo.CAMERA_FACING_BACK == cameraFacing) {
            rect.left = mWaterMarkRect.left;
            rect.right = mWaterMarkRect.right;
        } else {
            rect.left = previewWidth - mWaterMarkRect.right;
            rect.right = previewWidth - mWaterMarkRect.left;
        }

        // Flipping y turns the downward-growing pixel rectangle into one that grows upward, which
        // the vertex mapping expects.
        rect.top = previewHeight - mWaterMarkRect.bottom;
        rect.bottom = previewHeight - mWaterMarkRect.top;

        // Front-facing cameras swap left and right within each pair, reversing the x order of the
        // corners.
        if (CameraInfo.CAMERA_FACING_BACK == cameraFacing) {
        	squareVertices[0] = ((float)rect.left / previewWidth) * 2 - 1.0f;
        	squareVertices[1] = ((float)rect.top / previewHeight) * 2 - 1.0f;
        	squareVertices[2] = ((float)rect.right / previewWidth) * 2 - 1.0f;
        	squareVertices[3] = ((float)rect.top / previewHeight) * 2 - 1.0f;
        	squareVertices[4] = ((float)rect.left / previewWidth) * 2 - 1.0f;
        	squareVertices[5] = ((float)rect.bottom / previewHeight) * 2 - 1.0f;
        	squareVertices[6] = ((float)rect.right / previewWidth) * 2 - 1.0f;
        	squareVertices[7] = ((float)rect.bottom / previewHeight) * 2 - 1.0f;
        } else {
        	squareVertices[0] = ((float)rect.right / previewWidth) * 2 - 1.0f;
        	squareVertices[1] = ((float)rect.top / previewHeight) * 2 - 1.0f;
        	squareVertices[2] = ((float)rect.left / previewWidth) * 2 - 1.0f;
        	squareVertices[3] = ((float)rect.top / previewHeight) * 2 - 1.0f;
        	squareVertices[4] = ((float)rect.right / previewWidth) * 2 - 1.0f;
        	squareVertices[5] = ((float)rect.bottom / previewHeight) * 2 - 1.0f;
        	squareVertices[6] = ((float)rect.left / previewWidth) * 2 - 1.0f;
        	squareVertices[7] = ((float)rect.bottom / previewHeight) * 2 - 1.0f;
        }

        // The manager always receives the bitmap and the vertices together, even when only the
        // position changed.
        cameraManager.setWaterMark(waterMarkBitmap);
		cameraManager.setWaterMarkVertices(squareVertices);
    }

}

/*
 * Defines the integer constants shared between callers and the recorder: init results, camera
 * facing, file and codec types, display modes, watermark positions, callback kinds, face
 * processing modes, and message codes built as offsets from private base values. The same number
 * can mean different things in different groups, so a value is only meaningful next to the call or
 * callback that produced it.
 */
package com.talmerex.camerarecorder;

/**
 * 包含所有的对外类型。
 */
public class CameraTypes {
	//init back value Type
	public final static int CAMERA_INIT_SUCCESS = 0;
	/**
	 * Init failures are negative and success is 0, so a caller can treat any value below zero as
	 * failure.
	 */
	public final static int CAMERA_INIT_FAILED = -1;
	public final static int CAMERA_NOT_SUPPORT_RESOLUTION = -2;
	public final static int CAMERA_NOT_AUTHORIZED = -3;
	public final static int CAMERARECORD_SDK_EXPIRED = -100;

	//CameraFacing Type
	public final static int CAMERA_FACING_BACK = 0;
	/**
	 * Same values as Camera.CameraInfo.CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1), so they
	 * can be compared directly with the platform constants.
	 */
	public final static int CAMERA_FACING_FRONT = 1;

	//Record File Type
	public final static int RECORD_FILE_TYPE_TCP = 1;    //TCP

	//Recoed Video and Audio Codec Type
	public final static int RECORD_CODEC_TYPE_H264 = 0x0101;
	public final static int RECORD_CODEC_TYPE_AAC = 0x1001;

    //Display Type -- support(FILL_IN = 1, FILL_OUT = 2 ,FULL_SCREEN = 3)
	public final static int FILL_IN = 1;    //full model
	/**
	 * Values 1 to 3 match the display modes accepted by CameraSurfaceView.setCameraDisplayMode;
	 * any other value falls back to the fit layout there.
	 */
	public final static int FILL_OUT = 2;  //out mode
	public final static int FULL_SCREEN = 3; //full screen mode.

	//Water Mark Position Type
	public static final int LEFT_TOP = 1;      //mWaterMarkRectType
	/**
	 * Positions start at 1 because type 0 means the caller supplied an explicit watermark
	 * rectangle.
	 */
	public static final int RIGHT_TOP = 2;
	public static final int LEFT_BOTTOM = 3;
	public static final int RIGHT_BOTTOM = 4;
	public static final int CENTER = 5;

	//NotifyListener Callback Type
	public static final int MEDIA_RECORDER_INFO = 0x10000;   //info callback
	public static final int MEDIA_RECORDER_ERROR = 0x10001;   //error callback

	//Face Process Model
	public static final int TALMEREX_FACEPROCESS_MODEL_NONE = 0;
	public static final int TALMEREX_FACEPROCESS_MODEL_FACEOUTLINE = 1;// detect face outline
	public static final int TALMEREX_FACEPROCESS_MODEL_FACEBEAUTY = 2;// face beauty and skin defined.

	//callback message code
	public static final int MEDIA_ERR_NONE = 0;

	private static final int MEDIA_WARN_BASE = 0x9000;
	/**
	 * Warning and connection codes run from 0x9001 upward; for example MEDIA_CONNECTED is 0x9004
	 * (36868).
	 */
	public static final int MEDIA_WARN_DELAY = MEDIA_WARN_BASE + 1;
	public static final int MEDIA_ERR_SENDDATA = MEDIA_WARN_BASE + 2;
	public static final int MEDIA_ERR_CONNECTERROR = MEDIA_WARN_BASE + 3;
	public static final int MEDIA_CONNECTED = MEDIA_WARN_BASE + 4;
	public static final int MEDIA_ERR_ENCODEVIDEO = MEDIA_WARN_BASE + 5;
	public static final int MEDIA_ERR_ENCODEAUDIO = MEDIA_WARN_BASE + 6;
	public static final int MEDIA_ERR_AUTOCONNECTING = MEDIA_WARN_BASE + 7;

	private static final int MEDIA_STREAMING_BASE = 0x0400;
	/**
	 * Streaming codes are 0x0401 to 0x0406, for example the timeout code is 1025.
	 */
	public static final int MEDIA_ERR_STREAMING_N_TIMEOUT = MEDIA_STREAMING_BASE + 1;
	public static final int MEDIA_ERR_STREAMING_N_CONNFAIL = MEDIA_STREAMING_BASE + 2;
	public static final int MEDIA_ERR_STREAMING_N_RECVTIMEOUT = MEDIA_STREAMING_BASE + 3;
	public static final int MEDIA_ERR_STREAMING_N_RECVFAIL = MEDIA_STREAMING_BASE + 4;
	public static final int MEDIA_ERR_STREAMING_N_SENDTIMEOUT = MEDIA_STREAMING_BASE + 5;
	public static final int MEDIA_ERR_STREAMING_N_SENDFAIL = MEDIA_STREAMING_BASE + 6;

	private static final int MEDIA_GENERAL_BASE = 0x0000;
	/**
	 * General codes are not in sequence: 1, 2, 4, 8, 0x33 and 3, and NOT_READY is the literal 5
	 * rather than an offset from the base.
	 */
	public static final int MEDIA_ERR_UNKOWN = MEDIA_GENERAL_BASE + 1;
	public static final int MEDIA_ERR_INVALID_PARAM = MEDIA_GENERAL_BASE + 2;
	public static final int MEDIA_ERR_OPERATION_NOT_SUPPORT = MEDIA_GENERAL_BASE + 4;
	public static final int MEDIA_ERR_NOT_INIT = MEDIA_GENERAL_BASE + 8;
	public static final int MEDIA_ERR_GET_PLUGIN_INPUTSTREAM = MEDIA_GENERAL_BASE + 0x33;
	public static final int MEDIA_ERR_MEM_NOT_ENOUGH = MEDIA_GENERAL_BASE + 0x03;
	public static final int MEDIA_ERR_NOT_READY = 5;


	private static final int MEDIA_RECORDER_BASE = 0x2000;
	/**
	 * Recorder codes start at 0x2001; audio input codes follow at 0x2101 to 0x2105.
	 */
	public static final int MEDIA_ERR_RECORDER_WRONG_STATE = MEDIA_RECORDER_BASE + 1;


	private static final int MEDIA_AUDIO_INPUT_BASE = 0x2100;
	public static final int MEDIA_ERR_AUDIO_INPUT_OPEN = MEDIA_AUDIO_INPUT_BASE + 1;
	public static final int MEDIA_ERR_AUDIO_INPUT_CLOSE = MEDIA_AUDIO_INPUT_BASE + 2;
	public static final int MEDIA_ERR_AUDIO_INPUT_RECORDING = MEDIA_AUDIO_INPUT_BASE + 3;
	public static final int MEDIA_ERR_AUDIO_INPUT_PAUSE = MEDIA_AUDIO_INPUT_BASE + 4;
	public static final int MEDIA_ERR_AUDIO_INPUT_STOP = MEDIA_AUDIO_INPUT_BASE + 5;

	private static final int MEDIA_CODEC_BASE = 0x5000;
	/**
	 * Codec support codes are 0x500B for video and 0x500C for audio.
	 */
	public static final int MEDIA_ERR_VIDEOCODEC_UNSUPPORT = MEDIA_CODEC_BASE + 11;
	public static final int MEDIA_ERR_AUDIOCODEC_UNSUPPORT = MEDIA_CODEC_BASE + 12;


}

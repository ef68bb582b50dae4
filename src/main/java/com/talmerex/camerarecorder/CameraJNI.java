/*
 * Bridges Java to the native camerarecorder library. The static block loads the library when the
 * class is first initialized, and getInstance lazily creates one shared object. Each Java method
 * logs under the "JNI" tag and then calls its native counterpart, dropping the int that call
 * returns.
 */
package com.talmerex.camerarecorder;

import android.util.Log;

public class CameraJNI {
	static {
		System.loadLibrary("camerarecorder");
	}
	
	private static CameraJNI instance = null;
	private native int _SetConfig(int key, Object obj);
	private native int _GetConfig(int key, Object obj);
	private native int _Record();
	private native int _Stop();
	private native int _Pause();
	private native int _Resume();
	private native int _NoticeDataReady(int dataType);
	

	public static CameraJNI getInstance()
	{
		if(instance == null)
		{
			instance = new CameraJNI();
		}
		return instance;
	}

	private CameraJNI() {
	}
	
	private void callRecord()
	{
		Log.d("JNI", "Start call jniRecord");
		_Record();
	}
	private void callPause()
	{
		Log.d("JNI", "Start call jniPause");
		_Pause();
	}
	private void callResume()
	{
		Log.d("JNI", "Start call jniResume");
		_Resume();
	}
	private void callStop()
	{
		Log.d("JNI", "Start call jniStop");
		_Stop();
	}
	
	/**
	 * dataType is written into the log message and passed unchanged to the native side; the native
	 * status code is discarded.
	 */
	public void notifyDataReady(int dataType)
	{
		Log.d("JNI", "Start call jniNoticeDataReady state = " + dataType);
		_NoticeDataReady(dataType);
	}
	
}

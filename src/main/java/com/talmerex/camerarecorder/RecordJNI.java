/*
 * Bridges Java to the native camerarecorder library for recording and playback control. Each
 * public jni method logs a debug line under the "JNI" tag, calls exactly one private native
 * method, and returns that method's int status unchanged or returns nothing. jniInitRecorder is
 * the only wrapper that makes two native calls. The native side calls back into PushCallBack,
 * which forwards recorder info and error events to the NotifyListener given to setNotifyListener.
 * That listener field is the only instance state.
 */
package com.talmerex.camerarecorder;

import android.util.Log;

public class RecordJNI {
	static {
		// Runs once at class initialization; if the library cannot be loaded, the first use of
		// RecordJNI throws UnsatisfiedLinkError, and later uses then fail with
		// NoClassDefFoundError.
		System.loadLibrary("camerarecorder");
	}
	private static int MV2_FILE_TYPE_TCP		    = 1;
    private static int   MV2_CODEC_TYPE_H264 		= 0x0101;
	private static int   MV2_CODEC_TYPE_AAC         = 0x1001;

	/**
	 * Replaces any earlier listener; passing null makes PushCallBack drop every native event until
	 * a listener is set again.
	 */
	public void setNotifyListener(NotifyListener l){
         mNotifyListener = l;
    }
    private NotifyListener mNotifyListener = null;

	/**
	 * Each native method is matched to code in the loaded library by name and signature, so
	 * renaming one or changing its parameters shows up only at run time, not at compile time.
	 */
	native private int SetClipInfo(int duration, int audioBitRate, int videoBitRate,int nProfile, int nLevel,int fileType, boolean bHasAudio, boolean bFragment);
    native private int SetAudioInfo(int samplesPerSecond, int channels, int codecType, int audioGop, int audioPreloadTime, int audioIDRInterval, int noFrameDataTimeoutInHundredMS);
	native private int SetVideoInfo(int width, int height, int frames, int codecType, int videoIFrames,int audioVideoSync, int videoPreloadTime);
	native private int SetAudioState(boolean bMute);
	native private int SetVideoState(boolean bStop);
	native private int ResetContent();
	native private int EnableAutoConnect();
    native private int ForceReconnect();
	native private int InitRecorder(String sUrl, String sInfo);
	native private int InitPlayer(String sFile);
	native private int Record();
	native private void Play();
	native private void StopRecord();
	native private void StopPlay();
	native private void Pause();
	native private void Resume();
    native private int NativeInit();
    native private int SetMediaCodec(Object oObj);

    // Called from native code to report recorder info and error events
    public void PushCallBack(int what, int mainInfoId, int subInfoId){
        // Native events that arrive while no listener is set are dropped, not queued. The field
        // is read once, so a listener cleared meanwhile on another thread is not read as null.
        NotifyListener listener = mNotifyListener;
        if (listener == null) {
            return;
        }

        // Only MEDIA_RECORDER_INFO and MEDIA_RECORDER_ERROR are forwarded; any other value of what
        // is ignored without logging.
        switch (what) {
            case CameraTypes.MEDIA_RECORDER_INFO:
                Log.d("JNI", "PushCallBack  CameraTypes.MEDIA_RECORDER_INFO mainInfoId = " + mainInfoId + "; subInfoId = " + subInfoId);
                listener.onInfo(mainInfoId,subInfoId);
                break;
            case CameraTypes.MEDIA_RECORDER_ERROR:
                Log.d("JNI", "PushCallBack  CameraTypes.MEDIA_RECORDER_ERROR mainErrorId = " + mainInfoId + "; subErrorId = " + subInfoId);
                listener.onError(mainInfoId,subInfoId);
                break;
        }

    }

    /**
     * Passes its arguments through in the order given and returns the native status code
     * unchanged; this class attaches no meaning to that code.
     */
    public int jniSetClipInfo(int duration, int audioBitRate, int videoBitRate,
			int nProfile, int nLevel, int fileType, boolean bHasAudio, boolean bFragment){
        Log.d("JNI", "Start call SetClipInfo");
        return SetClipInfo(duration, audioBitRate, videoBitRate, nProfile, nLevel, fileType,bHasAudio, bFragment);
    }

    public int jniSetAudioInfo(int samplesPerSecond, int channels, int codecType, int audioGop, int audioPreloadTime, int audioIDRInterval, int noFrameDataTimeoutInHundredMS) {
        Log.d("JNI", "Start call SetAudioInfo");
    	return SetAudioInfo(samplesPerSecond, channels, codecType,  audioGop,
                audioPreloadTime, audioIDRInterval, noFrameDataTimeoutInHundredMS);
    }

    public int jniSetVideoInfo(int width, int height, int frames, int codecType,
			int videoSyncType, int videoIFrames, int videoPreloadTime){
        Log.d("JNI", "Start call SetVideoInfo");
    	return SetVideoInfo(width, height, frames, codecType,videoSyncType, videoIFrames, videoPreloadTime);
    }
    
    /**
     * NativeInit runs before InitRecorder on every call, and its result is discarded, so only
     * InitRecorder's status reaches the caller.
     */
    public int jniInitRecorder(String sUrl, String sInfo) {
    	Log.d("JNI", "Start call InitRecorder");
        NativeInit();
    	return InitRecorder( sUrl,  sInfo);
    }

	/**
	 * Unlike jniInitRecorder, this does not call NativeInit first.
	 */
	public int jniInitPlayer(String sFile) {
		Log.d("JNI", "Start call InitPlayer");
    	return InitPlayer( sFile);
    }
    
    public int jniRecord() {
        Log.d("JNI", "Start call jniRecord");
    	return Record();
    }
    
    /**
     * Play is declared void, so this wrapper has no status to hand back.
     */
    public void jniPlay() {
        Log.d("JNI", "Start call jniPlay");
    	Play();
    }
    
    /**
     * Only this wrapper catches anything: an Exception leaving StopRecord is printed and
     * swallowed. Errors such as UnsatisfiedLinkError still propagate, as does everything thrown in
     * the other wrappers.
     */
    public void jniStopRecorder() {
        Log.d("JNI", "Start call jniStopRecorder");
    	try{
    		StopRecord();
    	}catch(Exception e){
    		e.printStackTrace();	
    	}
    }
    
    public void jniStopPlayer() {
        Log.d("JNI", "Start call jniStopPlayer");
    	StopPlay();
    }
    
    public void jniPause() {
        Log.d("JNI", "Start call jniPause");
    	Pause();
    }
    
    public void jniResume() {
        Log.d("JNI", "Start call jniResume");
    	Resume();
    }

    public int jniSetAudioState(boolean bMute) {
        Log.d("JNI", "Start call jniSetAudioState");
    	return SetAudioState( bMute);
    }
    
    public int jniSetVideoState(boolean bStop) {
        Log.d("JNI", "Start call jniSetVideoState");
    	return SetVideoState( bStop);
    }

	public int jniResetContent() {
		Log.d("JNI", "Start call jniResetContent");
		return ResetContent();
	}
 	
	public int jniEnableAutoConnect() {
        Log.d("JNI", "Start call jniEnableAutoConnect");
		return EnableAutoConnect();
	}

    public int jniForceReconnect() {
		Log.d("JNI", "Start call jniForceReconnect");
        return ForceReconnect();
    }


    /**
     * The argument is typed Object and has no null check here, so whatever the caller passes goes
     * to the native side as is.
     */
    public int jniSetMediaCodec(Object oObj){
        Log.d("JNI", "Start call jniSetMediaCodec");
        return SetMediaCodec(oObj);
    }

}

/*
 * Stand-in for the outside native recorder and player behind RecordJNI and CameraJNI, which cannot
 * be had. It keeps what it is given, checks the order of calls and answers with CameraTypes'
 * codes, reporting through RecordJNI.PushCallBack. It opens no network connection and encodes or
 * plays nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MEDIA_RECORDER_INFO 0x10000
#define MEDIA_RECORDER_ERROR 0x10001
#define MEDIA_CONNECTED 0x9004
#define MEDIA_ERR_INVALID_PARAM 2
#define MEDIA_ERR_NOT_INIT 8
#define MEDIA_ERR_RECORDER_WRONG_STATE 0x2001

enum { IDLE, RECORDING, PAUSED };

static struct {
	int inited, state, player_ready, playing, auto_connect, content_resets;
	char url[1024], info[1024], file[1024];
	jobject codec;
	jint clip[6], audio[7], video[7];
	jboolean has_audio, fragment, audio_quiet, video_stop;
} rec;

static void push(JNIEnv *env, jobject thiz, int what, int main_id, int sub_id) {
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jmethodID mid = (*env)->GetMethodID(env, cls, "PushCallBack", "(III)V");
	(*env)->CallVoidMethod(env, thiz, mid, what, main_id, sub_id);
}

/* Copies a Java string into buf; returns 0 for null or empty. */
static int copy_string(JNIEnv *env, jstring s, char *buf, size_t size) {
	if (s == NULL) return 0;
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf[0] != '\0';
}

#define REC(name) Java_com_talmerex_camerarecorder_RecordJNI_##name

/* Resets the recorder's state; what was configured before (media codec, clip, audio, video) stays. */
JNIEXPORT jint JNICALL REC(NativeInit)(JNIEnv *env, jobject thiz) {
	rec.inited = 0;
	rec.state = IDLE;
	rec.url[0] = rec.info[0] = '\0';
	return 0;
}

JNIEXPORT jint JNICALL REC(SetClipInfo)(JNIEnv *env, jobject thiz, jint duration, jint audio_bit_rate,
		jint video_bit_rate, jint profile, jint level, jint file_type, jboolean has_audio, jboolean fragment) {
	jint v[6] = { duration, audio_bit_rate, video_bit_rate, profile, level, file_type };
	memcpy(rec.clip, v, sizeof(v));
	rec.has_audio = has_audio;
	rec.fragment = fragment;
	return 0;
}

JNIEXPORT jint JNICALL REC(SetAudioInfo)(JNIEnv *env, jobject thiz, jint a, jint b, jint c, jint d, jint e,
		jint f, jint g) {
	jint v[7] = { a, b, c, d, e, f, g };
	memcpy(rec.audio, v, sizeof(v));
	return 0;
}

JNIEXPORT jint JNICALL REC(SetVideoInfo)(JNIEnv *env, jobject thiz, jint a, jint b, jint c, jint d, jint e,
		jint f, jint g) {
	jint v[7] = { a, b, c, d, e, f, g };
	memcpy(rec.video, v, sizeof(v));
	return 0;
}

JNIEXPORT jint JNICALL REC(SetAudioState)(JNIEnv *env, jobject thiz, jboolean quiet) {
	rec.audio_quiet = quiet;
	return 0;
}

JNIEXPORT jint JNICALL REC(SetVideoState)(JNIEnv *env, jobject thiz, jboolean stop) {
	rec.video_stop = stop;
	return 0;
}

JNIEXPORT jint JNICALL REC(ResetContent)(JNIEnv *env, jobject thiz) {
	rec.content_resets++;
	return 0;
}

JNIEXPORT jint JNICALL REC(EnableAutoConnect)(JNIEnv *env, jobject thiz) {
	rec.auto_connect = 1;
	return 0;
}

JNIEXPORT jint JNICALL REC(ForceReconnect)(JNIEnv *env, jobject thiz) {
	return rec.state == RECORDING ? 0 : MEDIA_ERR_RECORDER_WRONG_STATE;
}

JNIEXPORT jint JNICALL REC(SetMediaCodec)(JNIEnv *env, jobject thiz, jobject codec) {
	if (codec == NULL) return MEDIA_ERR_INVALID_PARAM;
	if (rec.codec) (*env)->DeleteGlobalRef(env, rec.codec);
	rec.codec = (*env)->NewGlobalRef(env, codec);
	return 0;
}

JNIEXPORT jint JNICALL REC(InitRecorder)(JNIEnv *env, jobject thiz, jstring url, jstring info) {
	if (!copy_string(env, url, rec.url, sizeof(rec.url))) return MEDIA_ERR_INVALID_PARAM;
	copy_string(env, info, rec.info, sizeof(rec.info));
	rec.inited = 1;
	rec.state = IDLE;
	return 0;
}

JNIEXPORT jint JNICALL REC(Record)(JNIEnv *env, jobject thiz) {
	if (!rec.inited) {
		push(env, thiz, MEDIA_RECORDER_ERROR, MEDIA_ERR_NOT_INIT, 0);
		return MEDIA_ERR_NOT_INIT;
	}
	rec.state = RECORDING;
	push(env, thiz, MEDIA_RECORDER_INFO, MEDIA_CONNECTED, 0);
	return 0;
}

JNIEXPORT void JNICALL REC(Pause)(JNIEnv *env, jobject thiz) {
	if (rec.state == RECORDING) rec.state = PAUSED;
}

JNIEXPORT void JNICALL REC(Resume)(JNIEnv *env, jobject thiz) {
	if (rec.state == PAUSED) rec.state = RECORDING;
}

JNIEXPORT void JNICALL REC(StopRecord)(JNIEnv *env, jobject thiz) {
	rec.state = IDLE;
}

JNIEXPORT jint JNICALL REC(InitPlayer)(JNIEnv *env, jobject thiz, jstring file) {
	rec.player_ready = 0;
	if (!copy_string(env, file, rec.file, sizeof(rec.file))) return MEDIA_ERR_INVALID_PARAM;
	FILE *f = fopen(rec.file, "rb");
	if (f == NULL) return MEDIA_ERR_INVALID_PARAM;
	fclose(f);
	rec.player_ready = 1;
	return 0;
}

JNIEXPORT void JNICALL REC(Play)(JNIEnv *env, jobject thiz) {
	if (!rec.player_ready) {
		push(env, thiz, MEDIA_RECORDER_ERROR, MEDIA_ERR_NOT_INIT, 0);
		return;
	}
	rec.playing = 1;
}

JNIEXPORT void JNICALL REC(StopPlay)(JNIEnv *env, jobject thiz) {
	rec.playing = 0;
}

#define CAM(name) Java_com_talmerex_camerarecorder_CameraJNI__1##name

JNIEXPORT jint JNICALL CAM(SetConfig)(JNIEnv *env, jobject thiz, jint key, jobject obj) { return 0; }
JNIEXPORT jint JNICALL CAM(GetConfig)(JNIEnv *env, jobject thiz, jint key, jobject obj) { return 0; }
JNIEXPORT jint JNICALL CAM(Record)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL CAM(Stop)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL CAM(Pause)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL CAM(Resume)(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL CAM(NoticeDataReady)(JNIEnv *env, jobject thiz, jint data_type) { return 0; }

/*
 * Stand-in for the native RTP audio renderer librtp_audio.so (normally built on GStreamer, which
 * no registry serves): the JNI side of com.sylavio.android.gstreamer.rtp.GStreamerRtpAudio without
 * GStreamer. nativeInit keeps the port, payload type and host in a malloc'd struct whose address
 * lives in the Java field native_custom_data, calls back onGStreamerInitialized() and reports the
 * state through setMessage(String); nativePlay/nativePause change and report the state;
 * nativeFinalize frees the struct. No audio is received or played.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int port;
    int payload;
    char host[256];
    const char *state;
} RendererState;

static jfieldID custom_data_field;
static jmethodID set_message_method;
static jmethodID on_initialized_method;

static RendererState *get_state(JNIEnv *env, jobject thiz) {
    return (RendererState *) (intptr_t) (*env)->GetLongField(env, thiz, custom_data_field);
}

static void report(JNIEnv *env, jobject thiz, RendererState *state) {
    char message[384];
    snprintf(message, sizeof message, "State changed to %s (RTP payload %d from %s on UDP port %d)",
             state->state, state->payload, state->host, state->port);
    jstring text = (*env)->NewStringUTF(env, message);
    (*env)->CallVoidMethod(env, thiz, set_message_method, text);
    (*env)->DeleteLocalRef(env, text);
}

static void change_state(JNIEnv *env, jobject thiz, const char *name) {
    RendererState *state = get_state(env, thiz);
    if (state == NULL) {
        jstring text = (*env)->NewStringUTF(env, "No session: nativeInit has not been called");
        (*env)->CallVoidMethod(env, thiz, set_message_method, text);
        (*env)->DeleteLocalRef(env, text);
        return;
    }
    state->state = name;
    report(env, thiz, state);
}

JNIEXPORT jboolean JNICALL
Java_com_sylavio_android_gstreamer_rtp_GStreamerRtpAudio_nativeClassInit(JNIEnv *env, jclass klass) {
    custom_data_field = (*env)->GetFieldID(env, klass, "native_custom_data", "J");
    set_message_method = (*env)->GetMethodID(env, klass, "setMessage", "(Ljava/lang/String;)V");
    on_initialized_method = (*env)->GetMethodID(env, klass, "onGStreamerInitialized", "()V");
    return custom_data_field && set_message_method && on_initialized_method ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_sylavio_android_gstreamer_rtp_GStreamerRtpAudio_nativeInit(JNIEnv *env, jobject thiz, jint port,
                                                                     jint payload, jstring host) {
    RendererState *state = get_state(env, thiz);
    if (state == NULL) {
        state = malloc(sizeof *state);
        if (state == NULL) {
            return;
        }
        (*env)->SetLongField(env, thiz, custom_data_field, (jlong) (intptr_t) state);
    }
    state->port = port;
    state->payload = payload;
    state->host[0] = '\0';
    if (host != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, host, NULL);
        snprintf(state->host, sizeof state->host, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, host, chars);
    }
    state->state = "READY";
    (*env)->CallVoidMethod(env, thiz, on_initialized_method);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    report(env, thiz, state);
}

JNIEXPORT void JNICALL
Java_com_sylavio_android_gstreamer_rtp_GStreamerRtpAudio_nativePlay(JNIEnv *env, jobject thiz) {
    change_state(env, thiz, "PLAYING");
}

JNIEXPORT void JNICALL
Java_com_sylavio_android_gstreamer_rtp_GStreamerRtpAudio_nativePause(JNIEnv *env, jobject thiz) {
    change_state(env, thiz, "PAUSED");
}

JNIEXPORT void JNICALL
Java_com_sylavio_android_gstreamer_rtp_GStreamerRtpAudio_nativeFinalize(JNIEnv *env, jobject thiz) {
    RendererState *state = get_state(env, thiz);
    (*env)->SetLongField(env, thiz, custom_data_field, 0);
    free(state);
}

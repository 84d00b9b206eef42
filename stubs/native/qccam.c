/* Stand-in for libqccam, the device's video encoder (QCEncoder) and GL preview renderer
 * (QCGLSurface). The encoder writes the raw frames it is given, one after another, to the output
 * file while it records; it does not compress them. The renderer keeps its settings and draws
 * nothing. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

typedef struct {
    char *path;
    FILE *out;
    int paused;
    int width, height, framerate, bitrate;
    int sampleRate, channels, audioBitrate, encoding;
} encoder;

typedef struct {
    jlong encoder;
    int pushStatus;
    int width, height;
} renderer;

#define ENC(h) ((encoder *) (intptr_t) (h))
#define REN(h) ((renderer *) (intptr_t) (h))

JNIEXPORT jlong JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeInit(JNIEnv *env, jobject self, jstring path) {
    encoder *e = calloc(1, sizeof(encoder));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    e->path = strdup(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return (jlong) (intptr_t) e;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeSetVideoFormat(JNIEnv *env, jobject self, jlong h,
        jint width, jint height, jint framerate, jint bitrate) {
    ENC(h)->width = width;
    ENC(h)->height = height;
    ENC(h)->framerate = framerate;
    ENC(h)->bitrate = bitrate;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeSetAudioFormat(JNIEnv *env, jobject self, jlong h,
        jint sampleRate, jint channels, jint bitrate, jint encoding) {
    ENC(h)->sampleRate = sampleRate;
    ENC(h)->channels = channels;
    ENC(h)->audioBitrate = bitrate;
    ENC(h)->encoding = encoding;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeStart(JNIEnv *env, jobject self, jlong h) {
    if (ENC(h)->out == NULL)
        ENC(h)->out = fopen(ENC(h)->path, "wb");
    ENC(h)->paused = 0;
}

/* Returns the bytes written, or -1 when the encoder is not recording or the write fails. */
JNIEXPORT jint JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeWriteVideoBuffer(JNIEnv *env, jobject self, jlong h,
        jbyteArray buffer, jint len, jboolean ifmix) {
    encoder *e = ENC(h);
    if (e->out == NULL || e->paused)
        return -1;
    jbyte *data = (*env)->GetByteArrayElements(env, buffer, NULL);
    size_t written = fwrite(data, 1, (size_t) len, e->out);
    (*env)->ReleaseByteArrayElements(env, buffer, data, JNI_ABORT);
    return written == (size_t) len ? len : -1;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativePause(JNIEnv *env, jobject self, jlong h) {
    ENC(h)->paused = 1;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeResume(JNIEnv *env, jobject self, jlong h) {
    ENC(h)->paused = 0;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCEncoder_nativeStop(JNIEnv *env, jobject self, jlong h) {
    if (ENC(h)->out != NULL)
        fclose(ENC(h)->out);
    ENC(h)->out = NULL;
}

JNIEXPORT jlong JNICALL Java_tv_cylenor_qccamera_QCGLSurface_nativeGetPinstance(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(renderer));
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCGLSurface_nativesetwindow(JNIEnv *env, jobject self, jlong r,
        jobject surface, jint width, jint height) {
    REN(r)->width = width;
    REN(r)->height = height;
}

JNIEXPORT jint JNICALL Java_tv_cylenor_qccamera_QCGLSurface_getTexId(JNIEnv *env, jobject self, jlong r) {
    return 0;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCGLSurface_nativedrawFrame(JNIEnv *env, jobject self, jlong r) {
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCGLSurface_nativeDelete(JNIEnv *env, jobject self, jlong r) {
    free(REN(r));
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCGLSurface_nativeSetPushContent(JNIEnv *env, jobject self, jlong r,
        jint status) {
    REN(r)->pushStatus = status;
}

JNIEXPORT void JNICALL Java_tv_cylenor_qccamera_QCGLSurface_nativesetEncoder(JNIEnv *env, jobject self, jlong r,
        jlong encoderHandle) {
    REN(r)->encoder = encoderHandle;
}

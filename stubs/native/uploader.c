/* libuploader, the app's own native upload library (tv.cylenor.uploader.FileUploader), whose C
 * source is not in the tree; written from FileUploader's declarations and its callers.
 * Prepare reads the file once for its size and MD5. StartUpload sends the file on a thread of its
 * own to the HTTP server at the domain and port given (the replacement API server's /upload):
 * first GET /upload?token=T for the bytes the server already holds, then POST /upload?token=T&
 * offset=O one chunk at a time, so a paused or stopped upload resumes where the server stopped.
 * Each step is reported through FileUploader.OnUpdateStatus(status, ratio, bytes sent):
 * status 1 sending, 0 done, 2 paused, 3 stopped, -1 failed; ratio is bytes sent / size (0..1). */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>
#include <unistd.h>
#include <pthread.h>
#include <netdb.h>
#include <sys/socket.h>

#define CHUNK (32 * 1024)

enum { ST_DONE = 0, ST_SENDING = 1, ST_PAUSED = 2, ST_STOPPED = 3, ST_FAILED = -1, ST_IDLE = 4 };

typedef struct {
    JavaVM *vm;
    jobject self;
    jmethodID onUpdate;
    char *path, *domain, *token;
    int port, threads, prepared, running;
    long long size;
    volatile long long sent;
    volatile int status, pause, stop;
    unsigned char md5[16];
    char md5hex[33];
} uploader;

#define UP(h) ((uploader *) (intptr_t) (h))

/* ---- MD5 (RFC 1321) ---- */
typedef struct { uint32_t a, b, c, d; uint64_t len; unsigned char buf[64]; size_t n; } md5ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 5, 9, 14, 20, 5, 9, 14, 20,
    5, 9, 14, 20, 5, 9, 14, 20, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
    6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5block(md5ctx *m, const unsigned char *p) {
    uint32_t w[16], a = m->a, b = m->b, c = m->c, d = m->d;
    for (int i = 0; i < 16; i++)
        w[i] = p[i * 4] | (p[i * 4 + 1] << 8) | (p[i * 4 + 2] << 16) | ((uint32_t) p[i * 4 + 3] << 24);
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) % 16; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) % 16; }
        else { f = c ^ (b | ~d); g = (7 * i) % 16; }
        uint32_t t = d;
        d = c;
        c = b;
        uint32_t x = a + f + K[i] + w[g];
        b = b + ((x << R[i]) | (x >> (32 - R[i])));
        a = t;
    }
    m->a += a; m->b += b; m->c += c; m->d += d;
}

static void md5init(md5ctx *m) {
    m->a = 0x67452301; m->b = 0xefcdab89; m->c = 0x98badcfe; m->d = 0x10325476; m->len = 0; m->n = 0;
}

static void md5update(md5ctx *m, const unsigned char *p, size_t len) {
    m->len += len;
    while (len > 0) {
        size_t k = 64 - m->n < len ? 64 - m->n : len;
        memcpy(m->buf + m->n, p, k);
        m->n += k; p += k; len -= k;
        if (m->n == 64) { md5block(m, m->buf); m->n = 0; }
    }
}

static void md5final(md5ctx *m, unsigned char out[16]) {
    uint64_t bits = m->len * 8;
    unsigned char pad = 0x80, zero = 0, lenb[8];
    md5update(m, &pad, 1);
    while (m->n != 56)
        md5update(m, &zero, 1);
    for (int i = 0; i < 8; i++)
        lenb[i] = (unsigned char) (bits >> (8 * i));
    md5update(m, lenb, 8);
    uint32_t v[4] = {m->a, m->b, m->c, m->d};
    for (int i = 0; i < 16; i++)
        out[i] = (unsigned char) (v[i / 4] >> (8 * (i % 4)));
}

/* ---- HTTP ---- */
static void urlencode(const char *s, char *out) {
    static const char *hex = "0123456789ABCDEF";
    for (; *s; s++) {
        unsigned char c = (unsigned char) *s;
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || strchr("-_.~", c))
            *out++ = c;
        else { *out++ = '%'; *out++ = hex[c >> 4]; *out++ = hex[c & 15]; }
    }
    *out = 0;
}

/* One request on its own connection. Returns the HTTP status (or -1); the reply's body goes to
 * reply (at most cap-1 bytes, NUL-terminated). */
static int http(uploader *u, const char *method, const char *query, const char *body, size_t len,
                char *reply, size_t cap) {
    char portstr[16];
    struct addrinfo hints = {0}, *ai;
    snprintf(portstr, sizeof portstr, "%d", u->port);
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(u->domain, portstr, &hints, &ai) != 0)
        return -1;
    int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
    if (fd < 0 || connect(fd, ai->ai_addr, ai->ai_addrlen) != 0) {
        if (fd >= 0)
            close(fd);
        freeaddrinfo(ai);
        return -1;
    }
    freeaddrinfo(ai);
    char head[2048];
    int n = snprintf(head, sizeof head, "%s /upload?%s HTTP/1.1\r\nHost: %s:%d\r\nContent-Type: application/octet-stream\r\n"
                     "Content-Length: %zu\r\nConnection: close\r\n\r\n", method, query, u->domain, u->port, len);
    int ok = send(fd, head, n, MSG_NOSIGNAL) == n;
    for (size_t off = 0; ok && off < len;) {
        ssize_t w = send(fd, body + off, len - off, MSG_NOSIGNAL);
        ok = w > 0;
        off += ok ? (size_t) w : 0;
    }
    size_t got = 0;
    char *all = malloc(cap + 4096);
    for (ssize_t r; ok && got < cap + 4095 && (r = recv(fd, all + got, cap + 4095 - got, 0)) > 0;)
        got += r;
    close(fd);
    all[got] = 0;
    int status = -1;
    if (ok && sscanf(all, "HTTP/1.%*d %d", &status) == 1) {
        char *b = strstr(all, "\r\n\r\n");
        snprintf(reply, cap, "%s", b ? b + 4 : "");
    }
    free(all);
    return status;
}

/* The number after "key": in a JSON reply, or -1. */
static long long jsonnum(const char *s, const char *key) {
    char k[64];
    snprintf(k, sizeof k, "\"%s\":", key);
    const char *p = strstr(s, k);
    return p ? atoll(p + strlen(k)) : -1;
}

static void report(JNIEnv *env, uploader *u) {
    float ratio = u->size > 0 ? (float) ((double) u->sent / (double) u->size) : 1.0f;
    (*env)->CallVoidMethod(env, u->self, u->onUpdate, (jint) u->status, (jfloat) ratio, (jint) u->sent);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static void *run(void *arg) {
    uploader *u = arg;
    JNIEnv *env;
    (*u->vm)->AttachCurrentThread(u->vm, (void **) &env, NULL);
    char token[1024], query[1200], reply[1024];
    urlencode(u->token, token);
    snprintf(query, sizeof query, "token=%s", token);
    long long held = -1;
    if (http(u, "GET", query, NULL, 0, reply, sizeof reply) == 200 && jsonnum(reply, "code") == 200)
        held = jsonnum(reply, "length");
    FILE *f = held < 0 ? NULL : fopen(u->path, "rb");
    if (f == NULL) {
        u->status = ST_FAILED;
    } else {
        u->sent = held > u->size ? 0 : held;
        u->status = ST_SENDING;
        report(env, u);
        char *buf = malloc(CHUNK);
        while (u->sent < u->size) {
            if (u->stop || u->pause) {
                u->status = u->stop ? ST_STOPPED : ST_PAUSED;
                break;
            }
            fseeko(f, u->sent, SEEK_SET);
            size_t n = fread(buf, 1, CHUNK, f);
            snprintf(query, sizeof query, "token=%s&offset=%lld", token, u->sent);
            if (n == 0 || http(u, "POST", query, buf, n, reply, sizeof reply) != 200 || jsonnum(reply, "code") != 200) {
                u->status = ST_FAILED;
                break;
            }
            u->sent += n;
            report(env, u);
        }
        free(buf);
        fclose(f);
        if (u->status == ST_SENDING)
            u->status = ST_DONE;
    }
    report(env, u);
    u->running = 0;
    (*u->vm)->DetachCurrentThread(u->vm);
    return NULL;
}

/* ---- JNI ---- */
static char *dupstr(JNIEnv *env, jstring s) {
    if (s == NULL)
        return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

/* Reads the file for its size and MD5; a binaryMd5 given that differs is retcode -2, an unreadable
 * file -1. OnPrepared(md5 hex, retcode) follows. Returns the handle, 0 when the file can't be read. */
JNIEXPORT jlong JNICALL Java_tv_cylenor_uploader_FileUploader_Prepare(JNIEnv *env, jobject self, jstring path, jbyteArray binaryMd5) {
    uploader *u = calloc(1, sizeof(uploader));
    (*env)->GetJavaVM(env, &u->vm);
    u->self = (*env)->NewGlobalRef(env, self);
    u->onUpdate = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "OnUpdateStatus", "(IFI)V");
    u->path = dupstr(env, path);
    u->status = ST_IDLE;
    u->threads = 1;
    int ret = -1;
    FILE *f = fopen(u->path, "rb");
    if (f != NULL) {
        md5ctx m;
        unsigned char buf[8192];
        md5init(&m);
        for (size_t n; (n = fread(buf, 1, sizeof buf, f)) > 0;) {
            md5update(&m, buf, n);
            u->size += n;
        }
        fclose(f);
        md5final(&m, u->md5);
        for (int i = 0; i < 16; i++)
            sprintf(u->md5hex + 2 * i, "%02x", u->md5[i]);
        ret = 0;
        if (binaryMd5 != NULL && (*env)->GetArrayLength(env, binaryMd5) == 16) {
            jbyte given[16];
            (*env)->GetByteArrayRegion(env, binaryMd5, 0, 16, given);
            ret = memcmp(given, u->md5, 16) == 0 ? 0 : -2;
        }
        u->prepared = ret == 0;
    }
    jmethodID onPrepared = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "OnPrepared", "(Ljava/lang/String;I)V");
    (*env)->CallVoidMethod(env, self, onPrepared, (*env)->NewStringUTF(env, u->md5hex), ret);
    if (f == NULL) {
        (*env)->DeleteGlobalRef(env, u->self);
        free(u->path);
        free(u);
        return 0;
    }
    return (jlong) (intptr_t) u;
}

JNIEXPORT jlong JNICALL Java_tv_cylenor_uploader_FileUploader_GetFilesize(JNIEnv *env, jobject self, jlong h) {
    return h ? UP(h)->size : 0;
}

JNIEXPORT jstring JNICALL Java_tv_cylenor_uploader_FileUploader_GetMd5sum(JNIEnv *env, jobject self, jlong h) {
    return h ? (*env)->NewStringUTF(env, UP(h)->md5hex) : NULL;
}

JNIEXPORT void JNICALL Java_tv_cylenor_uploader_FileUploader_StartUpload(JNIEnv *env, jobject self, jlong h, jstring domain,
        jint port, jstring token) {
    uploader *u = UP(h);
    if (u == NULL || u->running)
        return;
    if (!u->prepared) {
        u->status = ST_FAILED;
        report(env, u);
        return;
    }
    free(u->domain);
    free(u->token);
    u->domain = dupstr(env, domain);
    u->token = dupstr(env, token);
    u->port = port;
    u->running = 1;
    pthread_t t;
    if (pthread_create(&t, NULL, run, u) == 0)
        pthread_detach(t);
    else
        u->running = 0;
}

/* The chunks go one after another on one thread; the number is kept for nothing else. */
JNIEXPORT void JNICALL Java_tv_cylenor_uploader_FileUploader_SetMaxThreadNum(JNIEnv *env, jobject self, jlong h, jint n) {
    if (h)
        UP(h)->threads = n;
}

/* The upload ends after the chunk in flight; a pause or stop before StartUpload ends it before its first chunk. */
JNIEXPORT void JNICALL Java_tv_cylenor_uploader_FileUploader_PauseUpload(JNIEnv *env, jobject self, jlong h) {
    if (h)
        UP(h)->pause = 1;
}

JNIEXPORT void JNICALL Java_tv_cylenor_uploader_FileUploader_StopUpload(JNIEnv *env, jobject self, jlong h) {
    if (h)
        UP(h)->stop = 1;
}

JNIEXPORT jfloat JNICALL Java_tv_cylenor_uploader_FileUploader_GetUploadRatio(JNIEnv *env, jobject self, jlong h) {
    return h && UP(h)->size > 0 ? (jfloat) ((double) UP(h)->sent / (double) UP(h)->size) : 0;
}

JNIEXPORT jlong JNICALL Java_tv_cylenor_uploader_FileUploader_GetBytesSent(JNIEnv *env, jobject self, jlong h) {
    return h ? UP(h)->sent : 0;
}

JNIEXPORT jint JNICALL Java_tv_cylenor_uploader_FileUploader_GetUploadStatus(JNIEnv *env, jobject self, jlong h) {
    return h ? UP(h)->status : ST_FAILED;
}

JNIEXPORT jint JNICALL Java_tv_cylenor_uploader_FileUploader_IsPrepared(JNIEnv *env, jobject self, jlong h) {
    return h ? UP(h)->prepared : 0;
}

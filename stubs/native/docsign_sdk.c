/* Stand-in for the document SDK's native library docsign_sdk, which can't be had here; it also only has to load for
 * the SDK's other users (empty.c). The OFD converter (OfdFileConverterDeprecated) draws through it: a context per
 * output file (batch 0 is the whole document, batches 1 and up its sub-files), pages begun at their size, and a save
 * that writes each context's PDF. The drawing engine isn't rebuilt: fonts, paths, text and images are taken and not
 * drawn, so the PDF holds the document's pages, in order, at their sizes, plain. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#define MAX_BATCH 4096

typedef struct {
    char *path;
    int first;        /* a sub-context's first page in the document (its pages come in order) */
    int pages;        /* pages begun: indexes 0 .. pages-1 */
    double *size;     /* width, height of each page */
} Context;

static Context *contexts[MAX_BATCH];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jlong create(JNIEnv *env, jstring filePath, int batch) {
    if (batch < 0 || batch >= MAX_BATCH) return 0;
    const char *p = (*env)->GetStringUTFChars(env, filePath, NULL);
    Context *c = calloc(1, sizeof(Context));
    c->path = strdup(p);
    c->first = -1;
    (*env)->ReleaseStringUTFChars(env, filePath, p);
    pthread_mutex_lock(&lock);
    contexts[batch] = c;
    pthread_mutex_unlock(&lock);
    return (jlong) (intptr_t) c;
}

static void save(Context *c) {
    FILE *f = fopen(c->path, "wb");
    if (f == NULL) return;
    long *offsets = calloc(c->pages + 3, sizeof(long));
    fprintf(f, "%%PDF-1.4\n");
    offsets[1] = ftell(f);
    fprintf(f, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
    offsets[2] = ftell(f);
    fprintf(f, "2 0 obj\n<< /Type /Pages /Count %d /Kids [", c->pages);
    for (int i = 0; i < c->pages; i++) fprintf(f, " %d 0 R", i + 3);
    fprintf(f, " ] >>\nendobj\n");
    for (int i = 0; i < c->pages; i++) {
        offsets[i + 3] = ftell(f);
        fprintf(f, "%d 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f] >>\nendobj\n",
                i + 3, c->size[2 * i], c->size[2 * i + 1]);
    }
    long xref = ftell(f);
    fprintf(f, "xref\n0 %d\n0000000000 65535 f \n", c->pages + 3);
    for (int i = 1; i < c->pages + 3; i++) fprintf(f, "%010ld 00000 n \n", offsets[i]);
    fprintf(f, "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%ld\n%%%%EOF\n", c->pages + 3, xref);
    fclose(f);
    free(offsets);
}

#define FN(name) Java_com_evtania_app_ofd_OfdFileConverterDeprecated_##name

JNIEXPORT jlong JNICALL FN(createContextInternal)(JNIEnv *env, jobject self, jstring filePath, jstring signApp) {
    return create(env, filePath, 0);
}

JNIEXPORT jlong JNICALL FN(createSubContextInternal)(JNIEnv *env, jobject self, jstring filePath, jstring signApp, jint batch) {
    return create(env, filePath, batch);
}

JNIEXPORT void JNICALL FN(destroyContextInternal)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_BATCH; i++) {
        if (contexts[i] == NULL) continue;
        free(contexts[i]->path);
        free(contexts[i]->size);
        free(contexts[i]);
        contexts[i] = NULL;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL FN(isDocumentReadyInternal)(JNIEnv *env, jobject self) {
    return contexts[0] != NULL;
}

JNIEXPORT jboolean JNICALL FN(isSubContextReadyInternal)(JNIEnv *env, jobject self, jint batch) {
    return batch > 0 && batch < MAX_BATCH && contexts[batch] != NULL;
}

JNIEXPORT void JNICALL FN(saveInternal)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    for (int i = 0; i < MAX_BATCH; i++) {
        if (contexts[i] != NULL) save(contexts[i]);
    }
    pthread_mutex_unlock(&lock);
}

/* Page indexes are the document's; a sub-context keeps its pages from its first one. */
JNIEXPORT void JNICALL FN(beginPageContextInternal)(JNIEnv *env, jobject self, jint batch, jlong memPtr, jint pageIndex,
        jdouble width, jdouble height) {
    Context *c = (Context *) (intptr_t) memPtr;
    if (c == NULL || pageIndex < 0) return;
    pthread_mutex_lock(&lock);
    if (batch > 0 && c->first < 0) c->first = pageIndex;
    int at = batch > 0 ? pageIndex - c->first : pageIndex;
    if (at >= c->pages) {
        c->size = realloc(c->size, 2 * sizeof(double) * (at + 1));
        memset(c->size + 2 * c->pages, 0, 2 * sizeof(double) * (at + 1 - c->pages));
        c->pages = at + 1;
    }
    c->size[2 * at] = width;
    c->size[2 * at + 1] = height;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(finishPageContextInternal)(JNIEnv *env, jobject self, jint batch, jint pageIndex) {}
JNIEXPORT void JNICALL FN(savePageStateInternal)(JNIEnv *env, jobject self, jint batch, jint preZoom) {}
JNIEXPORT void JNICALL FN(restorePageStateInternal)(JNIEnv *env, jobject self, jint batch, jint preZoom) {}

JNIEXPORT void JNICALL FN(createFontInternal)(JNIEnv *env, jobject self, jint batch, jlong memPtr, jint id, jstring fontFile,
        jstring fontName, jstring fontFamily, jboolean isBold, jboolean isItalic, jboolean isSerif, jboolean isSymbol,
        jboolean isFixedWidth) {}

JNIEXPORT void JNICALL FN(createFallbackFontInternal)(JNIEnv *env, jobject self, jint batch, jlong memPtr, jstring fontFile,
        jstring fontName, jstring fontFamily) {}

JNIEXPORT void JNICALL FN(createImageInternal)(JNIEnv *env, jobject self, jint batch, jint pageIndex, jint imgId,
        jbyteArray image, jbyteArray alpha, jdouble x, jdouble y, jdouble w, jdouble h) {}

JNIEXPORT void JNICALL FN(createPathInternal)(JNIEnv *env, jobject self, jint batch, jint pageIndex, jobjectArray points,
        jdouble lineWidth, jdoubleArray color, jint joinStyle, jint capStyle, jboolean stroke, jboolean fill,
        jboolean evenOdd) {}

JNIEXPORT void JNICALL FN(appendTextInternal)(JNIEnv *env, jobject self, jint batch, jint pageIndex, jobjectArray text,
        jobjectArray xy, jobjectArray textBytes, jint textObjectFontId, jdoubleArray fillColor, jfloat fontSize) {}

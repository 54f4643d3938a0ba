/* Native code of EraserActivity: the auto tool's flood fill and the extractor's watershed. */
#include <jni.h>
#include <stdlib.h>

#define KEEP_MARK ((jint)0xFF0000FF)
#define REMOVE_MARK ((jint)0xFFFF0000)

/* Labels; a waiting pixel has QUEUED set along with the region that offered it the lowest key. */
enum { UNMARKED = 0, KEEP = 1, REMOVE = 2, QUEUED = 4 };

/* The largest R, G or B difference of two ARGB colours, 0..255. */
static int colour_diff(jint a, jint b)
{
    int d = abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff));
    int g = abs(((a >> 8) & 0xff) - ((b >> 8) & 0xff));
    int bl = abs((a & 0xff) - (b & 0xff));
    if (g > d) {
        d = g;
    }
    return bl > d ? bl : d;
}

/* Fills n[] with the 4-neighbours of pixel i and returns how many there are. */
static int neighbours(int i, int width, int height, int *n)
{
    int x = i % width;
    int count = 0;
    if (x > 0) {
        n[count++] = i - 1;
    }
    if (x < width - 1) {
        n[count++] = i + 1;
    }
    if (i >= width) {
        n[count++] = i - width;
    }
    if (i < (height - 1) * width) {
        n[count++] = i + width;
    }
    return count;
}

/*
 * Clears, in place, the 4-connected region around (x, y) of visible pixels whose colour is within
 * threshold percent of 255 of the seed's in each of R, G and B. Iterative, with its own stack.
 */
JNIEXPORT void JNICALL
Java_com_ixdator_android_eraser_EraserActivity_nativeFloodFill(JNIEnv *env, jobject thiz,
        jintArray pixelArray, jint width, jint x, jint y, jint threshold)
{
    int height = (*env)->GetArrayLength(env, pixelArray) / width;
    if (x < 0 || y < 0 || x >= width || y >= height) {
        return;
    }
    jint *pixels = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    int seedIndex = y * width + x;
    jint seed = pixels[seedIndex];
    int *stack = malloc(sizeof(int) * (size_t)width * height);
    if (((unsigned)seed >> 24) == 0 || stack == NULL) {
        free(stack);
        (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, JNI_ABORT);
        return;
    }
    /* A pixel is cleared when it is pushed, so it is never pushed twice: a cleared pixel is no
       longer visible. */
    int top = 0;
    int n[4];
    stack[top++] = seedIndex;
    pixels[seedIndex] = 0;
    while (top > 0) {
        int i = stack[--top];
        int count = neighbours(i, width, height, n);
        for (int k = 0; k < count; k++) {
            jint p = pixels[n[k]];
            if (((unsigned)p >> 24) != 0 && colour_diff(p, seed) * 100 <= threshold * 255) {
                pixels[n[k]] = 0;
                stack[top++] = n[k];
            }
        }
    }
    free(stack);
    (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, 0);
}

/*
 * Bucket queue of the pixels waiting to join a region, keyed 0..255 by colour difference, FIFO
 * within a key. A pixel waits in one bucket at a time (doubly linked through prev/next), so the
 * queue needs one slot a pixel; a lower offer moves it to the lower bucket.
 */
typedef struct {
    int head[256];
    int tail[256];
    int *prev;
    int *next;
    unsigned char *key;
    int level;
} Queue;

static void append(Queue *q, int j, int d)
{
    q->key[j] = (unsigned char)d;
    q->next[j] = -1;
    q->prev[j] = q->tail[d];
    if (q->tail[d] < 0) {
        q->head[d] = j;
    } else {
        q->next[q->tail[d]] = j;
    }
    q->tail[d] = j;
    if (d < q->level) {
        q->level = d;
    }
}

static void unlink_pixel(Queue *q, int j)
{
    int k = q->key[j];
    if (q->prev[j] < 0) {
        q->head[k] = q->next[j];
    } else {
        q->next[q->prev[j]] = q->next[j];
    }
    if (q->next[j] < 0) {
        q->tail[k] = q->prev[j];
    } else {
        q->prev[q->next[j]] = q->prev[j];
    }
}

/* Takes the first pixel of the lowest key, or -1 when the queue is empty. */
static int pop(Queue *q)
{
    while (q->level < 256 && q->head[q->level] < 0) {
        q->level++;
    }
    if (q->level == 256) {
        return -1;
    }
    int i = q->head[q->level];
    unlink_pixel(q, i);
    return i;
}

/*
 * Offers the neighbours of the labelled pixel i to its region, keyed by their colour difference
 * to it. A waiting pixel takes the offer (and the region) only if it is lower than the one it
 * has.
 */
static void offer_neighbours(Queue *q, unsigned char *label, const jint *pixels, int i,
        int width, int height)
{
    int n[4];
    int count = neighbours(i, width, height, n);
    for (int k = 0; k < count; k++) {
        int j = n[k];
        int d = colour_diff(pixels[i], pixels[j]);
        if (label[j] == UNMARKED) {
            label[j] = QUEUED | label[i];
            append(q, j, d);
        } else if ((label[j] & QUEUED) && d < q->key[j]) {
            unlink_pixel(q, j);
            label[j] = QUEUED | label[i];
            append(q, j, d);
        }
    }
}

/*
 * Meyer's watershed from two kinds of mark: the pixels next to the regions are taken in order of
 * their colour difference to the region's pixel beside them, lowest first; each joins that
 * region and offers its own neighbours. Without marks of both kinds (or memory) it returns false
 * and leaves the pixels as they were.
 */
JNIEXPORT jboolean JNICALL
Java_com_ixdator_android_eraser_EraserActivity_nativeWaterShed(JNIEnv *env, jobject thiz,
        jintArray pixelArray, jintArray markerArray, jint width, jint height)
{
    int size = width * height;
    Queue q;
    unsigned char *label = malloc((size_t)size);
    q.key = malloc((size_t)size);
    q.prev = malloc(sizeof(int) * (size_t)size);
    q.next = malloc(sizeof(int) * (size_t)size);
    int keeps = 0;
    int removes = 0;
    if (label != NULL && q.key != NULL && q.prev != NULL && q.next != NULL) {
        jint *marker = (*env)->GetIntArrayElements(env, markerArray, NULL);
        for (int i = 0; i < size; i++) {
            label[i] = UNMARKED;
            if (marker[i] == KEEP_MARK) {
                label[i] = KEEP;
                keeps++;
            } else if (marker[i] == REMOVE_MARK) {
                label[i] = REMOVE;
                removes++;
            }
        }
        (*env)->ReleaseIntArrayElements(env, markerArray, marker, JNI_ABORT);
    }
    if (keeps == 0 || removes == 0) {
        free(label);
        free(q.key);
        free(q.prev);
        free(q.next);
        return JNI_FALSE;
    }

    jint *pixels = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    for (int k = 0; k < 256; k++) {
        q.head[k] = -1;
        q.tail[k] = -1;
    }
    q.level = 256;
    for (int i = 0; i < size; i++) {
        if (label[i] == KEEP || label[i] == REMOVE) {
            offer_neighbours(&q, label, pixels, i, width, height);
        }
    }
    int i;
    while ((i = pop(&q)) >= 0) {
        label[i] &= ~QUEUED;
        offer_neighbours(&q, label, pixels, i, width, height);
    }
    for (int k = 0; k < size; k++) {
        if (label[k] == REMOVE) {
            pixels[k] = 0;
        }
    }
    free(label);
    free(q.key);
    free(q.prev);
    free(q.next);
    (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, 0);
    return JNI_TRUE;
}

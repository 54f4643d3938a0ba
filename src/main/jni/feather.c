/*
 * FeatherActivity's natives: edge passes over an ARGB image. Each reads pixels and writes the
 * whole result into clip; both hold width * height ints. A pixel is transparent when its alpha
 * is 0; a pixel made transparent becomes 0.
 */
#include <jni.h>

#define ALPHA(p) (((unsigned int)(p)) >> 24)

/* A visible pixel whose left and right neighbours, or upper and lower ones, are both
 * transparent becomes transparent. Neighbours outside the image don't count. */
static void remove_spike(const jint *pix, jint *clip, int w, int h)
{
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int i = y * w + x;
            jint p = pix[i];
            if (ALPHA(p) != 0) {
                int horizontal = x > 0 && x < w - 1
                        && ALPHA(pix[i - 1]) == 0 && ALPHA(pix[i + 1]) == 0;
                int vertical = y > 0 && y < h - 1
                        && ALPHA(pix[i - w]) == 0 && ALPHA(pix[i + w]) == 0;
                if (horizontal || vertical) {
                    p = 0;
                }
            }
            clip[i] = p;
        }
    }
}

/* A visible pixel with a transparent 4-neighbour becomes transparent. Neighbours outside the
 * image don't count. */
static void clip_1px(const jint *pix, jint *clip, int w, int h)
{
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int i = y * w + x;
            jint p = pix[i];
            if (ALPHA(p) != 0
                    && ((x > 0 && ALPHA(pix[i - 1]) == 0)
                        || (x < w - 1 && ALPHA(pix[i + 1]) == 0)
                        || (y > 0 && ALPHA(pix[i - w]) == 0)
                        || (y < h - 1 && ALPHA(pix[i + w]) == 0))) {
                p = 0;
            }
            clip[i] = p;
        }
    }
}

/* A visible pixel keeps its colour and takes the mean alpha of its 3 x 3 neighbourhood inside
 * the image; transparent pixels stay transparent. */
static void smooth(const jint *pix, jint *clip, int w, int h)
{
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int i = y * w + x;
            jint p = pix[i];
            if (ALPHA(p) != 0) {
                unsigned int sum = 0;
                unsigned int count = 0;
                for (int ny = y - 1; ny <= y + 1; ny++) {
                    for (int nx = x - 1; nx <= x + 1; nx++) {
                        if (nx >= 0 && nx < w && ny >= 0 && ny < h) {
                            sum += ALPHA(pix[ny * w + nx]);
                            count++;
                        }
                    }
                }
                unsigned int alpha = sum / count;
                p = (jint)((alpha << 24) | ((unsigned int)p & 0x00FFFFFFu));
            }
            clip[i] = p;
        }
    }
}

typedef void (*pass_fn)(const jint *, jint *, int, int);

static void run_pass(JNIEnv *env, jintArray pixels, jintArray clip, jint width, jint height,
        pass_fn pass)
{
    jint *src = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *dst = (*env)->GetIntArrayElements(env, clip, NULL);
    pass(src, dst, width, height);
    (*env)->ReleaseIntArrayElements(env, clip, dst, 0);
    (*env)->ReleaseIntArrayElements(env, pixels, src, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeRemoveSpike(
        JNIEnv *env, jobject thiz, jintArray pixels, jintArray clip, jint width, jint height)
{
    run_pass(env, pixels, clip, width, height, remove_spike);
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeClip1Px(
        JNIEnv *env, jobject thiz, jintArray pixels, jintArray clip, jint width, jint height)
{
    run_pass(env, pixels, clip, width, height, clip_1px);
}

JNIEXPORT void JNICALL Java_com_ixdator_android_eraser_FeatherActivity_nativeSmooth(
        JNIEnv *env, jobject thiz, jintArray pixels, jintArray clip, jint width, jint height)
{
    run_pass(env, pixels, clip, width, height, smooth);
}

/* SKELETON: replace with the real native code of EraserActivity */
#include <jni.h>

/* SKELETON: replace with the real native code of FeatherActivity */
#include <jni.h>

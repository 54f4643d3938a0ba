package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.util.LruCache;

class EraserBitmapCache extends LruCache<String, Bitmap> {
    EraserBitmapCache(EraserActivity activity, int maxSize) {
        super(maxSize);
    }
}

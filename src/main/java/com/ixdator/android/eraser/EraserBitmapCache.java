/*
 * An LruCache whose sizeOf counts bitmap bytes instead of entries. maxSize is therefore a byte
 * budget, and the least recently used states are evicted first once it is passed.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The edit states' bitmaps by state name, sized in bytes of bitmap.
 */
class EraserBitmapCache extends LruCache<String, Bitmap> {

    EraserBitmapCache(EraserActivity activity, int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String name, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}

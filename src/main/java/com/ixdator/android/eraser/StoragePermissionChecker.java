package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.app.Activity;

class StoragePermissionChecker {
    static boolean isGranted(Activity activity) {
        throw new UnsupportedOperationException("skeleton");
    }
}

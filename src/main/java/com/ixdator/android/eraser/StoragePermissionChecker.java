/*
 * Reports whether WRITE_EXTERNAL_STORAGE is granted at this moment, through the support library's
 * ActivityCompat; it never asks for the permission.
 */
package com.ixdator.android.eraser;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import android.support.v4.app.ActivityCompat;

class StoragePermissionChecker {

    static boolean isGranted(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}

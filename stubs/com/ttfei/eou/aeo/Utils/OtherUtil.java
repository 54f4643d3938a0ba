/*
 * Stand-in for the ad SDK's activity hooks (com.ttfei.eou.aeo, served by no registry).
 * Without ads the lifecycle hooks have nothing to do; the storage permission request is real.
 */
package com.ttfei.eou.aeo.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class OtherUtil {

    public static void initAll_forSplash(Activity activity) {
    }

    public static void activityCreate(Activity activity) {
    }

    public static void activityPause(Activity activity) {
    }

    public static void activityResume(Activity activity) {
    }

    public static void verifyStoragePermissions(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}

/*
 * Stand-in for the ad SDK's resource lookup (com.ttfei.eou.aeo, served by no registry).
 * It finds an id of the app's own package by its name.
 */
package com.ttfei.eou.aeo.Utils;

import android.content.Context;

public class TSResourceUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

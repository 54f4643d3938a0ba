/*
 * Stand-in for the ad SDK's ad proxy (com.ttfei.eou.aeo, served by no registry).
 * Ads are not rebuilt: a popup ad request shows nothing.
 */
package com.ttfei.eou.aeo;

import android.app.Activity;

public class TSAdProxy {

    private static final TSAdProxy INSTANCE = new TSAdProxy();

    public static TSAdProxy getInstance() {
        return INSTANCE;
    }

    public void showPopupAd(Activity activity) {
    }
}

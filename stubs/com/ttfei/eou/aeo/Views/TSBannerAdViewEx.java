/*
 * Stand-in for the ad SDK's banner view (com.ttfei.eou.aeo, served by no registry).
 * Ads are not rebuilt: an empty view that keeps the banner's place in the layouts.
 */
package com.ttfei.eou.aeo.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TSBannerAdViewEx extends View {

    public TSBannerAdViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}

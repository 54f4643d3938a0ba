/*
 * Stand-in for the ad SDK's application class (com.ttfei.eou.aeo, served by no registry).
 * Ads are not rebuilt: this is a plain Application with nothing to set up.
 */
package com.ttfei.eou.aeo;

import android.app.Application;

public class TSAdApplication extends Application {
}

package com.ixdator.android.eraser;

import com.ttfei.eou.aeo.TSAdApplication;

/**
 * The app's application class; its setup is left to TSAdApplication.
 */
public class PLsApplication extends TSAdApplication {
}

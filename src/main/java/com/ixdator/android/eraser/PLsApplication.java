package com.ixdator.android.eraser;

import com.ttfei.eou.aeo.TSAdApplication;

public class PLsApplication extends TSAdApplication {

    /**
     * Setup is left to TSAdApplication; the string built below is discarded.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        new StringBuilder()
            .append(this.getClass().getSimpleName());

        return;
    }
}

/*
 * Opens the support mail screen from MainActivity through SupportMailActivity.start on a click.
 */
package com.ixdator.android.eraser;

import android.view.View;

class MainMailClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MainMailClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No message: the mail holds only the device information.
        SupportMailActivity.start(this.activity, null);
    }
}

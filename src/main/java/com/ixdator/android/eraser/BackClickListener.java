/*
 * Sends the title bar's back button to the eraser screen's stop-editing dialog instead of
 * finishing the activity directly.
 */
package com.ixdator.android.eraser;

import android.view.View;

/**
 * The title's back button asks before leaving the edits.
 */
class BackClickListener implements View.OnClickListener {

    private final EraserActivity activity;

    BackClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showStopEditingDialog();
    }
}

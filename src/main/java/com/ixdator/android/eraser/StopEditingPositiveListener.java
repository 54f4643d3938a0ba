/*
 * Ignores the dialog and the button index, and calls finish() on the eraser activity it was built
 * with.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

/**
 * Stop editing: leaves the eraser screen.
 */
class StopEditingPositiveListener implements DialogInterface.OnClickListener {

    private final EraserActivity activity;

    StopEditingPositiveListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

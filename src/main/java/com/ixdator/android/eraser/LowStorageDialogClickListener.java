/*
 * Starts MainActivity's background task on every click it gets, whichever dialog button it is
 * attached to.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

class LowStorageDialogClickListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    LowStorageDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.startBackgroundTask(this.activity);
    }
}

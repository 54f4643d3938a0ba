/*
 * Checks free space with StatFs on whichever thread runs it, and switches to the UI thread only to
 * show the dialog.
 */
package com.ixdator.android.eraser;

import android.os.StatFs;

/**
 * Shows the low-storage dialog when the space where the edit states are kept is short of what an
 * edit needs (cropSize * 4 * 16 bytes, as showLowStorageDialog states).
 */
class ResumeRunnable implements Runnable {

    private final MainActivity activity;

    ResumeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getAvailableBytes counts the bytes the app itself may use where the edit-state folder
        // lies.
        long availableBytes = new StatFs(BitmapStore.folder(this.activity).getPath()).getAvailableBytes();
        // With a crop size of 1,000,000 the check asks for 64,000,000 free bytes.
        if (availableBytes < CropActivity.computeCropSize(this.activity) * 4 * 16L) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.showLowStorageDialog(ResumeRunnable.this.activity);
                }
            });
        }
    }
}

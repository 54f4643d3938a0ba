/*
 * Wraps the state-folder cleanup as a Runnable so it can be handed to a thread; the activity
 * serves only as the storage context.
 */
package com.ixdator.android.eraser;

/**
 * Deletes the edit-state files that earlier edits left.
 */
class BackgroundRunnable implements Runnable {

    private final BaseActivity activity;

    BackgroundRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BitmapStore.deleteAll(this.activity);
    }
}

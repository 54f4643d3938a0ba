/*
 * Runs BitmapStore.deleteAll off the main thread; with no onPostExecute, nothing reports when the
 * files are gone.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * Frees the app's own space: deletes the edit-state files that earlier edits left.
 */
class MainBackgroundTask extends AsyncTask<Void, Void, Void> {

    private final MainActivity activity;

    MainBackgroundTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapStore.deleteAll(this.activity);
        return null;
    }
}

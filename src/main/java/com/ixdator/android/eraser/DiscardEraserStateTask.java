/*
 * Deletes a dropped state's file on a worker thread. Then, on the main thread, it removes that
 * state's bitmap from the activity's cache and refreshes the undo buttons, so the cache entry
 * stays until the delete has finished.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * Deletes the file of a state that discardLatestEraserState dropped.
 */
class DiscardEraserStateTask extends AsyncTask<Void, Void, Void> {

    private final EraserActivity activity;
    private final String name;

    DiscardEraserStateTask(EraserActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapStore.delete(this.activity, this.name);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.activity.bitmapCache.remove(this.name);
        EraserActivity.refreshEraserUndoButtons(this.activity);
    }
}

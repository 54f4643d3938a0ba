/*
 * Runs the activity's watershed step on a worker thread, then invalidates the image view on the
 * main thread so the new result is drawn.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * Runs the watershed of the current marks on the extractor's source image, then redraws.
 */
class ApplyExtractorTask extends AsyncTask<Void, Void, Void> {

    private final EraserActivity activity;

    ApplyExtractorTask(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.activity.runWaterShed();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.activity.imageView.invalidate();
    }
}

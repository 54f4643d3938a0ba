/*
 * Splits the feather setup by thread: doInBackground fills the activity's originalBitmap and a
 * mutable ARGB_8888 resultBitmap copy and runs applySmoothing, then onPostExecute hands
 * resultBitmap to eraserImageView in zoom mode and redraws.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

/**
 * Loads the eraser screen's result, smooths a copy at the current level and shows it; back and
 * done become clickable once it shows.
 */
class FeatherInitTask extends AsyncTask<Void, Void, Void> {

    private final FeatherActivity activity;
    private final Button titleBackButton;
    private final Button doneButton;

    FeatherInitTask(FeatherActivity activity, Button titleBackButton, Button doneButton) {
        this.activity = activity;
        this.titleBackButton = titleBackButton;
        this.doneButton = doneButton;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The eraser result must already be stored, since the next line calls copy on whatever
        // load returns.
        this.activity.originalBitmap = BitmapStore.load(
                BitmapStore.pathFor(this.activity, BitmapStore.ERASER_RESULT));
        // A separate mutable copy, so what gets smoothed and shown is kept apart from
        // originalBitmap.
        this.activity.resultBitmap = this.activity.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.activity.applySmoothing();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EraserImageView imageView = this.activity.eraserImageView;
        imageView.setEditBitmap(this.activity.resultBitmap);
        // Mode 4 is zoom: touches pinch and pan.
        imageView.setMode(4);
        imageView.invalidate();
        this.titleBackButton.setClickable(true);
        this.doneButton.setClickable(true);
    }
}

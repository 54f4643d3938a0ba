/*
 * Reads a width by height window at (left, top) of editBitmap into an int array, lets
 * nativeFloodFill clear from the cursor point in window coordinates with autoThreshold, and writes
 * the array back to the same window; the main-thread half then saves the eraser state and redraws.
 */
package com.ixdator.android.eraser;

import android.os.AsyncTask;

/**
 * The auto tool's fill: clears the region around the cursor within the visible rect of the edited
 * image, then saves it as an eraser state that the threshold slider may still replace.
 */
class FloodFillTask extends AsyncTask<Void, Void, Void> {

    private final EraserActivity activity;
    private final int width;
    private final int y;
    private final int top;
    private final int x;
    private final int left;
    private final int height;

    FloodFillTask(EraserActivity activity, int width, int y, int top, int x, int left, int height) {
        this.activity = activity;
        this.width = width;
        this.y = y;
        this.top = top;
        this.x = x;
        this.left = left;
        this.height = height;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // One int per pixel, with rows back to back since the stride is width: a 100 by 80 window
        // takes 8000 entries.
        int[] pixels = new int[this.width * this.height];
        this.activity.editBitmap.getPixels(pixels, 0, this.width, this.left, this.top,
                this.width, this.height);
        // The cursor is shifted into the window: x 130 with left 100 becomes column 30; the
        // threshold is cut to an int.
        this.activity.nativeFloodFill(pixels, this.width, this.x - this.left, this.y - this.top,
                (int)this.activity.autoThreshold);
        this.activity.editBitmap.setPixels(pixels, 0, this.width, this.left, this.top,
                this.width, this.height);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.activity.saveEraserState();
        this.activity.imageView.invalidate();
        // Set only now: the touch that started this fill has already cleared the flag.
        this.activity.autoPending = true;
    }
}

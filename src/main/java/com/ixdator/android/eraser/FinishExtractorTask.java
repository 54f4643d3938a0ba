/*
 * Splits the work over AsyncTask's phases: onPreExecute does the list, cache and canvas changes on
 * the main thread, doInBackground deletes the recorded names' files, and onPostExecute refreshes
 * the extractor undo buttons and redraws.
 */
package com.ixdator.android.eraser;

import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Ends an extractor session after finishExtractor(): the marks and their states go, and the lists
 * start again from one blank base state.
 */
class FinishExtractorTask extends AsyncTask<Void, Void, Void> {

    private final EraserActivity activity;
    /**
     * Names from both extractor lists, collected in onPreExecute and read back in doInBackground,
     * by which time the lists themselves are already empty.
     */
    private final ArrayList<String> names = new ArrayList<String>();

    FinishExtractorTask(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // All but the file deletes happen here, on the main thread, so an entry made before the
        // files are gone already finds the fresh state.
        EraserActivity activity = this.activity;
        // With CLEAR mode the colour is ignored and every pixel becomes transparent, so all marks
        // are gone.
        activity.extractorCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
        this.names.addAll(activity.extractorUndoList);
        this.names.addAll(activity.extractorRedoList);
        activity.extractorUndoList.clear();
        activity.extractorRedoList.clear();
        for (String name : this.names) {
            activity.bitmapCache.remove(name);
        }

        // The blank base state.
        activity.saveExtractorState();

        // The next entry copies editBitmap as it is then, so hand erasing made meanwhile is kept.
        activity.sourceBitmap = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (String name : this.names) {
            BitmapStore.delete(this.activity, name);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EraserActivity.refreshExtractorUndoButtons(this.activity);
        this.activity.imageView.invalidate();
    }
}

/*
 * Gives the shared save logic the extractor redo list, and overrides onPostExecute to refresh the
 * extractor undo buttons instead.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;

/**
 * Writes a new extractor state's file, as SaveEraserStateTask does for the eraser's lists.
 */
class SaveExtractorStateTask extends SaveEraserStateTask {

    SaveExtractorStateTask(EraserActivity activity, Bitmap bitmap, String name) {
        super(activity, bitmap, name, activity.extractorRedoList);
    }

    @Override
    protected void onPostExecute(Void result) {
        EraserActivity.refreshExtractorUndoButtons(this.activity);
    }
}

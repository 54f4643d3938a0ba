/*
 * Loads into the task's own fields in the background and publishes them on the main thread.
 * doInBackground reads the crop result and, for each non-empty undo list, the state at index 0,
 * the newest. onPostExecute moves the bitmaps into the activity, wraps each in a Canvas and hands
 * them to the image view, then selects the tool and refreshes both pairs of undo buttons. The
 * activity's bitmap fields thus change only on the main thread.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

/**
 * Run at the first resume: loads the crop result and builds the edit bitmaps. A fresh screen saves
 * the base states; a screen restored from a bundle shows the newest saved states instead.
 */
class InitStateTask extends AsyncTask<Void, Void, Void> {

    private final EraserActivity activity;
    private Bitmap originalBitmap;
    private Bitmap editBitmap;
    private Bitmap repairBackupBitmap;
    private Bitmap extractorBitmap;
    private Bitmap eraserState;
    private Bitmap extractorState;

    InitStateTask(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.originalBitmap = loadState(BitmapStore.CROP_RESULT);
        int width = this.originalBitmap.getWidth();
        int height = this.originalBitmap.getHeight();
        // Blank and the size of the crop result, like the fresh extractor layer below.
        this.repairBackupBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (this.activity.eraserUndoList.isEmpty()) {
            // No saved eraser state: editing starts on a mutable copy, leaving originalBitmap as
            // loaded.
            this.editBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            this.eraserState = loadState((String)this.activity.eraserUndoList.get(0));
            // The loaded state stays untouched for the cache; only its mutable copy is edited.
            this.editBitmap = this.eraserState.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (this.activity.extractorUndoList.isEmpty()) {
            this.extractorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            this.extractorState = loadState((String)this.activity.extractorUndoList.get(0));
            this.extractorBitmap = this.extractorState.copy(Bitmap.Config.ARGB_8888, true);
        }
        return null;
    }

    private Bitmap loadState(String name) {
        return BitmapStore.load(BitmapStore.pathFor(this.activity, name));
    }

    @Override
    protected void onPostExecute(Void result) {
        EraserActivity activity = this.activity;
        activity.originalBitmap = this.originalBitmap;
        // The crop result's size is the size of every bitmap built here.
        activity.imageWidth = this.originalBitmap.getWidth();
        activity.imageHeight = this.originalBitmap.getHeight();
        activity.editBitmap = this.editBitmap;
        activity.editCanvas = new Canvas(this.editBitmap);
        // Repair builds its patch in the backup bitmap, so its canvas must draw into it.
        activity.repairBackupBitmap = this.repairBackupBitmap;
        activity.repairCanvas = new Canvas(this.repairBackupBitmap);
        activity.extractorBitmap = this.extractorBitmap;
        activity.extractorCanvas = new Canvas(this.extractorBitmap);

        activity.imageView.setOriginalBitmap(this.originalBitmap);
        activity.imageView.setEditBitmap(this.editBitmap);
        activity.imageView.setExtractorBitmap(this.extractorBitmap);
        // The slider's restored view state may have reached its listener before a tool was selected.
        activity.imageView.setEraserWidthDip(activity.eraserWidthDip);

        // The undo rules need one base entry in each undo list; restored lists have theirs.
        if (this.eraserState == null) {
            activity.saveEraserState();
        } else {
            // Restored lists already hold their base entry; the loaded bitmap only goes into the
            // cache under that entry's name, so undoing to it needs no file read.
            activity.bitmapCache.put((String)activity.eraserUndoList.get(0), this.eraserState);
        }
        if (this.extractorState == null) {
            activity.saveExtractorState();
        } else {
            activity.bitmapCache.put((String)activity.extractorUndoList.get(0), this.extractorState);
        }

        // Runs only once every bitmap, every canvas and the view's bitmaps are set.
        activity.selectTool(activity.selectedEraserButtonId, activity.selectedExtractorButtonId);
        EraserActivity.refreshEraserUndoButtons(activity);
        EraserActivity.refreshExtractorUndoButtons(activity);
        activity.backButton.setClickable(true);
        activity.doneButton.setClickable(true);
    }
}

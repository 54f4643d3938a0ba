/*
 * Reads the named file off the main thread, then on the main thread caches the bitmap, repaints
 * the given canvas with it, shifts one name from fromList to toList and calls afterLoad, the hook
 * that subclasses override to refresh their own buttons. The list pair picks undo or redo; the
 * canvas picks eraser or extractor.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Undo on a cache miss: loads the state below the current one from its file, then does what the
 * cache-hit branch of EraserActivity.onClick does.
 */
class LoadEraserUndoTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Not private, so the afterLoad overrides can use the activity.
     */
    final EraserActivity activity;
    private final String name;
    private final Canvas canvas;
    private final ArrayList fromList;
    private final ArrayList toList;

    LoadEraserUndoTask(EraserActivity activity, String name) {
        this(activity, name, activity.editCanvas, activity.eraserUndoList, activity.eraserRedoList);
    }

    /**
     * Draws the loaded state on the canvas and moves the head of fromList to the head of toList:
     * undo moves the current state to the redo list, redo moves the loaded one back.
     */
    LoadEraserUndoTask(EraserActivity activity, String name, Canvas canvas, ArrayList fromList, ArrayList toList) {
        this.activity = activity;
        this.name = name;
        this.canvas = canvas;
        this.fromList = fromList;
        this.toList = toList;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return BitmapStore.load(BitmapStore.pathFor(this.activity, this.name));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        this.activity.bitmapCache.put(this.name, bitmap);
        // Cleared first because drawing with no paint blends over what is already there: the
        // loaded state's transparent pixels would leave the current pixels showing.
        this.canvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
        this.canvas.drawBitmap(bitmap, 0, 0, null);
        this.activity.imageView.invalidate();

        String movedName = (String)this.fromList.get(0);
        this.toList.add(0, movedName);
        // remove(Object) drops the first equal entry, which is the head just read.
        this.fromList.remove(movedName);
        afterLoad();
    }

    void afterLoad() {
        EraserActivity.refreshEraserUndoButtons(this.activity);
    }
}

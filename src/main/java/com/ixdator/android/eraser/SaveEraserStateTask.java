/*
 * Splits the work by thread: onPreExecute snapshots the given redo list, clears it and drops its
 * names from the cache; doInBackground saves the bitmap under its name and deletes the snapshot's
 * files; onPostExecute refreshes the eraser undo buttons. The name itself is not added to any list
 * here.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Writes a new eraser state's file. A new state ends the redo history: the redo states and their
 * files go.
 */
class SaveEraserStateTask extends AsyncTask<Void, Void, Void> {

    final EraserActivity activity;
    private final Bitmap bitmap;
    private final String name;
    private final ArrayList redoList;
    /**
     * Snapshot made on the main thread; the background half reads only this copy, never the live
     * list.
     */
    private ArrayList<String> redoNames;

    SaveEraserStateTask(EraserActivity activity, Bitmap bitmap, String name) {
        this(activity, bitmap, name, activity.eraserRedoList);
    }

    /** A state of the list whose redo list is given. */
    SaveEraserStateTask(EraserActivity activity, Bitmap bitmap, String name, ArrayList redoList) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.name = name;
        this.redoList = redoList;
    }

    @Override
    protected void onPreExecute() {
        this.redoNames = new ArrayList<String>(this.redoList);
        // Cleared at once, so redo is already empty for clicks made while the files are still
        // being deleted.
        this.redoList.clear();
        for (String redoName : this.redoNames) {
            this.activity.bitmapCache.remove(redoName);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        BitmapStore.save(this.bitmap, BitmapStore.pathFor(this.activity, this.name));
        for (String redoName : this.redoNames) {
            BitmapStore.delete(this.activity, redoName);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EraserActivity.refreshEraserUndoButtons(this.activity);
    }
}

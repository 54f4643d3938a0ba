package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/**
 * Undo on a cache miss: loads the state below the current one from its file, then does what the
 * cache-hit branch of EraserActivity.onClick does.
 */
class LoadEraserUndoTask extends AsyncTask<Void, Void, Bitmap> {

    private final EraserActivity activity;
    private final String name;

    LoadEraserUndoTask(EraserActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return BitmapStore.load(BitmapStore.pathFor(this.activity, this.name));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        this.activity.bitmapCache.put(this.name, bitmap);
        this.activity.editCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
        this.activity.editCanvas.drawBitmap(bitmap, 0, 0, null);
        this.activity.imageView.invalidate();

        String redoName = (String)this.activity.eraserUndoList.get(0);
        this.activity.eraserRedoList.add(0, redoName);
        this.activity.eraserUndoList.remove(redoName);
        EraserActivity.refreshEraserUndoButtons(this.activity);
    }
}

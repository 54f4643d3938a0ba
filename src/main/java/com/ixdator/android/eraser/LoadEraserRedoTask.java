package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/**
 * Redo on a cache miss: loads the newest redo state from its file, then does what the cache-hit
 * branch of EraserActivity.onClick does.
 */
class LoadEraserRedoTask extends AsyncTask<Void, Void, Bitmap> {

    private final EraserActivity activity;
    private final String name;

    LoadEraserRedoTask(EraserActivity activity, String name) {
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

        this.activity.eraserUndoList.add(0, this.name);
        this.activity.eraserRedoList.remove(this.name);
        EraserActivity.refreshEraserUndoButtons(this.activity);
    }
}

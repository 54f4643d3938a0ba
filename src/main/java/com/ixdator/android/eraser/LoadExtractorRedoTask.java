package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/**
 * Extractor redo on a cache miss: loads the newest redo marks from their file, then does what the
 * cache-hit branch of EraserActivity.onClick does, applying the marks again.
 */
class LoadExtractorRedoTask extends AsyncTask<Void, Void, Bitmap> {

    private final EraserActivity activity;
    private final String name;

    LoadExtractorRedoTask(EraserActivity activity, String name) {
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
        this.activity.extractorCanvas.drawColor(0xff000000, PorterDuff.Mode.CLEAR);
        this.activity.extractorCanvas.drawBitmap(bitmap, 0, 0, null);
        this.activity.imageView.invalidate();

        this.activity.extractorUndoList.add(0, this.name);
        this.activity.extractorRedoList.remove(this.name);
        EraserActivity.refreshExtractorUndoButtons(this.activity);

        new ApplyExtractorTask(this.activity).execute();
    }
}

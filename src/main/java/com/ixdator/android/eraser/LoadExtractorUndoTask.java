package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

/**
 * Extractor undo on a cache miss: loads the marks below the current ones from their file, then
 * does what the cache-hit branch of EraserActivity.onClick does, applying the marks again.
 */
class LoadExtractorUndoTask extends AsyncTask<Void, Void, Bitmap> {

    private final EraserActivity activity;
    private final String name;

    LoadExtractorUndoTask(EraserActivity activity, String name) {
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

        String redoName = (String)this.activity.extractorUndoList.get(0);
        this.activity.extractorRedoList.add(0, redoName);
        this.activity.extractorUndoList.remove(redoName);
        EraserActivity.refreshExtractorUndoButtons(this.activity);

        new ApplyExtractorTask(this.activity).execute();
    }
}

package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

class LoadExtractorUndoTask extends AsyncTask<Void, Void, Void> {
    LoadExtractorUndoTask(EraserActivity activity, String name) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("skeleton");
    }
}

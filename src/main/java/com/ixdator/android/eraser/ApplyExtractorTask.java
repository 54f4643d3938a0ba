package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

class ApplyExtractorTask extends AsyncTask<Void, Void, Void> {
    ApplyExtractorTask(EraserActivity activity) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("skeleton");
    }
}

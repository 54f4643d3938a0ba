package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

class SaveEraserStateTask extends AsyncTask<Void, Void, Void> {
    SaveEraserStateTask(EraserActivity activity, Bitmap bitmap, String name) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("skeleton");
    }
}

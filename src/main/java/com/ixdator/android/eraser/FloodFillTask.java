package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

class FloodFillTask extends AsyncTask<Void, Void, Void> {
    FloodFillTask(EraserActivity activity, int width, int y, int top, int x, int left, int height) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("skeleton");
    }
}

package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

class CropImageTask extends AsyncTask<Void, Void, Void> {
    CropImageTask(CropActivity activity, int maxRegionPixels, int maxResultPixels, int maxWholePixels) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("skeleton");
    }
}

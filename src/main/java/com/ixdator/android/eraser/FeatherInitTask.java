package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Button;

class FeatherInitTask extends AsyncTask<Void, Void, Void> {
    FeatherInitTask(FeatherActivity activity, Button titleBackButton, Button doneButton) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        throw new UnsupportedOperationException("skeleton");
    }
}

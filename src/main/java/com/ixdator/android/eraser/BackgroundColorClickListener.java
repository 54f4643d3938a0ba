package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class BackgroundColorClickListener implements View.OnClickListener {
    BackgroundColorClickListener(EraserActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

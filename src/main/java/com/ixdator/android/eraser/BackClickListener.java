package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class BackClickListener implements View.OnClickListener {
    BackClickListener(EraserActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

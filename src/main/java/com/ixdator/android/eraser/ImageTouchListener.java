package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
    ImageTouchListener(FeatherActivity activity) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        throw new UnsupportedOperationException("skeleton");
    }
}

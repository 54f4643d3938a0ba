/*
 * Forwards every touch on its view to eraserImageView.handleTouch and returns that result, which
 * tells Android whether the event was consumed.
 */
package com.ixdator.android.eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the feather screen's touches to the image view, which pinches and pans.
 */
class ImageTouchListener implements View.OnTouchListener {

    private final FeatherActivity activity;

    ImageTouchListener(FeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.activity.eraserImageView.handleTouch(event);
    }
}

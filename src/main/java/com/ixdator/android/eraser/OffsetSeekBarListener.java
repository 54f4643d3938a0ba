/*
 * Hands every progress change, whether made by the user or set in code, straight to the image
 * view; the tracking callbacks do nothing.
 */
package com.ixdator.android.eraser;

import android.widget.SeekBar;

/**
 * The cursor's distance above the finger, in dp.
 */
class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final EraserActivity activity;

    OffsetSeekBarListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is taken as is, so the slider's range is the offset range: progress 24 puts the
        // cursor 24 dp above the finger.
        this.activity.imageView.setCursorOffsetDip(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

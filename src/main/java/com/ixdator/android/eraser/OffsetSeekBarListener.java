package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.widget.SeekBar;

class OffsetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    OffsetSeekBarListener(EraserActivity activity) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        throw new UnsupportedOperationException("skeleton");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

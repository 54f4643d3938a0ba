/*
 * Routes each progress value by whether autoButton is selected, and always ends with
 * updateSeekBarValue.
 */
package com.ixdator.android.eraser;

import android.widget.SeekBar;

/**
 * The shared slider: the auto threshold in auto mode, else the brush (or marker) width. Every
 * change counts, not only the user's: selectTool's setProgress loads the tool's own value, which
 * leaves it as it was.
 */
class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final EraserActivity activity;

    SizeSeekBarListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.activity.autoButton.isSelected()) {
            // Stored even when no fill is open, so the next tap fills at this threshold.
            this.activity.autoThreshold = progress;
            // The last fill is still open: take it back and fill again with the new threshold.
            // FloodFillTask sets autoPending again, so one fill is taken back only once.
            if (this.activity.autoPending) {
                this.activity.autoPending = false;
                // After one fill the undo list holds the base and the fill, two entries; this
                // drops the fill and the refill adds one, so the list stays at two.
                EraserActivity.discardLatestEraserState(this.activity);
                this.activity.imageView.invalidate();
                this.activity.floodFillAtCursor();
            }
        } else {
            // Kept on the activity too, where InitStateTask reads it to set the view's width
            // again.
            this.activity.eraserWidthDip = progress;
            this.activity.imageView.setEraserWidthDip(progress);
        }
        this.activity.updateSeekBarValue();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

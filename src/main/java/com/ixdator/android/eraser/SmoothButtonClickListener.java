/*
 * Each smooth button has its own listener with a fixed level; a click stores that level in
 * smoothValue, calls updateSmoothButtons, then applySmoothing, then redraws the view.
 */
package com.ixdator.android.eraser;

import android.view.View;

/**
 * Smooths the eraser's result again at this button's level and shows it.
 */
class SmoothButtonClickListener implements View.OnClickListener {

    private final FeatherActivity activity;
    private final int level;

    SmoothButtonClickListener(FeatherActivity activity, int level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onClick(View view) {
        // Set first, since the calls after it are given no level.
        this.activity.smoothValue = this.level;
        this.activity.updateSmoothButtons();
        this.activity.applySmoothing();
        this.activity.eraserImageView.invalidate();
    }
}

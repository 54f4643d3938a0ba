/*
 * Flips the activity's brightBackground flag and then calls updateBackgroundColor, so each click
 * alternates between the two backgrounds.
 */
package com.ixdator.android.eraser;

import android.view.View;

/**
 * Toggles the eraser screen's background between bright and dark.
 */
class EraserBackgroundColorClickListener implements View.OnClickListener {

    private final EraserActivity activity;

    EraserBackgroundColorClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.brightBackground = !this.activity.brightBackground;
        this.activity.updateBackgroundColor();
    }
}

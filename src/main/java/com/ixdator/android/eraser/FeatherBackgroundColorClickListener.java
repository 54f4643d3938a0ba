/*
 * Toggles the activity's isBright flag and then calls updateBackground, so each click alternates
 * between the two backgrounds.
 */
package com.ixdator.android.eraser;

import android.view.View;

/**
 * Switches the feather screen between the bright and the dark background.
 */
class FeatherBackgroundColorClickListener implements View.OnClickListener {

    private final FeatherActivity activity;

    FeatherBackgroundColorClickListener(FeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.isBright = !this.activity.isBright;
        this.activity.updateBackground();
    }
}

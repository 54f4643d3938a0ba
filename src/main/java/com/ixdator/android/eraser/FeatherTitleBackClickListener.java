/*
 * Handles the title back button by calling finish() on the feather activity, with no prompt and no
 * result set.
 */
package com.ixdator.android.eraser;

import android.view.View;

/**
 * Leaves the feather screen, back to the eraser.
 */
class FeatherTitleBackClickListener implements View.OnClickListener {

    private final FeatherActivity activity;

    FeatherTitleBackClickListener(FeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

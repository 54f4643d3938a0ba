/*
 * Opens the help dialog with the feather help text on a click; the clicked view is ignored, and
 * the feather activity is kept only to call showHelpDialog on it.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.simple.picture.cut.out.R;

/**
 * Shows the feather screen's help.
 */
class FeatherHelpClickListener implements View.OnClickListener {

    private final FeatherActivity activity;

    FeatherHelpClickListener(FeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showHelpDialog(R.string.help_feather);
    }
}

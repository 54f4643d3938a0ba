/*
 * Opens BaseActivity's shared message dialog with the eraser screen's help text whenever the help
 * button is tapped.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.simple.picture.cut.out.R;

/**
 * The eraser screen's help dialog.
 */
class EraserHelpClickListener implements View.OnClickListener {

    private final EraserActivity activity;

    EraserHelpClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showHelpDialog(R.string.help_eraser);
    }
}

package com.ixdator.android.eraser;

import android.view.View;

import com.simple.picture.cut.out.R;

/**
 * The eraser screen's help dialog.
 */
class HelpClickListener2 implements View.OnClickListener {

    private final EraserActivity activity;

    HelpClickListener2(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showHelpDialog(R.string.help_eraser);
    }
}

/*
 * Shows the crop screen's help text in BaseActivity's shared one-button dialog when the help
 * button is tapped.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.simple.picture.cut.out.R;

class CropHelpClickListener implements View.OnClickListener {

    private final CropActivity activity;

    CropHelpClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showHelpDialog(R.string.help_crop);
    }
}

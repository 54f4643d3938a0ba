/*
 * Turns the crop buttons off before starting the crop task. They stay off until the task fails and
 * re-enables them, or until the eraser screen opens.
 */
package com.ixdator.android.eraser;

import android.view.View;

class CropDoneClickListener implements View.OnClickListener {

    private final CropActivity activity;

    CropDoneClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setButtonsEnabled(false);
        CropActivity.startCropImageTask(this.activity);
    }
}

package com.ixdator.android.eraser;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    private final CropActivity activity;

    DoneClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setButtonsEnabled(false);
        CropActivity.startCropImageTask(this.activity);
    }
}

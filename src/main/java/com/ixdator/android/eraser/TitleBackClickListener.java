/*
 * Closes the crop screen on a click through finishWithAnimation rather than plain finish(), so its
 * exit transition is applied.
 */
package com.ixdator.android.eraser;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {

    private final CropActivity activity;

    TitleBackClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithAnimation();
    }
}

package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class HelpClickListener implements View.OnClickListener {
    HelpClickListener(CropActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

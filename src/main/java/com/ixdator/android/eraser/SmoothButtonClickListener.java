package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class SmoothButtonClickListener implements View.OnClickListener {
    SmoothButtonClickListener(FeatherActivity activity, int level) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

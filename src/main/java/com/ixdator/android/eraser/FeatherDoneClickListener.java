package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class FeatherDoneClickListener implements View.OnClickListener {
    FeatherDoneClickListener(FeatherActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

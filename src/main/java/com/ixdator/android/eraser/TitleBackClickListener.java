package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    TitleBackClickListener(CropActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

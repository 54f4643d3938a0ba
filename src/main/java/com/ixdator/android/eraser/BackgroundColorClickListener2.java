package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class BackgroundColorClickListener2 implements View.OnClickListener {
    BackgroundColorClickListener2(FeatherActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class HelpClickListener2 implements View.OnClickListener {
    HelpClickListener2(EraserActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class MainShareClickListener implements View.OnClickListener {
    MainShareClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

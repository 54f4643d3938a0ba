package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class MainTroubleClickListener implements View.OnClickListener {
    MainTroubleClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.view.View;

class MainHelpClickListener implements View.OnClickListener {
    MainHelpClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View view) {
        throw new UnsupportedOperationException("skeleton");
    }
}

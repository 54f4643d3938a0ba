package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.content.DialogInterface;
import android.view.View;

class ExitExtractorNegativeListener implements DialogInterface.OnClickListener {
    ExitExtractorNegativeListener(EraserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        throw new UnsupportedOperationException("skeleton");
    }
}

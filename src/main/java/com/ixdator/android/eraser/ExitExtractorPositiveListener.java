package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.content.DialogInterface;
import android.view.View;

class ExitExtractorPositiveListener implements DialogInterface.OnClickListener {
    ExitExtractorPositiveListener(EraserActivity activity, View view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        throw new UnsupportedOperationException("skeleton");
    }
}

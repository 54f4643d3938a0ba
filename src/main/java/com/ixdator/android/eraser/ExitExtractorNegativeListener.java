/*
 * Handles the dialog's negative button by only dismissing it; the constructor takes the activity
 * but stores nothing.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

/**
 * Closes the exit-extractor dialog; the extractor and its marks stay.
 */
class ExitExtractorNegativeListener implements DialogInterface.OnClickListener {

    ExitExtractorNegativeListener(EraserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

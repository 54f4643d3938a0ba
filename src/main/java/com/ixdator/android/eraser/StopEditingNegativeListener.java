/*
 * Keeps nothing from the activity its constructor gets; a click only dismisses the dialog it came
 * from.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;

/**
 * Cancel: closes the dialog and stays on the eraser screen.
 */
class StopEditingNegativeListener implements DialogInterface.OnClickListener {

    StopEditingNegativeListener(EraserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Writes the activity's edited bitmap to the ERASER_RESULT path on the main thread, then starts
 * the feather screen. The save finishes before the new screen starts.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

/**
 * Saves the edited image where FeatherInitTask reads it and opens the feather screen.
 */
class EraserDoneClickListener implements View.OnClickListener {

    private final EraserActivity activity;

    EraserDoneClickListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BitmapStore.save(this.activity.editBitmap, BitmapStore.pathFor(this.activity, BitmapStore.ERASER_RESULT));
        this.activity.startActivity(new Intent(this.activity, FeatherActivity.class));
    }
}

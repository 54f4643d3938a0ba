/*
 * Builds a plain-text ACTION_SEND intent and wraps it in a chooser, so the user picks the sharing
 * app each time even if a default exists; the null title leaves the chooser with its own heading.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

import com.simple.picture.cut.out.R;

class MainShareClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MainShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // share_text ends with the store page's URL prefix; the package name completes it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                this.activity.getString(R.string.share_text) + this.activity.getPackageName());
        this.activity.startActivity(Intent.createChooser(intent, null));
    }
}

/*
 * Opens MainActivity's help dialog with the help_main text on a click; the clicked view is not
 * used.
 */
package com.ixdator.android.eraser;

import android.view.View;

import com.simple.picture.cut.out.R;

class MainHelpClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MainHelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showHelpDialog(R.string.help_main);
    }
}

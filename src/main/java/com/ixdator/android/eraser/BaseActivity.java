/*
 * Gives every screen one shared helper for simple message dialogs, themed with the app's alert
 * style and closed by a single OK button.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.simple.picture.cut.out.R;

/**
 * The activity that the app's screens extend.
 */
public class BaseActivity extends Activity {

    /**
     * The help and troubleshooting dialogs of every screen: one text and OK.
     */
    final void showHelpDialog(int messageId) {
        // The null listener on OK means the button only dismisses the dialog.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppAlertDialog))
                .setMessage(getResources().getText(messageId))
                .setPositiveButton(getResources().getText(R.string.ok), null).show();
    }
}

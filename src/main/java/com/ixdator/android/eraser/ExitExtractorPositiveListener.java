/*
 * Keeps the clicked tool button so that selectTool can switch to that button's id. finishExtractor
 * drops the marks before the switch, and selectTool also gets the extractor button that was
 * selected.
 */
package com.ixdator.android.eraser;

import android.content.DialogInterface;
import android.view.View;

/**
 * Leaves the extractor, dropping its marks, and selects the tool whose button was clicked.
 */
class ExitExtractorPositiveListener implements DialogInterface.OnClickListener {

    private final EraserActivity activity;
    private final View view;

    ExitExtractorPositiveListener(EraserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finishExtractor();
        this.activity.selectTool(this.view.getId(), this.activity.selectedExtractorButtonId);
    }
}

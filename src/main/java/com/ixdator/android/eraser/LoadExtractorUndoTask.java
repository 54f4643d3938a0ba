/*
 * Points LoadEraserUndoTask at extractorCanvas and the extractor lists, and overrides afterLoad,
 * which runs once the name has moved.
 */
package com.ixdator.android.eraser;

import java.util.ArrayList;

/**
 * Extractor undo on a cache miss: loads the marks below the current ones from their file, then
 * does what the cache-hit branch of EraserActivity.onClick does, applying the marks again.
 */
class LoadExtractorUndoTask extends LoadEraserUndoTask {

    LoadExtractorUndoTask(EraserActivity activity, String name) {
        this(activity, name, activity.extractorUndoList, activity.extractorRedoList);
    }

    LoadExtractorUndoTask(EraserActivity activity, String name, ArrayList fromList, ArrayList toList) {
        super(activity, name, activity.extractorCanvas, fromList, toList);
    }

    @Override
    void afterLoad() {
        EraserActivity.refreshExtractorUndoButtons(this.activity);
        // Started after the canvas repaint and the list move, so it works from the loaded marks.
        new ApplyExtractorTask(this.activity).execute();
    }
}

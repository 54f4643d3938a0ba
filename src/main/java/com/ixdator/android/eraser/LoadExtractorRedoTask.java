/*
 * Passes the extractor redo list as the source and the undo list as the target, so the loaded redo
 * head moves onto the undo list.
 */
package com.ixdator.android.eraser;

/**
 * Extractor redo on a cache miss: loads the newest redo marks from their file, then does what the
 * cache-hit branch of EraserActivity.onClick does, applying the marks again.
 */
class LoadExtractorRedoTask extends LoadExtractorUndoTask {

    LoadExtractorRedoTask(EraserActivity activity, String name) {
        super(activity, name, activity.extractorRedoList, activity.extractorUndoList);
    }
}

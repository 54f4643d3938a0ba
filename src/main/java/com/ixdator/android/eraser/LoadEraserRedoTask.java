/*
 * Reuses LoadEraserUndoTask with the eraser lists swapped: the head of the redo list is loaded and
 * moved to the head of the undo list.
 */
package com.ixdator.android.eraser;

/**
 * Redo on a cache miss: loads the newest redo state from its file, then does what the cache-hit
 * branch of EraserActivity.onClick does.
 */
class LoadEraserRedoTask extends LoadEraserUndoTask {

    LoadEraserRedoTask(EraserActivity activity, String name) {
        super(activity, name, activity.editCanvas, activity.eraserRedoList, activity.eraserUndoList);
    }
}

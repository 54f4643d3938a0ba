/*
 * Robolectric tests of the eraser screen's auto fill and extractor marks. setUp stores a
 * two-colour image under CROP_RESULT before EraserActivity is built, so InitStateTask loads it.
 * Each test clicks tool buttons, draws strokes, and after settle() checks editBitmap pixels, list
 * sizes and files.
 */
package com.ixdator.android.eraser;

import static android.view.MotionEvent.*;
import static com.ixdator.android.eraser.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoExtractorTest {
    /**
     * The asserts treat (12,25), (5,29) and (17,25) as FG and (3,3), (30,36) and (47,0) as BG; 0
     * marks a cleared pixel.
     */
    static final int BG = 0xff404040, FG = 0xffa0a0a0;
    EraserActivity a;

    @Before
    public void setUp() {
        BitmapStore.save(twoColours(48, 40, BG, 5, 10, 20, 30, FG),
                BitmapStore.pathFor(RuntimeEnvironment.getApplication(), BitmapStore.CROP_RESULT));
        a = Robolectric.buildActivity(EraserActivity.class).setup().get();
        settle();
    }

    /**
     * Down, one move and up, so a tap is a stroke whose two points are equal.
     */
    void stroke(float x0, float y0, float x1, float y1) {
        touchImage(a.imageView, ACTION_DOWN, x0, y0);
        touchImage(a.imageView, ACTION_MOVE, x1, y1);
        touchImage(a.imageView, ACTION_UP, x1, y1);
        settle();
    }

    int px(int x, int y) {
        return a.editBitmap.getPixel(x, y);
    }

    /**
     * A keep stroke inside the FG area, then a remove stroke down the column at x 40 in the BG
     * area.
     */
    void extract() {
        a.extractorButton.performClick();
        stroke(8, 20, 16, 20);
        a.extractorRemoveButton.performClick();
        stroke(40, 3, 40, 36);
    }

    /**
     * The shadow is reset first, so a null result means this click showed no dialog.
     */
    AlertDialog leave() {
        ShadowAlertDialog.reset();
        a.manualButton.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        settle();
    }

    @Test
    public void autoTapClearsFlatRegion() {
        a.autoButton.performClick();
        stroke(25, 12, 25, 12);
        assertEquals(0, px(47, 0));
        assertEquals(FG, px(12, 25));
        // The label reads 1 while the list holds two entries, the base and the fill.
        assertEquals("1", a.eraserUndoButton.getText().toString());
        stroke(25, 12, 25, 12);
        assertEquals(2, a.eraserUndoList.size());
    }

    @Test
    public void thresholdReplacesLastFill() {
        a.autoButton.performClick();
        stroke(25, 12, 25, 12);
        // A change while a fill is still open: the fill is taken back and redone, so the count
        // stays 2 while (12,25) is now cleared too.
        a.sizeSeekBar.setProgress(45);
        settle();
        assertEquals(0, px(12, 25));
        assertEquals(2, a.eraserUndoList.size());
    }

    @Test
    public void marksOfBothKindsClearBackground() {
        a.extractorButton.performClick();
        a.extractorRemoveButton.performClick();
        stroke(40, 3, 40, 36);
        assertEquals(BG, px(3, 3));
        assertEquals(FG, px(12, 12));
        a.extractorKeepButton.performClick();
        stroke(8, 20, 16, 20);
        assertEquals(0, px(30, 36));
        assertEquals(FG, px(5, 29));
    }

    @Test
    public void markUndoRedoReapplyAndUnselectClears() {
        extract();
        // An empty cache makes undo and redo go through the file-loading tasks.
        a.bitmapCache.evictAll();
        a.extractorUndoButton.performClick();
        settle();
        assertEquals(BG, px(30, 36));
        a.bitmapCache.evictAll();
        a.extractorRedoButton.performClick();
        settle();
        assertEquals(0, px(30, 36));
        a.extractorUnselectButton.performClick();
        stroke(40, 3, 40, 36);
        assertEquals(0, a.extractorBitmap.getPixel(40, 20));
        assertEquals(BG, px(30, 36));
    }

    @Test
    public void leavingWithMarksAsks() {
        a.extractorButton.performClick();
        assertNull(leave());
        assertTrue(a.manualButton.isSelected());
        extract();
        File f = new File(BitmapStore.pathFor(a, (String)a.extractorUndoList.get(0)));
        assertTrue(f.exists());
        // Cancel keeps the extractor mode. Confirming switches to manual, leaves the eraser list
        // with the base and the applied marks, resets the extractor list to one blank base and
        // deletes the marks' file.
        click(leave(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.extractorButton.isSelected());
        click(leave(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.manualButton.isSelected());
        assertEquals(2, a.eraserUndoList.size());
        assertEquals(1, a.extractorUndoList.size());
        assertFalse(f.exists());
        assertEquals(0, a.extractorBitmap.getPixel(40, 20));
        assertEquals(0, px(30, 36));
    }

    @Test
    public void handErasingSurvivesSecondPass() {
        extract();
        click(leave(), AlertDialog.BUTTON_POSITIVE);
        // A hand-erased tap inside FG; the second extract must keep it cleared.
        stroke(12, 12, 12, 12);
        extract();
        assertEquals(0, px(12, 12));
        assertEquals(FG, px(17, 25));
    }
}

/*
 * Robolectric tests drive EraserActivity through its touch, button and slider controls on a 40x30
 * red image with a blue block at x 10..29, y 10..19. That image is saved as the crop result before
 * the activity is built, so the activity loads it when it starts. After building, `load` lets
 * `TestSupport.settle` finish the loading tasks and then fetches the activity and its
 * EraserImageView. Each stroke is followed by `settle` so that undo steps saved in background
 * tasks are done before pixels are read from `editBitmap` in image coordinates. The undo and redo
 * buttons show a step count, or their plain label when there are no steps.
 */
package com.ixdator.android.eraser;

import static android.view.MotionEvent.*;
import static com.ixdator.android.eraser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;

import com.simple.picture.cut.out.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EraserActivityTest {
    /**
     * Both colours are fully opaque, so `getPixel` returns them exactly and an erased pixel reads
     * alpha 0.
     */
    static final int RED = 0xffff0000, BLUE = 0xff0000ff;
    ActivityController<EraserActivity> c;
    EraserActivity a;
    EraserImageView v;

    @Before
    public void setUp() {
        // Right and bottom are exclusive, so BLUE fills x 10..29 and y 10..19. Row 5 and row 25
        // are all red, and row 15 is red, then blue, then red.
        BitmapStore.save(twoColours(40, 30, RED, 10, 10, 30, 20, BLUE),
                BitmapStore.pathFor(RuntimeEnvironment.getApplication(), BitmapStore.CROP_RESULT));
        // `setup` runs the activity through to resumed and visible, so the view has a size and a
        // matrix before any touch is sent.
        c = Robolectric.buildActivity(EraserActivity.class).setup();
        load();
    }

    /**
     * Also called after `recreate`, which replaces both the activity and its view, so the fields
     * must be fetched again.
     */
    void load() {
        settle();
        a = c.get();
        v = a.findViewById(R.id.eraserImageView);
    }

    /**
     * Drags the cursor across nearly the whole 40-pixel width along one image row. Using a y such
     * as 5.5 aims at the centre of pixel row 5.
     */
    void stroke(float y) {
        touchImage(v, ACTION_DOWN, 2, y);
        touchImage(v, ACTION_MOVE, 20, y);
        touchImage(v, ACTION_MOVE, 38, y);
        touchImage(v, ACTION_UP, 38, y);
        // Waits until the undo step stored by the stroke is finished, so the button text and the
        // lists are current.
        settle();
    }

    int px(int x, int y) {
        return a.editBitmap.getPixel(x, y);
    }

    String text(int id) {
        return ((android.widget.TextView)a.findViewById(id)).getText().toString();
    }

    @Test
    public void initShowsImageWithManual() {
        // Renders the view into a bitmap of its own size, then maps image points (20,15) in the
        // blue block and (5,5) in the red border to view pixels to check what was drawn.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        float[] p = {20, 15, 5, 5};
        v.matrix.mapPoints(p);
        assertEquals(BLUE, shot.getPixel((int)p[0], (int)p[1]));
        assertEquals(RED, shot.getPixel((int)p[2], (int)p[3]));
        // The manual tool is selected at start, with both the size slider and the offset slider
        // enabled.
        assertTrue(a.manualButton.isSelected() && a.sizeSeekBar.isEnabled() && a.offsetSeekBar.isEnabled());
        assertTrue(a.backButton.isClickable() && a.doneButton.isClickable());
        // With no strokes, undo is disabled and its text is the label rather than a count.
        assertFalse(a.eraserUndoButton.isEnabled());
        assertEquals("Undo", text(R.id.eraserUndoButton));
    }

    @Test
    public void manualErasesAndAddsUndoStep() {
        stroke(5.5f);
        // Row 25 is 20 rows from the stroke and stays red, so the brush does not reach that far.
        assertEquals(0, Color.alpha(px(20, 5)));
        assertEquals(RED, px(20, 25));
        assertEquals("1", text(R.id.eraserUndoButton));
    }

    @Test
    public void repairBringsBackOriginal() {
        // The first stroke erases the blue at row 15. The repair stroke along the same row brings
        // back each pixel's original colour: blue at x 20 and red at x 5.
        stroke(15.5f);
        assertEquals(0, Color.alpha(px(20, 15)));
        a.repairButton.performClick();
        stroke(15.5f);
        assertEquals(BLUE, px(20, 15));
        assertEquals(RED, px(5, 15));
        assertEquals("2", text(R.id.eraserUndoButton));
    }

    @Test
    public void zoomPinchAndDrag() {
        Bitmap before = a.editBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // In zoom mode, touches move and scale the view; they do not edit the image.
        a.zoomButton.performClick();
        Rect r0 = v.getVisibleRectOnImage();
        touch(v, ACTION_DOWN, 100, 80);
        // The second finger lands 40 px from the first. The move spreads them to 120 px apart, a
        // threefold pinch, so the visible part of the image should shrink by more than half.
        touch2(v, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 100, 80, 140, 80);
        touch2(v, ACTION_MOVE, 60, 80, 180, 80);
        touch2(v, ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 60, 80, 180, 80);
        touch(v, ACTION_UP, 60, 80);
        Rect r1 = v.getVisibleRectOnImage();
        assertTrue(r1.width() * 2 < r0.width());
        // A one-finger drag of 100 px to the right pans the image, so the visible rectangle starts
        // further left on the image.
        touch(v, ACTION_DOWN, 100, 80);
        touch(v, ACTION_MOVE, 200, 80);
        touch(v, ACTION_UP, 200, 80);
        assertTrue(v.getVisibleRectOnImage().left < r1.left);
        assertTrue(before.sameAs(a.editBitmap));
        // The undo list holds one entry even before any stroke, so zooming added no entry.
        assertEquals(1, a.eraserUndoList.size());
    }

    @Test
    public void undoRedoFromCacheAndFile() {
        stroke(5.5f);
        stroke(25.5f);
        assertEquals("2", text(R.id.eraserUndoButton));
        // The first undo takes the row 25 step from the memory cache and shows its result at once.
        a.eraserUndoButton.performClick();
        assertEquals(RED, px(20, 25));
        assertEquals("1", text(R.id.eraserUndoButton));
        assertEquals("1", text(R.id.eraserRedoButton));
        // With the cache emptied, the next undo must read its step from a file in a background
        // task, which is why `settle` follows.
        a.bitmapCache.evictAll();
        a.eraserUndoButton.performClick();
        settle();
        assertEquals(RED, px(20, 5));
        assertEquals("Undo", text(R.id.eraserUndoButton));
        assertEquals("2", text(R.id.eraserRedoButton));
        a.bitmapCache.evictAll();
        // Redo is also read from a file after the eviction, and it erases row 5 again.
        a.eraserRedoButton.performClick();
        settle();
        assertEquals(0, Color.alpha(px(20, 5)));
        // Each redo entry is a name that `BitmapStore.pathFor` turns into a file. A new stroke
        // must clear the redo list and delete that file.
        String dropped = (String)a.eraserRedoList.get(0);
        stroke(15.5f);
        assertEquals(0, a.eraserRedoList.size());
        assertFalse(new File(BitmapStore.pathFor(a, dropped)).exists());
        assertEquals("Redo", text(R.id.eraserRedoButton));
    }

    @Test
    public void slidersSetWidthOffsetAndThreshold() {
        // The matrix scale converts view pixels to image pixels in the assertions below.
        float[] m = new float[9];
        v.matrix.getValues(m);
        a.sizeSeekBar.setProgress(40);
        // A width of 40 gives a cursor radius of 20 view pixels, divided by the scale to get image
        // pixels; the test treats a dip as one view pixel.
        assertEquals(20 / m[Matrix.MSCALE_X], v.getCursorRadiusOnImage(), 1e-3);
        assertEquals("40", text(R.id.eraserSeekBarValueTextView));
        // The cursor is placed at the same view point before and after the offset change, so the
        // difference in its image y comes only from the offset.
        v.moveCursorTo(100, 150);
        double y0 = v.getCursorPointYOnImage();
        a.offsetSeekBar.setProgress(30);
        v.moveCursorTo(100, 150);
        // Between the starting offset and progress 30, the cursor's image y differs by 60 view
        // pixels once multiplied by the scale.
        assertEquals(60, (v.getCursorPointYOnImage() - y0) * m[Matrix.MSCALE_X], 1e-3);
        // In auto mode the size slider sets `autoThreshold` instead of the width, which keeps the
        // 40 set earlier. The shown value is padded to two characters.
        a.autoButton.performClick();
        a.sizeSeekBar.setProgress(7);
        assertEquals(7, a.autoThreshold, 0);
        assertEquals(40, a.eraserWidthDip, 0);
        assertEquals(" 7", text(R.id.eraserSeekBarValueTextView));
    }

    @Test
    public void backgroundBackHelpDone() {
        a.backgroundColorButton.performClick();
        assertFalse(a.brightBackground);
        // Back asks for confirmation. The negative button closes the dialog and keeps the activity
        // running.
        a.backButton.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(d.isShowing() || a.isFinishing());
        a.findViewById(R.id.eraserHelpButton).performClick();
        assertEquals(a.getText(R.string.help_eraser),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        stroke(5.5f);
        // Done saves the current edit as the eraser result and starts FeatherActivity: row 5 is
        // cleared and the blue block is untouched.
        a.doneButton.performClick();
        assertEquals(FeatherActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = BitmapStore.load(BitmapStore.pathFor(a, BitmapStore.ERASER_RESULT));
        assertEquals(0, Color.alpha(saved.getPixel(20, 5)));
        assertEquals(BLUE, saved.getPixel(20, 15));
        a.backButton.performClick();
        // The positive button of the back dialog finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recreationKeepsStatesToolAndSlider() {
        // Sets up state to survive recreation: two strokes with one undone (one undo step and one
        // redo step), the repair tool, width 33, and the background toggled.
        stroke(5.5f);
        stroke(25.5f);
        a.eraserUndoButton.performClick();
        a.repairButton.performClick();
        a.sizeSeekBar.setProgress(33);
        a.backgroundColorButton.performClick();
        c.recreate();
        load();
        assertTrue(a.repairButton.isSelected());
        assertEquals(33, a.eraserWidthDip, 0);
        assertFalse(a.brightBackground);
        // After recreation, row 5 is still erased, row 25 is still restored, and the undo count is
        // still one.
        assertEquals(0, Color.alpha(px(20, 5)));
        assertEquals(RED, px(20, 25));
        assertEquals("1", text(R.id.eraserUndoButton));
        // The redo step also survives, so redo erases row 25 again and leaves no redo steps.
        a.eraserRedoButton.performClick();
        settle();
        assertEquals(0, Color.alpha(px(20, 25)));
        assertEquals("2", text(R.id.eraserUndoButton));
        assertEquals("Redo", text(R.id.eraserRedoButton));
    }
}

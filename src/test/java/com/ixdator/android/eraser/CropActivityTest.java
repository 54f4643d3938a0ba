/*
 * Robolectric tests of CropActivity. open writes the bitmap as a PNG to the cache dir and starts
 * the activity on its file URI, optionally giving it first window focus, which is what shows the
 * image. The tests then drag the frame, press done or back, and read the saved CROP_RESULT.
 */
package com.ixdator.android.eraser;

import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static com.ixdator.android.eraser.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.KeyEvent;
import com.simple.picture.cut.out.R;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    CropActivity a;
    CropImageView v;

    void open(Bitmap b, boolean focus) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        a = Robolectric.buildActivity(CropActivity.class, new Intent().setData(Uri.fromFile(f))).setup().get();
        v = a.cropImageView;
        if (focus) {
            a.onWindowFocusChanged(true);
            settle();
        }
    }

    Bitmap src() {
        return twoColours(40, 30, BLUE, 20, 10, 30, 20, RED);
    }

    Bitmap result() throws Exception {
        try (InputStream i = new FileInputStream(BitmapStore.pathFor(a, BitmapStore.CROP_RESULT))) {
            return BitmapFactory.decodeStream(i);
        }
    }

    void drag(float x0, float y0, float x1, float y1) {
        float[] p = {x0, y0, x1, y1};
        // Drag points are image pixels; the view's matrix turns them into the view coordinates a
        // real touch would have.
        v.matrix.mapPoints(p);
        touch(v, ACTION_DOWN, p[0], p[1]);
        touch(v, ACTION_MOVE, p[2], p[3]);
        touch(v, ACTION_UP, p[2], p[3]);
    }

    @Test
    public void showsImageAfterFirstFocus() throws Exception {
        open(src(), false);
        // Before the first focus, neither done nor the view is enabled.
        assertFalse(a.doneButton.isEnabled() || v.isEnabled());
        a.onWindowFocusChanged(true);
        settle();
        assertEquals(RED, v.getBitmap().getPixel(25, 15));
        assertEquals(new Rect(0, 0, 40, 30), v.getCropRect());
        assertTrue(a.doneButton.isEnabled() && v.isEnabled());
    }

    @Test
    public void touchMovesAndResizesFrameOnImage() throws Exception {
        open(src(), true);
        // Dragging the bottom-right corner from (40,30) to (30,20) resizes the whole-image frame
        // to 30 by 20.
        drag(40, 30, 30, 20);
        assertEquals(new Rect(0, 0, 30, 20), v.getCropRect());
        // A drag from inside moves the frame by (100,100), but the frame stays on the image: the
        // 30 by 20 frame ends at (10,10)-(40,30).
        drag(15, 10, 115, 110);
        assertEquals(new Rect(10, 10, 40, 30), v.getCropRect());
        // Dragging the top-left corner to (-50,35) clamps left to 0; top only has to land strictly
        // between 10 and 30.
        drag(10, 10, -50, 35);
        Rect r = v.getCropRect();
        assertEquals(new Rect(0, r.top, 40, 30), r);
        assertTrue(r.top > 10 && r.top < 30);
        // With the buttons disabled, a drag leaves the frame as it was.
        a.setButtonsEnabled(false);
        drag(20, 28, 20, 0);
        assertEquals(r, v.getCropRect());
    }

    @Test
    public void doneSavesFrameAndStartsEraser() throws Exception {
        open(src(), true);
        // The frame becomes (10,5)-(40,30), so the result is 30 by 25, and its (10,5) is source
        // (20,10), the first RED pixel, while (9,5) is still BLUE.
        drag(0, 0, 10, 5);
        a.doneButton.performClick();
        assertFalse(a.doneButton.isEnabled());
        settle();
        Bitmap out = result();
        assertEquals("30x25", out.getWidth() + "x" + out.getHeight());
        assertEquals(RED, out.getPixel(10, 5));
        assertEquals(BLUE, out.getPixel(9, 5));
        assertEquals(EraserActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Done starts the eraser without finishing the crop screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void largeSourceIsSampledAndScaled() throws Exception {
        open(twoColours(600, 400, BLUE, 0, 0, 0, 0, RED), true);
        // 300 of 600 pixels wide: the shown bitmap is at half size.
        assertEquals(300, v.getBitmap().getWidth());
        a.doneButton.performClick();
        settle();
        Bitmap out = result();
        int n = out.getWidth() * out.getHeight();
        assertTrue(n <= CropActivity.computeCropSize(a) && n > 150000);
        assertEquals(1.5, out.getWidth() / (double) out.getHeight(), 0.01);
    }

    @Test
    public void backFinishesWithAnimationAndHelpShowsDialog() throws Exception {
        open(src(), true);
        a.helpButton.performClick();
        assertEquals(a.getString(R.string.help_crop),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        a.titleBackButton.performClick();
        assertTrue(a.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        open(src(), false);
        // The back key also finishes, with fade_out as the exit transition.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK)));
        assertTrue(a.isFinishing());
        assertEquals(R.anim.fade_out, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}

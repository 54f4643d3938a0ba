/*
 * Robolectric tests cover FeatherActivity, which loads the eraser result and softens the edges of
 * its opaque parts at one of six levels picked by `smoothButtons`. The image is 30x24 and
 * transparent. It has an opaque block at x 6..19, y 0..15, which touches the top border, and a
 * one-pixel-high row at y 8, x 20..25 joined to the block's right side. Each level is checked by
 * counting the visible pixels of `resultBitmap` and reading alphas at the left edge, the thin row
 * and the top border. Further tests cover rendering, saving on done, the background toggle, help,
 * pinch, and recreation.
 */
package com.ixdator.android.eraser;

import static android.content.Intent.*;
import static android.graphics.Color.alpha;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Environment;
import android.view.*;
import com.simple.picture.cut.out.R;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FeatherActivityTest {
    static final int C = 0xFF3366CC;
    ActivityController<FeatherActivity> ctl;
    FeatherActivity act;

    @Before
    public void setUp() {
        // block on the top edge, 1 px hair
        Bitmap b = TestSupport.twoColours(30, 24, 0, 6, 0, 20, 16, C);
        // This thin row is gone at every level from 1 upward, while level 0 keeps it at full
        // alpha.
        for (int x = 20; x < 26; x++) b.setPixel(x, 8, C);
        BitmapStore.save(b, BitmapStore.pathFor(RuntimeEnvironment.getApplication(), BitmapStore.ERASER_RESULT));
        ctl = Robolectric.buildActivity(FeatherActivity.class).setup();
        TestSupport.settle();
        act = ctl.get();
    }

    /**
     * Alpha of the result pixel, where 0 means cleared and 255 means fully opaque.
     */
    int a(int x, int y) { return alpha(act.resultBitmap.getPixel(x, y)); }

    /**
     * Selects level n and checks that only that button is selected. Column x on row 5 must be the
     * block's first visible column, at alpha 170, and column x-1 must be cleared.
     */
    void level(int n, int visible, int x) {
        act.smoothButtons[n].performClick();
        assertTrue(act.smoothButtons[n].isSelected() && !act.smoothButtons[(n + 1) % 6].isSelected());
        int v = 0;
        // Counts every pixel with nonzero alpha in the 30x24 result.
        for (int y = 0; y < 24; y++) for (int i = 0; i < 30; i++) v += a(i, y) > 0 ? 1 : 0;
        assertEquals(visible, v);
        assertEquals(0, a(x - 1, 5) + a(23, 8));
        assertEquals(170, a(x, 5));
        // The top border row stays fully opaque, so edges lying on the image border are not
        // softened.
        assertEquals(255, a(12, 0));
    }

    @Test
    public void initShowsLevelOne() {
        assertTrue(act.smoothButtons[1].isSelected());
        // Level 1 is the default: the left edge column 6 is kept, but at alpha 170.
        assertEquals(170, a(6, 5));
        EraserImageView v = act.eraserImageView;
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        // The centre of pixel (12,8) inside the block, mapped to view pixels, must show the opaque
        // colour unchanged.
        float[] p = {12.5f, 8.5f};
        v.matrix.mapPoints(p);
        assertEquals(C, shot.getPixel((int) p[0], (int) p[1]));
        assertTrue(act.findViewById(R.id.featherTitleAndBackButton).isClickable()
                && act.findViewById(R.id.featherDoneButton).isClickable());
    }

    @Test
    public void levels() {
        act.smoothButtons[0].performClick();
        // Level 0 leaves the result equal to the loaded bitmap, thin row included.
        assertTrue(act.resultBitmap.sameAs(act.originalBitmap));
        assertEquals(255, a(23, 8));
        // Level 1 keeps the whole 14x16 block (224 pixels) and removes only the 6-pixel row.
        level(1, 224, 6);
        // Each further level trims one more column on the left and right and one more row at the
        // bottom, but none at the top border. Level 2 gives 12x15 = 180 and level 3 gives 10x14 =
        // 140, with the first column moving from 6 to 7 to 8.
        level(2, 180, 7);
        level(3, 140, 8);
    }

    @Test
    public void doneSavesPngAndGoesHome() {
        View done = act.findViewById(R.id.featherDoneButton);
        // The PNG is expected in a "Cutout Eraser" folder under the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cutout Eraser");
        done.performClick();
        File f = dir.listFiles()[0];
        assertTrue(BitmapFactory.decodeFile(f.getPath()).sameAs(act.resultBitmap));
        assertEquals("Saved to " + f, ShadowToast.getTextOfLatestToast());
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Going home clears the activities above MainActivity, in a new task.
        assertEquals(FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK, i.getFlags());
        assertTrue(act.isFinishing());
        // A second click must write a second file, so saves do not overwrite each other.
        done.performClick();
        assertEquals(2, dir.list().length);
    }

    @Test
    public void backgroundBackHelpPinchRecreate() {
        // The background starts dark, and one click makes it bright.
        assertFalse(act.isBright);
        act.backgroundColorButton.performClick();
        assertTrue(act.isBright);
        act.smoothButtons[3].performClick();
        ctl.recreate();
        TestSupport.settle();
        act = ctl.get();
        assertTrue(act.isBright && act.smoothButtons[3].isSelected());
        // At level 3, column 7 is cleared, so the level is applied again after recreation.
        assertEquals(0, a(7, 5));
        act.findViewById(R.id.featherHelpButton).performClick();
        assertEquals(act.getString(R.string.help_feather), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Matrix before = new Matrix(act.eraserImageView.matrix);
        // The pointer-down event is sent with no ACTION_DOWN before it. The fingers start 20 px
        // apart and spread to 100 px, and the view's matrix must change.
        TestSupport.touch2(act.eraserImageView, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 90, 99, 110, 99);
        TestSupport.touch2(act.eraserImageView, MotionEvent.ACTION_MOVE, 50, 99, 150, 99);
        assertNotEquals(before, act.eraserImageView.matrix);
        // The title's back button finishes the activity without a dialog.
        act.findViewById(R.id.featherTitleAndBackButton).performClick();
        assertTrue(act.isFinishing());
    }
}

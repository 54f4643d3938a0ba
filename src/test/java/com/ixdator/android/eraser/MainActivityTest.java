/*
 * Robolectric tests cover MainActivity: the launcher entry, the relaunch guard, image picking into
 * CropActivity, the help dialogs, support mail through SupportMailActivity, sharing, and the
 * storage checks run at start. `setUp` registers a large StatFs for the BitmapStore folder so the
 * low-space dialog stays away, except where `lowStorage` replaces it with a small one. Work that
 * finishes in the background is waited for by `await`. Started intents are read back from the
 * shadow activity by `next` or `chosen`, each of which takes the next one off the queue.
 */
package com.ixdator.android.eraser;

import static android.Manifest.permission.*;
import static android.app.Activity.*;
import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import com.simple.picture.cut.out.R;
import java.io.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Launching with MAIN/LAUNCHER and NEW_TASK avoids the self-relaunch that `relaunch` shows for
     * an activity built without this intent.
     */
    Intent launcher = new Intent(ACTION_MAIN).addCategory(CATEGORY_LAUNCHER).addFlags(FLAG_ACTIVITY_NEW_TASK);

    @Before
    public void setUp() {
        // Registers the block count, free blocks and available blocks for that path, so a
        // free-space check there sees a large value.
        ShadowStatFs.registerStats(BitmapStore.folder(app), 9999, 9999, 9999);
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Polls up to 99 times, idling the main looper and sleeping 20 ms each time, so it waits about
     * two seconds at most. It returns the final check, so callers assert it.
     */
    boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 99 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /**
     * Takes the next started intent off the queue and asserts its target class, so each call
     * checks a different start.
     */
    Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    CharSequence dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    /**
     * The real target intent is wrapped in the chooser's EXTRA_INTENT.
     */
    Intent chosen(Activity a) {
        Intent c = shadowOf(a).getNextStartedActivity();
        assertEquals(ACTION_CHOOSER, c.getAction());
        return c.getParcelableExtra(EXTRA_INTENT);
    }

    @Test
    public void appStarts() throws Exception {
        Intent i = new Intent(launcher).setPackage(app.getPackageName());
        // Resolves the launcher activity from the manifest rather than naming MainActivity, so the
        // manifest entry and the application class are both checked.
        Class<?> c = Class.forName(app.getPackageManager().resolveActivity(i, 0).activityInfo.name);
        Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup().get();
        assertTrue(app instanceof PLsApplication);
        for (int id : new int[] {R.id.mainLoadButton, R.id.mainHelpButton, R.id.mainTroubleButton,
                R.id.mainMailButton, R.id.mainShareButton, R.id.ad_banner_id}) {
            assertTrue(a.findViewById(id).isShown());
        }
        var d = a.getWindow().getDecorView();
        // 320x470 is Robolectric's default screen, the same size the mail body reports.
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/main-screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void relaunch() {
        // Built without the launcher intent, the activity starts itself again with NEW_TASK and
        // RESET_TASK_IF_NEEDED, then finishes.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent i = next(a, MainActivity.class);
        assertEquals(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, i.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void load() {
        MainActivity a = start();
        a.loadButton.performClick();
        var r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2 + "image/*", r.requestCode + r.intent.getType());
        // Clears the picker start so the null check below sees only what the results start.
        shadowOf(a).clearNextStartedActivities();
        Uri uri = Uri.parse("content://x");
        // A cancelled result, and an OK result with no data, must start nothing. Only OK with a
        // Uri passes that Uri to CropActivity.
        a.onActivityResult(2, RESULT_CANCELED, new Intent().setData(uri));
        a.onActivityResult(2, RESULT_OK, new Intent());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onActivityResult(2, RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, next(a, CropActivity.class).getData());
    }

    @Test
    public void helpAndTrouble() {
        MainActivity a = start();
        a.helpButton.performClick();
        assertEquals(a.getText(R.string.help_main), dialogText());
        a.troubleButton.performClick();
        assertEquals(a.getText(R.string.help_trouble), dialogText());
    }

    String mailBody(Intent i) {
        Activity a = Robolectric.buildActivity(SupportMailActivity.class, i).create().get();
        assertTrue(a.isFinishing());
        Intent m = chosen(a);
        assertEquals(ACTION_SENDTO + "mailto", m.getAction() + m.getScheme());
        return m.getStringExtra(EXTRA_TEXT);
    }

    @Test
    public void mail() {
        MainActivity a = start();
        a.mailButton.performClick();
        String body = mailBody(next(a, SupportMailActivity.class));
        // The body ends with app, OS, display and language lines.
        assertTrue(body.matches("(?s).*\nApp : .*\nOS : .*\nDisplay : 320 x 470\nLanguage : .*"));
        // Splitting on runs of 60 dashes gives 5 parts, so the body has four separator lines.
        assertEquals(5, body.split("-{60}").length);
        SupportMailActivity.start(a, "extra");
        // Turns the started intent into a VIEW link whose msg query parameter adds "viewed" to the
        // body, alongside the "extra" text from `start`.
        body = mailBody(next(a, SupportMailActivity.class).setAction(ACTION_VIEW).setData(Uri.parse("x://y?msg=viewed")));
        assertTrue(body.matches("(?s).*-\nviewed\n-+\nextra\n-.*"));
        // The two added blocks bring the separator count to six, so the split gives 7 parts.
        assertEquals(7, body.split("-{60}").length);
    }

    @Test
    public void share() {
        MainActivity a = start();
        a.shareButton.performClick();
        Intent s = chosen(a);
        assertEquals(ACTION_SEND + "text/plain", s.getAction() + s.getType());
        // The share text is `share_text` with the package name appended.
        assertEquals(a.getString(R.string.share_text) + app.getPackageName(), s.getStringExtra(EXTRA_TEXT));
    }

    @Test
    public void storagePermission() throws Exception {
        // Built but not created, so no start-up work has run yet.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launcher).get();
        MainActivity.verifyStoragePermissions(a);
        var r = shadowOf(a).getLastRequestedPermission();
        // Without WRITE_EXTERNAL_STORAGE, both read and write are requested with request code 1.
        assertEquals(1, r.requestCode);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        // Only the write permission is checked, so granting it alone stops the request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File f = new File(BitmapStore.folder(app), "s.png");
        f.createNewFile();
        a = start();
        MainActivity.verifyStoragePermissions(a);
        assertNull(shadowOf(a).getLastRequestedPermission());
        // A leftover s.png in the BitmapStore folder is deleted in the background after start, so
        // the test waits for it.
        assertTrue(await(() -> !f.exists()));
    }

    @Test
    public void lowStorage() throws Exception {
        // With only 9 blocks registered, start-up shows a low-space dialog whose text includes " 9
        // MB".
        ShadowStatFs.registerStats(BitmapStore.folder(app), 9, 9, 9);
        File f = new File(BitmapStore.folder(app), "s.png");
        f.createNewFile();
        start();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertTrue(dialogText().toString().contains(" 9 MB") && f.exists());
        // The file is kept until the positive button is pressed, which deletes it in background
        // work that `settle` lets finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertFalse(f.exists());
    }
}

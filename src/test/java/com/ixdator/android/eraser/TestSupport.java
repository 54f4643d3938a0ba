/*
 * Provides the steps the activity tests share. `settle` lets AsyncTask work finish, and
 * `twoColours` builds fixture bitmaps. `touch`, `touch2` and `touchImage` build MotionEvents and
 * dispatch them through the view, so its listener handles them as it would a user's touch.
 * `touchImage` reads the view's `matrix` and `cursorOffset`, so it needs a view that has been laid
 * out.
 */
package com.ixdator.android.eraser;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared steps of the tests. */
final class TestSupport {

    /** Lets the started AsyncTasks finish: their background parts, then their main-thread parts. */
    static void settle() {
        // Runs eight rounds because a task that finishes on the main thread can start another
        // task; chains deeper than eight rounds are not waited for.
        for (int i = 0; i < 8; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            // The serial executor runs in order, so this marker runs only after the tasks queued
            // before it have done their background parts.
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            try {
                // The result of `await` is not checked: after 20 seconds the round continues
                // whether or not the marker ran.
                latch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs the main-thread parts that the finished tasks posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A bitmap of width x height in one colour, with the given rect in another. */
    static Bitmap twoColours(int width, int height, int colour, int left, int top, int right, int bottom, int inner) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // Right and bottom are exclusive: (10,10,30,20) colours x 10..29 and y 10..19.
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                bitmap.setPixel(x, y, inner);
            }
        }
        return bitmap;
    }

    /** Sends one single-finger event to the view's touch listener. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time for every event, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once the view has handled it, so it must not be used after
        // this.
        event.recycle();
    }

    /** Touches the view where its cursor (the offset above the finger) lands on the image point. */
    static void touchImage(EraserImageView view, int action, float imageX, float imageY) {
        float[] point = {imageX, imageY};
        // `mapPoints` converts image coordinates to view pixels in place.
        view.matrix.mapPoints(point);
        // The finger is placed `cursorOffset` below the target, so the cursor, which is offset
        // from the finger, lands on the image point.
        touch(view, action, point[0], point[1] + view.cursorOffset);
    }

    /** Sends a two-finger event (view pixels), e.g. ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT. */
    static void touch2(View view, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Ids 0 and 1 match the indexes, so a pointer index of 1 in the action refers to id 1.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers, with meta and button state 0, precision 1 on both axes, and device id,
        // edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

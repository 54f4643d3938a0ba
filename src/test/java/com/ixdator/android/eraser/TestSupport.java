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
        for (int i = 0; i < 8; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
            try {
                latch.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A bitmap of width x height in one colour, with the given rect in another. */
    static Bitmap twoColours(int width, int height, int colour, int left, int top, int right, int bottom, int inner) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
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
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

/*
 * Fills a fresh Point with the default display's width and height in pixels, read through the
 * activity's window manager.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.graphics.Point;

final class DisplayUtil {

    /**
     * The display size in pixels.
     */
    static Point getDisplaySize(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}

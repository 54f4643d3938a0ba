package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EraserImageView extends View {
    public EraserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setMode(int mode) { throw new UnsupportedOperationException("skeleton"); }
    void setCursorVisible(boolean visible) { throw new UnsupportedOperationException("skeleton"); }
    void setOriginalBitmap(Bitmap bitmap) { throw new UnsupportedOperationException("skeleton"); }
    void setCursorOffsetDip(int offsetDip) { throw new UnsupportedOperationException("skeleton"); }
    void moveCursorTo(double x, double y) { throw new UnsupportedOperationException("skeleton"); }
    double getCursorPointXOnImage() { throw new UnsupportedOperationException("skeleton"); }
    double getCursourPointYOnImage() { throw new UnsupportedOperationException("skeleton"); }
    double getCursorRadiusOnImage() { throw new UnsupportedOperationException("skeleton"); }
    Rect getVisibleRectOnImage() { throw new UnsupportedOperationException("skeleton"); }
    boolean handleTouch(MotionEvent event) { throw new UnsupportedOperationException("skeleton"); }
}

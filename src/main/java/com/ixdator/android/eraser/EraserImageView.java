/*
 * Draws the edited bitmap through one matrix from image to view pixels, adding the original and a
 * marker layer in some modes, with the brush cursor as a circle on top. The matrix starts as a
 * fit-and-centre and then changes through one- and two-finger gestures in handleTouch. The cursor
 * is kept in image pixels, so it stays on the same spot of the image while the view zooms, and its
 * position and radius are reported in image pixels.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The image of the eraser and feather screens under a zoom/pan matrix, with the brush cursor.
 * Modes: 1 auto, 2 manual, 3 repair, 4 zoom, 5 keep, 6 remove, 7 unselect, 8 extractor zoom.
 */
public class EraserImageView extends View {

    /** Image pixels to view pixels. */
    Matrix matrix = new Matrix();
    /** The cursor's distance above the finger, in view pixels. */
    float cursorOffset;

    private Bitmap originalBitmap;
    private Bitmap editBitmap;
    /**
     * Marks layer, drawn half transparent over the image in modes 5 to 8.
     */
    private Bitmap extractorBitmap;
    private int mode;
    private boolean cursorVisible;
    /**
     * Brush diameter in dp; it is halved and converted to view pixels for the cursor circle.
     */
    private double eraserWidthDip;
    /**
     * Cursor centre in image pixels.
     */
    private double cursorX;
    private double cursorY;

    private final Paint faintPaint = new Paint();
    private final Paint markerPaint = new Paint();
    private final Paint cursorPaint = new Paint();

    /**
     * Number of fingers at the last event; a later move counts only while this still matches.
     */
    private int touchCount;
    /**
     * Anchor from the last event in view pixels: the single finger, or the midpoint of two.
     */
    private float touchX;
    private float touchY;
    /**
     * Distance between the two anchor fingers; it is read only while touchCount is above one.
     */
    private float touchDistance;

    public EraserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.faintPaint.setAlpha(80);
        this.markerPaint.setAlpha(128);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeWidth(2);
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setColor(0xff808080);
    }

    void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    void setCursorVisible(boolean visible) {
        this.cursorVisible = visible;
        invalidate();
    }

    void setOriginalBitmap(Bitmap bitmap) {
        this.originalBitmap = bitmap;
        invalidate();
    }

    /** Shows the bitmap fitted and centred, with the cursor in its middle. */
    void setEditBitmap(Bitmap bitmap) {
        this.editBitmap = bitmap;
        // The cursor starts at the image centre.
        this.cursorX = bitmap.getWidth() / 2.0;
        this.cursorY = bitmap.getHeight() / 2.0;
        fitImage();
        invalidate();
    }

    void setExtractorBitmap(Bitmap bitmap) {
        this.extractorBitmap = bitmap;
        invalidate();
    }

    void setEraserWidthDip(double widthDip) {
        this.eraserWidthDip = widthDip;
        invalidate();
    }

    void setCursorOffsetDip(int offsetDip) {
        // dp times display density gives view pixels, so 40 dp at density 2.0 is 80.
        this.cursorOffset = offsetDip * getResources().getDisplayMetrics().density;
    }

    /** The cursor goes the offset above the touch point (view pixels); it is kept in image pixels. */
    void moveCursorTo(double x, double y) {
        // Lifting the point by the offset before inverting keeps the cursor visible above the
        // finger. For example, with an offset of 80, a touch at view y 500 aims at y 420.
        float[] point = {(float)x, (float)(y - this.cursorOffset)};
        inverse().mapPoints(point);
        this.cursorX = point[0];
        this.cursorY = point[1];
        invalidate();
    }

    double getCursorPointXOnImage() {
        return this.cursorX;
    }

    double getCursorPointYOnImage() {
        return this.cursorY;
    }

    double getCursorRadiusOnImage() {
        // Dividing by the matrix's x scale converts view pixels to image pixels. Fit and pinch
        // scale both axes alike, so one axis is enough.
        return cursorRadius() / scale();
    }

    /** The part of the image on screen, in image pixels; empty when none is. */
    Rect getVisibleRectOnImage() {
        if (this.editBitmap == null) {
            return null;
        }
        // The view's bounds are mapped back into image pixels, rounded outward to whole pixels,
        // then clipped to the bitmap.
        RectF visible = new RectF(0, 0, getWidth(), getHeight());
        inverse().mapRect(visible);
        Rect rect = new Rect();
        visible.roundOut(rect);
        if (!rect.intersect(0, 0, this.editBitmap.getWidth(), this.editBitmap.getHeight())) {
            rect.setEmpty();
        }
        return rect;
    }

    /** One finger pans, two pinch-zoom about their midpoint. */
    boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // A move applies only while the finger count matches the last event, so anchors taken with
        // a different number of fingers never cause a jump.
        if ((action == MotionEvent.ACTION_MOVE) && (event.getPointerCount() == this.touchCount)) {
            float x = event.getX(0);
            float y = event.getY(0);
            if (this.touchCount > 1) {
                float distance = (float)Math.hypot(event.getX(1) - x, event.getY(1) - y);
                x = (x + event.getX(1)) / 2;
                y = (y + event.getY(1)) / 2;
                // The zoom factor is the new finger distance over the last one, applied about the
                // last midpoint, and the midpoint's shift is then added as a pan. For example,
                // fingers spreading from 100 to 150 px apart zoom by 1.5.
                if (this.touchDistance > 0) {
                    float factor = distance / this.touchDistance;
                    this.matrix.postScale(factor, factor, this.touchX, this.touchY);
                }
            }
            // With one finger, only this pan applies.
            this.matrix.postTranslate(x - this.touchX, y - this.touchY);
            invalidate();
        }
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
            this.touchCount = 0;
        } else {
            // The fingers that stay down become the anchors of the next move.
            int lifted = (action == MotionEvent.ACTION_POINTER_UP) ? event.getActionIndex() : -1;
            float[] points = new float[4];
            int found = 0;
            // Only the first two remaining fingers are used, so a third finger takes no part in
            // the pinch.
            for (int i = 0; (i < event.getPointerCount()) && (found < 2); i++) {
                if (i != lifted) {
                    points[found * 2] = event.getX(i);
                    points[found * 2 + 1] = event.getY(i);
                    found++;
                }
            }
            this.touchCount = event.getPointerCount() - ((lifted < 0) ? 0 : 1);
            if (found > 1) {
                this.touchX = (points[0] + points[2]) / 2;
                this.touchY = (points[1] + points[3]) / 2;
                this.touchDistance = (float)Math.hypot(points[2] - points[0], points[3] - points[1]);
            } else {
                // touchDistance keeps its old value here. It is read only when touchCount is above
                // one, and in that case the branch above has just set it.
                this.touchX = points[0];
                this.touchY = points[1];
            }
        }
        // Always claims the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.editBitmap == null) {
            return;
        }
        // Modes 5 to 8 add the marks layer and the faint original.
        boolean extractor = (this.mode >= 5) && (this.mode <= 8);
        canvas.save();
        // Bitmaps are drawn in image pixels through the matrix. The cursor is drawn after restore
        // in view pixels, so its stroke and radius don't scale with zoom.
        canvas.concat(this.matrix);
        // The original shows faintly under the edited image where it can be brought back.
        if ((this.mode == 3) || extractor) {
            canvas.drawBitmap(this.originalBitmap, 0, 0, this.faintPaint);
        }
        canvas.drawBitmap(this.editBitmap, 0, 0, null);
        if (extractor) {
            canvas.drawBitmap(this.extractorBitmap, 0, 0, this.markerPaint);
        }
        canvas.restore();
        if (this.cursorVisible) {
            float[] point = {(float)this.cursorX, (float)this.cursorY};
            this.matrix.mapPoints(point);
            canvas.drawCircle(point[0], point[1], (float)cursorRadius(), this.cursorPaint);
        }
    }

    private void fitImage() {
        // Before layout the view size is zero; onSizeChanged fits the image again once the size is
        // known.
        if ((this.editBitmap == null) || (getWidth() == 0) || (getHeight() == 0)) {
            return;
        }
        float width = this.editBitmap.getWidth();
        float height = this.editBitmap.getHeight();
        // For example, a 1000x2000 image in a 600x800 view gets scale 0.4 and is moved 100 px
        // right to centre it.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        // setScale replaces any zoom and pan, so a size change or a new edit bitmap resets the
        // view.
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
    }

    /** Half the brush width, in view pixels. */
    private double cursorRadius() {
        // For example, a 30 dp brush at density 3.0 gives a radius of 45 view pixels.
        return this.eraserWidthDip / 2 * getResources().getDisplayMetrics().density;
    }

    private double scale() {
        float[] values = new float[9];
        this.matrix.getValues(values);
        // MSCALE_X equals the zoom because setScale, postScale and postTranslate add no rotation
        // or skew.
        return values[Matrix.MSCALE_X];
    }

    private Matrix inverse() {
        // A fresh inverse is built on each call, so it always matches the current matrix.
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        return inverse;
    }
}

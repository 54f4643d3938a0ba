/*
 * Lets the user pick a rectangle of a bitmap by touch. The frame is kept in bitmap pixels. A fit
 * matrix and its inverse, rebuilt whenever the bitmap or view size changes, convert between bitmap
 * and view pixels for drawing and for touches. A down event picks a drag mode, and each move
 * rebuilds the frame from a copy taken at down time plus the total finger offset, clamped to the
 * image and a minimum size.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred with a crop frame over it. Dragging inside the frame moves
 * it, dragging near a corner resizes it; the frame always stays on the image.
 */
public class CropImageView extends View {

    /**
     * Radius around a corner that grabs it, in dp; it is converted to bitmap pixels on each touch.
     */
    private static final float TOUCH_SLOP_DP = 24;
    /**
     * Smallest frame side while resizing, in dp, capped by the bitmap's smaller side.
     */
    private static final float MIN_SIZE_DP = 48;

    /**
     * Drag modes are bit flags: a corner is the OR of one horizontal and one vertical side, so
     * LEFT|TOP is 3. drag tests each side bit on its own, and MOVE shares no bits with the sides.
     */
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 4;
    private static final int BOTTOM = 8;
    private static final int MOVE = 16;

    /** Bitmap pixels -> view pixels. */
    final Matrix matrix = new Matrix();
    /**
     * Maps view pixels to bitmap pixels, so touches can be compared with the frame.
     */
    private final Matrix inverse = new Matrix();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    /** The frame in bitmap pixels. */
    private final RectF frame = new RectF();
    /**
     * The frame as it was at ACTION_DOWN. Each move is applied to this copy, so per-move steps
     * never pile up.
     */
    private final RectF startFrame = new RectF();
    /**
     * Scratch rectangles for onDraw, kept as fields so drawing allocates nothing.
     */
    private final RectF viewFrame = new RectF();
    private final RectF viewImage = new RectF();

    /**
     * The current drag, set at ACTION_DOWN and cleared on up, on cancel or by a new bitmap.
     */
    private int mode = NONE;
    /**
     * Touch-down point in bitmap pixels.
     */
    private float downX;
    private float downY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.shadePaint.setColor(0x99000000);
        this.framePaint.setColor(Color.WHITE);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Shows the bitmap with the frame on the whole image. */
    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // A null bitmap keeps the old frame; fit then clears both matrices and onDraw draws
            // nothing.
            this.frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        this.mode = NONE;
        fit();
        invalidate();
    }

    Bitmap getBitmap() {
        return this.bitmap;
    }

    /** The frame in the bitmap's pixels. */
    Rect getCropRect() {
        // Rounds to whole bitmap pixels of the shown bitmap, which CropImageTask then scales to
        // source pixels.
        return new Rect(Math.round(this.frame.left), Math.round(this.frame.top),
                Math.round(this.frame.right), Math.round(this.frame.bottom));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is redone whenever layout changes that size.
        fit();
    }

    private void fit() {
        // Resetting first leaves identity matrices when there is nothing to fit yet, such as
        // before the first layout while the size is zero.
        this.matrix.reset();
        this.inverse.reset();
        if (this.bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller of the two ratios fits the whole bitmap. For example, a 2000x1000 bitmap in
        // a 1000x1000 view gets scale 0.5 and is moved down 250 px to centre it.
        float scale = Math.min((float) getWidth() / this.bitmap.getWidth(),
                (float) getHeight() / this.bitmap.getHeight());
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate((getWidth() - this.bitmap.getWidth() * scale) / 2,
                (getHeight() - this.bitmap.getHeight() * scale) / 2);
        this.matrix.invert(this.inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        // The image and the frame are mapped to view pixels on every draw, since the matrix
        // changes with the view size.
        this.viewImage.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.matrix.mapRect(this.viewImage);
        this.matrix.mapRect(this.viewFrame, this.frame);
        RectF i = this.viewImage;
        RectF f = this.viewFrame;
        // Four bands shade the image outside the frame: full-width strips above and below, then
        // side strips at the frame's height, so no area is shaded twice.
        canvas.drawRect(i.left, i.top, i.right, f.top, this.shadePaint);
        canvas.drawRect(i.left, f.bottom, i.right, i.bottom, this.shadePaint);
        canvas.drawRect(i.left, f.top, f.left, f.bottom, this.shadePaint);
        canvas.drawRect(f.right, f.top, i.right, f.bottom, this.shadePaint);
        canvas.drawRect(f, this.framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || this.bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // The touch is mapped into bitmap pixels, the same space as the frame.
        this.inverse.mapPoints(point);
        float density = getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mapRadius converts the slop from view to bitmap pixels, so the grab area has the
                // same on-screen size at any fit scale.
                this.mode = modeAt(point[0], point[1], this.inverse.mapRadius(TOUCH_SLOP_DP * density));
                this.downX = point[0];
                this.downY = point[1];
                this.startFrame.set(this.frame);
                // Returning false for a touch outside the frame and away from every corner
                // declines the gesture.
                return this.mode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == NONE) {
                    return false;
                }
                // The cap by the smaller bitmap side lets a tiny image still hold a frame within
                // its bounds.
                float minSize = Math.min(this.inverse.mapRadius(MIN_SIZE_DP * density),
                        Math.min(this.bitmap.getWidth(), this.bitmap.getHeight()));
                // Offsets are measured from the down point, not from the previous move.
                drag(point[0] - this.downX, point[1] - this.downY, minSize);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.mode = NONE;
                return true;
            default:
                return this.mode != NONE;
        }
    }

    /** The nearest corner within the slop, else MOVE inside the frame, else NONE. */
    private int modeAt(float x, float y, float slop) {
        int result = NONE;
        float best = slop;
        // A corner wins only within the slop and only when it is closer than any corner found so
        // far, so on a small frame the nearest corner is chosen.
        for (int corner : new int[] {LEFT | TOP, RIGHT | TOP, LEFT | BOTTOM, RIGHT | BOTTOM}) {
            float cx = (corner & LEFT) != 0 ? this.frame.left : this.frame.right;
            float cy = (corner & TOP) != 0 ? this.frame.top : this.frame.bottom;
            float distance = (float) Math.hypot(x - cx, y - cy);
            if (distance <= best) {
                best = distance;
                result = corner;
            }
        }
        // Moving is offered only when no corner is in reach, so corners take precedence even
        // inside the frame.
        if (result == NONE && this.frame.contains(x, y)) {
            result = MOVE;
        }
        return result;
    }

    private void drag(float dx, float dy, float minSize) {
        RectF s = this.startFrame;
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        if (this.mode == MOVE) {
            // Clamping the offset, not the edges, keeps the frame's size fixed while it rests
            // against the image border. For example, a frame from 100 to 300 in a 400-wide image
            // can move from -100 to +100.
            dx = Math.max(-s.left, Math.min(dx, width - s.right));
            dy = Math.max(-s.top, Math.min(dy, height - s.bottom));
            this.frame.set(s.left + dx, s.top + dy, s.right + dx, s.bottom + dy);
            return;
        }
        // Resizing starts from the down-time frame, so sides that are not in the mode stay where
        // they were.
        this.frame.set(s);
        if ((this.mode & LEFT) != 0) {
            // Each moving side is held at least minSize from the opposite side and inside the
            // image. The image bound is applied last, so it wins when both can't hold. For
            // example, with minSize 50 and right at 200, dragging left to 180 stops it at 150.
            this.frame.left = Math.max(0, Math.min(s.left + dx, s.right - minSize));
        }
        if ((this.mode & RIGHT) != 0) {
            this.frame.right = Math.min(width, Math.max(s.right + dx, s.left + minSize));
        }
        if ((this.mode & TOP) != 0) {
            this.frame.top = Math.max(0, Math.min(s.top + dy, s.bottom - minSize));
        }
        if ((this.mode & BOTTOM) != 0) {
            this.frame.bottom = Math.min(height, Math.max(s.bottom + dy, s.top + minSize));
        }
    }
}

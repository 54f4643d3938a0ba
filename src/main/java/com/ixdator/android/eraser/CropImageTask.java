/*
 * Turns the crop frame into the crop result file in three stages. onPreExecute copies the frame
 * and the shown bitmap's size on the main thread. doInBackground maps the frame to source pixels,
 * decodes only that region with optional power-of-two sampling, shrinks it to the result budget
 * and saves it. onPostExecute then either opens the eraser or re-enables the buttons.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the framed region of the source image, scales it down to at most maxResultPixels,
 * saves it as the crop result and starts the eraser on it.
 */
class CropImageTask extends AsyncTask<Void, Void, Boolean> {

    private final CropActivity activity;
    /**
     * Pixel budget for a sampled region decode; it applies only once the region exceeds
     * maxWholePixels.
     */
    private final int maxRegionPixels;
    /**
     * Upper bound on the saved result's pixel count.
     */
    private final int maxResultPixels;
    /**
     * Regions up to this many pixels are decoded at full resolution.
     */
    private final int maxWholePixels;

    /**
     * The frame and sizes are copied on the main thread, so the worker thread never reads the
     * view.
     */
    private Rect cropRect;
    private int shownWidth;
    private int shownHeight;

    CropImageTask(CropActivity activity, int maxRegionPixels, int maxResultPixels, int maxWholePixels) {
        this.activity = activity;
        this.maxRegionPixels = maxRegionPixels;
        this.maxResultPixels = maxResultPixels;
        this.maxWholePixels = maxWholePixels;
    }

    @Override
    protected void onPreExecute() {
        Bitmap shown = this.activity.cropImageView.getBitmap();
        this.cropRect = this.activity.cropImageView.getCropRect();
        this.shownWidth = shown.getWidth();
        this.shownHeight = shown.getHeight();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Boolean doInBackground(Void... params) {
        Bitmap region;
        try (InputStream in = this.activity.getContentResolver().openInputStream(this.activity.imageUri)) {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            // Source sizes are long so that a frame coordinate times a source size can't overflow
            // int. In the mapping, left and top round down while right and bottom round up, so the
            // region covers every source pixel the frame touches. For example, with shown width
            // 999 and source width 4000, a frame edge at 333 maps to 1333 on the left and 1334 on
            // the right.
            long sourceWidth = decoder.getWidth();
            long sourceHeight = decoder.getHeight();
            // The frame is in the shown (sampled) bitmap's pixels: map it to the source's.
            Rect rect = new Rect(
                    (int) (this.cropRect.left * sourceWidth / this.shownWidth),
                    (int) (this.cropRect.top * sourceHeight / this.shownHeight),
                    (int) ((this.cropRect.right * sourceWidth + this.shownWidth - 1) / this.shownWidth),
                    (int) ((this.cropRect.bottom * sourceHeight + this.shownHeight - 1) / this.shownHeight));
            int sampleSize = 1;
            // Small regions skip sampling entirely, and larger ones halve until they fit
            // maxRegionPixels. For example, a 6000x4000 region with a budget of 4,000,000 gets
            // sample size 4 and decodes to 1500x1000.
            if ((long) rect.width() * rect.height() > this.maxWholePixels) {
                while ((long) (rect.width() / sampleSize) * (rect.height() / sampleSize) > this.maxRegionPixels) {
                    sampleSize *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            region = decoder.decodeRegion(rect, options);
            decoder.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Bitmap result = region;
        long pixels = (long) region.getWidth() * region.getHeight();
        if (pixels > this.maxResultPixels) {
            // The square root of the pixel ratio shrinks both sides alike, so the area lands at
            // the budget. For example, 3000x2000 with a budget of 1,500,000 gives factor 0.5 and
            // 1500x1000. Math.max keeps a thin strip at least one pixel wide.
            double factor = Math.sqrt((double) this.maxResultPixels / pixels);
            result = Bitmap.createScaledBitmap(region,
                    Math.max(1, (int) (region.getWidth() * factor)),
                    Math.max(1, (int) (region.getHeight() * factor)), true);
            // Only the unscaled region is recycled; the scaled result is still needed for the
            // save.
            region.recycle();
        }
        // False from the save, or from a failed stream open above, leads onPostExecute to
        // re-enable the crop buttons.
        return BitmapStore.save(result, BitmapStore.pathFor(this.activity, BitmapStore.CROP_RESULT));
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            // The crop screen stays below the eraser, so leaving the eraser comes back here.
            this.activity.startActivity(new Intent(this.activity, EraserActivity.class));
        } else {
            // On failure the user stays on the crop screen with the controls usable again.
            this.activity.setButtonsEnabled(true);
        }
    }
}

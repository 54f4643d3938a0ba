/*
 * Loads the image behind the crop screen's URI in two passes and hands the bitmap to the crop view
 * on the main thread. The first pass decodes only the bounds to learn the size, and the second
 * decodes pixels at the chosen sample size. The pixel budget is taken from
 * CropActivity.computeCropSize when the task is built.
 */
package com.ixdator.android.eraser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the picked image, sampled down by a power of two to about the display-sized budget, and
 * shows it in the crop view with the frame on the whole image.
 */
class AutoCropTask extends AsyncTask<Void, Void, Bitmap> {

    private final CropActivity activity;
    private final int cropSize;

    AutoCropTask(CropActivity activity) {
        this.activity = activity;
        this.cropSize = CropActivity.computeCropSize(activity);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            int sampleSize = 1;
            // Doubles the sample size until the sampled pixel count fits the budget. For example,
            // a 4000x3000 image with a budget of 3,000,000 stops at 2, giving 2000x1500. Long
            // arithmetic keeps the product from overflowing int.
            while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > this.cropSize) {
                sampleSize *= 2;
            }
            // A fresh Options clears inJustDecodeBounds, so this second pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return decode(options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream, because a decode consumes the stream it reads.
        try (InputStream in = this.activity.getContentResolver().openInputStream(this.activity.imageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // An unreadable image leaves the controls disabled; the back key still leaves.
        if (bitmap != null) {
            this.activity.cropImageView.setBitmap(bitmap);
            this.activity.setButtonsEnabled(true);
        }
    }
}

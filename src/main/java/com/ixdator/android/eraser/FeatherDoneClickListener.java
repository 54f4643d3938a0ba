/*
 * Writes the activity's result bitmap to a new file in the public Pictures folder under the app's
 * name and registers it with the media scanner as image/png. It then shows the path in a toast,
 * returns to MainActivity and finishes this screen. A failed save returns early and leaves the
 * user on the feather screen.
 */
package com.ixdator.android.eraser;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.simple.picture.cut.out.R;

import java.io.File;

/**
 * Saves the smoothed image as a PNG in Pictures/<app name>/, tells the media scanner and the user,
 * and returns to the main screen.
 */
class FeatherDoneClickListener implements View.OnClickListener {

    private final FeatherActivity activity;

    FeatherDoneClickListener(FeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                this.activity.getString(R.string.app_name));
        // The folder may already exist; a folder that can't be made shows up below as a failed
        // save.
        folder.mkdirs();
        // A new name each time: the time in ms, moved on past any file that already has it.
        long time = System.currentTimeMillis();
        File file;
        do {
            // If cutout_1000.png exists, the loop tries cutout_1001.png next, and so on until a
            // free name is found.
            file = new File(folder, "cutout_" + time++ + ".png");
        } while (file.exists());
        if (!BitmapStore.save(this.activity.resultBitmap, file.getPath())) {
            return;
        }
        String path = file.getPath();
        // The scan makes the new file visible to media apps; the null callback means no result is
        // awaited.
        MediaScannerConnection.scanFile(this.activity, new String[] {path}, new String[] {"image/png"}, null);
        Toast.makeText(this.activity, this.activity.getString(R.string.saved_to) + " " + path,
                Toast.LENGTH_LONG).show();

        // NEW_TASK keeps MainActivity from relaunching itself; CLEAR_TOP drops the editing screens.
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

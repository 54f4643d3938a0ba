/*
 * Maps state names to PNG paths in the app's private states directory and wraps load, save and
 * delete around those paths. Names come either from newName, for edit states, or from the fixed
 * result names. deleteAll empties the whole folder, including both results.
 */
package com.ixdator.android.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the edit states and of the screens' results, kept as PNG in a folder of the app's
 * internal storage.
 */
final class BitmapStore {

    /** The crop screen's result, which the eraser edits. */
    static final String CROP_RESULT = "crop_result";
    /** The eraser screen's result, which the feather screen smooths. */
    static final String ERASER_RESULT = "eraser_result";

    /**
     * Last value handed out by newName. It is shared by all callers, so it is only touched under
     * the class lock.
     */
    private static long lastName = 0;

    /**
     * A state name that no other state of this run has.
     */
    static synchronized String newName() {
        // Taking the larger of the clock and the previous value plus one keeps names strictly
        // increasing. This holds even when two calls land in the same millisecond or the clock
        // steps back.
        lastName = Math.max(lastName + 1, System.currentTimeMillis());
        return "state_" + lastName;
    }

    static File folder(Context context) {
        return context.getDir("states", Context.MODE_PRIVATE);
    }

    static String pathFor(Context context, String name) {
        return new File(folder(context), name + ".png").getPath();
    }

    static Bitmap load(String path) {
        return BitmapFactory.decodeFile(path);
    }

    static boolean save(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument does not apply to lossless PNG. False means the encoder failed,
            // and an IOException also gives false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    static void delete(Context context, String name) {
        // The delete result is dropped, so a missing file passes silently.
        new File(pathFor(context, name)).delete();
    }

    /**
     * Deletes every file that earlier edits left.
     */
    static void deleteAll(Context context) {
        File[] files = folder(context).listFiles();
        // listFiles gives null when the folder can't be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}

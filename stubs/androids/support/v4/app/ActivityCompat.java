/*
 * Stand-in for the support library's ActivityCompat under the package name the app imports
 * (androids.support.v4.app, served by no registry). It hands on to the framework's permission calls.
 */
package androids.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}

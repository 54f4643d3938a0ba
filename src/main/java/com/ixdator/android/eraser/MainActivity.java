/*
 * Runs the start screen: it makes sure the activity lives in its own task, calls
 * OtherUtil.verifyStoragePermissions, shows a popup ad and, if storage access is already granted,
 * starts BackgroundRunnable on a new thread. Its five buttons hand off to click listeners, and an
 * image URI returned with request code 2 is forwarded to CropActivity. showLowStorageDialog uses
 * CropActivity.computeCropSize to tell the user how much space is needed. onResume re-enables the
 * buttons and starts ResumeRunnable on each call.
 */
package com.ixdator.android.eraser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Button;

import android.support.v4.app.ActivityCompat;

import com.simple.picture.cut.out.R;
import com.ttfei.eou.aeo.TSAdProxy;
import com.ttfei.eou.aeo.Utils.OtherUtil;
import com.ttfei.eou.aeo.Utils.TSResourceUtil;
import com.ttfei.eou.aeo.Views.TSBannerAdViewEx;

public class MainActivity extends BaseActivity{

	private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Filled only by the constructor, so verifyStoragePermissions relies on a MainActivity having
     * been built first.
     */
    private static String[] PERMISSIONS_STORAGE;
    
    /**
     * Only the write permission is checked, but when it is missing both read and write are
     * requested under code 1; any exception is printed and swallowed.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = 0;
		try {
			writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	
	        if (writePermission != PackageManager.PERMISSION_GRANTED) {
	            // We don't have permission so prompt the user
	            ActivityCompat.requestPermissions(
	                    activity,
	                    PERMISSIONS_STORAGE,
	                    REQUEST_EXTERNAL_STORAGE
	            );
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public MainActivity() {
        PERMISSIONS_STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    static void startBackgroundTask(MainActivity activity) {
        new MainBackgroundTask(activity).execute();
    }

    static void showLowStorageDialog(MainActivity activity) {
        Resources resources = activity.getResources();
        // The int product times 4 is widened to long by 16L, then divided by 1024 twice with
        // integer division: 2,177,280 × 64 = 139,345,920, which comes down to 132.
        long requiredMegabytes = CropActivity.computeCropSize(activity) * 4 * 16L / 1024L / 1024L;
        String message = resources.getText(R.string.internal_storage_is_low_message_1) + " " + requiredMegabytes + " "
                + resources.getText(R.string.internal_storage_is_low_message_2);
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppAlertDialog))
                .setTitle(resources.getText(R.string.internal_storage_is_low_title)).setMessage(message)
                .setPositiveButton(resources.getText(R.string.ok), new LowStorageDialogClickListener(activity)).show();
    }
	
    
    Button helpButton;
    Button troubleButton;
    Button mailButton;
    Button shareButton;
    Button loadButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 2 is handled; a cancelled result, a null intent or a missing URI is
        // ignored.
        if (requestCode == 2) {
            if ((resultCode == Activity.RESULT_OK) && (intent != null)) {
                Uri dataUri = intent.getData();
                if (dataUri != null) {
                    Intent cropIntent = new Intent(MainActivity.this, CropActivity.class);
                    cropIntent.setData(dataUri);
                    MainActivity.this.startActivity(cropIntent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OtherUtil.initAll_forSplash(this);
        
    	OtherUtil.activityCreate(this);

        super.onCreate(savedInstanceState);


        // Relaunch in a new task when not started with FLAG_ACTIVITY_NEW_TASK
        boolean needCallOnCreate = false;
        // Compares the exact class, so a subclass is never relaunched.
        if ((this.getClass() == MainActivity.class)
                && ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0)) {
            needCallOnCreate = true;
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), MainActivity.class.getName());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK makes the relaunched copy pass the flag check above, so it does not
            // relaunch again.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            MainActivity.this.startActivity(intent);
            // After finishing, the layout and fields below are skipped, leaving the buttons and
            // banner null in this instance.
            MainActivity.this.finish();
        }

        if (!needCallOnCreate) {
            this.setContentView(R.layout.main);
            
            OtherUtil.verifyStoragePermissions(this);
            
            TSAdProxy.getInstance().showPopupAd(this);
            
            // The background thread starts only if permission is already held at creation.
            if (StoragePermissionChecker.isGranted(this)) {
                new Thread(new BackgroundRunnable(this)).start();
            }

            helpButton = (Button)findViewById(R.id.mainHelpButton);
            helpButton.setOnClickListener(new MainHelpClickListener(this));
            troubleButton = (Button)findViewById(R.id.mainTroubleButton);
            troubleButton.setOnClickListener(new MainTroubleClickListener(this));
            mailButton = (Button)findViewById(R.id.mainMailButton);
            mailButton.setOnClickListener(new MainMailClickListener(this));
            shareButton = (Button)findViewById(R.id.mainShareButton);
            shareButton.setOnClickListener(new MainShareClickListener(this));
            loadButton = (Button)findViewById(R.id.mainLoadButton);
            loadButton.setOnClickListener(new MainLoadClickListener(this));

            
            mAdBannerView = (TSBannerAdViewEx)findViewById(TSResourceUtil.getId(MainActivity.this, "ad_banner_id"));

        }
    }

    @Override
    public void onDestroy() {
        OtherUtil.activityPause(this);
        // The banner is not set up when onCreate relaunched and finished early
        if (mAdBannerView != null) {
            mAdBannerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        OtherUtil.activityPause(this);
        mAdBannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        OtherUtil.activityResume(this);
        // A fresh thread is started on every resume, and all five buttons are enabled again each
        // time.
        new Thread(new ResumeRunnable(this)).start();
        helpButton.setEnabled(true);
        troubleButton.setEnabled(true);
        mailButton.setEnabled(true);
        shareButton.setEnabled(true);
        loadButton.setEnabled(true);
        mAdBannerView.onResume();
        super.onResume();
    }

	private TSBannerAdViewEx mAdBannerView;

}

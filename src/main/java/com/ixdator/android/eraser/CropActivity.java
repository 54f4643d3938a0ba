/*
 * Shows the image whose URI arrives in the launching intent for cropping, keeping its buttons and
 * crop view disabled until work begins. The first time the window gains focus,
 * onWindowFocusChanged sets hasStarted and runs AutoCropTask once; later resumes see hasStarted
 * and re-enable the controls. computeCropSize turns the display size into a pixel budget that
 * startCropImageTask and MainActivity's low-storage dialog both scale. The pause, resume and
 * destroy callbacks are passed on to OtherUtil and the banner view.
 */
package com.ixdator.android.eraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.simple.picture.cut.out.R;
import com.ttfei.eou.aeo.Utils.OtherUtil;
import com.ttfei.eou.aeo.Utils.TSResourceUtil;
import com.ttfei.eou.aeo.Views.TSBannerAdViewEx;

public class CropActivity extends BaseActivity {

    Uri imageUri;
    String uriText;

    Button titleBackButton;
    Button helpButton;
    Button doneButton;

    CropImageView cropImageView;

    /**
     * Scales the display's pixel count by 1.05 and truncates to int: a 1080 × 1920 display gives
     * 2,073,600 × 1.05 = 2,177,280.
     */
    public static int computeCropSize(final Activity activity) {
        Point point = DisplayUtil.getDisplaySize(activity);
        return (int)(point.x * point.y * 1.05);
    }

    static void startCropImageTask(CropActivity activity) {
        int cropSize = computeCropSize(activity);
        // Passes the task twice, once and four times the crop size; with the 1080 × 1920 figure
        // those are 4,354,560, 2,177,280 and 8,709,120.
        new CropImageTask(activity, cropSize * 2, cropSize, cropSize * 4).execute();
    }
    
    /**
     * Each control is null-checked, so a call made before onCreate has found the views leaves them
     * untouched.
     */
    final void setButtonsEnabled(final boolean enabled) {
        if (this.titleBackButton != null) {
            this.titleBackButton.setEnabled(enabled);
        }
        if (this.helpButton != null) {
            this.helpButton.setEnabled(enabled);
        }
        if (this.doneButton != null) {
            this.doneButton.setEnabled(enabled);
        }
        if (this.cropImageView != null) {
            this.cropImageView.setEnabled(enabled);
        }
    }

    final void finishWithAnimation() {
        this.finish();
        // Must come right after finish() so the fade animations apply to this activity's exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        OtherUtil.activityCreate(this);

        super.onCreate(bundle);

        this.setContentView(R.layout.crop);

        Intent intent = this.getIntent();
        // The URI is used by toString() below, so the intent must carry data; MainActivity sets it
        // from the picked image.
        this.imageUri = intent.getData();
        new StringBuilder("URI uri: ").append(this.imageUri);
        new StringBuilder("URI>str: ").append(this.imageUri.toString());

        this.titleBackButton = (Button) findViewById(R.id.cropTitleAndBackButton);
        this.helpButton = (Button) findViewById(R.id.cropHelpButton);
        this.doneButton = (Button) findViewById(R.id.cropDoneButton);

        this.titleBackButton.setOnClickListener(new TitleBackClickListener(this));
        this.helpButton.setOnClickListener(new CropHelpClickListener(this));
        this.doneButton.setOnClickListener(new CropDoneClickListener(this));

        this.cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        mAdBannerView = (TSBannerAdViewEx) findViewById(TSResourceUtil.getId(this, "ad_banner_id"));

        // Controls start disabled and are re-enabled in onResume only once hasStarted is true.
        this.setButtonsEnabled(false);
    }

    @Override
    protected void onDestroy() {
        OtherUtil.activityPause(this);
        mAdBannerView.onDestroy();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        // Back finishes with the fade transition and returns true, consuming the key; every other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithAnimation();
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        OtherUtil.activityPause(this);
        mAdBannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        OtherUtil.activityResume(this);
        mAdBannerView.onResume();

        // On the first resume the window has not gained focus yet, so hasStarted is false and the
        // controls stay disabled as onCreate left them.
        if (this.hasStarted) {
            this.setButtonsEnabled(true);
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus can be gained many times; hasStarted lets AutoCropTask run only on the first gain.
        if (hasFocus && !this.hasStarted) {
            this.hasStarted = true;

            new AutoCropTask(this).execute();
        }
    }

    private TSBannerAdViewEx mAdBannerView;

    boolean hasStarted = false;
}

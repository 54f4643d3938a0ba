/*
 * Lets the user pick one of six smoothing levels for a cut-out image's edge and previews it on a
 * bright or dark backdrop. onCreate wires the views, restores the level and backdrop from saved
 * state, and starts FeatherInitTask with the back and done buttons, which begin unclickable.
 * applySmoothing reads originalBitmap, repeats the native edge passes from the eraser library as
 * often as the level demands, and writes into resultBitmap. smoothValue and isBright are the state
 * kept across recreation through onSaveInstanceState.
 */
package com.ixdator.android.eraser;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;

import com.simple.picture.cut.out.R;
import com.ttfei.eou.aeo.Utils.OtherUtil;
import com.ttfei.eou.aeo.Utils.TSResourceUtil;
import com.ttfei.eou.aeo.Views.TSBannerAdViewEx;

@SuppressLint("ClickableViewAccessibility")
public class FeatherActivity extends BaseActivity {

    Bitmap originalBitmap;
    Bitmap resultBitmap;

    FrameLayout frameLayout;
    EraserImageView eraserImageView;

    Button[] smoothButtons;
    int smoothValue = 1;

    Button backgroundColorButton;
    boolean isBright = true;

    /*
    JNI (Java Native Interface)

    pixels, clip, width, height
    width * height == pixels.length == clip.length
     */
    static {
        // Runs once when the class loads, so the native methods below are bound before any
        // instance calls them.
        System.loadLibrary("eraser");
    }
    /**
     * Each native pass takes pixels and clip of equal length, width × height; applySmoothing
     * treats clip as the pass's result.
     */
    public native void nativeSmooth(int[] pixels, int[] clip, int width, int height);
    public native void nativeClip1Px(int[] pixels, int[] clip, int width, int height);
    public native void nativeRemoveSpike(int[] pixels, int[] clip, int width, int height);

    /**
     * Swaps both the frame's backdrop and the button's top icon together, so the icon matches the
     * mode; frameLayout and backgroundColorButton must already be found.
     */
    final void updateBackground() {
        Resources resources = this.getResources();
        if (this.isBright) {
            this.frameLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.background_bright));
            this.backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.icon_bright, 0, 0);
        } else {
            this.frameLayout.setBackgroundDrawable(resources.getDrawable(R.drawable.background_dark));
            this.backgroundColorButton.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.icon_dark, 0, 0);
        }
    }
    
    final void updateSmoothButtons() {
        // An out-of-range level, such as 7 or -1 from a saved bundle, falls back to 1 before
        // marking; exactly one button ends up selected.
        if ((this.smoothValue < 0) || (this.smoothValue >= this.smoothButtons.length)) {
            this.smoothValue = 1;
        }
        for (int i = 0; i < this.smoothButtons.length; ++i) {
            if (i == this.smoothValue) {
                this.smoothButtons[i].setSelected(true);
                continue;
            }
            this.smoothButtons[i].setSelected(false);
        }
    }
    
    final void applySmoothing() {
        int w = this.originalBitmap.getWidth();
        int h = this.originalBitmap.getHeight();
        // Level 0 copies the original pixels unchanged; resultBitmap must be mutable and at least
        // w × h for setPixels.
        if (this.smoothValue == 0) {
            int pix[] = new int[w * h];
            this.originalBitmap.getPixels(pix, 0, w, 0, 0, w, h);
            this.resultBitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return;
        }
        int pix[] = new int[w * h];
        this.originalBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // clip starts as a copy of pix so both arrays hold the same image before the first native
        // call.
        int clip[] = pix.clone();

        int i = smoothValue;
        // Runs smoothValue − 1 rounds, copying clip back into pix after each call so the next pass
        // starts from the previous result. For level 3 the loop runs twice, giving three spike
        // removals in all, two clip passes and one smooth.
        while (i > 1) {
            this.nativeRemoveSpike(pix, clip, w, h);
            System.arraycopy(clip, 0, pix, 0, clip.length);

            this.nativeClip1Px(pix, clip, w, h);
            System.arraycopy(clip, 0, pix, 0, clip.length);

            --i;
        }
        this.nativeRemoveSpike(pix, clip, w, h);
        System.arraycopy(clip, 0, pix, 0, clip.length);

        // The smooth pass's output stays in clip, which is what goes into resultBitmap.
        this.nativeSmooth(pix, clip, w, h);
        this.resultBitmap.setPixels(clip, 0, w, 0, 0, w, h);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	OtherUtil.activityCreate(this);
    	
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.feather);

        Button titleBackButton = (Button)findViewById(R.id.featherTitleAndBackButton);
        Button helpButton = (Button)findViewById(R.id.featherHelpButton);
        Button doneButton = (Button)findViewById(R.id.featherDoneButton);
        
        titleBackButton.setOnClickListener(new FeatherTitleBackClickListener(this));
        // Back and done start unclickable and are handed to FeatherInitTask below.
        titleBackButton.setClickable(false);
        helpButton.setOnClickListener(new FeatherHelpClickListener(this));
        doneButton.setOnClickListener(new FeatherDoneClickListener(this));
        doneButton.setClickable(false);
        
        this.frameLayout = (FrameLayout)findViewById(R.id.featherFrameLayout);
        this.backgroundColorButton = (Button)findViewById(R.id.featherBackgroundColorButton);
        this.backgroundColorButton.setOnClickListener(new FeatherBackgroundColorClickListener(this));
        // The backdrop defaults to dark here, overriding the field's initial true, unless saved
        // state holds a value.
        this.isBright = false;
        if (savedInstanceState != null) {
            this.isBright = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
        }
        this.updateBackground();
        
        this.eraserImageView = (EraserImageView)findViewById(R.id.featherImageView);
        this.eraserImageView.setOnTouchListener(new ImageTouchListener(this));
        
        this.smoothButtons = new Button[6];
        this.smoothButtons[0] = (Button)findViewById(R.id.featherSmoothButton_0);
        this.smoothButtons[1] = (Button)findViewById(R.id.featherSmoothButton_1);
        this.smoothButtons[2] = (Button)findViewById(R.id.featherSmoothButton_2);
        this.smoothButtons[3] = (Button)findViewById(R.id.featherSmoothButton_3);
        this.smoothButtons[4] = (Button)findViewById(R.id.featherSmoothButton_4);
        this.smoothButtons[5] = (Button)findViewById(R.id.featherSmoothButton_5);
        for (int i = 0; i < this.smoothButtons.length; ++i) {
            this.smoothButtons[i].setOnClickListener(new SmoothButtonClickListener(this, i));
        }
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is missing; updateSmoothButtons then corrects any
            // out-of-range value.
            this.smoothValue = savedInstanceState.getInt("KEY_OF_SMOOTH_VALUE");
        }
        this.updateSmoothButtons();

        new FeatherInitTask(this, titleBackButton, doneButton).execute();
        
        mAdBannerView = (TSBannerAdViewEx)findViewById(TSResourceUtil.getId(FeatherActivity.this, "ad_banner_id"));
    }

    @Override
    protected void onDestroy() {
        OtherUtil.activityPause(this);
        mAdBannerView.onDestroy();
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

        mAdBannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Writes the two keys onCreate reads back after recreation.
        savedInstanceState.putInt("KEY_OF_SMOOTH_VALUE", this.smoothValue);
        savedInstanceState.putBoolean("KEY_OF_IS_BRIGHT", this.isBright);
        super.onSaveInstanceState(savedInstanceState);
    }

    private TSBannerAdViewEx mAdBannerView;
}

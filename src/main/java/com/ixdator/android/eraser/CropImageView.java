package com.ixdator.android.eraser;

// SKELETON: replace with the real class
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.ixdator.android.eraser;

import android.content.Intent;
import android.view.View;

/**
 * Asks for an image to load; onActivityResult takes the picked URI (request code 2) to CropActivity.
 */
class MainLoadClickListener implements View.OnClickListener {

    private final MainActivity activity;

    MainLoadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, 2);
    }
}

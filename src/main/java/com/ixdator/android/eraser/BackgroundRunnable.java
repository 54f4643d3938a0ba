package com.ixdator.android.eraser;

// SKELETON: replace with the real class
class BackgroundRunnable implements Runnable {
    BackgroundRunnable(BaseActivity activity) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("skeleton");
    }
}

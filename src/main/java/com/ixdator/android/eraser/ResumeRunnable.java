package com.ixdator.android.eraser;

// SKELETON: replace with the real class
class ResumeRunnable implements Runnable {
    ResumeRunnable(MainActivity activity) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("skeleton");
    }
}

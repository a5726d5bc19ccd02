package com.google.firebase.crashlytics;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The app's own failure listener (kept in this package by the shrinker): kind 2 is the in-app review
 * flow, whose failure is only reported.
 */
public final class ReviewFailureListener implements OnFailureListener {
    private final int kind;

    public ReviewFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}

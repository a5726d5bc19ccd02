package com.google.android.exoplayer2.source.mediaparser;

import android.view.Surface;

/**
 * The app's own helper (not ExoPlayer's): sets or clears the frame rate the camera preview surface
 * asks the display for. Surface.setFrameRate exists from API level 30; callers check the level.
 */
public final class SurfaceFrameRate {
    private SurfaceFrameRate() {
    }

    public static void set(Surface surface, int frameRate) {
        surface.setFrameRate((float) frameRate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }

    // A rate of 0 tells the system the surface has no preference, which undoes an earlier set.
    public static void clear(Surface surface) {
        surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }
}

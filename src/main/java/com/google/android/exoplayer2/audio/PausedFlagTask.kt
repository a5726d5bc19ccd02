package com.google.android.exoplayer2.audio

import app.render.FrameProcessor2

/**
 * The app's own Runnable (kind 1): applies FrameProcessor2's paused flag on its worker thread.
 */
class PausedFlagTask(val owner: FrameProcessor2, val value: Boolean, val kind: Int) : Runnable {
    override fun run() {
        owner.paused = value
    }
}

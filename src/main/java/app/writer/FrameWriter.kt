package app.writer

import android.view.Surface

/** Hands the encoder's input surface to whoever draws the frames (null once the encoder ends). */
fun interface FrameWriter {
    fun onSurface(surface: Surface?)
}

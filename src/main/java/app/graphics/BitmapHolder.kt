package app.graphics

import android.graphics.Bitmap

/** Hands the last snapshot bitmap from the capture action to the saver and the renderer. */
object BitmapHolder {
    @JvmField
    @Volatile
    var bitmap: Bitmap? = null
}

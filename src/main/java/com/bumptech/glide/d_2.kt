package com.bumptech.glide

import java.io.Closeable

/** The app's own small helpers (not Glide's). */
object d_2 {
    /** The value with [decimals] digits after the point. */
    @JvmStatic
    fun h(value: Float, decimals: Int): String = String.format("%.${decimals}f", value)

    /** Closes [closeable] after a block that ended with [cause] (null when it ended normally). */
    @JvmStatic
    fun d(closeable: Closeable?, cause: Throwable?) {
        if (closeable == null) return
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (e: Throwable) {
                cause.addSuppressed(e)
            }
        }
    }
}

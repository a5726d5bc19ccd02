package app.receiver

import android.media.MediaPlayer

/** Seeks to the exact frame (API 26 seek mode) instead of the nearest sync frame. */
object SeekCompat {
    @JvmStatic
    fun seekTo(player: MediaPlayer, positionMs: Int) = player.seekTo(positionMs.toLong(), MediaPlayer.SEEK_CLOSEST)
}

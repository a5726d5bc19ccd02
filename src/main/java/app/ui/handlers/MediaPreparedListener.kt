/*
 * Reads a prepared player's duration, stores it multiplied by 1000 as the owner's start time, and
 * then releases the player.
 */
package app.ui.handlers

import android.media.MediaPlayer

class MediaPreparedListener(@JvmField val owner: VideoPreview) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        this.owner.startTime = (mediaPlayer?.duration ?: 0) * 1000L
        mediaPlayer?.release()
    }
}

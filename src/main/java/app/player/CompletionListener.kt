/*
 * Tears down a VideoPlayer when its MediaPlayer finishes: it clears the shared prepared and
 * overlay flags, then stops and releases the player and surface, nulling each so later null checks
 * skip them.
 */
package app.player

import android.media.MediaPlayer
import app.render.VideoRenderer

class CompletionListener(val videoPlayer: VideoPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        VideoPlayer.prepared = false
        VideoRenderer.overlayPlaying = false
        VideoRenderer.overlayPaused = false
        if (videoPlayer.player != null) {
            videoPlayer.player!!.stop()
            videoPlayer.player!!.release()
            videoPlayer.player = null
        }
        if (videoPlayer.surface != null) {
            videoPlayer.surface!!.release()
            videoPlayer.surface = null
        }
    }
}

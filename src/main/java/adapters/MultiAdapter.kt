package adapters

import app.controls.PlaybackControl
import app.ui.handlers.VideoPlayerWrapper

/**
 * Adapter by kind (several merged roles under one name). Kind 1: the media controller's player
 * control over the editor's video ([target] = its VideoPlayerWrapper): play, pause, seek and the
 * position bar read the wrapper's current player. The other kinds (androidx.core input-content
 * adapters) are library code and are not written.
 */
class MultiAdapter(private val target: Any?, private val kind: Int) : PlaybackControl {
    private val player get() = (target as VideoPlayerWrapper).player

    override fun start() {
        player?.start()
    }

    override fun pause() {
        player?.pause()
    }

    override fun isPlaying(): Boolean = player?.isPlaying() == true

    override fun getDuration(): Int = player?.duration ?: 0

    override fun getCurrentPosition(): Int = player?.currentPosition ?: 0

    override fun seekTo(position: Int) {
        player?.seekTo(position)
    }

    override fun getBufferPercentage(): Int = 100
}

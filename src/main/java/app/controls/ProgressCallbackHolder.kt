package app.controls

import app.video.frames.VideoFrameSource

/**
 * Media controls for a still image: play/pause toggles the source's frame loop, and a seek asks
 * for one frame to be drawn. The still is shown as a clip of [CLIP_MS] (the shortest export).
 */
class ProgressCallbackHolder(private val source: VideoFrameSource) : PlaybackControl {
    private var position = 0

    override fun pause() {
        source.isPlaying = false
    }

    override fun isPlaying(): Boolean = source.isPlaying

    override fun getDuration(): Int = CLIP_MS

    override fun getCurrentPosition(): Int = position

    override fun seekTo(position: Int) {
        this.position = position
        source.updateProgress(0)
    }

    override fun getBufferPercentage(): Int = 100

    override fun start() {
        source.isPlaying = true
    }

    companion object {
        const val CLIP_MS = 15_000
    }
}

package app.playback

/**
 * Frame callback of a still-image source: VideoFrameSource's loops call [release] once per tick
 * while playing and once per progress request, to have the next frame drawn.
 */
fun interface InfoListener {
    fun release()
}

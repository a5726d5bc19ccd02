// Stand-in for the app's modified MediaPlayer-Extended player (net.protyposis.android.mediaplayer
// MediaPlayer, not served here), over the platform android.media.MediaPlayer: the editor's muted
// video playback to a Surface. Only the members the app calls (VideoPlayerWrapper, the editor's
// surface callback, PlayerEventHandler, the frame-mode updater, the media controller's adapter).
package media

import android.content.Context
import android.media.AudioTrack
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import app.player.PlayerEventHandler
import java.io.IOException

/** The media a [MediaPlayerWrapper] plays: a content or file Uri read through [context]. */
class PlaybackSource {
    var context: Context? = null
    var uri: Uri? = null
}

class MediaPlayerWrapper {
    private val player = MediaPlayer()
    private var stopped = false

    /** Life state: 0 idle, 1 source set, 6 releasing, 7 released, 8 error (set by the owner). */
    var state = 0

    /** Playback state: 2 prepared, 3 started, 4 paused, 5 completed or stopped. */
    var playbackState = 0

    /** 2 while a surface waits for the event handler. */
    var pendingState = 0

    var eventHandler: PlayerEventHandler? = null

    /** The video track's format, with "mpx-dar" (display aspect ratio); null until a source is set. */
    var format: MediaFormat? = null
        private set

    var useTextureView = false
    var onVideoFrameRendered: Any? = null
    var mediaPlayerEventListener: Any? = null

    var surface: Surface? = null
        set(value) {
            field = value
            if (state < 6) player.setSurface(value)
        }

    var leftVolume = 1f
        set(value) {
            field = value
            applyVolume()
        }
    var rightVolume = 1f
        set(value) {
            field = value
            applyVolume()
        }

    /** The audio output's own volumes (the platform player mixes through one output). */
    inner class AudioOutput {
        var leftVolume = 1f
            set(value) {
                field = value
                applyVolume()
            }
        var rightVolume = 1f
            set(value) {
                field = value
                applyVolume()
            }
        val track: AudioTrack? = null
    }

    val audioOutput: AudioOutput? = AudioOutput()

    init {
        player.setOnCompletionListener { playbackState = 5 }
    }

    private fun applyVolume() {
        val out = audioOutput
        if (state < 6) {
            player.setVolume(leftVolume * (out?.leftVolume ?: 1f), rightVolume * (out?.rightVolume ?: 1f))
        }
    }

    /** Sets the source, reads its video format and prepares the player. */
    @Throws(IOException::class)
    fun setDataSource(source: PlaybackSource) {
        val context = source.context ?: throw IOException("no context")
        val uri = source.uri ?: throw IOException("no uri")
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, null)
            for (i in 0 until extractor.trackCount) {
                val f = extractor.getTrackFormat(i)
                if (f.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                    val w = f.getInteger(MediaFormat.KEY_WIDTH)
                    val h = f.getInteger(MediaFormat.KEY_HEIGHT)
                    f.setFloat("mpx-dar", if (h > 0) w.toFloat() / h else 1f)
                    format = f
                    break
                }
            }
        } finally {
            extractor.release()
        }
        player.setDataSource(context, uri)
        state = 1
        player.prepare()
        playbackState = 2
    }

    fun start() {
        // A stopped platform player must be prepared again before it can start.
        if (stopped) {
            player.prepare()
            stopped = false
        }
        player.start()
        playbackState = 3
    }

    fun pause() {
        player.pause()
        playbackState = 4
    }

    fun stop() {
        if (state < 7 && playbackState >= 2) {
            player.stop()
            stopped = true
            playbackState = 5
        }
    }

    fun isPlaying(): Boolean = state < 6 && playbackState >= 2 && player.isPlaying

    /** Length and position in milliseconds (0 before the source is prepared). */
    val duration: Int get() = if (playbackState >= 2 && state < 6) player.duration else 0
    val currentPosition: Int get() = if (playbackState >= 2 && state < 6) player.currentPosition else 0

    fun seekTo(positionMs: Int) {
        if (playbackState >= 2 && state < 6) player.seekTo(positionMs)
    }

    /** Frees the platform player; the wrapper is unusable afterwards. */
    fun releaseResources() {
        eventHandler?.released = true
        player.release()
    }
}

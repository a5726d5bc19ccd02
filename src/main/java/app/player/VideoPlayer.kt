/*
 * Plays one asset from a fixed seven-entry playlist on a SurfaceTexture. The constructor filters
 * the playlist by frame mode, picks the entry at the shared playlistIndex, advances that index for
 * the next instance and starts async preparation; onPrepared then starts playback and sets
 * prepared, and CompletionListener tears everything down.
 */
package app.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import app.render.VideoRenderer
import app.strings.StringTable
import com.pelnemex.super16.FrameMode
import com.google.firebase.crashlytics.FirebaseCrashlytics

class VideoPlayer(context: Context, texture: SurfaceTexture, mode: FrameMode) :
    MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * One flag per playlist entry, in order, where 1 keeps the entry; NONE keeps all seven and
     * every other mode drops the first.
     */
    val enabledTracks: List<Int>

    var player: MediaPlayer? = null
    var surface: Surface? = null

    /**
     * If a player is still held, it is reset and released here; after CompletionListener has run,
     * player is already null and nothing happens.
     */
    fun finalize() {
        if (player != null) {
            player!!.reset()
            player!!.release()
            player = null
        }
    }

    override fun onError(mediaPlayer: MediaPlayer?, i: Int, i2: Int): Boolean {
        val str = StringTable.a
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("${StringTable.b(-800135373134381L, str)}$i $i2"))
        // Returning false leaves the error unhandled, so MediaPlayer then calls the
        // OnCompletionListener, which releases this player.
        return false
    }

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        mediaPlayer?.start()
        prepared = true
    }

    companion object {
        /**
         * Shared across instances so that successive players step through the playlist; it indexes
         * the filtered list, not all seven entries.
         */
        @JvmField
        var playlistIndex = 0

        @JvmField
        var prepared = false

        /** FrameProcessor2's name for [prepared]. */
        var isActive: Boolean
            get() = prepared
            set(value) { prepared = value }
    }

    init {
        val str = StringTable.a
        enabledTracks = when (mode) {
            FrameMode.NONE -> listOf(1, 1, 1, 1, 1, 1, 1)
            FrameMode.FILM_SUPER16MM_RAW,
            FrameMode.FILM_16MM_RAW,
            FrameMode.FILM_8MM_RAW,
            FrameMode.FILM_16X9,
            FrameMode.FILM_4X3,
            FrameMode.FILM_2_39X1,
            FrameMode.FILM_SUPER16MM_FRAME,
            FrameMode.FILM_SUPER16MM_RAW2,
            FrameMode.FILM_SUPER16_BOLEX,
            FrameMode.FILM_SUPER8_BEAULIEU,
            FrameMode.FILM_16MM_KIEV16U -> listOf(0, 1, 1, 1, 1, 1, 1)
            else -> listOf(0, 1, 1, 1, 1, 1, 1)
        }

        val pl = arrayOf(
            StringTable.b(-798722328893997L, str),
            StringTable.b(-798898422553133L, str),
            StringTable.b(-799074516212269L, str),
            StringTable.b(-799250609871405L, str),
            StringTable.b(-799426703530541L, str),
            StringTable.b(-799602797189677L, str),
            StringTable.b(-799778890848813L, str)
        )

        var n = 0
        val playlist = ArrayList<String>()
        // The mask is read in step with pl, so entry n survives only when enabledTracks[n] is 1.
        for (original in pl) {
            val y = enabledTracks[n++]
            if (y == 1) {
                playlist.add(original)
            }
        }

        player = MediaPlayer()
        try {
            player!!.setOnErrorListener(this)
            player?.setOnPreparedListener(this)

            player!!.setDataSource(
                AssetImageLoader.loadMediaSource(
                    context,
                    StringTable.b(-799954984507949L, str) +
                        if (playlist.getOrNull(playlistIndex) != null)
                            playlist.getOrNull(playlistIndex)
                        else {
                            // An index past the filtered list wraps to the first entry; for
                            // example, index 6 left by a NONE player is out of range for the six
                            // entries of any other mode.
                            playlistIndex = 0
                            playlist[0]
                        }
                )
            )

            // Advance to the next enabled entry for the next player
            playlistIndex = (playlistIndex + 1) % playlist.size
            player?.setOnCompletionListener(CompletionListener(this))
            surface = Surface(texture)
            // The overlay flags are set only when the surface is usable; otherwise the player
            // stays unprepared and the flags keep their values.
            if (surface != null && surface!!.isValid && !texture.isReleased) {
                player!!.setSurface(surface)
                player?.prepareAsync()

                VideoRenderer.overlayPlaying = true
                VideoRenderer.overlayPaused = false
            }
        } catch (e: Exception) {
            // Any failure during setup is only recorded, and player and surface keep whatever
            // state they had reached.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}

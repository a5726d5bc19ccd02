/*
 * Runs one of two jobs, chosen by the constructor that built it. Phase 0 rebuilds
 * PlayerController's shared MediaPlayer on a SurfaceTexture: it drops the old surface, reads a
 * value from the source's tracks, picks an asset for the frame mode, prepares synchronously, can
 * seek to a given frame, and invokes the callback at the end. Phase 1 forwards an ExoPlayer load
 * error to a MediaSourceEventListener using the dispatcher's window index and period id. Both
 * phases share the same untyped fields and cast them back in run.
 */
package app.player

import android.graphics.SurfaceTexture
import android.media.MediaExtractor
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.Build
import android.view.Surface
import app.receiver.SeekCompat
import app.render.StateUpdateAction
import app.scheduling.AppContextHolder
import app.strings.StringTable
import app.util.CodeUtils
import com.pelnemex.super16.FrameMode
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.io.Serializable

class PlaybackRunnable : Runnable {
    /**
     * Selects the branch in run: 0 for playback setup, any other value for load-error forwarding.
     */
    val phase: Int
    /**
     * These fields hold different types in each phase; the casts in run must match the constructor
     * that set phase, or they throw ClassCastException.
     */
    val first: Any
    val second: Any?
    val flag: Boolean
    val third: Any?
    val fourth: Any?
    val error: Serializable?

    constructor(
        textureView: SurfaceTexture,
        videoFile: Uri?,
        renderOneFrame: Boolean,
        currentFrame: Int?,
        onPositionUpdated: StateUpdateAction,
        frameMode: FrameMode
    ) {
        phase = 0
        first = textureView
        second = videoFile
        flag = renderOneFrame
        third = currentFrame
        fourth = onPositionUpdated
        // The frame mode is kept in the field named error, and run casts it back to FrameMode in
        // phase 0.
        error = frameMode
    }

    constructor(
        dispatcher: MediaSourceEventListener.EventDispatcher,
        listener: MediaSourceEventListener,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        e: IOException,
        wasCanceled: Boolean
    ) {
        phase = 1
        first = dispatcher
        second = listener
        third = loadEventInfo
        fourth = mediaLoadData
        error = e
        flag = wasCanceled
    }

    override fun run() {
        when (phase) {
            0 -> {
                val t = first as SurfaceTexture
                val s = second as Uri?
                val b = flag
                val dd = third as Int?
                val action = fourth as Function0<*>
                val fm = error as FrameMode

                val a = PlayerController.INSTANCE
                val str = StringTable.a
                try {
                    // Playback is marked stopped before teardown, so PositionReporter stops
                    // reading the position while the player is reset.
                    PlayerController.playing = false
                    // The player is reset rather than released so the same instance can be reused
                    // below; only its surface is thrown away.
                    if (PlayerController.player != null) PlayerController.player!!.reset()
                    if (PlayerController.surface != null) PlayerController.surface!!.release()
                    PlayerController.surface = null
                } catch (ex: Exception) {
                    // A failure here is only reported; the assignment on the next line replaces
                    // the surface either way.
                    CodeUtils.reportException(ex, ex)
                }
                PlayerController.surface = Surface(t)

                // 30 stays in place when there is no source, when no track has the key, or when
                // the extractor throws IOException.
                var trackValue = 30
                // Read the value from the source's track formats
                if (s != null) {
                    val extractor = MediaExtractor()
                    try {
                        val context = AppContextHolder.getContext()
                        extractor.setDataSource(context, s, null)
                        val nTracks = extractor.trackCount

                        // The last track that has the key wins
                        var nTrack = 0
                        while (nTrack < nTracks) {
                            val format = extractor.getTrackFormat(nTrack)
                            if (format.containsKey(StringTable.b(-806891356690989L, str))) trackValue =
                                format.getInteger(StringTable.b(-806938601331245L, str))
                            nTrack++
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        // Released in finally, so a failed setDataSource still frees the
                        // extractor.
                        extractor.release()
                    }
                }
                // Stored even when no source was given, so a previous source's value does not
                // carry over.
                PlayerController.defaultDuration = trackValue
                PlayerController.enabled = b
                try {
                    if (PlayerController.player == null) {
                        PlayerController.player = MediaPlayer()
                        // The error listener is attached only when a new player is created; a
                        // reused player keeps the listener it already has.
                        PlayerController.player!!.setOnErrorListener(a)
                    }
                    if (PlayerController.player != null) {
                        // Pick the media source for the frame mode; other modes leave the player untouched
                        PlayerController.player!!.setDataSource(
                            when (fm) {
                                FrameMode.FILM_SUPER16MM_RAW -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-808239976421933L, str)
                                )
                                FrameMode.FILM_16MM_RAW -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-808416070081069L, str)
                                )
                                FrameMode.FILM_8MM_RAW -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-808592163740205L, str)
                                )
                                FrameMode.FILM_SUPER16MM_RAW2 -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-808768257399341L, str)
                                )
                                FrameMode.FILM_SUPER16_BOLEX -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-808944351058477L, str)
                                )
                                FrameMode.FILM_SUPER8_BEAULIEU -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-809120444717613L, str)
                                )
                                FrameMode.FILM_16MM_KIEV16U -> AssetImageLoader.loadMediaSource(
                                    AppContextHolder.getContext(), StringTable.b(-809296538376749L, str)
                                )
                                else -> {
                                    // This return sits inside the try, so the finally block still
                                    // invokes the callback even though no source was set and
                                    // playing stays false.
                                    return
                                }
                            }
                        )
                        // Preparation is skipped when the surface is invalid or the texture is
                        // already released; playing then stays false, although the data source is
                        // already set.
                        if (PlayerController.surface != null && PlayerController.surface!!.isValid &&
                            !t.isReleased
                        ) {
                            PlayerController.player!!.setSurface(PlayerController.surface)
                            PlayerController.player!!.isLooping = true
                            // prepare is synchronous and blocks this thread until the asset is
                            // ready, so the seek and speed change below act on a prepared player.
                            PlayerController.player!!.prepare()
                            if (dd != null) {
                                if (Build.VERSION.SDK_INT >= 26) {
                                    if (PlayerController.player != null) SeekCompat.seekTo(
                                        PlayerController.player!!, dd
                                    )
                                } else if (PlayerController.player != null) PlayerController.player!!.seekTo(dd)
                            }
                            // With a frame given, a speed of 0.01 keeps the player almost still at
                            // the seek position; without one it plays at normal speed.
                            if (PlayerController.player != null) PlayerController.player!!.playbackParams =
                                PlaybackParams().setSpeed(
                                    if (dd != null) 0.01f else 1.0f
                                )
                            PlayerController.playing = true
                        }
                    }
                } catch (ex: IOException) {
                    // Only IOException and IllegalStateException are caught; each is recorded and
                    // the player reset to idle so a later run can set a new source.
                    ex.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    if (PlayerController.player != null) PlayerController.player!!.reset()
                } catch (ex: IllegalStateException) {
                    ex.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    if (PlayerController.player != null) PlayerController.player!!.reset()
                } finally {
                    // Runs on every exit from the try, including the early return and uncaught
                    // exceptions, so the callback fires once per run.
                    action.invoke()
                }
            }
            else -> {
                val dispatcher = first as MediaSourceEventListener.EventDispatcher
                // Window index and period id come from the dispatcher, the other arguments from
                // the constructor, with flag passed as wasCanceled.
                val windowIndex = dispatcher.windowIndex
                val periodId = dispatcher.mediaPeriodId
                (second as MediaSourceEventListener).onLoadError(
                    windowIndex,
                    periodId,
                    third as LoadEventInfo,
                    fourth as MediaLoadData,
                    error as IOException,
                    flag
                )
            }
        }
    }
}

package app.video.frames

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import android.view.View
import app.controls.ProgressCallbackHolder
import app.playback.InfoListener
import com.universalvideoview.UniversalMediaController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Construction starts three coroutines on its own scope. release() must be called to detach the
 * controller and stop them.
 */
class VideoFrameSource(uri: Uri, val mediaController: UniversalMediaController, actionRunner: () -> Unit, editorAction: () -> Unit) {
    @Volatile
    var isPlaying = true
    var mediaPlayer: InfoListener? = null
    val stateFlow: MutableStateFlow<Long> = MutableStateFlow(System.currentTimeMillis())
    val scope = CoroutineScope(Dispatchers.Default)
    val tickerChannel: ReceiveChannel<Unit> = ticker(delayMillis = 0L, initialDelayMillis = 0L)


    /**
     * Both are set by loadFrame on the IO dispatcher. Reading them before that finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bitmap: Bitmap
    lateinit var sourceSize: Size

    init {
        // Load image on background (IO for file decoding)
        scope.launch(Dispatchers.IO) {
            loadFrame(uri, this@VideoFrameSource, editorAction, actionRunner)
        }

        // Redraw on progress requests
        scope.launch {
            collectState(this@VideoFrameSource, stateFlow)
        }

        // Frame loop while playing
        scope.launch {
            pollPlayback(this@VideoFrameSource)
        }

        mediaController.setMediaPlayer(ProgressCallbackHolder(this))
        mediaController.K.visibility = View.GONE
    }

    /**
     * The controller is detached first so it stops calling back into this source, then the ticker
     * and scope are cancelled.
     */
    fun release() {
        mediaController.setMediaPlayer(null)
        tickerChannel.cancel()
        scope.cancel()
    }

    /**
     * This works only while paused. A delay of 0 publishes at once, otherwise the publish is
     * posted on the controller view. The timestamp makes repeated requests differ, because
     * StateFlow drops equal values.
     */
    fun updateProgress(delayMs: Int) {
        if (isPlaying) return // Ignore when playing
        if (delayMs != 0) {
            mediaController.postDelayed({ stateFlow.value = System.currentTimeMillis() }, delayMs.toLong())
        } else {
            stateFlow.value = System.currentTimeMillis()
        }
    }

    /** The loaded still's size (set once the frame has loaded). */
    fun getSize(): Size = sourceSize

    /** The loaded still, or null while it is still loading. */
    @JvmName("loadedBitmap")
    fun getBitmap(): Bitmap? = if (::bitmap.isInitialized) bitmap else null

    /** Whether the frame loop advances (the export stops it and turns it back on when done). */
    var playing: Boolean
        @JvmName("playingFlag") get() = isPlaying
        @JvmName("playingFlag") set(value) {
            isPlaying = value
        }

    /** The frame callback under the editor's name for it. */
    var player: InfoListener?
        get() = mediaPlayer
        set(value) {
            mediaPlayer = value
        }

    protected fun finalize() {
        tickerChannel.cancel()
        scope.cancel()
    }
}


package app.player

import android.os.Handler
import android.os.Looper
import android.view.Surface
import media.MediaPlayerWrapper

/**
 * The message handler of the editor's video player: message 1 starts playback, message 100 hands
 * the player the output surface carried in the message. Once [released], messages are ignored.
 */
class PlayerEventHandler(private val holder: MediaPlayerWrapper) {
    @Volatile
    @JvmField
    var released = false

    @JvmField
    val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        if (!released) {
            when (message.what) {
                1 -> holder.start()
                100 -> holder.surface = message.obj as Surface?
            }
        }
        true
    }
}

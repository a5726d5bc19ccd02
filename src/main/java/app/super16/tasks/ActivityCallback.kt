/*
 * A one-argument function object that runs one action on a receiver activity, chosen by an integer
 * kind. Kind 0 shows a message on the camera activity. Kind 1 attaches a new Surface to the
 * editor's playback. Every other kind passes the argument to the editor's flashMessage. The
 * receiver is cast on each call, so a receiver of the wrong activity type fails with
 * ClassCastException when invoked, not when built.
 */
package app.super16.tasks

import android.util.Log
import android.view.Surface
import androidx.lifecycle.lifecycleScope
import app.player.CoroutineScopeHolder
import app.player.PlayerEventHandler
import app.strings.StringTable
import app.video.frames.CaptureMode
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch

/**
 * Both the receiver and the kind are fixed at construction; only the argument changes between
 * calls.
 */
class ActivityCallback(private val receiver: Any, private val kind: Int) : (Any?) -> Any? {
    /**
     * The bound-reference form (arity, receiver, owner class, hidden method name and signature,
     * flags, kind): only the receiver and the kind pick the action.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        this(receiver, kind)

    /**
     * The result is whatever the chosen action returns; kind 1 always returns Unit.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> (receiver as Super16CameraActivity).showMessage(arg as String)
            1 -> {
                val activity = receiver as Super16EditorActivity
                val surface = arg as Surface
                // The waiter runs on the IO dispatcher in the activity's lifecycle scope, so it is
                // cancelled with the activity, and the rest of this branch goes on without waiting
                // for it.
                activity.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) { EditorSurfaceWaiter(activity).waitForSurface() }
                // The renderer gets the shared companion previewSurface, not the surface passed
                // in, and only when both are non-null.
                Super16EditorActivity.previewSurface?.let { s -> activity.renderer?.updateSurface(s) }
                // The view model's current state is released only when a renderer exists; the
                // renderer itself is not otherwise used here.
                activity.renderer?.let {
                    CoroutineScopeHolder.release(activity.editorViewModel.currentState())
                }
                // Image media get an InfoListener of kind 4 as the media source's player and skip
                // the surface hand-off below.
                if (activity.mediaType == CaptureMode.IMAGE) {
                    activity.mediaSource?.player = InfoListener(activity, 4)
                } else {
                    activity.recordingState?.let { state ->
                        state.surface = surface
                        Log.e(StringTable.b(-93716332157485L, StringTable.a), StringTable.b(-93729217059373L, StringTable.a))
                        // The flag is set before the hand-off, so the player is attached and
                        // started only for the first surface a recording state receives; later
                        // surfaces only replace state.surface.
                        if (!state.hasFirstFrame) {
                            state.hasFirstFrame = true
                            StringTable.b(-878922253212205L, StringTable.a)
                            StringTable.b(-878973792819757L, StringTable.a)
                            // Hand the surface to the player, or remember it until its handler exists
                            state.player?.let { holder ->
                                holder.surface = state.surface
                                val eventHandler = holder.eventHandler
                                if (eventHandler == null) {
                                    if (eventHandler != null) {
                                        throw IllegalStateException("called after prepare/prepareAsync")
                                    }
                                    // With no event handler yet, the surface is already stored on
                                    // the holder and pendingState is set to 2.
                                    holder.pendingState = 2
                                } else if (!eventHandler.released) {
                                    val handler = eventHandler.handler
                                    // Message 100 carries the surface as its object to the
                                    // handler's thread.
                                    handler.sendMessage(handler.obtainMessage(100, holder.surface))
                                }
                            }
                            try {
                                // Start playback on a new event handler
                                state.player?.let { holder ->
                                    val current = holder.playbackState
                                    // Playback may start only from states 2 or 5. For example, a
                                    // holder already at 3 throws here, and the catch below records
                                    // it instead of starting again.
                                    if (current != 2 && current != 5) {
                                        throw IllegalStateException()
                                    }
                                    // The state becomes 3 before a fresh PlayerEventHandler
                                    // replaces any earlier one, so the surface message sent above
                                    // went to the previous handler, if there was one.
                                    holder.playbackState = 3
                                    val eventHandler = PlayerEventHandler(holder)
                                    holder.eventHandler = eventHandler
                                    eventHandler.handler.sendEmptyMessage(1)
                                }
                            } catch (ignored: IllegalStateException) {
                                // Only IllegalStateException is caught; it is reported to
                                // Crashlytics and the branch still returns Unit.
                                FirebaseCrashlytics.getInstance().recordException(ignored)
                            }
                        }
                    }
                }
                Unit
            }
            // Every kind above 1, including any value reaching else, forwards the argument to
            // flashMessage; the argument must be a String or the cast throws.
            2 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            3 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            4 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            5 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            6 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            7 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            8 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            9 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            10 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            11 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            12 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            13 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            14 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            15 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            16 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            17 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            18 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            19 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            20 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            21 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            22 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            23 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            24 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            25 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            26 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            27 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            28 -> (receiver as Super16EditorActivity).flashMessage(arg as String)
            else -> (receiver as Super16EditorActivity).flashMessage(arg as String)
        }
    }
}

/*
 * Maps a FrameMode to a title and a preview aspect ratio in Super16EditorActivity, tears down the
 * current playback pipeline and, unless the activity is paused, builds a new one for that mode.
 * Teardown runs in a fixed order: stop flags first, then pausing, releasing and clearing the
 * player wrapper, media source and renderer. An image input gets a VideoFrameSource, and other
 * inputs get a VideoPlayerWrapper plus a fresh renderer and texture view. The purchase block state
 * is refreshed last.
 */
package app.super16.tasks

import com.pelnemex.super16.ui.stopping
import android.widget.TextView
import app.collect.ActionRunner
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.ui.Super16EditorActivity
import app.video.frames.CaptureMode
import app.video.frames.VideoFrameSource
import app.ui.handlers.VideoPlayerWrapper
import app.player.PurchaseManager
import strings.StringVault

/**
 * Recreates the exported frame size whenever the user selects a
 * different aspect ratio / frame mode inside the editor.
 */
class EditorFrameModeUpdater(private val activity: Super16EditorActivity) {
    suspend fun update(frameMode: FrameMode) {
        StringVault.lookup(-92990482684461L)

        // The !! makes update throw if the current layout has no textTitle view.
        val v = activity.findViewById<TextView>(com.pelnemex.super16.R.id.textTitle)!!
        // This is the same mapping as on the camera side: 16/9 unless a branch sets 4/3 or 2.39,
        // and 1.0 for modes that are not listed.
        var aspectRatio = 1.7777778f
        when (frameMode) {
            FrameMode.FILM_8MM_RAW -> {
                StringVault.lookup(-92994777651757L)
                v.setText(2131951684)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_16X9 -> {
                StringVault.lookup(-93084971964973L)
                v.setText(2131951679)
            }
            FrameMode.FILM_4X3 -> {
                StringVault.lookup(-93136511572525L)
                v.setText(2131951682)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_2_39X1 -> {
                StringVault.lookup(-93115036736045L)
                v.setText(2131951681)
                aspectRatio = 2.39f
            }
            FrameMode.FILM_16MM_RAW -> {
                StringVault.lookup(-93024842422829L)
                v.setText(2131951678)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_SUPER16MM_RAW -> {
                StringVault.lookup(-93054907193901L)
                v.setText(2131951683)
            }
            FrameMode.FILM_SUPER16MM_RAW2 -> {
                StringVault.lookup(-93166576343597L)
                v.setText(2131952245)
            }
            FrameMode.FILM_SUPER16_BOLEX -> {
                StringVault.lookup(-93196641114669L)
                v.setText(2131952246)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_SUPER16MM_FRAME -> {
                StringVault.lookup(-93226705885741L)
                v.setText(2131952244)
            }
            FrameMode.FILM_SUPER8_BEAULIEU -> {
                StringVault.lookup(-93256770656813L)
                v.setText(2131952247)
                aspectRatio = 1.3333334f
            }
            FrameMode.FILM_16MM_KIEV16U -> {
                StringVault.lookup(-93286835427885L)
                v.setText(2131951944)
                aspectRatio = 1.3333334f
            }
            else -> aspectRatio = 1.0f
        }
        // isExporting stays true from here until the non-image rebuild clears it.
        activity.isExporting = true
        activity.aspectRatio = aspectRatio
        val recordingState = activity.recordingState
        recordingState?.isStopped = true
        val renderer = activity.renderer
        renderer?.stopping = true
        // The player is paused only while it is playing, and this happens before its wrapper is
        // released.
        if (recordingState != null) {
            val player = recordingState.player
            if (player != null && player.isPlaying()) {
                recordingState.player?.pause()
            }
        }
        // Each reference is released and then nulled, so a later update passes over it through the
        // safe calls instead of releasing it twice.
        activity.recordingState?.release()
        activity.recordingState = null
        activity.mediaSource?.release()
        activity.mediaSource = null
        activity.renderer?.stopAndCollect()
        activity.renderer = null
        // While paused nothing is rebuilt, and all three references stay null.
        if (!activity.paused) {
            if (activity.mediaType === CaptureMode.IMAGE) {
                activity.mediaSource = VideoFrameSource(activity.inputUri,
                    activity.binding.mediaControllerView,
                    ActionRunner(7, activity, frameMode),
                    EditorAction(
                        activity, 0
                    )
                )
            } else {
                // The renderer is set up for the new mode only after the player wrapper exists.
                // Then the texture view is reset and the exporting flag is cleared.
                activity.recordingState = VideoPlayerWrapper(
                    activity,
                    activity.mediaController,
                    activity.inputUri
                )
                activity.setupRenderer(frameMode)
                activity.resetTextureView()
                activity.isExporting = false
            }
        }
        // Runs whether or not a new pipeline was built, using the editor view model's purchase
        // state.
        val pm = PurchaseManager
        val p = activity.editorViewModel.purchaseState()
        pm.updateBlockState(frameMode, p)
    }
}

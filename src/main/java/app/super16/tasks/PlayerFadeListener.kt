package app.super16.tasks

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import kotlin.jvm.internal.Ref

/**
 * Listens for ExoPlayer READY → animates from 0 to 1 over 1000ms (using
 * AccelerateDecelerateInterpolator), updating [playerView] and [statusText],
 * with an animator listener for [overlayHolder]. The [overlayShown] guard
 * prevents the animation from running multiple times if READY fires repeatedly.
 */
internal class PlayerFadeListener(
    private val overlayShown: kotlin.jvm.internal.Ref.BooleanRef,
    private val playerView: com.google.android.exoplayer2.ui.PlayerView,
    private val statusText: android.widget.TextView,
    private val overlayHolder: EditorPopup,
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // overlayShown is a shared Ref, so once it is set, later READY states (after buffering or
        // a seek) skip the fade.
        if (playbackState == Player.STATE_READY && !overlayShown.element) {
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    // Both views go from alpha 0 to 1, so they are fully transparent on the first
                    // frame.
                    playerView.alpha = value
                    statusText.alpha = value
                }
                addListener(PopupAnimatorListener(overlayHolder))
            }
            animator.start()
            // The flag is set at start, not when the animation ends, so a READY arriving mid-fade
            // cannot start a second animator.
            overlayShown.element = true
        }
    }
}

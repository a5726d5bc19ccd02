/*
 * Turns device orientation readings into fullscreen switches for either the camera screen or the
 * editor screen, chosen by kind. Each handler ignores readings while its preview is paused or
 * while the prefLockOrientation preference is true. A reading from 225 up to 310 degrees leaves
 * fullscreen, and a reading in 0..44 or 326..359 enters it. Both switches also set the shared
 * RenderScriptHolder.fullscreen flag alongside the activity's own flag.
 */
package app.super16.tasks

import android.support.v4.media.session.b_2
import android.view.OrientationEventListener
import android.widget.ProgressBar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.datastore.preferences.protobuf.h0_2
import androidx.appcompat.app.AppCompatActivity
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import com.pelnemex.super16.widget.CheckableChipView
import com.pelnemex.super16.widget.RotateLayout
import io.github.florent37.shapeofview.shapes.CircleView
import app.player.RenderScriptHolder
import strings.StringVault

/**
 * Reacts to physical device orientation changes by switching the fullscreen state
 * of [Super16CameraActivity] or [Super16EditorActivity].
 *
 * @property activity The AppCompatActivity.
 * @property kind  Determines which implementation:
 *                - 0 = camera
 *                - else = editor
 */
class OrientationListener(
    private val activity: AppCompatActivity,
    private val kind: Int
) : OrientationEventListener(activity) {

    /**
     * kind must match the activity's class, because each handler casts activity and throws on a
     * mismatch.
     */
    override fun onOrientationChanged(orientation: Int) {
        when (kind) {
            0 -> cameraChange(orientation)
            else -> editorChange(orientation)
        }
    }

    private fun cameraChange(orientation: Int) {
        val activity = activity as Super16CameraActivity
        if (activity.binding.surfaceView?.isPaused() == true) return
        if (!b_2.default.getBoolean("prefLockOrientation", false)) {
            val table = StringVault.TABLE
            // Example: at 270 degrees a fullscreen camera leaves fullscreen here, and the next
            // check then returns because 270 lies in 45..325.
            if (orientation in 225 until 311) {
                if (activity.isFullscreen) {
                    activity.isFullscreen = false
                    RenderScriptHolder.fullscreen.set(false)
                    StringVault.decode(-76566527744557L, table)
                    StringVault.decode(-76643837155885L, table)
                    Super16CameraActivity.updateFullscreenLayout(activity)
                }
            }
            // -1 is reported when the orientation is unknown
            if ((orientation in 45..325) || orientation == -1 || activity.isFullscreen) return
            // This is reached only for readings in 0..44 or 326..359 when not already fullscreen.
            // A reading of 10 enters fullscreen, and a repeated 10 then returns early because
            // isFullscreen is now true.
            activity.isFullscreen = true
            RenderScriptHolder.fullscreen.set(true)
            StringVault.decode(-76785571076653L, table)
            StringVault.decode(-76858585520685L, table)
            val lensAdapter = activity.lensAdapter
            lensAdapter?.animateProgress(activity.isFullscreen)
            // When expanded, the avatar, filter chip and progress bar move from layoutControls to
            // layoutInfo. Each is removed first because an Android view can have only one parent,
            // and addView throws otherwise.
            if (activity.isExpanded) {
                val binding = activity.binding
                val rotateFooter: RotateLayout = binding.rotateFooter
                h0_2.show(rotateFooter)
                val circleAvatar: CircleView = binding.circleAvatar
                val chip: CheckableChipView = binding.chipFilter
                val progress: ProgressBar = binding.progressLoading
                binding.layoutControls.removeView(circleAvatar)
                binding.layoutControls.removeView(chip)
                binding.layoutControls.removeView(progress)
                binding.layoutInfo.addView(circleAvatar)
                binding.layoutInfo.addView(chip)
                binding.layoutInfo.addView(progress)
                binding.layoutInfo.invalidate()
            }
            // Both motion layouts are driven to their end state and the chip is switched to
            // fullscreen mode, whether or not the views were moved.
            activity.binding.motionMorph.transitionToEnd()
            activity.binding.motionContainer.transitionToEnd()
            activity.binding.chipFilter.setFullscreenMode(true)
        }
    }

    private fun editorChange(orientation: Int) {
        val activity = activity as Super16EditorActivity
        if (activity.binding.previewView?.isPaused() == true) return
        if (!b_2.default.getBoolean("prefLockOrientation", false)) {
            val table = StringVault.TABLE
            // As on the camera side, fullFrame is cleared only if it was set, so a reading of 250
            // in windowed mode changes nothing.
            if (orientation in 225 until 311 && activity.fullFrame) {
                activity.fullFrame = false
                RenderScriptHolder.fullscreen.set(false)
                StringVault.decode(-115058024651309L, table)
                StringVault.decode(-115131039095341L, table)
                Super16EditorActivity.refreshLayouts(activity)
            }
            // -1 is reported when the orientation is unknown
            if ((orientation in 45..325) || orientation == -1 || activity.fullFrame) return
            // Entering fullFrame animates the frame scroll view and drives the left and control
            // motion layouts to their end. The safe calls skip any of them that are null or absent
            // from the layout.
            activity.fullFrame = true
            RenderScriptHolder.fullscreen.set(true)
            StringVault.decode(-115272773016109L, table)
            StringVault.decode(-115345787460141L, table)
            val frameScrollView = activity.frameScrollView
            frameScrollView?.animateProgress(activity.fullFrame)
            val motionLayoutLeft =
                activity.findViewById<MotionLayout>(com.pelnemex.super16.R.id.motion_layout_left)
            motionLayoutLeft?.transitionToEnd()
            val motionControl =
                activity.findViewById<MotionLayout>(com.pelnemex.super16.R.id.motion_control_layout)
            motionControl?.transitionToEnd()
        }
    }
}

/*
 * Handles a click in the editor by fading the target image in from 20% to full opacity over half a
 * second, then branching on kind. Kind 0 logs an analytics event and shows an EditorBridge popup
 * tied to the header and overlay cards. Kind 1 builds a SettingsPopup, stores it on the activity
 * and shows it through that stored field. Any other kind initialises the renderer's video player
 * and flashes a decoded message in the iapMessage text view.
 */
package app.super16.tasks

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import app.player.AnalyticsLogger
import app.resolution.SettingsPopup
import app.strings.StringDecoder
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16EditorActivity

class EditorClickHandler(
    private val target: ImageView,
    private val activity: Super16EditorActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val a: Animation = AlphaAnimation(0.2f, 1f).apply {

            duration = 500
        }
        // AlphaAnimation only changes how the view is drawn while it runs, so the stored alpha is
        // set to 1 to keep the image opaque once the animation ends.
        target.alpha = 1f
        target.startAnimation(a)
        when (kind) {
            0 -> {
                AnalyticsLogger.logEvent(StringDecoder.decode(-99089336244781L, StringDecoder.keys))
                with(
                    EditorBridge(
                        activity,
                        activity.fullFrame,
                        activity.mediaViewModel
                    )
                ) {
                    topCard = activity.binding.cardHeader
                    bottomCard = activity.binding.cardOverlay
                    // show the popup above the clicked view
                    setOffsetY(-target.height)
                    showPopupWindow(target)
                }
            }

            1 -> {
                val settingsPopup =
                    SettingsPopup(activity, true, EditorCallbacks(activity = activity))
                activity.popup = settingsPopup
                with(settingsPopup) {
                    firstCard = activity.binding.cardHeader
                }
                activity.popup?.showPopupWindow()
            }

            else -> {
                activity.renderer?.initVideoPlayer()

                val word = StringDecoder.decode(-99278314805805L, StringDecoder.keys)
                val textView: TextView = activity.findViewById(R.id.iapMessage)!!
                // The fade-out waits 700 ms after starting, then runs for 1000 ms.
                val a2: Animation = AlphaAnimation(1f, 0f).apply {
                    duration = 1000
                    startOffset = 700
                }
                with(textView) {
                    visibility = View.VISIBLE
                    text = word
                    startAnimation(a2)
                    visibility = View.INVISIBLE
                }
            }
        }
    }
}

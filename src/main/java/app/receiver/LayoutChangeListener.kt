/*
 * Runs one follow-up action the first time a view's layout changes after this listener is
 * registered, and picks the action by taskId. Each branch casts the untyped target to the type it
 * expects. It also removes the listener before acting, so the action does not repeat on later
 * layout passes. Any taskId other than 0–3 falls to the HidableCard branch, so the id and the
 * target must match or the cast throws ClassCastException.
 */
package app.receiver

import android.support.v4.media.session.b_2
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import com.pelnemex.super16.R
import com.pelnemex.super16.widget.BlurredView
import com.pelnemex.super16.widget.HidableCard

import dialogs.PreviewDialog

import purchase.PurchaseLayout

import us.koller.cameraroll.ui.AlbumActivity

class LayoutChangeListener(context: Any?, val taskId: Int) : View.OnLayoutChangeListener {

    /**
     * The target is kept untyped, and each branch casts it to the type its taskId requires.
     */
    val target: Any? = context
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    )
    {
        when (taskId) {
            0 -> {
                val ctx = target as AlbumActivity
                // Branch 0 removes the listener from the activity's recyclerView rather than from
                // v, so it must have been registered on that view.
                ctx.recyclerView.removeOnLayoutChangeListener(this)
                ctx.startPostponedEnterTransition()
            }
            1 -> {
                v.removeOnLayoutChangeListener(this)
                (target as PurchaseLayout).updateLayout()
            }
            2 -> {
                v.removeOnLayoutChangeListener(this)
                val d = target as PreviewDialog
                val rect = d.dialog.window!!.decorView
                // The height is the smaller of the dialog's decor height and 350 dp; if 350 dp
                // comes to 1050 px, a 900 px decor gives 900.
                val height = Math.min(rect.height, b_2.dpToPxInt(d.activity, 350))
                val width = b_2.dpToPxInt(d.activity, 350)

                val binding = d.binding()
                val imageParams = d.binding().previewContainer.layoutParams
                if(imageParams != null)
                {
                    imageParams.width = width
                    imageParams.height = height

                    // The bottom margin is reset only when the params support margins.
                    if(imageParams is ViewGroup.MarginLayoutParams)
                        imageParams.bottomMargin = 0
                }

                binding.previewContainer.setLayoutParams(imageParams)
            }
            3 -> {
                v.removeOnLayoutChangeListener(this)
                val blurredView = target as BlurredView
                blurredView.updateBounds()
                blurredView.redraw()
                blurredView.forceUpdate.trySend(Unit)
            }
            else -> {
                v.removeOnLayoutChangeListener(this)
                val card = target as HidableCard
                val surfaceView = card.rootView.findViewById<SurfaceView>(R.id.surface_view)

                surfaceView?.let {
                    card.blurrView.setPreviewSurfaceView(it)
                }
            }
        }
    }
}

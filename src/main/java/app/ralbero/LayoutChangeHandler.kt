package app.ralbero

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.dispatch.DispatchHolder
import app.gallery.ViewHost
import com.rd.PageIndicatorView2
import kotlin.jvm.internal.Ref
import us.koller.cameraroll.ui.MainActivity

/**
 * target and holder mean different things per kind. Each kind casts them to fixed types.
 */
class LayoutChangeHandler(
    val kind: Int,
    val target: Any,
    val holder: Any,
) : View.OnLayoutChangeListener {

    /**
     * For kind 2 the host becomes holder and dispatchHolder becomes target.
     */
    constructor(host: ViewHost, dispatchHolder: DispatchHolder) : this(2, dispatchHolder, host)

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        when (kind) {
            0 -> {
                // The listener is removed first, so this runs only on the first layout after it is
                // added.
                v.removeOnLayoutChangeListener(this)
                // lastKey is shared with updatePresetSelection. Whichever restores first records
                // the key, so the other skips the same list.
                val lastKey = target as Ref.ObjectRef<Any?>
                val previousKey = lastKey.element
                val fragment = holder as ListFragment
                // Restore the scroll position saved for the newly shown list
                if (previousKey != fragment.viewModel.storageKey) {
                    val computeVerticalScrollOffset = fragment.binding.recycler.computeVerticalScrollOffset()
                    val binding = fragment.binding
                    val viewModel = fragment.viewModel
                    val s = viewModel.storageKey
                    val y = if (s != null) viewModel.saved[s] else null
                    // scrollBy takes a delta. A saved 1200 at current offset 300 scrolls by 900,
                    // and a missing entry scrolls back to 0.
                    binding.recycler.scrollBy(0, ((y ?: 0f).toInt() - computeVerticalScrollOffset))
                    lastKey.element = viewModel.storageKey
                }
            }
            1 -> {
                v.removeOnLayoutChangeListener(this)
                val indicatorView = target as PageIndicatorView2
                val pager = holder as ViewPager2
                indicatorView.setViewPager(pager)
            }
            else -> {
                holder as ViewHost
                // The listener is removed from contentView, so it must have been registered there.
                holder.contentView.removeOnLayoutChangeListener(this)
                // dispatchHolder.target must be a MainActivity, whose postponed enter transition
                // starts once the content is laid out.
                val dispatchHolder = target as DispatchHolder
                (dispatchHolder.target as MainActivity).startPostponedEnterTransition()
            }
        }
    }
}

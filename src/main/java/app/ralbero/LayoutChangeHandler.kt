/*
 * Runs a one-shot layout callback chosen by kind. Kind 0 restores a list fragment's saved scroll
 * position once its recycler has laid out. Kind 1 attaches a page indicator to a pager. target and
 * holder are untyped and cast per kind, so kind 0 needs a Ref.ObjectRef and a ListFragment, and
 * kind 1 needs a PageIndicatorView2 and a ViewPager2; any mismatch throws ClassCastException.
 */
package app.ralbero

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.rd.PageIndicatorView2
import kotlin.jvm.internal.Ref

class LayoutChangeHandler(
    val kind: Int,
    val target: Any,
    val holder: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        when (kind) {
            0 -> {
                // The listener removes itself first, so it acts on only the next layout pass.
                v.removeOnLayoutChangeListener(this)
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
                    // Scrolls by the difference between the saved and current offsets: a saved 600
                    // with a current 200 scrolls down 400, and a key with no saved value scrolls
                    // back to offset 0.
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
        }
    }
}

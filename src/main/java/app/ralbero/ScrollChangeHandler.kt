/*
 * Reacts to scroll changes by kind. Kind 0 keeps a list fragment's blur overlay refreshing while
 * it is visible. Kind 1 and any other kind pass the vertical scroll to the SliderGroupView
 * children of the camera or editor activity's action layout. target is cast per kind, so it must
 * be a ListFragment, a Super16CameraActivity or a Super16EditorActivity respectively.
 */
package app.ralbero

import android.view.View
import androidx.core.view.children
import app.super16.tasks.binding
import com.pelnemex.super16.ui.Super16CameraActivity
import com.pelnemex.super16.ui.Super16EditorActivity
import com.pelnemex.super16.widget.SliderGroupView

class ScrollChangeHandler(
    val target: Any,
    val kind: Int,
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val source = target
        when (kind) {
            0 -> {
                val fragment = source as ListFragment
                val blurLayout = fragment.binding.blurLayout
                // Let the blurred background redraw while the list scrolls behind it
                if (blurLayout.visibility == View.VISIBLE) {
                    val blurDrawable = blurLayout.drawable
                    if (blurDrawable != null) {
                        blurDrawable.autoRefresh = true
                        blurDrawable.pageView?.invalidate()
                    }
                }
            }
            1 -> {
                source as Super16CameraActivity
                // Each slider group gets the current scrollY as its offset and is invalidated so
                // it redraws. Other children of layoutActions are skipped.
                source.binding.layoutActions.children.toList().filterIsInstance<SliderGroupView>().forEach { view ->
                    view.offset = scrollY
                    view.invalidate()
                }
            }
            else -> {
                source as Super16EditorActivity
                source.binding.layoutActions.children.toList().filterIsInstance<SliderGroupView>().forEach { view ->
                    view.offset = scrollY
                    view.invalidate()
                }
            }
        }
    }
}

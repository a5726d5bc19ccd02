package app.listeners

import android.view.View
import app.collect.DelegateAdapter
import app.super16.tasks.CameraPopup
import app.ui.binding.PopupBinding

/**
 * The tutorial popup's close button (kind 2): it pages forward, and on the last page it dismisses the
 * popup.
 */
class PagerButtonListener(
    val adapter: DelegateAdapter,
    val binding: PopupBinding,
    val popup: CameraPopup,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val pager = binding.viewPager
        if (pager.currentItem >= adapter.itemCount - 1) {
            popup.dismiss(true)
        } else {
            pager.currentItem = pager.currentItem + 1
        }
    }
}

package core

import android.view.View
import android.view.ViewGroup

/**
 * Calls [action] on each child of a group, and with deep on every view below it as well.
 */
class ViewTreeWalker(val action: (View) -> Unit, val kind: Int) {
    fun walk(group: ViewGroup, deep: Boolean) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            action(child)
            if (deep && child is ViewGroup) walk(child, true)
        }
    }
}

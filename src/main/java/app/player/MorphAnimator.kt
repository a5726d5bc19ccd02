package app.player

import android.view.ViewGroup
import core.ViewTreeWalker

/**
 * Runs a view callback over the views of a layout (kind 22, the view-tree walk): after a UI-scale
 * change the editor relayouts the blurred views inside its morphing layout this way.
 */
class MorphAnimator(val callback: (Any) -> Any, val kind: Int) {
    fun start(group: ViewGroup, deep: Boolean) = ViewTreeWalker({ callback(it) }, kind).walk(group, deep)
}

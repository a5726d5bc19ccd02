/*
 * Accepts any item that is a CameraLens, ignoring the list and position arguments.
 */
package app.camera

import app.functions.TernaryFunction

internal object LensTypeMatcher : TernaryFunction<Any?, Any?, Any?, Boolean> {
    override fun invoke(item: Any?, items: Any?, position: Any?): Boolean {
        return item is CameraLens
    }
}

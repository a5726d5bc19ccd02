/*
 * Returns a new PreviewViewFactory for the context on every call and ignores both arguments.
 */
package app.filter

import android.content.Context

class ViewCreator(private val context: Context, private val variant: Int = 0) : BinaryFunction {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Every branch builds the same binding, so variant does not change the view.
        when (variant) {
            1 -> {
                return PreviewViewFactory(context)
            }
            2 -> {
                return PreviewViewFactory(context)
            }
            3 -> {
                return PreviewViewFactory(context)
            }
            else -> {
                return PreviewViewFactory(context)
            }
        }
    }
}

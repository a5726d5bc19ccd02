/*
 * A two-argument function whose meaning depends on classId: 0 compares two numbers by their Int
 * values, while any other id inflates the fps option row into the given parent without attaching
 * it and wraps the resulting TextView in a TextPairBinding. intEquality is the shared comparing
 * instance.
 */
package app.camera

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.ui.binding.TextPairBinding
import com.pelnemex.super16.R

class ViewHolderFactory(val classId: Int) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (this.classId) {
            // Compares after toInt, so 2.7 and 2 count as equal.
            0 -> (first as Number).toInt() == (second as Number).toInt()
            else -> {
                val view = (first as LayoutInflater).inflate(R.layout.item_fps_option, second as ViewGroup, false)
                    ?: throw NullPointerException("rootView")
                val textView = view as TextView
                TextPairBinding(textView, textView)
            }
        }
    }

    companion object {
        val intEquality: ViewHolderFactory = ViewHolderFactory(0)
    }
}

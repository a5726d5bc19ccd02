/*
 * Holds a text value and an integer kind chosen by the constructor, and serves as a toolbar title
 * source, a span query matcher and a builder. Kind only changes toString: kinds 2, 6 and 7 print
 * the text or an empty string, kind 5 wraps it in angle brackets, and the rest use the default
 * Object form.
 */
package app.receiver

import android.text.TextUtils

import androidx.appcompat.widget.Toolbar

import events.Event
import events.EventListener

import spans.SpanCallback
import spans.SpanInfo

import titles.TitleSource

class TitleFilter : TitleSource, EventListener, SpanCallback {
    @JvmField val kind: Int
    @JvmField var text: String? = null

    constructor() {
        kind = 7
        val devWrapperGroup = "internal:health-check-consumer-listener"
        text = devWrapperGroup
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(title: TitleFilter) {
        kind = 11
        text = title.text
    }

    constructor(title: String) {
        kind = 3
        text = title
    }

    constructor(key: String?, n: Int) {
        kind = n
        text = key
    }

    override fun onChanged(toast: Event) {}

    override fun applyTitle(toolbar: Toolbar?) {
        toolbar!!.title = text
    }

    override fun to() = this
    override fun getText() = text

    override fun toString() = when(kind)
    {
        2 -> text?:""
        5 -> StringBuilder().apply {
            append('<')
            append(text)
            append('>')
        }.toString()
        6 -> text?:""
        7 -> text?:""
        else -> super.toString()
    }

    override fun acceptQuery(sequence: CharSequence?, start: Int, end: Int, queryResult: SpanInfo?): Boolean {
        return if (TextUtils.equals(sequence!!.subSequence(start, end), text)) {
            // On an exact text match it keeps the low two flag bits and sets 4: flags 9 become 1
            // or 4 = 5. It returns false on a match and true otherwise.
            queryResult!!.flags = (queryResult.flags and 3) or 4
            false
        } else true
    }

    /**
     * Requires text and copies it into a new kind-11 instance; a null text throws
     * IllegalArgumentException.
     */
    fun build(): TitleFilter {
        if (text == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        return TitleFilter(this)
    }
}

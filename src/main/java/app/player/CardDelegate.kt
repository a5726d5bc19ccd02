package app.player

import com.pelnemex.super16.widget.HidableCard
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A popup's reference to a screen card it hides while it shows (the popups fade the cards out on show
 * and back in on dismiss). The screen assigns the card after building the popup; until then it is
 * null and the popup skips it. The flag is the callers' (always false).
 */
class CardDelegate(val flag: Boolean) : ReadWriteProperty<Any?, HidableCard?> {
    private var card: HidableCard? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): HidableCard? = card

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: HidableCard?) {
        card = value
    }
}

typealias PropertyDelegate = CardDelegate

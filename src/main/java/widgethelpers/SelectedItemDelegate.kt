package widgethelpers

import android.content.Context
import app.player.TrialState
import com.pelnemex.super16.widget.PurchaseSelector
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * PurchaseSelector's selected plan. Every assignment, the same value included, re-marks the
 * cards and the trial badges on the UI thread (SelectionMarker, TaskRunnable kind 14's body).
 */
class SelectedItemDelegate(
    private var value: TrialState,
    private val selector: PurchaseSelector,
    private val context: Context
) : ReadWriteProperty<Any?, TrialState> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): TrialState = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: TrialState) {
        this.value = value
        selector.post(SelectionMarker(selector, value, context))
    }
}

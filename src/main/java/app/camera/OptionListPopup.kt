package app.camera

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.player.PropertyDelegate
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.HidableCard
import razerdp.basepopup.BasePopupWindow

/**
 * A small popup over the camera screen listing options as text rows (the frame-rate and lens pickers):
 * a tap on a row picks it and closes the popup. The two screen cards fade out while it shows.
 */
abstract class OptionListPopup(activity: Activity) : BasePopupWindow(activity) {
    var hidableCard: HidableCard? by PropertyDelegate(false)
    var hidableCard2: HidableCard? by PropertyDelegate(false)

    /** One row a label (item_fps_option); a tap hands the row's index to onPick, then dismisses. */
    protected fun setOptions(labels: List<String>, onPick: (Int) -> Unit) {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.argb(204, 0, 0, 0))
        val inflater = LayoutInflater.from(context)
        labels.forEachIndexed { index, label ->
            val row = inflater.inflate(R.layout.item_fps_option, list, false) as TextView
            row.text = label
            row.setOnClickListener {
                onPick(index)
                dismiss()
            }
            list.addView(row)
        }
        setContentView(list)
    }

    override fun onShowing() {
        hidableCard?.fadeOut(false)
        hidableCard2?.fadeOut(false)
    }

    override fun onDismiss() {
        hidableCard?.fadeIn()
        hidableCard2?.fadeIn()
    }
}

package app.resolution

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import app.super16.tasks.AppUtils
import app.ui.ActivityClickListener
import me.zhanghai.android.materialratingbar.MaterialRatingBar

/**
 * The settings popup's rating bar (the app's kind 16 of app/callbacks/SwitchingCallback, which stays
 * out of the build as a merged class): below 3 stars the feedback text shows and opens the feedback
 * mail; from 3 stars on the text hides and the app's store page opens.
 */
class RatingListener(private val feedback: TextView?, private val activity: Activity) :
    MaterialRatingBar.OnRatingChangeListener {

    override fun onRatingChanged(bar: MaterialRatingBar?, f: Float) {
        val view: View = feedback as TextView
        // Haptic feedback is skipped when settings disable it or when no bar is passed.
        if (!AppUtils.hapticsDisabled && bar != null) {
            bar.performHapticFeedback(4, 2)
        }
        if (f < 3.0f) {
            h0_2.show(view)
            view.setOnClickListener(ActivityClickListener(activity, 2))
        } else {
            h0_2.hide(view)
            // The store page, as the settings popup's link rows open it.
            ActivityClickListener(activity, 0).onClick(view)
        }
    }
}

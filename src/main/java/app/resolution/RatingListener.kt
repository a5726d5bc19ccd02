package app.resolution

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import app.strings.StringDecoder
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
        val table = StringDecoder.table
        // Haptic feedback is skipped when settings disable it or when no bar is passed.
        if (!AppUtils.hapticsDisabled && bar != null) {
            bar.performHapticFeedback(4, 2)
        }
        if (f < 3.0f) {
            h0_2.s(view)
            view.setOnClickListener(ActivityClickListener(activity, 2))
        } else {
            h0_2.k(view)
            // The decoded prefix is followed by this app's package name.
            val uri = Uri.parse(StringDecoder.decode(-171077283093037L, table) + activity.packageName)
            val intent = Intent(StringDecoder.decode(-171167477406253L, table), uri)
            intent.addFlags(1208483840)
            // If nothing handles the first intent, a second intent with another action and prefix
            // is tried; a failure there propagates.
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        StringDecoder.decode(-171283441523245L, table),
                        Uri.parse(StringDecoder.decode(-171399405640237L, table) + activity.packageName)
                    )
                )
            }
        }
    }
}

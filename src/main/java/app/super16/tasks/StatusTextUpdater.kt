/*
 * Renders one price state into the status panel. A null state calls h0_2.show on the progress bar
 * and changes nothing else. A non-null state calls h0_2.hide on it, fills the title, detail and
 * value texts with prices and styled labels, toggles pro markers on two groups and stores the
 * state on the activity. The companion's collector builds a fresh updater for every emitted state,
 * so nothing carries over between emissions except what is written to the activity.
 */
package app.super16.tasks

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.datastore.preferences.protobuf.h0_2
import app.player.PriceInfo
import app.player.PurchaseManager
import app.strings.StringDecoder
import app.collect.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16CameraActivity
import kotlinx.coroutines.CoroutineScope

class StatusTextUpdater(private val state: PriceInfo?, private val scope: CoroutineScope, private val activity: Super16CameraActivity) {
    fun update() {
        // A null state means no price is available yet, so the else branch shows the progress bar
        // instead of writing any text.
        if (state != null) {
            h0_2.hide(activity.binding.statusPanel.progressBar)
            // The title shows the save-helper price when the monthly option is preferred and the
            // annual price otherwise, after a decoded prefix.
            activity.binding.statusPanel.titleText.text = "${StringDecoder.decode(-70639472876077L, StringDecoder.table)}${if (state.isMonthlyIfoPreferred) state.annualPriceSaveHelper else state.annualPrice}"
            val spannable = SpannableStringBuilder()
            // The tag picks one of three decoded strings: the monthly preference wins over
            // semi-annual, which wins over the default.
            val tagLabel = StringDecoder.decode(
                if (state.isMonthlyIfoPreferred) -70703897385517L else if (state.isSemiAnnual) -70794091698733L else -70751142025773L,
                StringDecoder.table
            )
            spannable.append(tagLabel)
            // The colour and font spans cover only the tag, from 0 to its length, so the
            // parenthetical appended next stays unstyled. SPAN_INCLUSIVE_EXCLUSIVE leaves text
            // appended at the end outside the span.
            spannable.setSpan(ForegroundColorSpan(activity.getColor(R.color.ontario_color)), 0, tagLabel.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // The TypefaceSpan is built only when ResourcesCompat resolves the font.
            spannable.setSpan(ResourcesCompat.getFont(activity, R.font.time_menu)?.let { TypefaceSpan(it) }, 0, tagLabel.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Each branch shows the price the title left out: the annual price with a per-period
            // suffix when monthly is preferred, otherwise the save-helper price in parentheses.
            val parenText = if (state.isMonthlyIfoPreferred)
                "${StringDecoder.decode(-70854221240877L, StringDecoder.table)}${state.annualPrice}/${StringDecoder.decode(if (state.isSemiAnnual) -70901465881133L else -70935825619501L, StringDecoder.table)})"
            else
                "(${state.annualPriceSaveHelper}${StringDecoder.decode(-70957300455981L, StringDecoder.table)}"
            spannable.append(parenText)
            activity.binding.statusPanel.detailText.text = spannable
            // The resource string is formatted with the number of times and a period word chosen
            // by isSemiAnnual.
            val payThen = activity.getString(
                R.string.ft_pay_then,
                state.times,
                StringDecoder.decode(if (state.isSemiAnnual) -71021724965421L else -70991660194349L, StringDecoder.table)
            )
            val thenSpannable = SpannableStringBuilder().apply { append(payThen) }
            thenSpannable.setSpan(ForegroundColorSpan(activity.getColor(R.color.ontario_color)), 0, 94, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            thenSpannable.setSpan(ResourcesCompat.getFont(activity, R.font.time_menu)?.let { TypefaceSpan(it) }, 0, 94, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            activity.binding.statusPanel.valueText.text = thenSpannable

            // Each group shows its pro marker unless PurchaseManager.currentOffer equals the
            // decoded string for that group.
            activity.binding.groupThird.setProVisible(PurchaseManager.currentOffer != StringDecoder.decode(-71137689082413L, StringDecoder.table))
            activity.binding.groupFourth.setProVisible(PurchaseManager.currentOffer != StringDecoder.decode(-71159163918893L, StringDecoder.table))
            // Null emissions never reset overlayListener, so the last non-null state stays stored
            // on the activity.
            activity.overlayListener = state
        } else {
            h0_2.show(activity.binding.statusPanel.progressBar)
        }
    }

    companion object {
        // The collector form the price-panel coroutine (EditorLaunchCoroutine) launches: one
        // update per price state.
        @JvmStatic
        fun collector(scope: CoroutineScope, activity: Super16CameraActivity): suspend (PriceInfo?) -> Unit =
            { state -> StatusTextUpdater(state, scope, activity).update() }
    }
}

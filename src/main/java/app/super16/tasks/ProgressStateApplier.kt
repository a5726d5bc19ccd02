/*
 * Fills the editor's export bar with subscription pricing from a PriceInfo, or shows its progress
 * bar while no price is available. For a non-null state it hides the progress bar and builds the
 * title from one of two prices. It builds the subtitle and sale line as SpannableStringBuilder
 * text, with the accent color and armata font on the styled part. It sets proVisible on two groups
 * by comparing PurchaseManager.errorMessage with fixed text, then stores the state in
 * activity.pendingListener.
 */
package app.super16.tasks

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.protobuf.h0_2
import app.player.PriceInfo
import app.player.PurchaseManager
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16EditorActivity
import i6.a_2
import kotlinx.coroutines.CoroutineScope

class ProgressStateApplier(
    private val owner: CoroutineScope,
    private val activity: Super16EditorActivity,
) {
    /**
     * A null state only calls h0_2.show on pbPrice and leaves every price text as it was.
     */
    fun apply(state: PriceInfo?) {
        if (state != null) {
            h0_2.hide(activity.binding.exportBar.progressBar)
            activity.binding.exportBar.titleText.text =
                a_2.b(-157634035456557L, a_2.a) + (if (state.isMonthlyIfoPreferred) state.annualPriceSaveHelper else state.annualPrice)
            val spb = SpannableStringBuilder()
            val text = a_2.b(
                if (state.isMonthlyIfoPreferred) -157698459965997L else if (!state.isSemiAnnual) -157745704606253L else -157788654279213L,
                a_2.a
            )
            spb.append(text)
            // The spans run from 0 to text.length, so only the leading text is styled and the
            // price appended after it stays plain.
            spb.setSpan(ForegroundColorSpan(activity.getColor(R.color.accentColor)), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spb.setSpan(ResourcesCompat.getFont(activity, R.font.armata)?.let { TypefaceSpan(it) }, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // In the preferred case the price part ends with annualPrice, a slash, a suffix chosen
            // by isSemiAnnual and a closing bracket.
            val weekOruAnnualPrice = if (state.isMonthlyIfoPreferred) {
                a_2.b(-157848783821357L, a_2.a) + state.annualPrice + "/" +
                    a_2.b(if (state.isSemiAnnual) -157896028461613L else -157930388199981L, a_2.a) + ")"
            } else {
                "(" + state.annualPriceSaveHelper + a_2.b(-157951863036461L, a_2.a)
            }
            spb.append(weekOruAnnualPrice)
            activity.binding.exportBar.subtitleText.text = spb
            // state.times and a text chosen by isSemiAnnual are passed as format arguments to
            // save_for_current_sale.
            val s = activity.getString(
                R.string.save_for_current_sale,
                state.times,
                a_2.b(if (!state.isSemiAnnual) -157986222774829L else -158016287545901L, a_2.a)
            )
            val spb2 = SpannableStringBuilder()
            spb2.append(s)
            // The spans cover the whole sale text.
            spb2.setSpan(ForegroundColorSpan(activity.getColor(R.color.accentColor)), 0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spb2.setSpan(ResourcesCompat.getFont(activity, R.font.armata)?.let { TypefaceSpan(it) }, 0, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            activity.binding.exportBar.saleInfoText.text = spb2
            activity.binding.groupThird.proVisible = PurchaseManager.errorMessage != a_2.b(-158132251662893L, a_2.a)
            activity.binding.groupFourth.proVisible = PurchaseManager.errorMessage != a_2.b(-158153726499373L, a_2.a)
            // Stored only after every text is set; a null state leaves pendingListener as it was.
            activity.pendingListener = state
        } else {
            h0_2.show(activity.binding.exportBar.progressBar)
        }
    }
}

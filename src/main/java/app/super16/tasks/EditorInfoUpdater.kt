/*
 * Renders a PriceInfo into the ShimmerItemBinding of a delegate view holder, as a suspend
 * callback. A null value means there is no price to show, so the progress bar is shown through
 * h0_2. A non-null value hides the bar and fills the title and a styled subtitle.
 */
package app.super16.tasks

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.datastore.preferences.protobuf.h0_2
import app.adapters.DelegateViewHolder
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.player.PriceInfo
import android.text.style.TypefaceSpan
import app.strings.StringDecoder
import app.ui.binding.ShimmerItemBinding as InfoBinding
import com.pelnemex.super16.R
import kotlinx.coroutines.CoroutineScope

class EditorInfoUpdater(
    scope: CoroutineScope,
    private val host: DelegateViewHolder,
    private val popup: EditorPopup
) : suspend (PriceInfo?) -> Unit {

    override suspend fun invoke(priceInfo: PriceInfo?) {
        val keys = StringDecoder.keys
        if (priceInfo == null) {
            // host.binding is cast to ShimmerItemBinding on both paths, so a holder with any other
            // binding type throws ClassCastException.
            h0_2.show((host.binding as InfoBinding).progressBar)
        } else {
            val binding = host.binding as InfoBinding
            h0_2.hide(binding.progressBar)
            with(priceInfo) {
                // The price after the decoded title prefix is annualPriceSaveHelper when
                // isMonthlyIfoPreferred is true, otherwise annualPrice.
                binding.textTitle.text =
                    StringDecoder.decode(-77026089245229L, keys) + if (isMonthlyIfoPreferred) annualPriceSaveHelper else annualPrice
                // The subtitle prefix has three choices: one when monthly is preferred, otherwise
                // one of two picked by isSemiAnnual. The suffix then either adds annualPrice, a
                // slash and a label chosen by isSemiAnnual before a closing parenthesis, or opens
                // a parenthesis with annualPriceSaveHelper.
                binding.textSubtitle.text = SpannableStringBuilder().apply {
                    // append first part of subtitle
                    val firstPart: String = StringDecoder.decode(
                        if (isMonthlyIfoPreferred) -77090513754669L
                        else if (!isSemiAnnual) -77137758394925L else -77180708067885L,
                        keys
                    )
                    // The prefix goes in first so the colour and font spans can cover indices 0
                    // until firstPart.length; with SPAN_INCLUSIVE_EXCLUSIVE the suffix appended
                    // afterwards stays outside the yellow semibold styling.
                    append(firstPart)
                    // set color
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                host.context,
                                R.color.appYellow
                            )
                        ),
                        0, firstPart.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // set font
                    setSpan(
                        ResourcesCompat.getFont(
                            popup.context,
                            R.font.semibold
                        )?.let { TypefaceSpan(it) },
                        0, firstPart.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // append rest of subtitle
                    if (isMonthlyIfoPreferred) append(StringDecoder.decode(-77240837610029L, keys) + annualPrice + "/" + StringDecoder.decode(if (isSemiAnnual) -77288082250285L else -77322441988653L, keys) + ")")
                    else append("(" + annualPriceSaveHelper + StringDecoder.decode(-77343916825133L, keys))
                }
            }
        }
    }
}

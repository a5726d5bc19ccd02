/*
 * Builds a tutorial popup whose title and pager content depend on a PopupMode, and shows and hides
 * it with scale-and-fade animations. The init block inflates the layout and looks up each required
 * child view, throwing if one is absent. It then fills a ViewPager2 through a DelegateAdapter with
 * two item delegates and wires the click and page-change listeners. Finally it launches
 * primaryCallback in the owner's lifecycle scope and logs an analytics event tagged with the mode
 * ordinal. Every dismissal goes through the overridden dismiss, which launches secondaryCallback
 * the first time only, tracked by the started flag.
 */
package app.super16.tasks

import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.collect.DelegateAdapter
import app.compat.CommonUtils
import app.config.RemoteConfigFetcher
import app.delegate.ItemDelegate
import app.listeners.PagerButtonListener
import app.util.ListUtils
import app.super16.tasks.RoundedOutlineProvider as PopupOutlineProvider
import app.player.AnalyticsLogger
import app.camera.SettingsActionHandler
import app.strings.StringTable
import app.ui.binding.PopupBinding
import androidx.appcompat.app.AppCompatActivity
import app.functions.UnaryFunction
import com.pelnemex.super16.R
import com.google.firebase.remoteconfig.ktx.get
import com.rd.PageIndicatorView2
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * Both callbacks are stored as (Any?) -> Any? but cast to suspend () -> Unit when they are
 * launched, so callers must pass functions that can run that way.
 */
class CameraPopup(val owner: AppCompatActivity, mode: PopupMode, val primaryCallback: (Any?) -> Any?, val secondaryCallback: (Any?) -> Any?) : BasePopupWindow(owner) {

    /**
     * Becomes true once dismiss has launched secondaryCallback, so repeated dismiss calls never
     * launch it again.
     */
    var started = false

    init {
        // The content view must be set first, because every lookup below searches
        // getContentView().
        setContentView(createPopupById(R.layout.view_super16_popup))
        val contentView = getContentView()
        val layout = contentView as ConstraintLayout

        // Same failure the generated view binding reports for a missing child view
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))

        // Each lookup throws a NullPointerException naming the missing resource, so a layout
        // without any of these ids fails here during construction.
        val closeButton = CommonUtils.findViewInChildren(contentView, R.id.close_button) as TextView?
            ?: throw missingView(R.id.close_button)
        val container = CommonUtils.findViewInChildren(contentView, R.id.container)
            ?: throw missingView(R.id.container)
        // Only the presence of the page indicator is checked; no reference to it is kept.
        CommonUtils.findViewInChildren(contentView, R.id.pageIndicator) as PageIndicatorView2?
            ?: throw missingView(R.id.pageIndicator)
        val recommendedButton = CommonUtils.findViewInChildren(contentView, R.id.recommended_button) as TextView?
            ?: throw missingView(R.id.recommended_button)
        val title = CommonUtils.findViewInChildren(contentView, R.id.title) as TextView?
            ?: throw missingView(R.id.title)
        val viewPager2 = CommonUtils.findViewInChildren(contentView, R.id.view_pager) as ViewPager2?
            ?: throw missingView(R.id.view_pager)
        // The same PopupBinding instance goes to both PagerButtonListener and PageChangeListener,
        // so they act on the same views.
        val viewBinding = PopupBinding(layout, layout, closeButton, container, recommendedButton, title, viewPager2)

        // setClipToOutline(true) makes the outline from the provider clip the container's content,
        // not just shape its shadow.
        container.setOutlineProvider(PopupOutlineProvider(this, 3))
        container.setClipToOutline(true)
        // Ordinals 0 to 4 each map to one table entry, and any other ordinal throws
        // NoWhenBranchMatchedException. A new PopupMode constant therefore needs a branch here and
        // in the item list below.
        title.setText(StringTable.decode(when (mode.ordinal) {
            0 -> -28437124225581L
            1 -> -28484368865837L
            2 -> -28531613506093L
            3 -> -28578858146349L
            4 -> -28638987688493L
            else -> throw NoWhenBranchMatchedException()
        }, StringTable.table))

        // 0 is ViewPager2.ORIENTATION_HORIZONTAL. An offscreen limit of 4 keeps up to four pages
        // on each side of the current one laid out.
        viewPager2.setOrientation(0)
        viewPager2.setOffscreenPageLimit(4)
        // PAGE items are bound by ViewBinder(0) and REFERENCE items by ViewBinder(1), each with
        // its own SettingsActionHandler.
        val adapter = DelegateAdapter(ListUtils.listOf(
            ItemDelegate(ViewBinder(0), ItemTypeFilter.PAGE, SettingsActionHandler(7)),
            ItemDelegate(ViewBinder(1), ItemTypeFilter.REFERENCE, SettingsActionHandler(8))))
        // Item counts by ordinal are 4, 1, 2, 3 and 8. Modes 0 to 3 build pages with 24 as the
        // first argument and null as the last. Mode 4 uses a constructor taking 0.8f for its first
        // page, 8 for the next six pages, and ends with a reference item.
        adapter.setItems(when (mode.ordinal) {
            0 -> ListUtils.listOf(
                TutorialPage(24, StringTable.decode(-28703412197933L, StringTable.table),
                    StringTable.decode(-30288255130157L, StringTable.table), StringTable.decode(-30790766303789L, StringTable.table), null),
                TutorialPage(24, StringTable.decode(-31147248589357L, StringTable.table),
                    StringTable.decode(-32414263941677L, StringTable.table), StringTable.decode(-32663372044845L, StringTable.table), null),
                TutorialPage(24, StringTable.decode(-33019854330413L, StringTable.table),
                    StringTable.decode(-34561747589677L, StringTable.table), StringTable.decode(-34896755038765L, StringTable.table), null),
                TutorialPage(24, StringTable.decode(-35253237324333L, StringTable.table),
                    StringTable.decode(-36790835616301L, StringTable.table), StringTable.decode(-37009878948397L, StringTable.table), null))
            1 -> ListUtils.listOf(TutorialPage(24, StringTable.decode(-37366361233965L, StringTable.table),
                StringTable.decode(-38972679002669L, StringTable.table), StringTable.decode(-39393585797677L, StringTable.table), null))
            2 -> ListUtils.listOf(TutorialPage(24, StringTable.decode(-39689938541101L, StringTable.table),
                StringTable.decode(-41356385851949L, StringTable.table), StringTable.decode(-42236854147629L, StringTable.table), null),
                TutorialPage(24, StringTable.decode(-42627696171565L, StringTable.table), StringTable.decode(-43976315902509L, StringTable.table), StringTable.decode(-44792359688749L, StringTable.table), null))
            3 -> ListUtils.listOf(TutorialPage(24, StringTable.decode(-45183201712685L, StringTable.table),
                StringTable.decode(-46716505037357L, StringTable.table), StringTable.decode(-47386519935533L, StringTable.table), null),
                TutorialPage(24, StringTable.decode(-47768772024877L, StringTable.table), StringTable.decode(-49052967246381L, StringTable.table), StringTable.decode(-49332140120621L, StringTable.table), null),
                TutorialPage(24, StringTable.decode(-49714392209965L, StringTable.table), StringTable.decode(-50487486323245L, StringTable.table), StringTable.decode(-50809608870445L, StringTable.table), null))
            // The reference item's first value is read from Firebase Remote Config with
            // asString(), so it reflects the fetched config when the popup is built.
            4 -> ListUtils.listOf(
                TutorialPage(StringTable.decode(-51191860959789L, StringTable.table),
                    StringTable.decode(-52059444353581L, StringTable.table), StringTable.decode(-52476056181293L, StringTable.table), 0.8f,
                    StringTable.decode(-52832538466861L, StringTable.table)),
                TutorialPage(8, StringTable.decode(-52896962976301L, StringTable.table),
                    StringTable.decode(-54344366955053L, StringTable.table), StringTable.decode(-54696554273325L, StringTable.table),
                    StringTable.decode(-55053036558893L, StringTable.table)),
                TutorialPage(8, StringTable.decode(-55130345970221L, StringTable.table),
                    StringTable.decode(-55851900475949L, StringTable.table), StringTable.decode(-56165433088557L, StringTable.table),
                    StringTable.decode(-56521915374125L, StringTable.table)),
                TutorialPage(8, StringTable.decode(-56616404654637L, StringTable.table),
                    StringTable.decode(-58218427456045L, StringTable.table), StringTable.decode(-58433175820845L, StringTable.table),
                    StringTable.decode(-58789658106413L, StringTable.table)),
                TutorialPage(8, StringTable.decode(-58914212157997L, StringTable.table),
                    StringTable.decode(-59902054636077L, StringTable.table), StringTable.decode(-60035198622253L, StringTable.table),
                    StringTable.decode(-60391680907821L, StringTable.table)),
                TutorialPage(8, StringTable.decode(-60486170188333L, StringTable.table),
                    StringTable.decode(-61662991227437L, StringTable.table), StringTable.decode(-62071013120557L, StringTable.table),
                    StringTable.decode(-62427495406125L, StringTable.table)),
                TutorialPage(8, StringTable.decode(-62534869588525L, StringTable.table),
                    StringTable.decode(-63161934813741L, StringTable.table), StringTable.decode(-63565661739565L, StringTable.table),
                    StringTable.decode(-63922144025133L, StringTable.table)),
                TutorialReferenceItem(RemoteConfigFetcher.remoteConfig[StringTable.decode(-867669438896685L, StringTable.table)].asString(),
                    StringTable.decode(-64029518207533L, StringTable.table)))
            else -> throw NoWhenBranchMatchedException()
        })
        // The adapter is attached only after its items are set.
        viewPager2.setAdapter(adapter)

        // The background layout and the recommended button share DelegateClickListener with cases
        // 0 and 1. The close button instead gets PagerButtonListener, which receives the adapter
        // and binding.
        layout.setOnClickListener(DelegateClickListener(this, 0))
        recommendedButton.setOnClickListener(DelegateClickListener(this, 1))
        closeButton.setOnClickListener(PagerButtonListener(adapter, viewBinding, this, 2))

        // primaryCallback starts when the popup is constructed, not when it is shown, and is
        // cancelled if the owner's lifecycle scope ends.
        owner.lifecycleScope.launch { (primaryCallback as suspend () -> Unit)() }
        viewPager2.registerOnPageChangeCallback(PageChangeListener(adapter, viewBinding))

        val analytics = AnalyticsLogger.analytics
        // The event name is a table string followed by the mode ordinal; for ordinal 2 it is that
        // string with "2" appended.
        AnalyticsLogger.logEvent(StringTable.decode(-64201316899373L, StringTable.table) + mode.ordinal)
    }
    /** Shows the popup; the screens call it show(). */
    fun show() = showPopupWindow()

    /** The background and recommended-button clicks dismiss the popup. */
    fun onDisplay(flag: Boolean) = dismiss(flag)

    /**
     * The caller's flag is not passed on, and super.dismiss always receives true.
     * secondaryCallback is launched only on the first call, while started is still false.
     */
    override fun dismiss(flag: Boolean) {
        super.dismiss(true)
        if (!started) {
            owner.lifecycleScope.launch { (secondaryCallback as suspend () -> Unit)() }
            started = true
        }
    }

    /**
     * The dismiss animation scales from 0.5 to 1.0 about the center over 300 ms while fading out.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER.duration(300L).scaleX(0.5f, 1.0f).sclaeY(0.5f, 1.0f)).withAlpha(AlphaConfig.OUT).toDismiss()
    }

    /**
     * The show animation uses the same 300 ms center scale from 0.5 to 1.0, paired with a fade-in.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER.duration(300L).scaleX(0.5f, 1.0f).sclaeY(0.5f, 1.0f)).withAlpha(AlphaConfig.IN).toShow()
    }
}

/*
 * Builds a paged popup on the razerdp BasePopupWindow. Its init inflates the layout, rounds and
 * clips the player and left outline views, fills items with seven ListItemData entries and one
 * ListIdItem, and wires a ViewPager2 to a two-rule DelegateAdapter, a page indicator, a next
 * button and a dismiss arrow. An ExoPlayer is created for the player view and kept in player; the
 * view starts transparent and PlayerFadeListener is handed it with a shared flag. Coroutines for
 * the pager and the player start only when the swipeUpView2 view exists. Dismissing runs
 * onDismissCallback once and releases the player.
 */
package app.super16.tasks

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.delegate.ItemDelegate as ItemRule
import app.collect.CollectorDefaults
import app.collect.DelegateAdapter
import app.collect.DiffItem
import app.camera.CallbackDispatcher
import app.camera.SettingsActionHandler
import app.strings.StringDecoder
import com.pelnemex.super16.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.rd.PageIndicatorView2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class EditorPopup(
    val activity: Activity, val animateShow: Boolean,
    val onDismissCallback: () -> Any, secondCallback: () -> Any
) :
    BasePopupWindow(activity) {

    var pageIndex = 0
    /**
     * Guard that keeps onDismissCallback to at most one call, however often dismiss runs.
     */
    var dismissCalled = false
    /**
     * Filled once in init with eight entries.
     */
    val items: ArrayList<DiffItem> = ArrayList()

    /**
     * Eight decoded strings, the same count as the entries added to items.
     */
    val titles: List<String> = listOf(
        StringDecoder.decode(-81441315625517L, StringDecoder.keys),
        StringDecoder.decode(-81479970331181L, StringDecoder.keys),
        StringDecoder.decode(-81548689807917L, StringDecoder.keys),
        StringDecoder.decode(-81617409284653L, StringDecoder.keys),
        StringDecoder.decode(-81677538826797L, StringDecoder.keys),
        StringDecoder.decode(-81737668368941L, StringDecoder.keys),
        StringDecoder.decode(-81845042551341L, StringDecoder.keys),
        StringDecoder.decode(-81995366406701L, StringDecoder.keys)
    )

    @JvmField
    var player: ExoPlayer? = null

    init {

        // The content view has to be set first, because every findViewById below searches this
        // layout.
        setContentView(createPopupById(R.layout.edit_popup_base))
        // clipToOutline makes the outline's shape clip the drawn content; without it the provider
        // would only shape shadows.
        findViewById<View>(R.id.player_view)?.outlineProvider = RoundedOutlineProvider(this, 0)
        findViewById<View>(R.id.player_view)?.clipToOutline = true
        findViewById<View>(R.id.left_outline)?.outlineProvider =
            RoundedOutlineProvider(this, 1)
        findViewById<View>(R.id.left_outline)?.clipToOutline = true


        // item1 passes a drawable id and no bitmap, while the others decode their bitmaps from
        // resources up front, during construction on the calling thread.
        val item1 = ListItemData(
            context.getString(R.string.coach_new), null, R.drawable.appson
        )
        val item2 = ListItemData(
            context.getString(R.string.the_controls),
            BitmapFactory.decodeResource(context.resources, R.drawable.overlay2),
            null
        )
        val item3 = ListItemData(
            context.getString(R.string.projector),
            BitmapFactory.decodeResource(context.resources, R.drawable.leader2),
            null
        )

        val item4 = ListItemData(
            context.getString(R.string.spooling),
            BitmapFactory.decodeResource(context.resources, R.drawable.playback1),
            null
        )
        val item5 = ListItemData(
            context.getString(R.string.start_button),
            BitmapFactory.decodeResource(context.resources, R.drawable.gif1),
            null
        )
        val item6 = ListItemData(
            context.getString(R.string.scrubber),
            BitmapFactory.decodeResource(context.resources, R.drawable.scrubber2),
            null
        )

        val item7 = ListItemData(context.getString(R.string.pin_button),
            BitmapFactory.decodeResource(context.resources, R.drawable.lockpin), null
        )
        val item8 = ListIdItem(StringDecoder.decode(-82549417187885L, StringDecoder.keys))
        items.addAll(listOf(item1, item2, item3, item4, item5, item6, item7, item8))

        val vp = findViewById<ViewPager2>(R.id.pager)
        val dotsIndicator = findViewById<PageIndicatorView2>(R.id.pageIndicatorView)
        val but = findViewById<TextView>(R.id.suivant)
        but.apply {
            text = StringDecoder.decode(-82558007122477L, StringDecoder.keys)

            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                this@EditorPopup.context.getDrawable(2131231053),
                null
            )
        }
        val placeView: TextView? = findViewById(R.id.new_label)
        val newLabel: TextView? = findViewById(R.id.swipeUpView2)
        val arrowDown = findViewById<View>(R.id.arrowDown)
        arrowDown.setOnClickListener(
            com.google.android.material.datepicker.DismissClickListener(this, 2)
        )
        // The scope belongs to the swipeUpView2 view; when that view is missing, neither the pager
        // sync nor the player setup coroutine is launched.
        val viewScope: CoroutineScope? =
            if (newLabel != null) CollectorDefaults.viewScope(newLabel)
            else null
        // Each ItemRule pairs a ViewBindingFactory, an ItemTypeFilter and a handler; both rules go
        // to the adapter in this order.
        val interactiveRule = ItemRule(
            ViewBindingFactory(3),
            ItemTypeFilter.fourthItemFilter,
            SettingsActionHandler(9)
        )
        val leftRule = ItemRule(
            ViewBindingFactory(2), ItemTypeFilter.thirdItemFilter, OfferPageBinder(
                3, AnalyticsStartAction(
                    this, 0
                ), this
            )
        )
        val delegates =
            listOf(
                interactiveRule, leftRule
            )
        val infoAdapter = DelegateAdapter(
            delegates
        )
        if (viewScope != null) {
            // PagerIndicatorSync is cast to a coroutine block and receives the adapter and
            // indicator directly, so it does not depend on vp.adapter being set yet.
            viewScope.launch(
                block = PagerIndicatorSync(vp, this, infoAdapter, dotsIndicator, null) as suspend CoroutineScope.() -> Unit
            )
        }
        vp.adapter = infoAdapter
        but.setOnClickListener(
            com.google.android.material.snackbar.KindClickListener(
                6, this, vp
            )
        )
        // newLabel is asserted non-null here, so a layout without swipeUpView2 throws at this
        // point even though viewScope allowed for its absence.
        vp.registerOnPageChangeCallback(
            PageScrollListener(newLabel!!, this, but, dotsIndicator, arrowDown)
        )


        val view = findViewById<PlayerView>(R.id.player_view)
        // Zoom fills the view by cropping the video, and the controller is turned off so no
        // playback controls appear.
        view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        view.controllerAutoShow = false
        view.useController = false
        val exoPlayer = com.google.android.exoplayer2.SimpleExoPlayer.Builder(context).build()
        view.player = exoPlayer
        player = exoPlayer
        if (viewScope != null) {
            viewScope.launch(block = PlayerSetup(this, null) as suspend CoroutineScope.() -> Unit)
        }
        // Both views start fully transparent; PlayerFadeListener receives them together with the
        // shared flag.
        view.alpha = 0f
        placeView?.alpha = 0f


        // BooleanRef gives the listener a flag that lives beyond this block.
        val state = Ref.BooleanRef()
        player?.addListener(PlayerFadeListener(state, view, placeView!!, this))
    }

    /**
     * super.dismiss always gets true, whatever isDelay is. The player is released and cleared on
     * every call, so a repeat call finds null and skips the release.
     */
    override fun dismiss(isDelay: Boolean) {
        super.dismiss(true)
        if (!dismissCalled) {
            onDismissCallback()
            dismissCalled = true
        }
        player?.release()
        player = null
    }

    /**
     * The dismiss animation scales from 0.5 to 1 about the centre over 300 ms while fading out.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(
                ScaleConfig.CENTER.run {
                    duration(300)
                    scaleX(0.5f, 1f)
                    sclaeY(0.5f, 1f)
                    this
                })
            .withAlpha(AlphaConfig.OUT)
            .toDismiss()
    }

    /**
     * The 300 ms centre scale and fade-in are added only when animateShow is false; otherwise
     * toShow runs on the bare builder.
     */
    override fun onCreateShowAnimation(): Animation {
        var builder = AnimationHelper.asAnimation()
        if (!animateShow) {
            builder = builder.withScale(ScaleConfig.CENTER.apply {
                duration(300)
                scaleX(0.5f, 1f)
                sclaeY(0.5f, 1f)
            }).withAlpha(AlphaConfig.IN)
        }
        return builder.toShow()
    }
}

/*
 * Builds a bottom-anchored popup that lists presets and drives it from the PresetRepository passed
 * in. The constructor looks up views, builds a multi-type list adapter, attaches click and scroll
 * handlers, and launches flow collectors. Subclasses supply loading, selection, import and search
 * behaviour through the abstract methods. Showing the popup fades out the top and bottom cards.
 * Dismissing it fades them back unless cardsHidden is set, saves the list's scroll offset, and
 * clears the request replay caches.
 */
package app.ralbero

import android.app.Activity
import android.support.v4.media.session.b_2
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.adapter.BindingDelegate
import app.widget.internal.RotationMode
import app.presets.ListState
import app.strings.EncodedStrings
import com.pelnemex.super16.data.dao.FilterState
import app.presets.LoadingStateRefresher
import app.presets.PresetRepository
import app.presets.ui.ItemTypeFilter
import app.presets.ui.ViewBindingInflater
import app.super16.tasks.RoundedOutlineProvider as PopupOutlineProvider
import app.ui.binding.ListBinding
import app.camera.AdapterSetupAction as ClickBinder
import app.ui.handlers.PairedClickBinder
import app.ui.holders.SimpleViewHolderBinder
import app.ui.holders.ViewHolderBinder
import app.collect.DelegateAdapter as PresetsAdapter
import app.collect.CollectorDefaults as ViewScope
import app.util.ViewReference
import app.ralbero.PresetListActions as PopupCallback
import app.ralbero.ScreenActions as PopupSupplier
import app.ralbero.HapticPresetJob as PresetLoader
import app.ralbero.ViewClickHandler as PopupClickListener
import app.ralbero.ScrollChangeHandler as PopupScrollListener

import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.presets.PresetsLayoutManager
import com.pelnemex.super16.widget.BlurredView
import com.pelnemex.super16.widget.HidableCard
import com.pelnemex.super16.widget.blurbehind.BlurredConstraintLayout

import java.io.File
import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

abstract class PresetsPopupBase(
    private val activity: Activity,
    alignEnd: Boolean,
    val viewModel: PresetRepository
) : BasePopupWindow(activity), View.OnClickListener {

    /**
     * When true, restoreCards() leaves the top and bottom cards hidden instead of fading them back in.
     */
    @JvmField
    var cardsHidden = false
    /**
     * Both cards are read with safe calls, so onShowing and restoreCards skip a card that is null.
     */
    var topCard: HidableCard? by ViewReference(false)
    var bottomCard: HidableCard? by ViewReference(false)
    lateinit var binding: ListBinding
    val adapter: PresetsAdapter

    init {
        // The decoration is created lazily and read only when the list gets its item decoration,
        // where it must be a PresetsDecoration or the cast fails.
        val decoration = lazy(PopupSupplier(this, 0))
        val view = createPopupById(2131558629)
        val blurredView = view.findViewById<BlurredView?>(2131361942)
        // The blur view and camera surface are optional here: if the activity has no surface view,
        // the blur is set up without a preview. A missing blur view still fails below, because its
        // ID is required again.
        if (blurredView != null) {
            blurredView.setRotationMode(RotationMode.LANDSCAPE)
            val cameraView = activity.findViewById<SurfaceView?>(2131362512)
            if (cameraView != null) {
                blurredView.setPreviewSurfaceView(cameraView)
            }
        }
        view.clipToOutline = true
        view.outlineProvider = PopupOutlineProvider(this, 1)

        // Looks up a required child of the content view, failing with the missing view's resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup throws if its view is absent, so an incomplete layout fails at construction.
        // Lookups whose result is unused only check that the view is present.
        val blurLayout = requireChild<BlurredConstraintLayout>(2131361941)
        requireChild<BlurredView>(2131361942)
        val closeButton = requireChild<ImageView>(2131361962)
        val openFolderButton = requireChild<TextView>(2131361975)
        val loadVhsButton = requireChild<ConstraintLayout>(2131361976)
        val loadPresetsButton = requireChild<ConstraintLayout>(2131361982)
        val separator = requireChild<View>(2131362092)
        requireChild<ProgressBar>(2131362473)
        requireChild<ProgressBar>(2131362474)
        val presetsList = requireChild<RecyclerView>(2131362510)
        // The content view itself must be a ConstraintLayout, and it fills two ListBinding slots.
        val root = view as ConstraintLayout
        val popupPanel = requireChild<ConstraintLayout>(2131362508)
        requireChild<TextView>(2131362709)
        binding = ListBinding(
            root, blurLayout, closeButton, openFolderButton, loadVhsButton, loadPresetsButton, separator,
            presetsList, root, popupPanel,
            requireChild<TextView>(2131362765),
            requireChild<TextView>(2131362768),
            requireChild<TextView>(2131362769),
            requireChild<TextView>(2131362778),
            requireChild<TextView>(2131362788),
            requireChild<TextView>(2131362806),
            requireChild<TextView>(2131362821)
        )
        setContentView(view)
        setPopupGravity(if (alignEnd) {
            Gravity.BOTTOM or Gravity.END
        } else {
            Gravity.BOTTOM or Gravity.START
        })
        // Starts null and is shared only with PresetsCollector and the scroll restore below.
        val lastValue = Ref.ObjectRef<Any?>()
        // LayoutChangeHandler gets the same lastValue object as PresetsCollector.
        binding.root.addOnLayoutChangeListener(LayoutChangeHandler(0, lastValue, this))
        // With clipping off, the window may extend past the screen edges. The transparent
        // background (color 0) lets the rounded, outlined content show its own shape.
        popupWindow.isClippingEnabled = false
        setBackgroundColor(0)

        // This lookup uses the same ID as presetsList above.
        val recyclerView = findViewById<RecyclerView>(2131362510)
        recyclerView.layoutManager = PresetsLayoutManager(2)
        // Six delegates cover ItemTypeFilter values 0 to 5, and each pairs a filter with an
        // inflater and a binder. Across them, PopupCallback kinds 0 to 7 are each used exactly
        // once, and PopupSupplier kinds 1 and 3 appear (kind 0 is the decoration).
        val presetBinder = ViewHolderBinder(PresetLoader(this, null), PopupCallback(this, 6), PopupSupplier(this, 3), 1)
        val presetDelegate = BindingDelegate(ItemTypeFilter(0), ViewBindingInflater.PRESET, presetBinder)
        val localGroupBinder = ViewHolderBinder(PopupCallback(this, 7), PopupCallback(this, 0), PopupCallback(this, 1), 2)
        val localGroupDelegate = BindingDelegate(ItemTypeFilter(4), ViewBindingInflater.LOCAL_GROUP, localGroupBinder)
        val requestBinder = ClickBinder(2, PopupCallback(this, 2))
        val requestDelegate = BindingDelegate(ItemTypeFilter(3), ViewBindingInflater.REQUEST, requestBinder)
        val onSecondary = PopupCallback(this, 3)
        val onPrimary = PopupCallback(this, 4)
        val predefinedBinder = PairedClickBinder(onPrimary, onSecondary)
        val predefinedDelegate = BindingDelegate(ItemTypeFilter(2), ViewBindingInflater.PREDEFINED, predefinedBinder)
        val sourceBinder = SimpleViewHolderBinder(PopupSupplier(this, 1), 6)
        val sourceDelegate = BindingDelegate(ItemTypeFilter(5), ViewBindingInflater.SOURCE, sourceBinder)
        val externalBinder = ClickBinder(1, PopupCallback(this, 5))
        adapter = PresetsAdapter(
            listOf(
                presetDelegate, localGroupDelegate, requestDelegate, predefinedDelegate, sourceDelegate,
                BindingDelegate(ItemTypeFilter(1), ViewBindingInflater.EXTERNAL, externalBinder)
            )
        )
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(decoration.value as PresetsDecoration)
        // A fixed size tells the RecyclerView that adapter changes do not alter its own size, so
        // it can skip a full relayout when items update.
        recyclerView.setHasFixedSize(true)

        val scope = ViewScope.scopeOf(recyclerView)
        scope.launch(block = PresetsCollector(this, lastValue, null))
        // The lists themselves while the popup shows: the remote flag, then the storage mode's list.
        scope.launch(block = LoadingStateRefresher(null, viewModel))
        scope.launch(block = StorageModeCollector(this, null))
        scope.launch(block = SelectionCollector(this, null))
        scope.launch(block = SyncCollector(this, null))
        scope.launch(block = ExportCollector(this, null))
        scope.launch(block = LoadingCollector(this, null))
        scope.launch(block = CardsCollector(this, null))

        binding.btnOpenFolder.setOnClickListener(PopupClickListener(this, 0))
        binding.btnLoadPresets.setOnClickListener(PopupClickListener(this, 1))
        binding.btnClosePopup.setOnClickListener(PopupClickListener(this, 2))
        binding.btnLoadVhs.setOnClickListener(PopupClickListener(this, 3))
        val panel = binding.popupPanel
        binding.blurLayout.parentView = panel
        val cornerRadius = b_2.dpToPxInt(context, 8)
        binding.blurLayout.cornerRadius = cornerRadius
        // Two listeners watch the list. setOnScrollChangeListener replaces any earlier View
        // listener, while addOnScrollListener adds StorePager alongside any others.
        binding.rvPresets.setOnScrollChangeListener(PopupScrollListener(this, 0))
        binding.rvPresets.addOnScrollListener(app.presets.StorePager(viewModel))
        // collectLatest cancels a running label update when a newer sort state arrives, so only
        // the latest one is applied.
        scope.launch { viewModel.sortState.collectLatest(SortLabelUpdater(this@PresetsPopupBase, null) as suspend (Any?) -> Unit) }
        // The filter label follows the chosen filter the same way, with the texts ListStateBinder gives it.
        scope.launch { viewModel.filterState.collectLatest { if (viewModel.storageMode.value == ListState.STORE)
            // The storage mode is read only when a filter value arrives, so switching into STORE
            // alone leaves the label as it was. The text is one of two encoded table entries,
            // chosen by whether the filter is ALL.
            binding.filterLabel.text = EncodedStrings.decode(if (it == FilterState.ALL) -818930150021677L else -819003164465709L, EncodedStrings.table) } }
        scope.launch(block = LayoutCollector(this, null))
    }

    abstract suspend fun loadPresets(): Serializable?
    abstract fun onPanelOpened()
    abstract fun onPresetSelected(preset: Preset)
    abstract fun onFileImported(file: File)
    abstract fun onPresetsChanged()
    abstract fun onSearchText(text: String)

    /**
     * The popup opens over 300 ms, scaling top-to-bottom and right-to-left with a fade-in.
     * onCreateDismissAnimation plays the mirror image.
     */
    override fun onCreateShowAnimation(): Animation {
        val builder = AnimationHelper.asAnimation()
        val verticalScale = ScaleConfig.TOP_TO_BOTTOM
        verticalScale.duration(300L)
        val scaled = builder.withScale(verticalScale)
        val horizontalScale = ScaleConfig.RIGHT_TO_LEFT
        horizontalScale.duration(300L)
        return scaled.withScale(horizontalScale).withAlpha(AlphaConfig.IN).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        val builder = AnimationHelper.asAnimation()
        val verticalScale = ScaleConfig.BOTTOM_TO_TOP
        verticalScale.duration(300L)
        val scaled = builder.withScale(verticalScale)
        val horizontalScale = ScaleConfig.LEFT_TO_RIGHT
        horizontalScale.duration(300L)
        return scaled.withScale(horizontalScale).withAlpha(AlphaConfig.OUT).toDismiss()
    }

    /**
     * The cards are hidden as the popup appears, and restoreCards brings them back on dismiss.
     */
    override fun onShowing() {
        topCard?.fadeOut(false)
        bottomCard?.fadeOut(false)
    }

    override fun onClick(view: View) {
        // Clicks are handled by the listeners set on each control
    }

    /**
     * The list's vertical scroll offset is saved as a Float through saveFloat whether or not the
     * cards come back.
     */
    fun restoreCards() {
        if (!cardsHidden) {
            topCard?.fadeIn()
            bottomCard?.fadeIn()
        }
        val offset = binding.rvPresets.computeVerticalScrollOffset().toFloat()
        viewModel.saveFloat(offset)
    }

    /**
     * The base onDismiss runs first, then the cards are restored. Any storage mode other than
     * STORE or LOCAL falls back to LOCAL. The sync and export replay caches are then cleared, so
     * later collectors do not receive earlier requests again.
     */
    override fun onDismiss() {
        super.onDismiss()
        restoreCards()
        if (viewModel.storageMode.value != ListState.STORE && viewModel.storageMode.value != ListState.LOCAL) {
            viewModel.setStorageMode(ListState.LOCAL)
        }
        viewModel.syncRequests.resetReplayCache()
        viewModel.exportRequests.resetReplayCache()
    }

}

/*
 * Builds the settings popup and drives its show and dismiss animations. The init block picks a
 * layout, then finds each view by id and wires it. Choice preferences get input modules, and other
 * preferences get listeners that share one Handler. Visibility comes from firstRun,
 * PurchaseManager.errorMessage, the saved resolution and the encoder's size limits. The resolution
 * module writes userSelected, and onDismiss reads it through restoreCards before it notifies the
 * listener.
 */
package app.resolution

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.media.MediaCodecInfo
import android.os.Handler
import android.support.v4.media.session.b_2
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import app.ui.ActivityClickListener
import app.core2.ResultUtils
import app.navigation.NavigationClickListener
import app.super16.tasks.RoundedOutlineProvider as RoundedOutline
import app.player.CardDelegate
import app.player.PurchaseManager
import app.player.RenderScriptHolder
import app.preset.PresetManager
import app.scheduling.AppContextHolder
import app.strings.StringTable
import app.tasks.PopupTask
import app.collect.CollectorDefaults as ViewExtensions
import com.bumptech.glide.Glide
import com.pelnemex.super16.R
import com.pelnemex.super16.widget.BlurredView
import com.pelnemex.super16.widget.HidableCard
import com.pelnemex.super16.widget.MaterialChoicePreferenceManual
import com.yarolegovich.mp.MaterialRightIconPreference
import com.yarolegovich.mp.MaterialStandardPreference
import com.yarolegovich.mp.MaterialSwitchPreference
import java.util.Calendar
import java.util.Random
import kotlinx.coroutines.launch
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import core.ViewTreeWalker

/**
 * firstRun decides whether h0_2.hide runs on the track, inlay and sound preferences, and which of two
 * strings label2 receives.
 */
class SettingsPopup(
    activity: Activity,
    firstRun: Boolean,
    val listener: ClickListener,
) : BasePopupWindow(activity) {

    /**
     * ResolutionChoiceModule.onSelected sets this to true, and nothing here sets it back. After
     * one pick, every later dismiss leaves the cards as they are.
     */
    var userSelected: Boolean = false
    /**
     * Both cards come from CardDelegate(false). restoreCards() fades them in only when no resolution was
     * picked, and onShowing() always fades them out.
     */
    var firstCard: HidableCard? by CardDelegate(false)
    var secondCard: HidableCard? by CardDelegate(false)

    /**
     * Every findViewById below searches the layout chosen here. Views cast with !! or a plain as
     * must therefore exist in both layouts.
     */
    init {
        // A match with one string-table value selects popup_settings_alt, and any other value
        // selects popup_settings.
        if (PurchaseManager.errorMessage == StringTable.lookup(
                -168014971410989L,
                StringTable.table
            )
        ) {
            setContentView(createPopupById(R.layout.popup_settings_alt))
        } else {
            setContentView(createPopupById(R.layout.popup_settings))
        }

        // Either lookup may return null. In that case the blurred view gets no preview surface and
        // setup goes on.
        val blurred: BlurredView? = contentView?.findViewById<BlurredView>(2131361942)
        blurred?.let {
            val preview: SurfaceView? = activity.findViewById<SurfaceView>(2131362512)
            preview?.let {
                blurred.setPreviewSurfaceView(preview)
            }
        }

        // Alpha 0 makes the popup's background drawable fully transparent.
        popupBackground?.alpha = 0

        // Handler() binds to the looper of the thread running init, so the popup must be built on
        // a looper thread. Every module and SettingsClickListener below shares this handler.
        val uiHandler = Handler()

        // The label text is one prefix plus one of two suffixes, chosen by a second errorMessage
        // comparison. Only NameNotFoundException is caught, so a failed cast of the label view
        // still propagates.
        try {
            val s: StringBuilder = StringBuilder()

            s.append(StringTable.lookup(-168036446247469L, StringTable.table))

            val label = findViewById<View>(2131362840) as TextView

            if (PurchaseManager.errorMessage == StringTable.lookup(
                    -168328504023597L,
                    StringTable.table
                )
            ) {
                s.append(StringTable.lookup(-168349978860077L, StringTable.table))
            } else {
                s.append(StringTable.lookup(-168380043631149L, StringTable.table))
            }

            label.setText(s.toString())
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        (findViewById<View>(2131361942) as View?)?.setOutlineProvider(RoundedOutline(this, 2))
        (findViewById<View>(2131361942) as View?)?.setClipToOutline(true)

        (findViewById<View>(2131362483) as View?)?.setOnClickListener(PopupClickListener(this, 0))

        // The rating bar must exist, while the text view may be null and is passed to
        // RatingListener as is.
        val rating = findViewById<View>(2131362523) as MaterialRatingBar

        val text = findViewById<View>(2131362190) as TextView?

        val ratingCallback = RatingListener(text, activity)

        rating.setOnRatingChangeListener(ratingCallback)
        val date = findViewById<View>(2131361813) as TextView

        // ActivityClickListener indices used in init: 0 for the date, 1 and 3 for the two
        // right-icon preferences, 4 for subtitles and 5 for the notice.
        date.setOnClickListener(ActivityClickListener(activity, 0))

        val entryPref = findViewById<View>(2131362494) as MaterialChoicePreferenceManual?
        entryPref?.let {
            val context = entryPref.context
            val entryModule = EntryChoiceModule(entryPref, uiHandler, this, context)
            entryPref.setUserInputModule(entryModule)
        }

        // The !! requires this view. On first run h0_2.hide runs on it, but it still gets its
        // listener. SettingsClickListener indices are 0 track, 1 inlay, 2 grain, 3 icon and 4
        // sound.
        val trackPreference = findViewById<View>(2131362504) as MaterialRightIconPreference?
        if (firstRun) {
            h0_2.hide(trackPreference!!)
        }
        trackPreference!!.addPreferenceListener(SettingsClickListener(uiHandler, this, 0))

        val inlayPreference = findViewById<View>(2131362489) as MaterialRightIconPreference?
        if (firstRun) {
            h0_2.hide(inlayPreference!!)
        }
        inlayPreference!!.addPreferenceListener(SettingsClickListener(uiHandler, this, 1))

        val picturePref = findViewById<View>(2131362493) as MaterialChoicePreferenceManual?
        val findEncoder: MediaCodecInfo? =
            PresetManager.findEncoder(PresetManager.getPreferredVideoCodec())
        val codecCapabilities: MediaCodecInfo.CodecCapabilities? =
            if (findEncoder != null) findEncoder.getCapabilitiesForType(PresetManager.getPreferredVideoCodec()) else null
        val videoCapabilities: MediaCodecInfo.VideoCapabilities? =
            if (codecCapabilities != null) codecCapabilities.getVideoCapabilities() else null
        val min: Int
        if (videoCapabilities != null) {
            // min is the smaller of the largest supported width and the largest supported height.
            // For widths up to 4096 and heights up to 2304, min is 2304, so the 4320-gated entry
            // is dropped and the 2160-gated entry is kept.
            min =
                Math.min(videoCapabilities.getSupportedWidths().getUpper(),
                    videoCapabilities.getSupportedHeights().getUpper()
                )
        } else {
            min = 1080
        }

        // Failed gates leave nulls that filterNotNull removes. With min = 1080 three entries
        // remain, and with min >= 4320 all five do. Entries and values come from the same strings
        // in the same order, so each shown entry equals its stored value.
        picturePref?.manualEntries = (
            arrayOf<String?>(
                if (min >= 4320) activity.getString(2131952193) else null,
                if (min >= 2160) activity.getString(2131952191) else null,
                activity.getString(2131952189),
                activity.getString(2131952192),
                activity.getString(2131952190)
            ).filterNotNull()
        )

        picturePref?.manualEntryValues = (
            arrayOf<String?>(
                if (min >= 4320) activity.getString(2131952193) else null,
                if (min >= 2160) activity.getString(2131952191) else null,
                activity.getString(2131952189),
                activity.getString(2131952192),
                activity.getString(2131952190)
            ).filterNotNull()
        )

        // ValueChangeListener indices are 0 picture, 1 sound and 2 source.
        picturePref!!.addPreferenceListener(ValueChangeListener(0))

        // soundPreference gets two listeners: this one and the SettingsClickListener click
        // listener added after the later firstRun check.
        val soundPreference = findViewById<View>(2131362496) as MaterialSwitchPreference
        soundPreference.addPreferenceListener(ValueChangeListener(1))

        val label2 = findViewById<View>(2131362811) as TextView

        // context here is the popup's own, from BasePopupWindow.
        val txt =
            if (firstRun) context.getString(2131951922) else context.getString(2131951921)

        label2.setText(txt)

        val qualityList = listOf(
            activity.getString(2131952191),
            activity.getString(2131952193),
        )

        // The saved resolution defaults to the 2131952192 string, resolved from the application
        // context.
        val app = b_2.default

        val picQuality =
            app.getString("prefResolution",
                AppContextHolder.appContext().getString(2131952192))

        val qualityValue =
            picQuality ?: ""

        // label2 gets h0_2.show when the saved resolution is one of the two gated entries. It also
        // gets it when RenderScriptHolder is initialized and the saved value equals the 2131952189
        // entry. Otherwise it gets h0_2.hide.
        if (qualityList.contains(qualityValue)) {
            h0_2.show(label2)
        } else if (RenderScriptHolder.initialized.get()) {
            val quality =
                app.getString("prefResolution",
                AppContextHolder.appContext().getString(2131952192))
            val qualityValue =
                quality ?: ""
            if (qualityValue == activity.getString(2131952189)) {
                h0_2.show(label2)
            } else {
                h0_2.hide(label2)
            }
        } else {
            h0_2.hide(label2)
        }

        // ResolutionChoiceModule gets label2 and soundPreference as titleView and
        // switchPreference. It also gets this popup, so its onSelected can set userSelected.
        val resolutionModule = ResolutionChoiceModule(
            this,
            picturePref,
            activity,
            label2,
            soundPreference,
            uiHandler,
            picturePref.context
        )

        picturePref.setUserInputModule(resolutionModule)

        // ModeChoiceModule modes are 0 for animPref, 1 for lutPreference and 2 for
        // multiCorePreference. A missing view is skipped.
        val animPref = findViewById<View>(2131362498) as MaterialChoicePreferenceManual?
        animPref?.let {
            val context = picturePref.context
            animPref.setUserInputModule(ModeChoiceModule(picturePref, context, 0))
        }

        val depthPreference = findViewById<View>(2131362497) as MaterialSwitchPreference?
        depthPreference?.addPreferenceListener(com.google.android.material.snackbar.KindClickListener(2, uiHandler, activity))

        val grainPreference = findViewById<View>(2131362490) as MaterialSwitchPreference?
        grainPreference?.addPreferenceListener(SettingsClickListener(uiHandler, this, 2))

        val sourcePreference = findViewById<View>(2131362495) as MaterialSwitchPreference?
        sourcePreference?.addPreferenceListener(ValueChangeListener(2))
        // h0_2.hide runs on sourcePreference unconditionally, and the !! requires the view to
        // exist.
        h0_2.hide(sourcePreference!!)

        (findViewById<View>(2131361912) as ImageView).setOnClickListener(NavigationClickListener(activity, 1))
        (findViewById<View>(2131362273) as MaterialRightIconPreference).setOnClickListener(ActivityClickListener(activity, 1))
        (findViewById<View>(2131362274) as MaterialRightIconPreference).setOnClickListener(ActivityClickListener(activity, 3))

        val iconPreference = findViewById<View>(2131362492) as MaterialRightIconPreference?
        iconPreference?.setOnClickListener(SettingsClickListener(uiHandler, this, 3))

        val proBadge = findViewById<View>(2131362758) as TextView?
        proBadge?.let {
            val prefs = b_2.processorSettings
            // The flag is read, but the badge stays hidden either way.
            prefs.getBoolean("GET_FREE_TAKEN", false)
            it.visibility = View.GONE
            // The text is built while the badge is GONE. The first part keeps the view's colour,
            // and the span colours white only the text appended with it.
            val builder = SpannableStringBuilder()
            builder.append(StringTable.lookup(-168504597682733L,
                StringTable.table))
            builder.append(StringTable.lookup(-169595519375917L,
                StringTable.table),
                ForegroundColorSpan(Color.WHITE),
                0x00000011)
            it.text = builder
        }

        val lutPreference = findViewById<View>(2131362499) as MaterialChoicePreferenceManual?
        lutPreference?.let {
            val context = picturePref.context
            lutPreference.setUserInputModule(ModeChoiceModule(picturePref, context, 1))
        }

        // Decides whether lutPreference gets h0_2.show or h0_2.hide. The lutPreference!! calls assume
        // the view exists.
        val useCustomLuts = ResultUtils.isAvailable()

        if (useCustomLuts) {
            h0_2.show(lutPreference!!)
        } else {
            h0_2.hide(lutPreference!!)
        }

        val multiCorePreference = findViewById<View>(2131362491) as MaterialChoicePreferenceManual?
        multiCorePreference?.let {
            val context = picturePref.context
            multiCorePreference.setUserInputModule(ModeChoiceModule(picturePref, context, 2))
        }

        // On first run h0_2.hide runs on soundPreference, yet both its listeners stay attached.
        if (firstRun) {
            h0_2.hide(soundPreference)
        }
        soundPreference.setOnClickListener(SettingsClickListener(uiHandler, this, 4))

        val subtitlesPreference = findViewById<View>(2131362487) as MaterialStandardPreference?

        subtitlesPreference?.let {
            // A string-table comparison on errorMessage decides the subtitles visibility. Its
            // click listener is set either way.
            if (PurchaseManager.errorMessage == StringTable.lookup(
                    -169814562708013L,
                    StringTable.table
                )
            ) {
                it.setVisibility(View.VISIBLE)
            } else {
                it.setVisibility(View.GONE)
            }
            it.setOnClickListener(ActivityClickListener(activity, 4))
        }

        val noticePreference = findViewById<View>(2131362488) as MaterialRightIconPreference?
        noticePreference?.let {
            // PreferenceRefresher runs as a coroutine in the scope that ViewExtensions.viewScope
            // returns for this view, with null as its second argument.
            val scope = ViewExtensions.viewScope(it)
            scope.launch(block = PreferenceRefresher(it, null))
            it.setOnClickListener(ActivityClickListener(activity, 5))
        }

        val thumbnails = BottomSheetPanel.items
        // Index 3 is taken half the time and can also come from random(); a shorter list (none
        // are known) leaves the picture blank. With eight items, index 3 appears with probability 0.5 + 0.5/8 =
        // 56.25%.
        val random: ThumbnailItem? = if (Random().nextInt(2) == 1) {
            thumbnails.getOrNull(3)
        } else {
            thumbnails.randomOrNull()
        }

        val image = findViewById<View>(2131362284) as ImageView?

        image?.let {
            // With no thumbnail, the image gets no Glide request and no click listener.
            if (random == null) return@let
            // Glide is bound to the application context. The same item goes to the click listener,
            // so a tap acts on the thumbnail that was loaded.
            val glide = Glide.with(activity.applicationContext)
            val url = random.imageUrl
            val request = glide.load(url)
            request.into(it)
            it.setOnClickListener(
                com.google.android.material.snackbar.KindClickListener(
                    3,
                    random, activity
                )
            )
        }

        // The date view's text is a string-table prefix, the current year from Calendar and a
        // string-table suffix.
        val year = StringBuilder().apply {
            append(StringTable.lookup(-169836037544493L,
                StringTable.table))
            append(Calendar.getInstance().get(Calendar.YEAR))
            append(StringTable.lookup(-169870397282861L,
                StringTable.table))
        }

        date.setText(year.toString())

        (contentView as? TextView)?.let {
            // This runs only when the content root is itself a TextView whose colour equals
            // 2131100472. The colour is then swapped, and the text paint uses PorterDuff ADD
            // blending.
            if (it.currentTextColor == context.getColor(2131100472)) {
                it.setTextColor(context.getColor(2131100473))
                it.paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.ADD))
            }
        }

        val delegate = ViewTreeWalker(PopupTask(this, 14), 22)

        // The plain cast requires contentView to be a ViewGroup, and it throws otherwise.
        delegate.walk(contentView as ViewGroup, false)

        (findViewById<View>(2131361961) as ImageView?)?.setOnClickListener(PopupClickListener(this, 1))
    }

    fun restoreCards() {
        if (!this.userSelected) {
            firstCard?.fadeIn()
            secondCard?.fadeIn()
        }
    }

    override fun onShowing() {
        firstCard?.fadeOut(false)
        secondCard?.fadeOut(false)
    }

    /**
     * CENTER is a shared config that apply mutates, so onCreateShowAnimation() writes the same values. Change duration
     * or scale in both places together.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER.apply {
                duration(300)
                scaleX(0.5f, 1f)
                sclaeY(0.5f, 1f)
            })
            .withAlpha(AlphaConfig.OUT)
            .toDismiss()
    }

    /**
     * Mirrors onCreateDismissAnimation(): 300 ms, scaling 0.5 to 1 on both axes, with alpha IN instead of OUT.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER.apply {
                duration(300)
                scaleX(0.5f, 1f)
                sclaeY(0.5f, 1f)
            })
            .withAlpha(AlphaConfig.IN)
            .toShow()
    }

    /**
     * super.onDismiss runs first, then restoreCards, and only then is the listener told.
     */
    override fun onDismiss() {
        super.onDismiss()
        restoreCards()
        listener.onDismiss()
    }
}

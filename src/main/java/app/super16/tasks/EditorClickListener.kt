/*
 * Dispatches editor clicks to a behaviour chosen by the action code given at construction, and
 * every code without a branch finishes the activity. Most branches read or change state held on
 * the editor activity, such as the selected frame mode, the selected index, the active export
 * session and the view binding. They report to AnalyticsLogger using names looked up from
 * StringTable. Export (code 0) either opens an options dialog for images, whose rows are handled
 * by EditorOptionClickListener, or starts a VideoPreview render. That render wires the subtitle to
 * a new instance with code 6, which cancels it. Both export paths need PurchaseManager.accessState
 * to be UNBLOCKED; otherwise the click does nothing.
 */
package app.super16.tasks

import androidx.lifecycle.lifecycleScope
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.support.v4.media.session.b_2
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import app.compat.CommonUtils
import app.coroutines.FlowCollectionManager
import app.ralbero.PresetCatalog as Catalog
import app.ralbero.FilmSettings
import app.ralbero.toPreset
import app.player.AnalyticsLogger
import app.player.BlockState
import app.player.PurchaseManager
import app.player.RenderScriptHolder
import app.resolution.PrefsEditor
import app.scheduling.AppContextHolder
import app.strings.StringTable
import app.ui.handlers.VideoPreview
import app.util.orientedSize
import app.util.snapshot
import app.video.frames.CaptureMode
import app.widget.internal.RotationMode
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.ui.Super16EditorActivity
import com.pelnemex.super16.widget.BlendableTextView
import com.pelnemex.super16.widget.HidableCard
import com.pelnemex.super16.widget.RotateLayout
import us.koller.cameraroll.ui.AlbumActivity

/**
 * One instance serves one control; different controls share this class by passing different action
 * codes.
 */
class EditorClickListener(
    private val activity: Super16EditorActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> { // export: options dialog for images, video rendering otherwise
                // Only CaptureMode.IMAGE takes the dialog path; every other media type goes to
                // video rendering.
                if (activity.mediaType == CaptureMode.IMAGE) {
                    val am = PurchaseManager.accessState.value
                    // When access is anything but UNBLOCKED, the click is ignored without any
                    // prompt.
                    if (am == BlockState.UNBLOCKED) {
                        val dialog = Dialog(activity)
                        // Inflated with a null parent, so the root's XML layout params are not
                        // applied at inflation.
                        val menuRoot = activity.layoutInflater.inflate(
                            R.layout.options_editor, null, false
                        )
                        // Each required view is looked up by ID under the root, and a missing one
                        // throws NullPointerException naming the resource, so a layout that lacks
                        // an ID fails immediately.
                        val cardSave: HidableCard =
                            CommonUtils.findViewInChildren(menuRoot, R.id.card_save) as HidableCard? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(R.id.card_save)}")
                        // The options_editor root must be a RotateLayout, or this cast throws
                        // ClassCastException.
                        val menuLayout =
                            menuRoot as RotateLayout

                        val txtTitle: BlendableTextView =
                            CommonUtils.findViewInChildren(menuRoot, R.id.option_title) as BlendableTextView? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(R.id.option_title)}")
                        // The hint view is only checked for presence; no reference to it is kept.
                        CommonUtils.findViewInChildren(
                            menuRoot,
                            R.id.text_option_hint
                        ) as TextView? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(
                            R.id.text_option_hint)}"
                        )
                        val txtCamera =
                            CommonUtils.findViewInChildren(
                                menuRoot,
                                R.id.text_option_camera
                            ) as TextView? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(
                                R.id.text_option_camera)}"
                            )
                        val txtGallery =
                            CommonUtils.findViewInChildren(
                                menuRoot,
                                R.id.text_option_gallery
                            ) as TextView? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(
                                R.id.text_option_gallery)}"
                            )
                        val txtSend =
                            CommonUtils.findViewInChildren(
                                menuRoot,
                                R.id.text_option_send
                            ) as TextView? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(
                                R.id.text_option_send)}"
                            )
                        val txtReport =
                            CommonUtils.findViewInChildren(
                                menuRoot,
                                R.id.text_option_report
                            ) as TextView? ?: throw NullPointerException("Missing required view with ID: ${menuRoot.resources.getResourceName(
                                R.id.text_option_report)}"
                            )
                        dialog.setContentView(menuLayout)

                        // Both the menu angle and the blur view's rotation mode follow fullFrame:
                        // 90 with PORTRAIT when true, 0 with LANDSCAPE when false.
                        if (activity.fullFrame) menuLayout.angle = 90
                         else menuLayout.angle = 0

                        cardSave.blurrView.setRotationMode(if (activity.fullFrame) RotationMode.PORTRAIT else RotationMode.LANDSCAPE)
                        cardSave.blurrView.setPreviewSurfaceView(activity.previewSurfaceView)

                        val s1 = StringTable.lookup(-95168031103533L, StringTable.keys)
                        // The title shows the oriented editor size as width x height, so a 1920 by
                        // 1080 size yields "1920x1080" placed between the two table strings.
                        val size = AppUtils.getEditorSize().orientedSize(activity.fullFrame)
                        val s2 = size.width.toString() + "x" + size.height.toString()
                        val xe = StringTable.lookup(-95266815351341L, StringTable.keys)

                        txtTitle.text = s1 + s2 + xe
                        // Each option row gets its own EditorOptionClickListener, with codes 0 to
                        // 3 in the order camera, gallery, send, report, all holding the same
                        // dialog.
                        txtCamera.setOnClickListener(
                            EditorOptionClickListener(
                                activity,
                                dialog,
                                0
                            )
                        )
                        txtGallery.setOnClickListener(
                            EditorOptionClickListener(
                                activity,
                                dialog,
                                1
                            )
                        )
                        txtSend.setOnClickListener(
                            EditorOptionClickListener(
                                activity,
                                dialog,
                                2
                            )
                        )
                        txtReport.setOnClickListener(
                            EditorOptionClickListener(
                                activity,
                                dialog,
                                3
                            )
                        )

                        val window4 = dialog.window
                        if (window4 != null) {
                            // ColorDrawable(0) is fully transparent, so only the inflated layout
                            // is drawn.
                            val colorDrawable = ColorDrawable(0)
                            window4.setBackgroundDrawable(colorDrawable)
                        }
                        dialog.window?.clearFlags(2)
                        dialog.show()
                    }
                } else {
                    // The editor height is read before the access check and logged as a string
                    // parameter of the export event.
                    val h = AppUtils.getEditorSize().height
                    val am = PurchaseManager.accessState.value
                    if (am == BlockState.UNBLOCKED) {
                        val evtName = StringTable.lookup(-94485131303469L, StringTable.keys)
                        val evtParams = Bundle()
                        val photoRes = StringTable.lookup(-94540965878317L, StringTable.keys)
                        evtParams.putString(photoRes, h.toString())
                        AnalyticsLogger.logEvent(evtName, evtParams)

                        // Rendering starts only once sizeReady is true; before that, the click
                        // only logs the event.
                        if (activity.sizeReady) {
                            // Releases the editor's resources before the output file is created
                            // and the render is set up.
                            activity.releaseResources()
                            val iu = activity.inputUri
                            val fp = Super16EditorActivity.createOutputFile(activity).path
                            // When the output file has no path, nothing after this point runs.
                            if (fp != null) {
                                val size = AppUtils.getEditorSize()
                                val frameModeValue =
                                    activity.frameModeFlow.selectedItems().firstOrNull()
                                        ?: FrameMode.FILM_SUPER16MM_RAW
                                // Every input the render needs is read now: input URI, output
                                // path, current filter, both sizes, frame mode, selected index,
                                // fullFrame and filterParams.snapshot().
                                val session = VideoPreview(
                                    iu, fp,
                                    activity.editorViewModel.selectedFilter,
                                    activity,
                                    size,
                                    AppUtils.getEditorThumbnailSize(),
                                    frameModeValue,
                                    activity.selectedIndex,
                                    activity.fullFrame,
                                    activity.filterParams.snapshot()
                                )

                                // Kept on the activity so the code 6 branch can find this session
                                // and mark it released.
                                activity.activeSession = session
                                val cardFooter = activity.binding.cardFooter
                                h0_2.show(cardFooter)
                                h0_2.show(activity.binding.textBlendable)
                                val processing = StringTable.lookup(-94656929995309L, StringTable.keys)
                                val prefs = b_2.default
                                val fallback = AppContextHolder.get().getString(R.string.pref_res_default)
                                // The resolution text comes from the prefResolution preference and
                                // falls back to pref_res_default; a null result becomes an empty
                                // string.
                                val res = prefs.getString("prefResolution", fallback) ?: ""
                                val suffix = StringTable.lookup(-94755714243117L, StringTable.keys)
                                val finalText = processing + res + suffix
                                activity.binding.textBlendable.text = finalText
                                // The seek bar is locked at 0 and its thumb is made invisible
                                // during the render; mutate() stops the alpha change from reaching
                                // other views that share the same drawable state.
                                activity.binding.seekBarMain.setUserInputEnabled(false)
                                activity.binding.seekBarMain.progress = 0
                                activity.binding.seekBarMain.thumb.mutate().alpha = 0
                                val gogit = StringTable.lookup(-94927512934957L, StringTable.keys)
                                activity.binding.textFirst.text = gogit
                                h0_2.show(activity.binding.viewDividerTop)
                                h0_2.show(activity.binding.viewDividerBottom)
                                // Tapping the subtitle during the render goes to code 6, the
                                // cancel branch.
                                val adresa_turisti = EditorClickListener(activity, 6)
                                activity.binding.textSubtitle.setOnClickListener(adresa_turisti)

                                // EditorTitleUpdater receives the output path and is handed to
                                // collectAll together with the activity's lifecycleScope.
                                FlowCollectionManager.collectAll(
                                    activity.lifecycleScope,
                                    null,
                                    0,
                                    EditorTitleUpdater(activity, fp, null),
                                    3
                                )
                            }
                        }
                    }
                }
            }
            1 -> { // apply the second predefined preset
                // Haptic feedback uses FLAG_IGNORE_GLOBAL_SETTING, so only shouldNotProvideHaptic
                // suppresses it.
                val noHaptic = AppUtils.shouldNotProvideHaptic
                if (!noHaptic) {
                    view?.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                val ZIG_MSG = StringTable.lookup(-99428638661165L, StringTable.keys)
                AnalyticsLogger.logAction(ZIG_MSG)

                // getOrNull(1) yields null when the catalog has fewer than two presets; the click
                // then only vibrates and logs.
                val preset = Catalog.presets.getOrNull(1)
                if (preset != null) {
                    // The catalog entry is converted with toPreset before FilmSettings applies it,
                    // and the flash message appears only when a preset was applied.
                    FilmSettings.applyPreset(preset.toPreset())
                    activity.flashMessage(StringTable.lookup(-99505948072493L, StringTable.keys))
                }
            }
            2 -> {
                // Progress is set to 100 and the preference write happens before the loading flag
                // is flipped.
                activity.mediaSource?.updateProgress(100)
                PrefsEditor.edit(
                    ValueFormatter(2)
                )
                val snc = RenderScriptHolder.loading
                // Flips the flag, and the branch below reads the new value: true before the tap
                // becomes false and selects the questionai poster, while false becomes true and
                // selects the aichat poster.
                snc.set(!snc.get())
                if (!snc.get()) {
                    val frasin = StringTable.lookup(-99707811535405L, StringTable.keys)
                    AnalyticsLogger.logAction(frasin)
                    activity.binding.imagePoster.setImageResource(R.drawable.questionai_1024)
                    val mesaj = StringTable.lookup(-99772236044845L, StringTable.keys)
                    activity.flashMessage(mesaj)
                } else {
                    val frasin = StringTable.lookup(-99849545456173L, StringTable.keys)
                    AnalyticsLogger.logAction(frasin)
                    activity.binding.imagePoster.setImageResource(R.drawable.aichat_1024)
                    val mesaj = StringTable.lookup(-99913969965613L, StringTable.keys)
                    activity.flashMessage(mesaj)
                }
            }
            3 -> { // cycle through the four index values
                // Cycles 0, 1, 2, 3 and back to 0; for example 3 becomes (3 + 1) % 4 = 0.
                activity.selectedIndex = (activity.selectedIndex + 1) % 4

                // Both parts of the pair from computeScale, plus the new index, go to the
                // renderer; with no renderer, the progress update and message still run.
                val eightbit = activity.computeScale(activity.selectedIndex)
                val ra = eightbit.first
                val ga = eightbit.second
                activity.renderer?.setColorParams(ra, ga, activity.selectedIndex)

                activity.mediaSource?.updateProgress(100)
                val text = StringTable.lookup(-100017049180717L, StringTable.keys)
                activity.flashMessage(text)
            }
            4 -> { // open the album with the output file
                // A fresh VmPolicy.Builder has no detections enabled, so this replaces the current
                // StrictMode VM policy with an empty one before the album is started.
                val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(vmPolicyBuilder.build())

                val intent = Intent(activity, AlbumActivity::class.java)
                val albumAction = StringTable.lookup(-97766486317613L, StringTable.keys)
                intent.action = albumAction
                val uriPrefix = StringTable.lookup(-97813730957869L, StringTable.keys)
                Uri.parse(uriPrefix + Super16EditorActivity.outputFile.path)
                val extraKey = StringTable.lookup(-97848090696237L, StringTable.keys)
                // The output file's path travels as a string extra, and FLAG_ACTIVITY_NEW_TASK
                // launches AlbumActivity as a new task.
                intent.putExtra(extraKey, Super16EditorActivity.outputFile.path)

                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(intent)
            }
            5 -> { // toggle the overlay text
                val w10 = StringTable.lookup(-102332036553261L, StringTable.keys)
                AnalyticsLogger.logAction(w10)
                val overlay = activity.binding.bindingOverlay.textOverlay
                // When textOverlay is null, neither branch runs and the overlay is left as it is.
                if (overlay != null && overlay.visibility == View.VISIBLE) {
                    h0_2.hide(overlay)
                } else if (overlay != null) {
                    h0_2.show(overlay)
                }
            }
            6 -> { // cancel the running export
                val session = activity.activeSession
                // An active render session is marked released, and only without one is exportTask
                // cancelled; with neither present the tap does nothing.
                if (session != null) session.released = true
                else activity.exportTask?.cancelled = true
            }
            7 -> { // launch the purchase flow
                // The billing flow starts first, with an EditorAction using code 1 as its
                // callback.
                PurchaseManager.launchBillingFlow(activity, EditorAction(activity, 1))

                val mokun = StringTable.lookup(-102516720146989L, StringTable.keys)
                val bundleParams = Bundle()
                val wrip = StringTable.lookup(-102615504394797L, StringTable.keys)
                val mode = activity.frameModeFlow.selectedItems().firstOrNull()
                // A missing frame mode is logged as the text "null", because toString on a null
                // value returns "null".
                bundleParams.putString(wrip, (mode?.name).toString())
                AnalyticsLogger.logEvent(mokun, bundleParams)
            }
            8 -> { // reset the editor settings
                val vn = AppUtils.shouldNotProvideHaptic
                if (!vn) {
                    view?.performHapticFeedback(
                        HapticFeedbackConstants.KEYBOARD_TAP,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                val sl = StringTable.lookup(-102671338969645L, StringTable.keys)
                val qb = Bundle()
                val nu = StringTable.lookup(-102752943348269L, StringTable.keys)
                val mode = activity.frameModeFlow.selectedItems().firstOrNull()
                qb.putString(nu, (mode?.name).toString())
                AnalyticsLogger.logEvent(sl, qb)
                // The view model is reset before the frame mode is checked, and FilmSettings is
                // reset last.
                activity.editorViewModel.reset()

                // The three EXT modes keep their selection; any other mode, or no selection, is
                // switched to FILM_SUPER16MM_RAW.
                when (activity.frameModeFlow.selectedItems().firstOrNull()) {
                    FrameMode.EXT_1008x576F25, FrameMode.EXT_HD25, FrameMode.EXT_FHD25 -> {}
                    else -> activity.frameModeFlow.select(FrameMode.FILM_SUPER16MM_RAW)
                }
                FilmSettings.resetToFactory()
            }
            9 -> { // toggle the overlay text and update its message
                val dreptTitus = AppUtils.shouldNotProvideHaptic
                if (!dreptTitus) {
                    view?.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                val TITUS8 = StringTable.lookup(-101765100870189L, StringTable.keys)
                AnalyticsLogger.logAction(TITUS8)
                val overlayInner = activity.binding.bindingOverlay.textOverlay
                val messageId: Long
                // Both branches return the same textMessage view, and only messageId differs,
                // chosen by whether the overlay was visible before the tap; a null overlay takes
                // the second branch without showing anything.
                val pvm = if (overlayInner != null && overlayInner.visibility == View.VISIBLE) {
                    h0_2.hide(overlayInner)
                    messageId = -101842410281517L
                    activity.binding.bindingOverlay.textMessage
                } else {
                    if (overlayInner != null) {
                        h0_2.show(overlayInner)
                    }
                    messageId = -101885359954477L
                    activity.binding.bindingOverlay.textMessage
                }
                // messageId is assigned in exactly one branch above, so it is always set when this
                // lookup runs.
                pvm.text = StringTable.lookup(messageId, StringTable.keys)
            }
            else -> {
                // Every action code without its own branch above closes the editor.
                activity.finish()
            }
        }
    }
}

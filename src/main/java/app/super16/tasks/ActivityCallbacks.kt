/*
 * Dispatches callbacks for Super16CameraActivity through one function object, with the behaviour
 * fixed by the kind chosen at construction. The kinds cover scrolling the adapter, confirming the
 * active custom filter, restoring views after a recording error, picking media, reacting to a lens
 * switch, checking storage, saving the frame mode and applying a preset. Each branch casts the
 * single argument to the type it expects, so passing the wrong type for a kind throws
 * ClassCastException. Every branch returns Unit except kind 2, which returns a Boolean saying
 * whether it acted.
 */
package app.super16.tasks

import android.content.Intent
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.datastore.preferences.protobuf.h0_2
import app.camera.CameraLens
import app.collect.ActionRunner
import app.filter.CameraPreset
import app.filter.CustomFilterItem
import app.player.ProviderFactory
import app.resolution.PrefsEditor
import app.video.frames.CaptureMode
import com.pelnemex.super16.FrameMode
import com.pelnemex.super16.R
import com.pelnemex.super16.presets.Preset
import com.pelnemex.super16.ui.Super16CameraActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.strings.StringTable
import java.io.File
import us.koller.cameraroll.IntentReceiver

/**
 * Only kinds 0 to 7 reach a named branch; any other kind falls through to applying a Preset.
 */
class ActivityCallbacks(
    val that: Super16CameraActivity,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kinds 0 and 1 behave identically: both move the adapter to the given index with the
            // flag set to true.
            0 -> {
                val index = p1 as Int
                that.adapter!!.moveToPosition(index, true)
                Unit
            }
            1 -> {
                val index = p1 as Int
                that.adapter!!.moveToPosition(index, true)
                Unit
            }
            2 -> {
                val preset: CameraPreset = p1 as CustomFilterItem
                val table = StringTable.table
                // The dialog is shown only for the filter that is currently active; for any other
                // item the branch returns false and shows nothing.
                if (that.viewModel.activeFilter() != preset) {
                    false
                } else {
                    val fullscreen = that.isFullscreen
                    val title = StringTable.decode(-137868595960365L, table) + preset.displayName +
                        StringTable.decode(-137937315437101L, table)
                    val message = StringTable.decode(-137950200338989L, table) + preset.displayName +
                        StringTable.decode(-138074754390573L, table)
                    val positiveText = StringTable.decode(-138173538638381L, table)
                    val negativeText = StringTable.decode(-138203603409453L, table)
                    // Confirming runs ActionRunner kind 4 bound to this preset, and cancelling
                    // runs ProviderFactory kind 6; both binding cards are handed to the dialog
                    // helper.
                    val onConfirm = ActionRunner(4, that, preset)
                    val onCancel = ProviderFactory(6)
                    val controlsCard = that.binding.controlsCard
                    val addFilterCard = that.binding.addFilterCard
                    AppUtils.showConfirmDialog(
                        that,
                        fullscreen,
                        title,
                        message,
                        positiveText,
                        negativeText,
                        onConfirm,
                        onCancel,
                        controlsCard,
                        addFilterCard
                    )
                    val scrollView: View = that.adapter!!
                    // The adapter view gives a long-press haptic only while AppUtils.initialized
                    // is false, and FLAG_IGNORE_GLOBAL_SETTING makes it ignore the system haptic
                    // setting.
                    if (!AppUtils.initialized) {
                        scrollView.performHapticFeedback(
                            HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                        )
                    }
                    // Returning true marks the event as handled once the dialog is up.
                    true
                }
            }
            3 -> {
                // PixelAdjustment wraps this kind in AdapterSetupAction and passes it to
                // stopRecording as the error callback. It applies the same hide/show pair to the
                // reset and pause views that starting a recording does.
                val error = p1 as Throwable?
                that.findViewById<View>(R.id.additionalReset)?.let { h0_2.hide(it) }
                that.pauseIcon?.let { h0_2.show(it) }
                // A null throwable still switches the views; only a non-null one goes to
                // Crashlytics.
                if (error != null) {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
                Unit
            }
            4 -> {
                val mode = p1 as CaptureMode
                val table = StringTable.table
                val intent = Intent(that, IntentReceiver::class.java)
                // The intent names IntentReceiver explicitly, and its MIME type is picked by
                // capture mode: one value for IMAGE and another for every other mode.
                intent.action = StringTable.decode(-140591605226029L, table)
                intent.type = StringTable.decode(
                    if (mode == CaptureMode.IMAGE) -140707569343021L else -140741929081389L,
                    table
                )
                // The pick result returns to the activity's onActivityResult under
                // PICK_MEDIA_REQUEST_CODE.
                that.startActivityForResult(intent, Super16CameraActivity.PICK_MEDIA_REQUEST_CODE)
                Unit
            }
            5 -> {
                // The lens is only type-checked. The lens switcher ticks when it exists and
                // AppUtils.initialized is false, and then the capture is reset.
                p1 as CameraLens
                val lensView = that.binding.lensSwitcher
                if (!AppUtils.initialized && lensView != null) {
                    lensView.performHapticFeedback(
                        HapticFeedbackConstants.CLOCK_TICK,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                    )
                }
                Super16CameraActivity.resetCapture(that)
                Unit
            }
            6 -> {
                // The File is only type-checked; any file leads to the same storage check.
                p1 as File
                Super16CameraActivity.checkStorageState(that)
                Unit
            }
            7 -> {
                p1 as PrefsEditor
                // With an empty replay cache FILM_SUPER16MM_RAW is saved. The stored value is the
                // enum ordinal, so FrameMode's first constant saves 0, and reordering the enum
                // changes what a stored number means. Nothing is written while PrefsEditor.editor
                // is null.
                val mode = that.frameModes.replayCache.firstOrNull() ?: FrameMode.FILM_SUPER16MM_RAW
                val ordinal = mode.ordinal
                PrefsEditor.editor?.putInt("frameMode", ordinal)
                Unit
            }
            else -> {
                // Any kind outside 0 to 7 treats the argument as a Preset and hands it to
                // applyPreset.
                val preset = p1 as Preset
                Super16CameraActivity.applyPreset(that, preset)
                Unit
            }
        }
    }
}
